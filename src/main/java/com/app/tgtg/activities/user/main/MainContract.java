/*
 * Declares the four roles of the main screen and what each may ask of the others: the view draws
 * the drawer, bottom navigation, search box and filter icon; the model keeps per-user search text
 * and filters; the navigator owns fragment switching and separate screens; the presenter sits
 * between them. The presenter type also extends the drawer, bottom-navigation and filter-popup
 * listener interfaces, so one presenter object can be registered for all of them.
 */
package com.app.tgtg.activities.user.main;

import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.customview.FilterPopUpWindow;
import com.app.tgtg.model.StoreFilter;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.util.LibFile;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public interface MainContract {

  interface View extends BaseView<Presenter> {

    void resetNavigationState();

    void displayFragment(Fragment fragment);

    void selectNavItem(int id, boolean expandSearch);

    void highlightFilterIcon();

    void setBlogVisibility(boolean visible);

    void setHomeVisibility(boolean visible);

    void setHomeChecked(boolean checked);

    void setBlogChecked(boolean checked);

    void setMyStoreVisibility(boolean visible);

    void setDebugMenuVisibility(boolean visible);

    void setDrawerItemSelectedListener(
        NavigationView.OnNavigationItemSelectedListener listener);

      void setOnNavBarItemSelectedListener(
        BottomNavigationView.OnNavigationItemSelectedListener listener);

    void setOnNavBarItemReselectedListener(
        BottomNavigationView.OnNavigationItemReselectedListener listener);

    void closeDrawer();

    void setDrawerFont(int font);

    void setBottomNavFont(int font);

    String getSearchText();

    void setSearchText(String search);

    void setSearchTextChangedListener(TextWatcher listener);

    void hideKeyboard();

    void openDrawer();

    void hideClearIcon();

    void showClearIcon();

    void showFilterPopup();

    void setUserNameInNavDrawer(String name);

    void setUserEmailInNavDrawer(String email);

    void clearFilterIconHighlight();
  }

  interface Model extends BaseModel {
    UserData getUserData();

    void saveSearchText(String searchText);

    /**
     * Returns whether a filter is active after saving; the presenter uses the result to set or
     * clear the filter icon highlight.
     */
    boolean saveFilter(StoreFilter filter);

    LibFile getLibFile();

    String getSavedSearchText();

    StoreFilter getSavedFilter();

    /**
     * One of the inputs that decide the filter icon highlight when the presenter starts.
     */
    boolean hasExtraFilter();

    void logout();
  }

  interface Presenter extends BasePresenter,
      NavigationView.OnNavigationItemSelectedListener,
      BottomNavigationView.OnNavigationItemSelectedListener,
      BottomNavigationView.OnNavigationItemReselectedListener,
      FilterPopUpWindow.FilterPopUpListener {
    /**
     * The navigator calls this after each fragment switch so the view can show the new fragment.
     */
    void onFragmentChanged(Fragment fragment);

    void onSearchTextChanged(CharSequence charSequence);

    boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent);

    void clearSearch();

    void openFilters();

    void onDrawerButtonClicked();
  }

  interface Navigator {
    void openSettings();

    void showNotificationSettings();

    void openMyStore(String storeAdminUrl);

    void openBlog(String blogUrl);

    void openPostPurchaseFlow(
        String id,
        int quantity,
        boolean fromCard,
        String payment_id,
        PaymentProvider provider);

    /**
     * Returns whatever fragment carries the navigator's tag, or null before anything has been
     * shown.
     */
    Fragment getCurrentFragment();

    void refreshCurrentFragment();

    /**
     * MainNavigator's version replaces the displayed fragment and then calls onFragmentChanged on
     * the attached presenter.
     */
    void showFragment(Fragment fragment);

    /**
     * Must be called before showFragment, since showFragment reports back to this presenter.
     */
    void attachPresenter(Presenter presenter);
  }
}
