/*
 * Shows one store and wires it into a presenter. onCreate picks the new or old view by
 * showNewStoreDetail, then reads the business id, the store, the deep-link flag and the list index
 * from the intent. It derives an analytics source label and builds the presenter from a model, a
 * navigator and the view; the presenter starts loading the store in its constructor. onResume
 * restarts the presenter each time, and back returns to the main screen when the store was opened
 * from a deep link.
 */
package com.app.tgtg.activities.user.storedetail;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.Store;
import com.leanplum.annotations.Variable;

public class StoreDetailActivity extends ActivityBase
{
    /**
     * Leanplum variable; its value when onCreate runs picks the view, and the default false picks
     * the old one.
     */
    @Variable
    public static boolean showNewStoreDetail = false;

    private Store store;
    boolean isDeeplink;

    private StoreDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The enter transition waits until the presenter's cover-loaded callback calls the
        // navigator's startEnterTransition.
        supportPostponeEnterTransition();
        setTheme(R.style.AppTheme_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        StoreDetailContract.View storeDetailView;
        if (showNewStoreDetail) {
            storeDetailView = new StoreDetailView(this);
        } else {
            storeDetailView = new StoreDetailViewOld(this);
        }
        // Either contract view must also be an Android View for this cast.
        setContentView((View) storeDetailView);

        int businessId = getIntent().getIntExtra("created_by", 0);
        store = getIntent().getParcelableExtra("store");
        isDeeplink = getIntent().getBooleanExtra("is_deeplink", false);
        int listIndex = getIntent().getIntExtra("list_index", -1);

        // "map" wins over "referral": from_map true with is_deeplink true gives "map", and neither
        // flag gives "findFood".
        String source = "findFood";

        boolean fromMap = getIntent().getBooleanExtra("from_map", false);
        if (fromMap) {
            source = "map";
        } else if(isDeeplink){
            source = "referral";
        }

        // Create presenter
        StoreDetailContract.Navigator navigator = new StoreDetailNavigator(this);
        StoreDetailContract.Model model = new StoreDetailModel(this);
        // Construction already draws any store from the intent and calls model.loadStore; the
        // model and view only receive the presenter in start().
        presenter = new StoreDetailPresenter(model, navigator, storeDetailView, businessId, store, source, listIndex);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional, since the chosen view may not contain one.
        if (toolbar != null) {
            setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }
    }

    private void onNavigationClick(View v)
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // A deep-link entry has no screen of this app behind it, so back opens the main activity
        // instead.
        if (isDeeplink) {
            Navigation.openMainActivity(this, false);
        } else {
            super.onBackPressed();
        }

        finish();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();

        return true;
    }

    @Override
    protected void onResume()
    {
        // Runs on every resume, so the presenter is attached again and the fade-in replays each
        // time.
        super.onResume();
        // Start presenter
        presenter.start();
    }
}
