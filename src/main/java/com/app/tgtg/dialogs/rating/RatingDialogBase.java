/*
 * Runs the multi-step rating flow for a receipt's store inside a dialog. A NoSwipeViewPager holds
 * eight child pages and changes page only from code. Child pages drive it through the default
 * EventBus: SendRatingValue stores category scores, ChangePage moves and resizes the pager,
 * SubmitRating sends the scores and comment to the backend with Retrofit, and DismissRatingDialog
 * closes the dialog. The back button and the toolbar arrow walk backwards through a fixed page
 * map. The view is built in onCreate and returned in onCreateView, where EventBus registration
 * starts; onDestroyView undoes both.
 */
package com.app.tgtg.dialogs.rating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.customview.NoSwipeViewPager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.events.ChangePage;
import com.app.tgtg.events.DismissRatingDialog;
import com.app.tgtg.events.RatingSuccessEvent;
import com.app.tgtg.events.SendRatingValue;
import com.app.tgtg.events.SubmitRating;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.login.LogoutService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingDialogBase extends DialogFragment {

    @BindView(R.id.btnClose) ImageButton btnClose;
    @BindView(R.id.toolbar) Toolbar toolbar;
    Unbinder unbinder;
    /**
     * Read from the arguments in onCreate and handed by the adapter to every page it creates.
     */
    protected Store store;
    protected Receipt receipt;
    /**
     * Built once in onCreate so viewPager already exists for the dialog's back handler and every
     * event handler, and onCreateView only binds and returns it.
     */
    private View rootView;
    private NoSwipeViewPager viewPager;

    /**
     * All four scores stay 0 until a SendRatingValue arrives. "Overall" sets all four, and later
     * category events overwrite one each: Overall 3 then QualityRating 4 gives 3, 4, 3, 3.
     */
    private int overallRating;
    private int qualityRating;
    private int amountRating;
    private int serviceRating;
    /**
     * Set only in onSubmit; null when the submitting page sends no feedback, as the 5-star path
     * does.
     */
    private String comment;

    public static RatingDialogBase newInstance(Receipt receipt, Store store) {
        RatingDialogBase rd = new RatingDialogBase();
        Bundle arg = new Bundle();
        arg.putParcelable("receiptNameKey", receipt);
        arg.putParcelable("restaurantNameKey", store);

        rd.setArguments(arg);
        return rd;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.rating_dialog_base, null);
        viewPager = rootView.findViewById(R.id.viewpagerContainer);
        // The child fragment manager is used because the pages are fragments nested in this
        // dialog.
        viewPager.setAdapter(new RatingPagerAdapter(getChildFragmentManager()));
        receipt = getArguments().getParcelable("receiptNameKey");
        store = getArguments().getParcelable("restaurantNameKey");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binds the view already inflated in onCreate instead of inflating a new one, so the pager
        // and its adapter are kept.
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here. Unregistered in onDestroyView() together with unbinding.
        EventBus.getDefault().register(this);
        // Close does not dismiss directly but posts an event, so dismissDialog decides whether to
        // report a successful rating first.
        btnClose.setOnClickListener(view -> onCloseClicked(view));
        toolbar.setNavigationOnClickListener(view -> onBackNavigationClicked(view));
        return rootView;
    }

    private static void onCloseClicked(View view) {
        EventBus.getDefault().post(new DismissRatingDialog(false));
    }

    /**
     * Back map: 0 closes the dialog unrated; 1 and 2 go to 0; 3 to 2; 4 to 3; 5 and 6 to 4; 7 to
     * 5. Leaving the comment pages 1 and 7 also hides the keyboard and restores WRAP_CONTENT,
     * undoing the fixed 35% height that changePage set for them.
     */
    private void onBackNavigationClicked(View view) {
        int currentItem = viewPager.getCurrentItem();
        Log.d("RatingDialogBase", "Current page: " + currentItem);
        switch (currentItem) {
            case 0:
                EventBus.getDefault().post(new DismissRatingDialog(false));
                break;
            case 1:
                hideKeyboard(getContext(), rootView.getRootView().getWindowToken());
                viewPager.setCurrentItem(0);
                viewPager.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewPager.remeasure();
                break;
            case 2:
                viewPager.setCurrentItem(0);
                break;
            case 3:
                viewPager.setCurrentItem(2);
                break;
            case 4:
                viewPager.setCurrentItem(3);
                break;
            case 5:
            case 6:
                viewPager.setCurrentItem(4);
                break;
            case 7:
                hideKeyboard(getContext(), rootView.getRootView().getWindowToken());
                viewPager.setCurrentItem(5);
                viewPager.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewPager.remeasure();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void dismissDialog(DismissRatingDialog event) {
        if (event.isRated() || viewPager.getCurrentItem() == 6) {
            EventBus.getDefault().post(new RatingSuccessEvent());
            Log.d("RatingDialogBase","Sending for snackbar");
        }
        dismiss();
    }

    // Save the rating values per category
    @Subscribe
    public void saveRating(SendRatingValue event) {
        if (event.getType().equals("Overall")) {
            overallRating = event.getValue();
            // set the other categories with the value of overall
            qualityRating = event.getValue();
            amountRating = event.getValue();
            serviceRating = event.getValue();
        }

        if (event.getType().equals("QualityRating")) {
            qualityRating = event.getValue();
        }

        if (event.getType().equals("AmountRating")) {
            amountRating = event.getValue();

        }

        if (event.getType().equals("ServiceRating")) {
            serviceRating = event.getValue();
        }
    }

    @Subscribe
    public void changePage(ChangePage event){
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        switch (event.getPage()){
            default:
                viewPager.setCurrentItem(event.getPage());
                viewPager.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewPager.requestLayout();
                viewPager.remeasure();
                break;
            case 1:
            case 7:
                showKeyboard(getContext());
                viewPager.setCurrentItem(event.getPage());
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                // The comment pages get a fixed share of the screen height, truncated to int: 1920
                // px × 0.35 gives 672 px.
                layoutParams.height = (int) (metrics.heightPixels * 0.35);
                viewPager.requestLayout();
            break;
            case 6:
                viewPager.setCurrentItem(event.getPage());
                // Removing the navigation icon leaves no toolbar back arrow on the final page.
                toolbar.setNavigationIcon(null);
                viewPager.remeasure();
                break;
        }


    }

    // When done with rating, send it to the API.
    @Subscribe
    public void onSubmit(SubmitRating event) {
        if (event.getFeedback() != null) {
            comment = event.getFeedback();
        } else {
            comment = null;
        }

        Log.d("RatingDialogBase","onSubmit: Overall: "+ overallRating + " Quality: "+qualityRating+ " Amount: "+amountRating+" Service: "+serviceRating+" Comment: "+comment);

        // A comment page may have left the keyboard open, so it is hidden before the request goes
        // out.
        hideKeyboard(getContext(), rootView.getRootView().getWindowToken());

        // enqueue returns at once and Retrofit runs the callback later; the dialog is usually
        // dismissed right after by a DismissRatingDialog event.
        TooGoodToGoApi.getDefault().getBusinessDataService().saveRating(receipt.stockId, receipt.createdBy, receipt.userId, UserDataManager.getInstance().getUserData().getAccessToken(), overallRating, qualityRating, amountRating, serviceRating, comment)
                .enqueue(new Callback<PostResult>() {
                    @Override
                    public void onResponse(@NonNull Call<PostResult> call, @NonNull Response<PostResult> response) {
                        PostResult result = null;
                        if (response.isSuccessful()) {
                            result = response.body();
                        }
                        // A 401 inside a successful HTTP body logs the user out, but only when the
                        // host context is ActivityRedeem. Every other response, including an HTTP
                        // error whose body is left unread, is tracked as a completed rating.
                        if (response.isSuccessful() && result != null && result.statusCode == 401) {
                            if (getContext() instanceof ActivityRedeem) {
                                LogoutService ls = new LogoutService(getActivity());
                                ls.logoutAndRedirect();
                            }
                        } else {
                            LeanplumManager.getInstance().track("Core_Purchase_Rated");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PostResult> call, @NonNull Throwable t) {
                        // A network or conversion failure is only logged; nothing is retried or
                        // shown to the user.
                        Log.d("RatingDialogBase", "failure: " + t.toString());
                    }
                });
        Log.d("RatingDialogBase", "MaxStartRating: " + overallRating + "\n"
                + "RateFoodQuality: " + qualityRating + "\n"
                + "RateFoodAmount: " + amountRating + "\n"
                + "RateService: " + serviceRating + "\n"
                + " Comment: " + comment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the registration in onCreateView, so events stop reaching this dialog once
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the soft keyboard for the window that the token belongs to; callers pass the token
     * from the dialog's root view.
     */
    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    public static void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's visibility. SHOW_FORCED keeps it up until it is
        // hidden explicitly, so every path leaving pages 1 and 7 calls hideKeyboard.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Maps positions to pages: 0 first page, 1 one-star comment, 2–4 quality, amount and service,
     * 5 and 6 thank-you ends, 7 multi-star comment. FragmentPagerAdapter calls getItem only the
     * first time a position's fragment is needed.
     */
    private class RatingPagerAdapter extends FragmentPagerAdapter {

        public RatingPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("RatingDialogBase", "My position: " + position);
            switch (position) {
                case 0:
                    return RatingFirstPage.newInstance(receipt, store);
                case 1:
                    return RatingCommentBox.newInstance(receipt, store, "1StarComment");
                case 2:
                    return RatingSecondPage.newInstance(receipt, store, "QualityRating");
                case 3:
                    return RatingSecondPage.newInstance(receipt, store, "AmountRating");
                case 4:
                    return RatingSecondPage.newInstance(receipt, store, "ServiceRating");
                case 5:
                    return RatingThankYou.newInstance(receipt, store, "AverageRatingEnd");
                case 6:
                    return RatingThankYou.newInstance(receipt, store, "MaxRatingEnd");
                case 7:
                    return RatingCommentBox.newInstance(receipt, store, "multipleStarsComment");
                default:
                    return RatingFirstPage.newInstance(receipt, store);
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The default answer, POSITION_UNCHANGED, means existing pages are kept rather than
            // rebuilt on a data change.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // Fixed at eight to match the positions getItem handles, so its default branch is not
            // reached through the pager.
            return 8;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = new Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                // If back button is pressed, go back a page instead of dismissing the dialog.
                switch (viewPager.getCurrentItem()) {

                    case 7:
                        hideKeyboard(RatingDialogBase.this.getContext(), rootView.getRootView().getWindowToken());
                        viewPager.setCurrentItem(5);
                        viewPager.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        viewPager.remeasure();
                        break;
                    case 5:
                        viewPager.setCurrentItem(4);
                        break;
                    case 4:
                        viewPager.setCurrentItem(3);
                        break;
                    case 3:
                        viewPager.setCurrentItem(2);
                        break;
                    case 2:
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        hideKeyboard(RatingDialogBase.this.getContext(), rootView.getRootView().getWindowToken());
                        viewPager.setCurrentItem(0);
                        viewPager.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        viewPager.remeasure();
                        break;
                    case 0:
                        EventBus.getDefault().post(new DismissRatingDialog(false));
                        break;
                    default:
                        break;
                }
            }
        };
        // disable dismiss onTouchOutside
        d.setCanceledOnTouchOutside(false);
        return d;
    }
}
