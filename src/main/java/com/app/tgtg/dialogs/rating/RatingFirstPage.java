/*
 * The first page of the rating flow. It shows the store's logo and a blurred cover image, a star
 * bar, and one button whose label and action depend on the selected star count. The star bar
 * listener records the choice in selectedRating and updates the text. goNextRating turns the
 * choice into EventBus events for RatingDialogBase: 0 closes unrated; 1–4 stores the overall score
 * and moves to page 2; 5 stores it, jumps to page 6 and submits with no comment.
 */
package com.app.tgtg.dialogs.rating;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.customview.SimpleRatingBar;
import com.app.tgtg.events.ChangePage;
import com.app.tgtg.events.DismissRatingDialog;
import com.app.tgtg.events.SendRatingValue;
import com.app.tgtg.events.SubmitRating;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.model.Store;
import com.app.tgtg.util.BlurBuilder;
import com.app.tgtg.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.greenrobot.eventbus.EventBus;

public class RatingFirstPage extends Fragment {
    @BindView(R.id.ratingbar) SimpleRatingBar ratingbar;
    @BindView(R.id.imBackGround) ImageView imBackGround;
    @BindView(R.id.imLogo) ImageView imLogo;
    @BindView(R.id.tvText) TextView tvText;
    @BindView(R.id.btnGoNext) Button btnGoNext;
    Unbinder unbinder;
    protected View rootView;
    private Store store;
    /**
     * Truncated from the bar's float value, so 4.5 stars is kept as 4; 0 means nothing chosen.
     */
    private int selectedRating = 0;
    /**
     * Kept as a field because Picasso holds a Target only weakly, so without this reference the
     * callback could be collected before the bitmap arrives. onDestroyView also uses it to cancel
     * the request.
     */
    private Target target;

    /**
     * @param inflater layout inflator to show the view
     * @param container holder for view
     * @param savedInstanceState a bundle that can be send in.
     * @return the view of the page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rating_first_page, null);

        store = getArguments().getParcelable("restaurantNameKey");

        // Binding has to come before setupViews, which uses every bound view.
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();

        return rootView;
    }

    private void setupViews() {
        btnGoNext.setText(getString(R.string.txt_rating_not_now));

        Util.loadImage(store.imagePath, imLogo);

        // With no cover image nothing is loaded and imBackGround keeps what the layout gives it.
        if(!Util.isNullOrEmpty(store.coverImage)) {
            target = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Only a successfully loaded cover is shown, blurred. The placeholder and
                    // error drawables go to onPrepareLoad and onBitmapFailed, which ignore them.
                    Bitmap blurredBitmap = BlurBuilder.blur(getContext(), bitmap);
                    imBackGround.setImageBitmap(blurredBitmap);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }
            };

            if (!Util.isNullOrEmpty(store.coverImage))
                Picasso.get().load(store.coverImage).error(R.drawable.cover_placeholder).placeholder(R.drawable.cover_placeholder).into(target);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after onCreateView, so the bound fields used by onRatingChanged exist when the
        // listener is attached.
        ratingbar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> onRatingChanged(ratingBar, rating, fromUser));
    }

    /**
     * Picks the text and button label by range: exactly 0, from 1 up to but not including 5, and
     * exactly 5. A value of 4.5 takes the middle branch.
     */
    private void onRatingChanged(SimpleRatingBar ratingBar, float rating, boolean fromUser) {
        selectedRating = (int) rating;
        if (rating == 0.0) {
            tvText.setText(R.string.txt_rating_start);
            btnGoNext.setText(getString(R.string.txt_rating_not_now));
            btnGoNext.setVisibility(View.VISIBLE);
        }

        if (rating >= 1.0 && rating < 5) {
            btnGoNext.setText(getString(R.string.txt_rating_next_page));
            btnGoNext.setVisibility(View.VISIBLE);
            tvText.setText(getString(R.string.txt_rating_between_2_and_4_stars_page));
        }

        if (rating == 5) {
            tvText.setText(getString(R.string.txt_rating_5_star_initial_rating));
            btnGoNext.setVisibility(View.VISIBLE);
            btnGoNext.setText(getString(R.string.txt_submit));
        }
    }

    public static RatingFirstPage newInstance(Receipt receipt, Store store) {
        RatingFirstPage fragment = new RatingFirstPage();
        Bundle arg = new Bundle();
        arg.putParcelable("receiptNameKey", receipt);
        arg.putParcelable("restaurantNameKey", store);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Dispatches on the truncated rating, so each value matches exactly one branch.
     */
    @OnClick(R.id.btnGoNext)
    public void goNextRating(){
        if (selectedRating == 0) {
            EventBus.getDefault().post(new DismissRatingDialog(false));
        }

        if (selectedRating >= 1 && selectedRating < 5) {
            EventBus.getDefault().post(new ChangePage(2));
            EventBus.getDefault().post(new SendRatingValue("Overall", selectedRating));
        }
        if (selectedRating == 5) {
            Log.d("RatingFirstPage", "goNextRating: Rating 5");
            // Overall is posted before SubmitRating so all four scores are stored when onSubmit
            // reads them. ChangePage(6) also precedes the submit, so a later close from that page
            // counts as rated.
            EventBus.getDefault().post(new SendRatingValue("Overall", selectedRating));
            EventBus.getDefault().post(new ChangePage(6));
            // null means the request is sent with no comment.
            EventBus.getDefault().post(new SubmitRating(null));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (target != null) {
            // Cancels a cover load still in flight so onBitmapLoaded cannot run after the views
            // are unbound.
            Picasso.get().cancelRequest(target);
        }
        unbinder.unbind();
    }
}
