/*
 * Shows one star-rating step of a multi-page rating dialog: the "PAGE" argument chooses whether
 * the quality, amount or service question is shown, and the Next button posts the chosen star
 * count and a page-change event on the default EventBus. The arguments must be set through
 * newInstance before the view is created, because onCreateView reads the store and page from them
 * and setupViews dereferences both. The store's cover image is loaded by Picasso into a Target
 * that blurs it, and that load is cancelled and the view bindings cleared in onDestroyView.
 */
package com.app.tgtg.dialogs.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.customview.SimpleRatingBar;
import com.app.tgtg.events.ChangePage;
import com.app.tgtg.events.SendRatingValue;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.model.Store;
import com.app.tgtg.util.BlurBuilder;
import com.app.tgtg.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.greenrobot.eventbus.EventBus;

public class RatingSecondPage extends Fragment {

    Unbinder binding;

    @BindView(R.id.imCoverImage) ImageView imCoverImage;
    @BindView(R.id.imLogo) ImageView imLogo;
    @BindView(R.id.tvRatingTitle) TextView tvRatingTitle;
    @BindView(R.id.ratingbar) SimpleRatingBar ratingbar;
    @BindView(R.id.tvDescription) TextView tvDescription;
    @BindView(R.id.btnNext) Button btnNext;
    @BindView(R.id.etComment) TextView etComment;

    private Context context;
    private Store store;
    private String page;
    /**
     * Kept in a field so that onDestroyView can cancel this exact Target, and so it stays
     * reachable during the load, since Picasso keeps only a weak reference to a Target.
     */
    private Target coverLoadTarget;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.rating_second_page, null);

        this.context = requireContext();
        // Keys must match the ones written in newInstance; a missing store or page makes
        // setupViews fail on its first dereference.
        this.store = getArguments().getParcelable("restaurantNameKey");
        this.page = getArguments().getString("PAGE");

        // Binding has to happen before setupViews, which writes to every bound view; the returned
        // Unbinder is kept for onDestroyView.
        binding = ButterKnife.bind(this, rootView);
        setupViews();

        return rootView;
    }


    private void setupViews() {

        Util.loadImage(store.imagePath, imLogo);

        // Shows a blurred version of the store's cover image
        coverLoadTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Only called while the request is still live, and onDestroyView cancels it, so
                // the context and imCoverImage are still available here.
                Bitmap coverImage = BlurBuilder.blur(requireContext(), bitmap);
                imCoverImage.setImageBitmap(coverImage);
            }

            // With a Target, Picasso hands the placeholder and error drawables only to these
            // callbacks, and both ignore them, so imCoverImage keeps whatever the layout gives it.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // With no cover URL no request is made and the cover view keeps its layout default.
        if (!Util.isNullOrEmpty(store.coverImage)) {
            Picasso.get()
                    .load(store.coverImage)
                    .placeholder(R.drawable.cover_placeholder)
                    .error(R.drawable.cover_placeholder)
                    .into(coverLoadTarget);
        }


        // A null page throws here; any other unmatched string leaves the layout's own title,
        // description and visibilities in place.
        switch (page){
            case "QualityRating":
                tvRatingTitle.setText(getString(R.string.txt_rating_food_quality_title));
                tvDescription.setText(getString(R.string.txt_rating_food_quality_text));
                etComment.setVisibility(View.GONE);
                ratingbar.setVisibility(View.VISIBLE);
                break;
            case "AmountRating":
                tvRatingTitle.setText(getString(R.string.txt_rating_amount_of_food_title));
                tvDescription.setText(getString(R.string.txt_rating_amount_of_food_text));
                etComment.setVisibility(View.GONE);
                ratingbar.setVisibility(View.VISIBLE);
                break;
            case "ServiceRating":
                tvRatingTitle.setText(getString(R.string.txt_rating_service_title));
                tvDescription.setText(getString(R.string.txt_rating_service_text));
                etComment.setVisibility(View.GONE);
                ratingbar.setVisibility(View.VISIBLE);
                break;
        }

        btnNext.setOnClickListener((View v) -> onNextClick(v));
    }

    private void onNextClick(View v) {

        // getRating returns a float, and 0 means no star is chosen, so the user gets a toast and
        // nothing is posted.
        if(ratingbar.getRating() == 0) {
            Toast.makeText(context, getString(R.string.txt_rating_no_rating_selected), Toast.LENGTH_SHORT).show();
            return;
        }

        // Sends the rating of this page and moves on to the next one
        switch (page){
            case "QualityRating":
                // The cast truncates, so a rating of 3.5 is sent as 3; the value is posted before
                // the page change, and ChangePage carries the next page index, 3 after quality, 4
                // after amount and 5 after service, while an unmatched page posts nothing.
                EventBus.getDefault().post(new SendRatingValue(page, (int) ratingbar.getRating()));
                EventBus.getDefault().post(new ChangePage(3));
                break;

            case "AmountRating":
                EventBus.getDefault().post(new SendRatingValue(page, (int) ratingbar.getRating()));
                EventBus.getDefault().post(new ChangePage(4));
                break;

            case "ServiceRating":
                EventBus.getDefault().post(new SendRatingValue(page, (int) ratingbar.getRating()));
                EventBus.getDefault().post(new ChangePage(5));
                break;
        }
    }

    /**
     * Keys written here must be the ones read in onCreateView; the fragment is built only through
     * arguments so the values survive re-creation by the framework.
     */
    public static RatingSecondPage newInstance(Receipt receipt, Store store, String page) {

        RatingSecondPage fragment = new RatingSecondPage();
        Bundle bundle = new Bundle();
        bundle.putParcelable("receiptNameKey", receipt);
        bundle.putParcelable("restaurantNameKey", store);
        bundle.putString("PAGE", page);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbind stops a late onBitmapLoaded from writing to imCoverImage after
        // unbind has set it to null.
        Picasso.get().cancelRequest(coverLoadTarget);
        binding.unbind();
    }
}
