/*
 * A custom layout that shows a store's detail screen and acts as the passive view half of a
 * presenter contract. Clicks on its children go to the presenter given through setPresenter, and
 * the presenter pushes data back through setters that fill text, images, visibility and prices.
 * Construction needs a StoreDetailActivity context: its margin stream shifts the layout, and its
 * result intent receives favorite changes. The header views start transparent and are faded by
 * animateAlpha or animateAlphaThen. The same class builds the confirmation dialogs, the info popup
 * and the buy prompt, which stores a per-user flag through LibFile.
 */
package com.app.tgtg.activities.user.storedetail;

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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.squareup.picasso.Picasso;

/**
 * Goal: The StoreDetailView controls the view elements the user perceives and relays changes to the presenter
 */
public class StoreDetailView extends ConstraintLayout implements StoreDetailContract.View {

	/**
	 * ButterKnife fills these fields in initViews after the layout is inflated, so they are null
	 * until the constructor has run.
	 */
	@BindView(R.id.llFavorites) LinearLayout llFavorites;
	@BindView(R.id.ivStoreLogo) ImageView ivStoreLogo;
	@BindView(R.id.tvFavoritesCounter) TextView tvFavoritesCounter;
	@BindView(R.id.tvStoreName) TextView tvStoreName;
	@BindView(R.id.clDetails) ConstraintLayout clDetails;
	@BindView(R.id.ivFavoritesIndicator) ImageView ivFavoritesIndicator;
	@BindView(R.id.ivStockIndicator) ImageView ivStockIndicator;
	@BindView(R.id.tvStockText) TextView tvStockText;
	@BindView(R.id.tvOldPrice) TextView tvOldPrice;
	@BindView(R.id.tvNewPrice) TextView tvNewPrice;
	@BindView(R.id.tvDescription) TextView tvDescription;
	@BindView(R.id.tvHomepage) TextView tvHomepage;
	@BindView(R.id.tvAddress) TextView tvAddress;
	@BindView(R.id.tvPickupTime) TextView tvPickupTime;
	@BindView(R.id.btnBuy) Button btnBuy;
	@BindView(R.id.divider) View divider;
	@BindView(R.id.ivAddress) ImageView ivAddress;
	@BindView(R.id.tvAllergiesInfo) TextView tvAllergiesInfo;
	@BindView(R.id.rootView) CoordinatorLayout rootView;

	@BindView(R.id.ivStoreCoverImage)
	ImageView ivStoreCoverImage;

	/**
	 * Every click handler calls into this, so setPresenter must run before the user can touch the
	 * screen.
	 */
	private StoreDetailContract.Presenter presenter;

	public StoreDetailView(Context context) {
		super(context);
		// The context is cast to StoreDetailActivity, so creating this view from any other Context
		// throws ClassCastException.
		initViews((StoreDetailActivity)context);
	}

	public void initViews(StoreDetailActivity activity) {
		// The layout is attached to this view first, because ButterKnife.bind below looks up the
		// ids among this view's children.
		inflate(activity, R.layout.store_detail_view, this);

		ButterKnife.bind(this);

		// Each emitted Margins is added to the current margins rather than replacing them, and the
		// subscription is kept in the activity's disposables.
		activity.disposables.add(activity.getMarginsObservable().subscribe(margins -> applyMargins(margins)));

		ViewGroup.MarginLayoutParams favoritesLp = (ViewGroup.MarginLayoutParams)llFavorites.getLayoutParams();
		// The extra 8dp is added once here, before any margin deltas arrive, so the favorites row
		// ends up 8dp lower than the plain delta alone would put it.
		favoritesLp.topMargin += Util.dpToPx(8);



		tvAllergiesInfo.setOnClickListener(v -> onAllergiesInfoClick(v));
		llFavorites.setOnClickListener(v -> onFavoritesClick(v));
		tvHomepage.setOnClickListener(v -> onHomepageClick(v));
		tvAddress.setOnClickListener(v -> onAddressClick(v));
		ivAddress.setOnClickListener(v -> onAddressIconClick(v));
		btnBuy.setOnClickListener(v -> onBuyClick(v));

		// set alpha to zero, so we can fade in
		llFavorites.setAlpha(0);
		clDetails.setAlpha(0);
		tvStoreName.setAlpha(0);
	}

