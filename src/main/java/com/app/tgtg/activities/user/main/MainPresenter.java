/*
 * Drives the main screen from the model's stored user data: start fills the drawer and visibility
 * flags, registers itself for drawer, bottom-navigation and search events, and highlights the
 * filter icon from the saved filter. Search and filter changes are saved per user and followed by
 * a refresh of the current fragment through the navigator, while navigation selections become
 * fragment switches or separate screens.
 */
package com.app.tgtg.activities.user.main;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.fragments.FragmentFavorites;
import com.app.tgtg.activities.user.main.fragments.FragmentMap;
import com.app.tgtg.activities.user.main.fragments.FragmentPagedList;
import com.app.tgtg.activities.user.main.fragments.FragmentPurchases;
import com.app.tgtg.activities.user.main.fragments.FragmentRestaurants;
import com.app.tgtg.listeners.DelayedTextWatcher;
import com.app.tgtg.model.StoreFilter;
import com.app.tgtg.model.UserData;
import com.app.tgtg.util.LibFile;

import java.util.Locale;

public class MainPresenter
    implements MainContract.Presenter {

  private MainContract.View      view;
  private MainContract.Model     model;
  private MainContract.Navigator navigator;

  MainPresenter(MainContract.View view, MainContract.Model model, MainContract.Navigator navigator) {
    this.view = view;
    this.model = model;
    this.navigator = navigator;
  }

  @Override
  public void start()
  {
    view.setPresenter(this);
    bindNavDrawerUser();
    // The blog item shows only for a non-empty blog URL; home also shows for store accounts.
    view.setBlogVisibility(!model.getUserData().getBlogUrl().equals(""));
    view.setHomeVisibility(model.getUserData().isStoreAccount() || !model.getUserData().getBlogUrl().equals(""));
    view.setMyStoreVisibility(model.getUserData().isStoreAccount());
    view.setDebugMenuVisibility(false);
    view.setDrawerFont(R.font.open_sans);
    view.setDrawerItemSelectedListener(this);
    view.setBottomNavFont(R.font.open_sans);
    view.setOnNavBarItemSelectedListener(this);
    view.setOnNavBarItemReselectedListener(this);
    StoreFilter filter = model.getSavedFilter();
    String startTime = filter.getStartTime();
    String endTime = filter.getEndTime();
    // Highlights when any part differs from the defaults of category 0, start "0:0" and end "0:0"
    // or "24:0", or when the model reports an extra filter. Example: category 0 from "0:0" to
    // "24:0" with no extra leaves the icon plain, while an end of "18:0" highlights it.
    if (filter.category != 0 || !startTime.equals("0:0") || !(endTime.equals("0:0") || endTime.equals("24:0")) || model.hasExtraFilter())
      view.highlightFilterIcon();
    view.setSearchText(model.getSavedSearchText());
    view.setSearchTextChangedListener(new DelayedTextWatcher() {
      @Override
      public void onTextSettled() {
        // The query is lowercased before comparing and saving, so typing "Pizza" and later "PIZZA"
        // refreshes only once; settled text equal to the saved text never triggers a refresh.
        String query = view.getSearchText().toLowerCase(Locale.getDefault());
        if (!query.equals(model.getSavedSearchText())) {
          model.saveSearchText(query);
          navigator.refreshCurrentFragment();
        }
      }
    });
  }

  public void onResume() {

    // Recomputes the same visibility rules as start on each resume, forces home checked and blog
    // unchecked, and passes the current tagged fragment to the view again.
    view.resetNavigationState();
    UserData userData = model.getUserData();
    view.setHomeVisibility(userData.isStoreAccount() || !userData.getBlogUrl().equals(""));
    view.setBlogVisibility(!userData.getBlogUrl().equals(""));
    view.setHomeChecked(true);
    view.setBlogChecked(false);
    view.displayFragment(navigator.getCurrentFragment());
  }

  /**
   * Switches the fragment first, then selects the matching navigation item.
   */
  public void navigateTo(Fragment fragment,int id)
  {
    navigator.showFragment(fragment);
    view.selectNavItem(id, true);
  }
  private void bindNavDrawerUser() {
    view.setUserNameInNavDrawer(model.getUserData().getDisplayName());
    view.setUserEmailInNavDrawer(model.getUserData().getEmail());
  }

  @Override
  public void onFragmentChanged(Fragment fragment) {
    view.displayFragment(fragment);
  }

  @Override
  public void onFilterApplied(StoreFilter filter) {
    // A null filter or one equal to the saved filter is ignored, so reapplying the same settings
    // neither writes nor refreshes.
    if (filter != null && ! model.getSavedFilter().equals(filter)) {
      if (model.saveFilter(filter))
        view.highlightFilterIcon();
      else
        view.clearFilterIconHighlight();
      navigator.refreshCurrentFragment();
    }
  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    UserData userData = model.getUserData();
    LibFile  libFile = model.getLibFile();
    switch (item.getItemId()) {
      case R.id.clearShowPhonePrompt:
        libFile.setShowPhonePrompt(userData.getUserId(), true);
        break;

      case R.id.clearLastSeenMessage:
        libFile.setLastSeenServerMessageUrl("");
        break;

      case R.id.showFarAwayCard:
        libFile.setShowFarAwayCard(userData.getUserId(), true);
        break;

      case R.id.showLocationPrompt:
        libFile.setShowLocationPrompt(userData.getUserId(), true);
        break;

      case R.id.clearUserCountry:
        userData.setCountry("");
        break;


      case R.id.openPostPurchaseFlow:
        navigator.openPostPurchaseFlow("bad_Id", 1, false, "1248343", null); // payment id
        break;

      case R.id.openPostPurchaseFlowWithCard:
        navigator.openPostPurchaseFlow("bad_Id", 2, true,"1248343", null); // payment id
        break;

      case R.id.item_my_store:
        navigator.openMyStore(userData.getStoreAdminUrl());
        break;

      case R.id.item_favourites:
        navigator.showFragment(FragmentFavorites.newInstance());
        break;

      case R.id.item_my_receipts:
        navigator.showFragment(FragmentPurchases.newDefaultInstance());
        break;

      case R.id.item_blog:
        navigator.openBlog(userData.getBlogUrl());
        break;

      case R.id.item_sign_out:
        model.logout();
        break;

      case R.id.item_settings:
        navigator.openSettings();
        break;

      case R.id.item_map:
        Log.d("MainActivity", "onNav -> Map");
        navigator.showFragment(FragmentMap.newInstance());
        break;

      default:
        navigator.showFragment(FragmentRestaurants.newInstance());
        break;
    }

    view.closeDrawer();
    return true;
  }

  @Override
  public void onNavigationItemReselected(@NonNull MenuItem item) {
      // Reselecting a tab scrolls a paged list back to the top; other fragments ignore it.
      Fragment currentFragment = navigator.getCurrentFragment();
      if (currentFragment instanceof FragmentPagedList) {
          ((FragmentPagedList) currentFragment).scrollToTop();
          view.resetNavigationState();
      }
  }

  @Override
  public void clearSearch() {
    // Saving the empty text first means the search watcher, if it fires for the cleared box,
    // matches the saved value and skips a second refresh.
    model.saveSearchText("");
    view.setSearchText("");
    navigator.refreshCurrentFragment();
  }

  @Override
  public void onDrawerButtonClicked() {
    view.hideKeyboard();
    view.openDrawer();
  }

  @Override
  public void openFilters() {
    view.showFilterPopup();
  }

  @Override
  public void onSearchTextChanged(CharSequence charSequence) {
    // The clear icon shows only while the box holds text.
    if (charSequence.length() == 0)
      view.hideClearIcon();
    else
      view.showClearIcon();
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    // Only the search action is consumed, dropping focus and hiding the keyboard; other actions
    // return false so default handling applies.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      textView.clearFocus();
      view.hideKeyboard();
      return true;
    }
    return false;
  }
}
