/*
 * Hosts the user main screen as a passive view that turns taps, search edits and editor actions
 * into presenter calls, and lets the presenter drive the toolbar, navigation drawer, bottom
 * navigation, filter popup and snackbars. The constructor inflates the layout and binds the view
 * fields before any listener is attached, so the presenter must be set through setPresenter before
 * the user can interact. Toolbar state depends on which fragment is displayed and on whether the
 * search field holds text, while the scroll behavior created at setup is later used to bring the
 * headers back.
 */
package com.app.tgtg.activities.user.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.ScrollBehavior;
import com.app.tgtg.activities.user.main.fragments.FragmentFavorites;
import com.app.tgtg.activities.user.main.fragments.FragmentMap;
import com.app.tgtg.activities.user.main.fragments.FragmentPurchases;
import com.app.tgtg.activities.user.main.fragments.FragmentRestaurants;
import com.app.tgtg.customview.AlertBanner;
import com.app.tgtg.customview.EditTextAutoUnfocus;
import com.app.tgtg.customview.FilterPopUpWindow;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.StoreFilter;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.Util;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public class MainView extends ConstraintLayout implements MainContract.View {


    /**
     * Null until setPresenter runs; every click, text and editor handler below dereferences it.
     */
    private MainContract.Presenter presenter;
    /**
     * The hosting context cast to MainActivity; the constructor throws ClassCastException for any
     * other context.
     */
    private MainActivity activity;

    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.toolbarBackground)
    LinearLayout toolbarBackground;
    @BindView(R.id.btnDrawer)
    ImageButton btnDrawer;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnClearSearch)
    ImageButton btnClearSearch;
    @BindView(R.id.btnFilters)
    ImageButton btnFilters;
    @BindView(R.id.etSearch)
    EditTextAutoUnfocus etSearch;
    @BindView(R.id.alertBanner)
    AlertBanner alertBanner;

    @BindView(R.id.bottom_navigation)
    BottomNavigationView mBottomNavigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;

    /**
     * Lets setSearchTextChangedListener attach only the first watcher it receives.
     */
    private boolean searchListenerAttached = false;
    /**
     * Created in setupViews and kept so resetNavigationState can call showHeaders on the same
     * instance that is attached to the toolbar's parent.
     */
    private ScrollBehavior scrollBehavior;

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }


    public MainView(Context context) {
        super(context);
        activity = (MainActivity) context;
        setupViews();
    }

    @SuppressWarnings("unchecked")
    public void setupViews() {
        // Inflating with this as the root puts the layout's views inside this ConstraintLayout, so
        // the bind call that follows can find them.
        inflate(activity, R.layout.activity_main, this);
        // Fills every @BindView field; all later lines in this method dereference those fields, so
        // this must stay before them.
        ButterKnife.bind(this);
        // The drawer header is not a bound field and is looked up from the first header view, so
        // it gets the same padding call as the toolbar.
        View navHeader = mNavigationView.getHeaderView(0).findViewById(R.id.drawer_header);

        // Setup listeners
        btnDrawer.setOnClickListener(new FilteredOnClickListener(this::onDrawerButtonClick));
        btnClearSearch.setOnClickListener(new FilteredOnClickListener(this::onClearSearchClick));
        btnFilters.setOnClickListener(new FilteredOnClickListener(this::onFiltersButtonClick));
        etSearch.addTextChangedListener(new TextChangedWatcher(this::onSearchTextChanged));
        etSearch.setOnEditorActionListener(this::onSearchEditorAction);

        // Scroll behavior
        scrollBehavior = new ScrollBehavior<>(toolbar, alertBanner);
        ((CoordinatorLayout.LayoutParams) ((ConstraintLayout) toolbar.getParent()).getLayoutParams())
                .setBehavior(scrollBehavior);

        activity.applyPaddingToViews(new View[]{toolbar, navHeader}, new View[]{mBottomNavigationView});
    }

    private void onDrawerButtonClick(View v) {
        presenter.onDrawerButtonClicked();
    }

    private void onClearSearchClick(View v) {
        presenter.clearSearch();
    }

    private void onFiltersButtonClick(View v) {
        presenter.openFilters();
    }

    private void onSearchTextChanged(Editable s) {
        presenter.onSearchTextChanged(s);
    }


    @Override
    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Unlike selectNavItem, this goes through setSelectedItemId, which also runs the selection
     * listener set by setOnNavBarItemSelectedListener.
     */
    public void setBottomNavSelection(int menuItemId) {
        mBottomNavigationView.setSelectedItemId(menuItemId);
    }

    @Override
    public void showFilterPopup() {
        // The filter comes from the stored user data, so the popup opens with the saved
        // filter state.
        UserData userData = UserDataManager.getInstance().getUserData();

        LibFile libFile = LibFile.getInstance(getContext());
        StoreFilter filter = libFile.getStoreFilter(userData.getUserId());
        FilterPopUpWindow filterPopup = new FilterPopUpWindow(getContext(), presenter, filter);
        filterPopup.show(this);

        View container;
        // On API levels above 22 the popup content sits one level deeper, so the grandparent is
        // taken there and the direct parent otherwise; either way container must be the view the
        // WindowManager holds for the popup window.
        if (Build.VERSION.SDK_INT > 22) {
            container = (View) filterPopup.getContentView().getParent().getParent();
        } else {
            container = (View) filterPopup.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The cast and updateViewLayout only work once the container is attached to a window. That
        // is why this comes after filterPopup.show(this).
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // FLAG_DIM_BEHIND makes the window manager dim everything behind the popup, and dimAmount
        // 0.8 sets that dim to 80 percent.
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
    }

    @Override
    public void hideClearIcon() {
        // The clear button and the filter button share a slot: exactly one of them is visible at a
        // time.
        btnClearSearch.setVisibility(View.GONE);
        btnFilters.setVisibility(View.VISIBLE);
    }

    @Override
    public void showClearIcon() {
        btnClearSearch.setVisibility(View.VISIBLE);
        btnFilters.setVisibility(View.GONE);
    }

    @Override
    public void displayFragment(Fragment fragment) {
        // Search fragments: for example, showing FragmentMap while the field holds "pizza" shows
        // the clear button and hides filters; with an empty field it is the other way round.
        if (fragment instanceof FragmentMap || fragment instanceof FragmentRestaurants) {
            btnDrawer.setColorFilter(getResources().getColor(android.R.color.black));

            tvTitle.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
            if (etSearch.getText().toString().isEmpty()) {
                btnClearSearch.setVisibility(View.GONE);
                btnFilters.setVisibility(View.VISIBLE);
            } else {
                btnClearSearch.setVisibility(View.VISIBLE);
                btnFilters.setVisibility(View.GONE);
            }
            // Drops focus from the search field so switching tabs does not leave it focused.
            etSearch.clearFocus();

            toolbarBackground.setBackgroundResource(R.drawable.search_bg);
        }

        // List fragments swap the search field for a title; any fragment type not named in either
        // branch leaves the toolbar as it was.
        if (fragment instanceof FragmentFavorites || fragment instanceof FragmentPurchases) {
            if (fragment instanceof FragmentPurchases) {
                tvTitle.setText(R.string.txt_my_purchases);
            }
            if (fragment instanceof FragmentFavorites) {
                tvTitle.setText(R.string.txt_favorites);
            }
            btnDrawer.setColorFilter(getResources().getColor(android.R.color.white));
            tvTitle.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.GONE);
            btnClearSearch.setVisibility(View.GONE);
            btnFilters.setVisibility(View.GONE);

            toolbarBackground.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public String getSearchText() {
        return etSearch.getText().toString();
    }

    @Override
    public void setSearchText(String query) {
        etSearch.setText(query);
    }

    @Override
    public void clearFilterIconHighlight() {
        btnFilters.clearColorFilter();
    }

    @Override
    public void highlightFilterIcon() {
        btnFilters.setColorFilter(getResources().getColor(R.color.primary_green));
    }

    @Override
    public void setUserNameInNavDrawer(String username) {
        TextView tvUser = mNavigationView.getHeaderView(0).findViewById(R.id.user_identifier);
        tvUser.setText(username);
    }

    @Override
    public void setUserEmailInNavDrawer(String userEmail) {
        TextView tvEmail = mNavigationView.getHeaderView(0).findViewById(R.id.user_email);
        // Expects a non-null string; an empty email hides the row rather than showing a blank
        // line.
        if (userEmail.isEmpty()) {
            tvEmail.setVisibility(GONE);
        } else {
            tvEmail.setVisibility(VISIBLE);
            tvEmail.setText(userEmail);
        }
    }

    @Override
    public void setBlogVisibility(boolean visible) {
        mNavigationView.getMenu().findItem(R.id.item_blog).setVisible(visible);
    }

    @Override
    public void setBlogChecked(boolean checked) {
        mNavigationView.getMenu().findItem(R.id.item_blog).setChecked(checked);
    }

    @Override
    public void setHomeVisibility(boolean visible) {
        mNavigationView.getMenu().findItem(R.id.item_home).setVisible(visible);
    }

    @Override
    public void setHomeChecked(boolean checked) {
        mNavigationView.getMenu().findItem(R.id.item_home).setChecked(checked);
    }

    @Override
    public void selectNavItem(int resId, boolean checked) {
        // Only sets the checked state on the menu item, without going through the bottom
        // navigation's selection path.
        mBottomNavigationView.getMenu().findItem(resId).setChecked(checked);
    }

    @Override
    public void setMyStoreVisibility(boolean visible) {
        mNavigationView.getMenu().findItem(R.id.item_my_store).setVisible(visible);
    }

    @Override
    public void setDebugMenuVisibility(boolean visible) {
        mNavigationView.getMenu().setGroupVisible(R.id.group_debug, visible);
    }

    @Override
    public void setDrawerFont(int resId) {
        Typeface tf = ResourcesCompat.getFont(getContext(), resId);
        // The same typeface goes to each listed drawer item; menu items not in this list keep
        // their font.
        for (int id : new int[]{
                R.id.item_home,
                R.id.item_my_store,
                R.id.item_settings,
                R.id.item_blog,
                R.id.item_sign_out
        }) {
            Util.setMenuItemTypeface(mNavigationView.getMenu().findItem(id), tf);
        }
    }

    @Override
    public void setBottomNavFont(int resId) {
        Typeface tf = ResourcesCompat.getFont(getContext(), resId);
        for (int id : new int[]{
                R.id.item_restaurants,
                R.id.item_map,
                R.id.item_favourites,
                R.id.item_my_receipts
        }) {
            Util.setMenuItemTypeface(mBottomNavigationView.getMenu().findItem(id), tf);
        }
    }

    @Override
    public void setDrawerItemSelectedListener(NavigationView.OnNavigationItemSelectedListener listener) {
        mNavigationView.setNavigationItemSelectedListener(listener);
    }

    @Override
    public void setOnNavBarItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener listener) {
        mBottomNavigationView.setOnNavigationItemSelectedListener(listener);
    }

    @Override
    public void setOnNavBarItemReselectedListener(BottomNavigationView.OnNavigationItemReselectedListener listener) {
        mBottomNavigationView.setOnNavigationItemReselectedListener(listener);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        return presenter.onEditorAction(v, actionId, event);
    }

    @Override
    public void setSearchTextChangedListener(TextWatcher watcher) {
        // A second call is ignored even when it passes a different watcher. The watcher from
        // setupViews stays attached too, so both receive every text change.
        if (!searchListenerAttached) {
            searchListenerAttached = true;
            etSearch.addTextChangedListener(watcher);
        }
    }

    @Override
    public void resetNavigationState() {
        scrollBehavior.showHeaders();
    }

    @Override
    public void hideKeyboard() {
        Util.hideKeyboard((MainActivity) getContext());
    }

    public void showSnackbar(int textResId) {
        // take(1) uses only the first margins value, so each call shows one snackbar; the
        // subscription is kept in the activity's disposables.
        activity.disposables.add(
                activity.getMarginsObservable()
                        .take(1L)
                        .subscribe(margins -> showSnackbarAboveBottomNav(textResId, margins))
        );
    }

    private void showSnackbarAboveBottomNav(int textResId, ActivityBase.Margins margins) throws Exception {
        new SnackbarBuilder(this)
                .setMessage(textResId)
                .setBottomMargin(mBottomNavigationView.getHeight() + margins.bottom)
                .show();
    }


    public int getToolbarHeight() {
        // A fixed 64 dp converted to pixels, not the toolbar's measured height.
        return Util.dpToPx(64);
    }

    public int getBottomNavViewHeight() {
        // A fixed 54 dp converted to pixels; showSnackbarAboveBottomNav uses the measured height
        // instead.
        return Util.dpToPx(54);
    }
}