	/**
	 * Deltas accumulate. If the favorites top margin is 40px and deltaTop is 24, it becomes 64.
	 * The same delta emitted twice would add 48.
	 */
	private void applyMargins(ActivityBase.Margins margins) throws Exception {
		((ViewGroup.MarginLayoutParams)llFavorites.getLayoutParams()).topMargin += margins.deltaTop;
		((ViewGroup.MarginLayoutParams)tvStoreName.getLayoutParams()).topMargin += margins.deltaTop;
		((ViewGroup.MarginLayoutParams)rootView.getLayoutParams()).bottomMargin += margins.deltaBottom;
	}

	void onAllergiesInfoClick(View view) {
		presenter.showFoodInfo();
	}

	void onFavoritesClick(View view) {
		presenter.toggleFavorite();
	}


	void onHomepageClick(View view) {
		presenter.openHomepage();
	}

	void onAddressClick(View view) {
		presenter.openStoreMap();
	}

	void onAddressIconClick(View view) {
		// The address icon and the address text lead to the same presenter action.
		presenter.openStoreMap();
	}

	void onBuyClick(View view) {
		presenter.onBuyClicked();
	}

	@Override
	public void animateAlpha(float to, int duration) {
		// All three header views fade together with no end callback. Use animateAlphaThen when
		// something must wait for the fade.
		for(View view : new View[]{llFavorites, clDetails, tvStoreName})
			view.animate().alpha(to).setDuration(duration).start();
	}

	@Override
	public void animateAlphaThen(float to, int duration, Runnable onAnimationEnd) {
		llFavorites.animate().alpha(to).setDuration(duration).start();
		clDetails.animate().alpha(to).setDuration(duration).start();
		// Only the store-name animation carries the listener, so onAnimationEnd runs once. All
		// three use the same duration, so they finish together.
		tvStoreName.animate().alpha(to).setDuration(duration).setListener(
				new AnimatorListenerBuilder().setEndBehavior(animator -> onAnimationEnd.run())
		).start();
	}

	@Override
	public void setLogo(String url) {
		Util.loadImage(url, ivStoreLogo);
	}

	/**
	 * Loads the cover image; the callback runs once loading has finished or failed,
	 * or right away when there is no url.
	 * @param url
	 */
	@Override
	public void setCoverImage(String url, Runnable onDownloadEnd) {
		// onDownloadEnd runs exactly once on every path: after a successful load, after a failed
		// one, or at once for a null or empty url. noFade makes Picasso show the image without its
		// own fade-in.
		if(!Util.isNullOrEmpty(url))
			Picasso.get().load(url).noFade().into(ivStoreCoverImage, new com.squareup.picasso.Callback() {
				@Override
				public void onSuccess() {
					onDownloadEnd.run();
				}

				@Override
				public void onError(Exception e) {
					onDownloadEnd.run();
				}
			});
		else {
			onDownloadEnd.run();
		}
	}

	@Override
	public void setStoreName(String storeName) {
		tvStoreName.setText(storeName);
	}

	@Override
	public void setIsFavorite(boolean isFavorite) {
		// The filled red icon marks a favorite, and the outline icon marks the rest.
		int iconResource = isFavorite ? R.drawable.ic_favorite_red_24dp : R.drawable.ic_favorite_24px;
		ivFavoritesIndicator.setImageDrawable(getResources().getDrawable(iconResource));
	}

	@Override
	public void setFavoriteCount(int counter) {
		tvFavoritesCounter.setText(String.valueOf(counter));
	}

	@Override
	public void setFavoriteResult(int resultCode, int createdBy, boolean isFavorite) {
		// These extras go into the hosting activity's result, which reaches the caller only when
		// the activity finishes. A later call replaces the earlier result.
		Intent intent = new Intent();
		intent.putExtra("favorite_changed", true);
		intent.putExtra("created_by", createdBy);
		intent.putExtra("favorite", isFavorite);
		((Activity)getContext()).setResult(resultCode, intent);
	}

