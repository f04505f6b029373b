/*
 * Renders the store detail screen as a ConstraintLayout driven by a StoreDetailContract presenter:
 * the presenter pushes data in through the setters, and each tap is passed back to a presenter
 * method. Construction inflates the layout, binds the view fields through ButterKnife and wires
 * the click listeners. The favorites row, details block and store name start fully transparent and
 * are faded in by the animate methods. Popups and dialogs are built here from resource ids the
 * caller passes in, and the day-offset prompt choice is stored per user through LibFile. The view
 * also reports a favorite change as the host activity's result and offers its logo, cover image
 * and buy button as shared transition elements.
 */
package com.app.tgtg.activities.user.storedetail;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class StoreDetailViewOld extends ConstraintLayout implements StoreDetailContract.View {
    /**
     * Set through setPresenter; every click handler below calls it without a null check, so it
     * must be set before the user can tap anything.
     */
    StoreDetailContract.Presenter presenter;
    @BindView(R.id.rootView)
    ViewGroup rootView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.content_frame)
    ScrollView scrollView;

    @BindView(R.id.ivFavorite)
    ImageView ivFavorite;

    @BindView(R.id.ivStoreLogo)
    ImageView ivStoreLogo;

    @BindView(R.id.ivStoreCoverImage)
    ImageView ivStoreCoverImage;

    @BindView(R.id.tvStoreName)
    TextView tvStoreName;

    @BindView(R.id.llFavorites)
    LinearLayout llFavorites;

    @BindView(R.id.clDetails)
    ConstraintLayout clDetails;

    @BindView(R.id.ivFavoritesIndicator)
    ImageView ivFavoritesIndicator;

    @BindView(R.id.tvFavoritesCounter)
    TextView tvFavoritesCounter;

    @BindView(R.id.tvStockText)
    TextView tvStockText;

    @BindView(R.id.tvNewPrice)
    TextView tvNewPrice;

    @BindView(R.id.tvOldPrice)
    TextView tvOldPrice;

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    @BindView(R.id.website_layout)
    LinearLayout homepageLayout;

    @BindView(R.id.website_header)
    TextView homepageHeader;

    @BindView(R.id.tvHomepage)
    TextView tvHomepage;

    @BindView(R.id.tvAddress)
    TextView tvAddress;

    @BindView(R.id.tvPickupTime)
    TextView tvPickupTime;

    /**
     * Floating buy button; showSoldOutState hides it, and it is also handed out as the "btn_buy"
     * shared element.
     */
    @BindView(R.id.btnBuy)
    FloatingActionButton btnBuy;

    @BindView(R.id.infoLayout)
    LinearLayout llAllergiesInfo;

    @BindView(R.id.openAllergensInfo)
    ImageButton btnAllergies;

    @BindView(R.id.openWebsiteButton)
    ImageButton openWebsiteButton;

    @BindView(R.id.openMapButton)
    ImageButton openMapButton;

    /**
     * Info table that showSoldOutState removes from the layout.
     */
    @BindView(R.id.tlInfo)
    TableLayout tlInfo;


    /**
     * The context is cast straight to StoreDetailActivity, so any other kind of context throws
     * ClassCastException here; later casts to Activity rely on the same rule.
     */
    public StoreDetailViewOld(Context context) {
        super(context);

        initViews((StoreDetailActivity) context);
    }

    public void initViews(StoreDetailActivity context) {
        // Inflating into this view must come before ButterKnife.bind, which looks the bound views
        // up inside the inflated tree.
        inflate(context, R.layout.store_detail_view_old, this);

        ButterKnife.bind(this);

        // Runs after binding because toolbar and scrollView are still null before it.
        context.applyPaddingToViews(toolbar, scrollView);

        // Each presenter action has two triggers: the info row and allergens button both open food
        // info, the homepage text and website button both open the homepage, and the address text
        // and map button both open the map.
        ivFavorite.setOnClickListener(this::onFavoriteClicked);
        llAllergiesInfo.setOnClickListener(this::onInfoClicked);
        btnAllergies.setOnClickListener(this::onAllergensClicked);
        tvHomepage.setOnClickListener(this::onHomepageClicked);
        openWebsiteButton.setOnClickListener(this::onWebsiteClicked);
        tvAddress.setOnClickListener(this::onAddressClicked);
        openMapButton.setOnClickListener(this::onMapClicked);
        btnBuy.setOnClickListener(this::onBuyClicked);

        // hide views for transition animations
        llFavorites.setAlpha(0f);
        clDetails.setAlpha(0f);
        tvStoreName.setAlpha(0f);
    }

    private void onFavoriteClicked(View v) {
        presenter.toggleFavorite();
    }

    private void onInfoClicked(View v) {
        presenter.showFoodInfo();
    }

    private void onAllergensClicked(View v) {
        presenter.showFoodInfo();
    }

    private void onHomepageClicked(View v) {
        presenter.openHomepage();
    }

    private void onWebsiteClicked(View v) {
        presenter.openHomepage();
    }

    private void onAddressClicked(View v) {
        presenter.openStoreMap();
    }

    private void onMapClicked(View v) {
        presenter.openStoreMap();
    }

    private void onBuyClicked(View v) {
        presenter.onBuyClicked();
    }

    @Override
    public void animateAlpha(float alpha, int duration) {
        // These are the same three views that initViews makes transparent, so animateAlpha(1f,
        // 300), for example, fades all of them from 0 to fully visible over 300 ms together.
        View[] views = {llFavorites, clDetails, tvStoreName};
        for (View view : views) {
            view.animate()
                    .alpha(alpha)
                    .setDuration(duration)
                    .start();
        }
    }

    @Override
    public void animateAlphaThen(float alpha, int duration, Runnable runnable) {
        // All three fades share one duration, so the listener is attached only to the store name's
        // animation and the runnable fires once rather than three times.
        llFavorites.animate().alpha(alpha).setDuration(duration).start();

        clDetails.animate().alpha(alpha).setDuration(duration).start();

        tvStoreName.animate().alpha(alpha)
                .setDuration(duration)
                .setListener(new AnimatorListenerBuilder()
                        .setEndBehavior(animation -> runAfterAnimation(runnable, animation))
                )
                .start();
    }

    /**
     * The Animator argument is accepted only to fit the end-behavior callback and is not read.
     */
    private static void runAfterAnimation(Runnable runnable, Animator animation) {
        runnable.run();
    }

    @Override
    public void setLogo(String url) {
        Util.loadImage(url, ivStoreLogo);
    }

    @Override
    public void setCoverImage(String url, Runnable runAfter) {
        // runAfter runs on every path: at once when Util.isNullOrEmpty reports the url, otherwise
        // from Picasso's success or error callback, so a caller waiting on it is released even
        // when the image fails to load.
        if (!Util.isNullOrEmpty(url)) {
            // noFade turns off Picasso's fade-in, so the bitmap appears in one step.
            Picasso.get().load(url).noFade().into(ivStoreCoverImage, new Callback(){
                @Override
                public void onSuccess() {
                    runAfter.run();
                }
                @Override
                public void onError(Exception e) {
                    runAfter.run();
                }
            });
        } else {
            runAfter.run();
        }
    }

    @Override
    public void setStoreName(String name) {
        tvStoreName.setText(name);
    }

    @Override
    public void setIsFavorite(boolean isFavorite) {
        // Filled red heart for a favorite, white outline otherwise.
        int favoriteImage = isFavorite ? R.drawable.ic_favorite_red_24dp : R.drawable.ic_favorite_border_white_24dp;
        ivFavorite.setImageDrawable(getResources().getDrawable(favoriteImage));
    }

    @Override
    public void setFavoriteCount(int count) {
        tvFavoritesCounter.setText(String.valueOf(count));
    }

    @Override
    public void setFavoriteResult(int retCode, int created_by, boolean favorite) {
        // The result carries a fixed favorite_changed flag plus the creator id and the new
        // favorite state, and it is set on the hosting Activity with retCode, so the screen that
        // started this one receives it when this one finishes.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("favorite_changed", true);
        resultIntent.putExtra("created_by", created_by);
        resultIntent.putExtra("favorite", favorite);
        ((Activity) getContext()).setResult(retCode, resultIntent);
    }

    @Override
    public void setStockText(int stringId, String arg) {
        // getString formats the resource with arg as its single format argument, so stringId must
        // name a string with one placeholder.
        tvStockText.setText(getResources().getString(stringId, arg));
    }

    @Override
    public void setStockLabel(int resId) {
        // Unlike setStockText, the resource is shown as it is, with no format argument.
        tvStockText.setText(resId);
    }

    @Override
    public void setStockIndicator(int resId) {

    }

    @Override
    public void showSoldOutState() {
        btnBuy.hide();
        // The sold-out state hides the info table and both prices. INVISIBLE keeps the old price's
        // space in the layout, while GONE drops the new price's space.
        tlInfo.setVisibility(GONE);

        tvOldPrice.setVisibility(View.INVISIBLE);
        tvNewPrice.setVisibility(GONE);
    }

    @Override
    public void setPrice(String price) {
        tvNewPrice.setText(price);
    }

    @Override
    public void setOldPrice(String price) {
        tvOldPrice.setText(price);
        // OR-ing keeps the view's other paint flags and makes repeated calls harmless.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Setting VISIBLE here undoes an earlier hideOldPrice or the INVISIBLE state left by
        // showSoldOutState.
        tvOldPrice.setVisibility(VISIBLE);
    }

    @Override
    public void hideOldPrice() {
        tvOldPrice.setVisibility(GONE);
    }

    @Override
    public void setStoreDescription(String description) {
        tvDescription.setText(description);
    }

    @Override
    public void setHomepage(String homepage) {
        tvHomepage.setText(homepage);
        // Header and layout are always shown or hidden as a pair, so a homepage never appears
        // without its heading.
        homepageHeader.setVisibility(VISIBLE);
        homepageLayout.setVisibility(VISIBLE);
    }

    @Override
    public void hideHomepage() {
        homepageHeader.setVisibility(GONE);
        homepageLayout.setVisibility(GONE);
    }

    @Override
    public void setAddress(String address) {
        tvAddress.setText(address);
    }

    @Override
    public void setPickupTime(int resId) {
        tvPickupTime.setText(resId);
    }

    @Override
    public void setPickupText(String start, String end, boolean tomorrow) {
        // Example: with tomorrow true and "10:00", "12:00", the text is "<tomorrow label>:
        // 10:00 - 12:00". Without the label it is "10:00 - 12:00", which has no ": " for the
        // listener to break at.
        String text = (tomorrow ?
                getResources().getString(R.string.txt_tomorrow) + ": " :
                "") + start +
                " - " +
                end;

        // break the line after the day label when the text does not fit on one line
        tvPickupTime.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing itself first makes the check run for one layout pass only; the
                // replacement text below causes another layout that must not run this check again.
                tvPickupTime.removeOnLayoutChangeListener(this);
                // More than one line means the text wrapped, so the day label gets a line of its
                // own; replaceFirst changes only the first ": ".
                if (tvPickupTime.getLineCount() > 1) {
                    tvPickupTime.setText(text.replaceFirst(": ", ":\n"));
                }
            }
        });
        // The text is set after the listener is added, so the layout pass that this setText
        // requests is the one the listener sees.
        tvPickupTime.setText(text);
    }

    @Override
    public void setBuyButtonEnabled(boolean enabled) {
        btnBuy.setEnabled(enabled);
    }

    @Override
    public void setPresenter(StoreDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showInfoPopup(int titleResourceId, int headingResourceId, int contentResourceId,
                              int okButtonResourceId) {

        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT dimensions
        // given to the PopupWindow.
        View customView = inflater.inflate(R.layout.allergenes_info, null);
        PopupWindow popup = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        Toolbar toolbar = customView.findViewById(R.id.toolbar);
        ImageButton closeIcon = customView.findViewById(R.id.ivClose);
        TextView title = customView.findViewById(R.id.tvTitle);
        TextView message = customView.findViewById(R.id.tvDescription);
        Button okButton = customView.findViewById(R.id.btnOk);

        toolbar.setTitle(getResources().getString(titleResourceId));
        title.setText(getResources().getString(headingResourceId));
        // Html.fromHtml treats plain newlines as ordinary whitespace, so each \n is turned into
        // <br> first to keep the resource's line breaks.
        message.setText(Html.fromHtml(getResources().getString(contentResourceId).replaceAll("\n", "<br>")));
        okButton.setText(getResources().getString(okButtonResourceId));

        // OK and the close icon do the same thing: both just dismiss the popup.
        okButton.setOnClickListener((v) -> onAllergensOkClicked(popup, v));
        closeIcon.setOnClickListener((v) -> onAllergensCloseClicked(popup, v));

        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable so the popup receives key input, including back.
        popup.setFocusable(true);
        popup.showAtLocation(this, Gravity.CENTER, 0, 0);
        // dim the window behind the popup
        View container;
        // The popup's window root exists only after showAtLocation; above API 22 the content sits
        // inside one extra wrapper, so the root is two parents up instead of one.
        if (Build.VERSION.SDK_INT > 22) {
            container = (View) popup.getContentView().getParent().getParent();
        } else {
            container = (View) popup.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The window root's params are WindowManager.LayoutParams; the dim flag is OR-ed in to
        // keep the existing flags, and a dimAmount of 0.8 darkens what lies behind the popup to
        // 80%.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = p.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
    }

    private static void onAllergensOkClicked(PopupWindow popup, View v) {
        popup.dismiss();
    }

    private static void onAllergensCloseClicked(PopupWindow popup, View v) {
        popup.dismiss();
    }

    @Override
    public void showPickupHoursDialog(String info, int title, int message, int positiveRes, int negativeRes) {
        // No dialog is built once the activity is finishing, since its window is going away.
        if (((Activity) getContext()).isFinishing()) return;
        // The positive button leads to a second dialog: onAlertPositiveClicked uses that button's
        // own text as the new dialog's title and info as its message.
        new AlertDialog.Builder(getContext())
                .setPositiveButton(positiveRes, (dialog, which) -> onAlertPositiveClicked(positiveRes, info, dialog, which))
                .setNegativeButton(negativeRes, StoreDetailViewOld::onAlertNegativeClicked)
                .setTitle(title)
                .setMessage(message)
                .show();
    }

    private void onAlertPositiveClicked(int positiveRes, String info, DialogInterface dialog, int which) {
        dialog.dismiss();
        String positiveText = getResources().getString(positiveRes);
        showInfoDialog(positiveText, info);
    }

    private static void onAlertNegativeClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Returns true only when the confirmation dialog was shown, which requires the preference to
     * be on for the current user and a pickupDayOffset of 1. In that case accept runs later, only on
     * OK. On false nothing is shown and accept is not run here.
     */
    @Override
    public boolean showBuyPrompt(int pickupDayOffset, int title, int message, Runnable accept) {
        LibFile preferences = LibFile.getInstance(getContext());
        // Both conditions must hold: with the preference off, or with any offset other than 1 (for
        // example 0), the method goes straight to returning false.
        if (preferences.getShowDayOffsetDialog(UserDataManager.getInstance().getUserData().getUserId()) && pickupDayOffset == 1) {
            new AlertDialog.Builder(getContext())
                    .setPositiveButton(getResources().getString(R.string.txt_OK),
                            (dialog, which) -> onConfirmPositiveClicked(preferences, accept, dialog, which)
                    ).setNegativeButton(getResources().getString(R.string.txt_cancel),
                            StoreDetailViewOld::onConfirmNegativeClicked
                    ).setTitle(title)
                    .setMessage(message)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * OK turns the preference off for the current user before running accept, so that user's later
     * purchases with offset 1 skip the prompt; Cancel leaves it on, so the prompt comes back next
     * time.
     */
    private static void onConfirmPositiveClicked(LibFile preferences, Runnable accept, DialogInterface dialog, int which) {
        dialog.dismiss();
        preferences.setShowDayOffsetDialog(UserDataManager.getInstance().getUserData().getUserId(), false);
        accept.run();
    }

    private static void onConfirmNegativeClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows a single neutral Close button; like showPickupHoursDialog, it shows nothing for a
     * finishing activity.
     */
    private void showInfoDialog(String title, String message) {
        if (((Activity) getContext()).isFinishing()) return;
        new AlertDialog.Builder(getContext())
                .setNeutralButton(getContext().getString(R.string.txt_close), (dialog, which) -> dismissInfoDialog(dialog, which))
                .setTitle(title)
                .setMessage(message)
                .show();
    }

    private static void dismissInfoDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public Pair<View, String>[] getSharedElements() {
        // Each view is paired with the name that a shared-element transition uses to match it with
        // a view on the other screen, so these strings must agree with the names used there.
        return new Pair[]{
                Pair.create(ivStoreLogo, "logo"),
                Pair.create(ivStoreCoverImage, "cover_image"),
                Pair.create(btnBuy, "btn_buy")
        };
    }
}
