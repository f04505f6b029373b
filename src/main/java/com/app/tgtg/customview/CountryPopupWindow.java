package com.app.tgtg.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.model.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryPopupWindow extends PopupWindow {

    @BindView(R.id.countryList)
    ListView countryList;


    private CountrySelectListener listener;
    private Country[] countries;


    /**
     * countries must not be null. List positions map straight onto its indices.
     */
    public CountryPopupWindow(Context context, Country[] countries, CountrySelectListener listener) {
        super(context);

        // Save the listener and the list of countries
        this.countries = countries;
        this.listener = listener;

        // Inflate the popup layout
        View view = LayoutInflater.from(context).inflate(R.layout.country_popup, null);
        // The layout is inflated without a parent, so the popup's own WRAP_CONTENT sizes below
        // decide its size.
        setContentView(view);

        // Then we use butter knife to setup bindings
        ButterKnife.bind(this, getContentView());

        // Set the view size
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Correctly setup the background color - yey Android versions!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21
            setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            setElevation(20.f);
        }

        // Fix focus
        setFocusable(true);

        // Setup an array adapter for the list
        List<String> list = new ArrayList<>();
        // Labels are added in array order, so adapter position n is countries[n].
        for (Country country : countries) {
            list.add(context.getString(country.nameResId));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.country_list_item, list);
        countryList.setAdapter(adapter);
        countryList.setOnItemClickListener(this::onCountryItemClick);
    }

    private void onCountryItemClick(AdapterView parent, View view, int position, long id) {

        selectCountry(position);
    }


    /**
     * The popup is dismissed even when no listener is set.
     */
    private void selectCountry(int position) {
        if (listener != null) {
            listener.onCountrySelected(countries[position]);
        }

        dismiss();
    }


    public interface CountrySelectListener {
        void onCountrySelected(Country selectedCountry);
    }


    /**
     * This method is used to show the country list as an popup
     */
    public void show(View view) {
        // Centres the popup in the window that owns view, with no offset.
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

}