	@Override
	public void setStockText(int stringResource, String stock) {
		// The stock string is passed as a format argument to the given resource.
		tvStockText.setText(getResources().getString(stringResource, stock));
	}

	@Override
	public void setStockLabel(int stringResource) {
		tvStockText.setText(stringResource);
	}

	@Override
	public void setStockIndicator(int imageResource) {
		ivStockIndicator.setImageDrawable(getResources().getDrawable(imageResource));
	}

	@Override
	public void showSoldOutState() {
		btnBuy.setVisibility(View.GONE);
		tvOldPrice.setVisibility(View.GONE);
		tvNewPrice.setVisibility(View.GONE);
	}

	@Override
	public void setPrice(String price) {
		tvNewPrice.setText(price);
	}

	@Override
	public void setOldPrice(String price) {
		tvOldPrice.setText(price);
		// OR-ing keeps the existing paint flags and adds the strike-through. Visibility is
		// restored because showSoldOutState or hideOldPrice may have hidden the view.
		tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tvOldPrice.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideOldPrice() {
		tvOldPrice.setVisibility(View.GONE);
	}

	@Override
	public void setStoreDescription(String description) {
		tvDescription.setText(description);
	}

	@Override
	public void setHomepage(String url) {
		tvHomepage.setText(url);
		tvHomepage.setVisibility(View.VISIBLE);
		// The divider is shown and hidden together with the homepage row.
		divider.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideHomepage() {
		tvHomepage.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}

	@Override
	public void setAddress(String address) {
		tvAddress.setText(address);
	}

	@Override
	public void setPickupTime(int stringResource) {
		tvPickupTime.setText(stringResource);
	}

	@Override
	public void setPickupText(String start, String end, boolean tomorrow) {
		// With start "18:00", end "18:30" and tomorrow true, the result is the txt_tomorrow text
		// followed by ": 18:00 - 18:30". With tomorrow false, it is just "18:00 - 18:30".
		String text = (tomorrow ? (getResources().getString(R.string.txt_tomorrow)) + ": " : "") + start + " - " + end;
		// The listener is added before setText so it catches the layout pass that the new text
		// causes. It removes itself on the first call, so the second setText cannot trigger it
		// again.
		tvPickupTime.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				tvPickupTime.removeOnLayoutChangeListener(this);
				// If the text wrapped, only the first ": " becomes a line break, which puts the
				// day label on its own line. Without the tomorrow prefix there is no ": ", so
				// nothing changes.
				if(tvPickupTime.getLineCount() > 1) {
					tvPickupTime.setText(text.replaceFirst(": ", ":\n"));
				}
			}
		});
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
	public void showInfoPopup(int titleRes, int headingRes, int descriptionRes, int okTextRes) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so the PopupWindow's WRAP_CONTENT size governs.
		View popupView = layoutInflater.inflate(R.layout.allergenes_info, null);
		PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		Toolbar toolbar = popupView.findViewById(R.id.toolbar);
		ImageButton ivClose = popupView.findViewById(R.id.ivClose);

		TextView tvTitle = popupView.findViewById(R.id.tvTitle);
		TextView tvDescription = popupView.findViewById(R.id.tvDescription);
		Button btnOk = popupView.findViewById(R.id.btnOk);
		toolbar.setTitle(getResources().getString(titleRes));
		tvTitle.setText(getResources().getString(headingRes));
		// Newlines in the resource become <br> because Html.fromHtml would otherwise collapse them
		// into spaces.
		tvDescription.setText(Html.fromHtml(getResources().getString(descriptionRes).replaceAll("\n", "<br>")));
		btnOk.setText(getResources().getString(okTextRes));

		btnOk.setOnClickListener(v -> onAllergensOkClick(popupWindow, v));
		ivClose.setOnClickListener(v -> onAllergensCloseClick(popupWindow, v));

		// Giving the popup a background and making it focusable lets it take touches and the back
		// key while it is open.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Set focusable to true
		popupWindow.setFocusable(true);
		// Show the popup window
		popupWindow.showAtLocation(this, Gravity.CENTER,
				0, // X offset
				0); // Y offset

