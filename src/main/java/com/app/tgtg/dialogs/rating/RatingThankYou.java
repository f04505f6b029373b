/*
 * Shows the closing thank-you page of the rating dialog, and the "PAGE" argument picks one of two
 * endings. "MaxRatingEnd" offers a rate-us button that opens the store listing and then dismisses
 * the dialog. "AverageRatingEnd" offers a submit button, which posts SubmitRating and then
 * dismisses, and a comment view that moves the dialog to page 7. It loads and blurs the cover
 * image the same way as the rating pages and cancels that load in onDestroyView.
 */
package com.app.tgtg.dialogs.rating;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.events.ChangePage;
import com.app.tgtg.events.DismissRatingDialog;
import com.app.tgtg.events.SubmitRating;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.model.Store;
import com.app.tgtg.util.BlurBuilder;
import com.app.tgtg.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.greenrobot.eventbus.EventBus;

public class RatingThankYou extends Fragment {

    Unbinder binding;

    @BindView(R.id.imCoverImage) ImageView imCoverImage;
    @BindView(R.id.imLogo) ImageView imLogo;
    @BindView(R.id.tvRatingTitle) TextView tvRatingTitle;
    @BindView(R.id.tvDescription) TextView tvDescription;
    @BindView(R.id.btnNext) Button btnNext;
    @BindView(R.id.etComment) TextView etComment;

    private Store store;
    private String page;
    /**
     * Held in a field so the same Target can be cancelled on view destruction and stays reachable
     * while Picasso loads it.
     */
    private Target coverLoadTarget;

    public static RatingThankYou newInstance(Receipt receipt, Store store, String page) {

        RatingThankYou fragment = new RatingThankYou();
        Bundle bundle = new Bundle();
        bundle.putParcelable("receiptNameKey", receipt);
        bundle.putParcelable("restaurantNameKey", store);
        bundle.putString("PAGE", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.rating_thank_you, null);

        // Binding comes before the argument reads here, and both must finish before setupViews
        // uses the views, store and page.
        binding = ButterKnife.bind(this, rootView);
        store = getArguments().getParcelable("restaurantNameKey");
        page = getArguments().getString("PAGE");

        setupViews();

        return rootView;
    }

    private void setupViews() {

        Util.loadImage(store.imagePath, imLogo);

        // Shows a blurred version of the store's cover image
        coverLoadTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Bitmap coverImage = BlurBuilder.blur(requireContext(), bitmap);
                imCoverImage.setImageBitmap(coverImage);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        if (!Util.isNullOrEmpty(store.coverImage)) {
            Picasso.get()
                    .load(store.coverImage)
                    .placeholder(R.drawable.cover_placeholder)
                    .error(R.drawable.cover_placeholder)
                    .into(coverLoadTarget);
        }

        // A null page throws here; any value other than the two handled leaves btnNext with no
        // click listener and the layout's default texts.
        if(page.equals("MaxRatingEnd")) {

            tvRatingTitle.setText(getString(R.string.txt_rating_thank_you_new));
            tvDescription.setText(getString(R.string.txt_rating_5_stars_android));
            btnNext.setText(getString(R.string.txt_rate_us));
            etComment.setVisibility(View.GONE);
            // Uses an instance lambda because it needs requireContext, while the other handlers
            // are static method references that touch only EventBus.
            btnNext.setOnClickListener(v -> onRateUsClick(v));
        }
        else if(page.equals("AverageRatingEnd")){

            tvRatingTitle.setText(getString(R.string.txt_rating_thank_you_new));
            tvDescription.setText(getString(R.string.txt_rating_2_4_star_thank_you_description));
            btnNext.setText(getString(R.string.txt_rating_2_4_star_thank_you_btn_text));
            btnNext.setOnClickListener(RatingThankYou::onSubmitClick);
            etComment.setVisibility(View.VISIBLE);
            etComment.setOnClickListener(RatingThankYou::onFeedbackClick);
        }
    }

    private void onRateUsClick(View v) {

        Navigation.openPlayStoreListing(requireContext());

        // The listing is opened before the dialog is asked to dismiss itself.
        EventBus.getDefault().post(new DismissRatingDialog(true));
    }

    private static void onSubmitClick(View v) {
        // SubmitRating is posted before DismissRatingDialog, so subscribers receive the submit
        // first.
        EventBus.getDefault().post(new SubmitRating(null));

        EventBus.getDefault().post(new DismissRatingDialog(true));
    }

    private static void onFeedbackClick(View v) {
        // Only changes the page to index 7; the dialog stays open.
        EventBus.getDefault().post(new ChangePage(7));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling first keeps a pending blur callback from writing to imCoverImage once unbind
        // has cleared it.
        Picasso.get().cancelRequest(coverLoadTarget);
        binding.unbind();
    }
}