		// Dim the background; the popup's root container sits one level higher on newer API levels
		View container;
		if (Build.VERSION.SDK_INT > 22) {
			container = (View)popupWindow.getContentView().getParent().getParent();
		} else {
			container = (View)popupWindow.getContentView().getParent();
		}
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// This runs after showAtLocation because the popup's window container exists only once the
		// popup is shown. The dim flag is OR-ed into the existing flags, and 0.8 dims the screen
		// behind strongly.
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
		p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		p.dimAmount = 0.8f;
		wm.updateViewLayout(container, p);
	}

	private static void onAllergensOkClick(PopupWindow popupWindow, View v) {
		popupWindow.dismiss();
	}

	private static void onAllergensCloseClick(PopupWindow popupWindow, View v) {
		popupWindow.dismiss();
	}

	@Override
	public void showPickupHoursDialog(String info, int title, int message, int positiveButtonResource, int negativeButtonResource) {
		// No dialog is built while the activity is finishing, since its window is being torn down.
		if(((Activity)getContext()).isFinishing())
			return;
		new AlertDialog.Builder(getContext())
				.setPositiveButton(positiveButtonResource, (dialog, which) -> onConfirmClick(positiveButtonResource, info, dialog, which))
				.setNegativeButton(negativeButtonResource, (dialog, which) -> onConfirmCancelClick(dialog, which))
				.setTitle(title)
				.setMessage(message)
				.show();
	}

	/**
	 * The positive button's label becomes the title of the follow-up dialog, and info becomes its
	 * message.
	 */
	private void onConfirmClick(int positiveButtonResource, String info, DialogInterface dialog, int which) {
		dialog.dismiss();
		showInfoDialog(getResources().getString(positiveButtonResource), info);
	}

	private static void onConfirmCancelClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	public boolean showBuyPrompt(int pickupDayOffset, int title, int message, Runnable callback) {
		LibFile libFile = LibFile.getInstance(getContext());

		// The prompt appears only when the day-offset flag is still set for the current user and
		// the pickup is tomorrow. A true return means the dialog took over, and the callback
		// then runs only on OK.
		if(libFile.getShowDayOffsetDialog(UserDataManager.getInstance().getUserData().getUserId()) &&
				pickupDayOffset == 1
				) {

			// The caller should run its purchase step itself only when this returns false.
			// Otherwise the OK button runs the callback.
			new AlertDialog.Builder(getContext())
					.setPositiveButton(getResources().getString(R.string.txt_OK), (dialog, which) -> onBuyPromptOkClick(libFile, callback, dialog, which))
					.setNegativeButton(getResources().getString(R.string.txt_cancel), (dialog, which) -> onBuyPromptCancelClick(dialog, which))
					.setTitle(title)
					.setMessage(message)
					.show();
			return true;
		}
		return false;

	}

	/**
	 * The flag is cleared only on OK and before the callback runs. Cancelling leaves it set, so
	 * the prompt appears again on the next tomorrow pickup.
	 */
	private static void onBuyPromptOkClick(LibFile libFile, Runnable callback, DialogInterface dialog, int which) {
		dialog.dismiss();
		libFile.setShowDayOffsetDialog(UserDataManager.getInstance().getUserData().getUserId(), false);
		callback.run();
	}

	private static void onBuyPromptCancelClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private void showInfoDialog(String title, String message) {
		if(((Activity)getContext()).isFinishing())
			return;
		// The only button is neutral, so the dialog offers no choice beyond closing it.
		new AlertDialog.Builder(getContext())
				.setNeutralButton(getContext().getString(R.string.txt_close), (dialog, which) -> onInfoDismissClick(dialog, which))
				.setTitle(title)
				.setMessage(message)
				.show();
	}

	private static void onInfoDismissClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	public Pair<View, String>[] getSharedElements() {
		// Each view is paired with its transition name. The screen on the other side of the
		// shared-element transition must use the same "logo" and "cover_image" names for the views
		// to animate between screens.
		return new Pair[] {
			Pair.create(ivStoreLogo, "logo"),
			Pair.create(ivStoreCoverImage, "cover_image"),
		};
	}
}
