/*
 * Hosts the main user screen: onCreate builds the view, navigator and presenter, links the
 * presenter into the navigator, and routes the launching intent to a starting fragment, snackbars
 * or an analytics event. Later back-press, permission and activity-result callbacks look up the
 * single fragment the navigator holds under its tag and forward work to it by type. The presenter
 * only registers itself and its listeners on the view in onStart, which runs after handleIntent
 * has already shown the first fragment.
 */
package com.app.tgtg.activities.user.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.main.fragments.FragmentBase;
import com.app.tgtg.activities.user.main.fragments.FragmentFavorites;
import com.app.tgtg.activities.user.main.fragments.FragmentMap;
import com.app.tgtg.activities.user.main.fragments.FragmentPagedList;
import com.app.tgtg.activities.user.main.fragments.FragmentPurchases;
import com.app.tgtg.activities.user.main.fragments.FragmentRestaurants;
import com.app.tgtg.analytics.LeanplumManager;
import com.app.tgtg.model.LocationManager;

import java.util.ArrayList;

public class MainActivity
    extends ActivityBase
    implements FragmentBase.OnFragmentViewCreatedListener {
  private MainView                      mainView;
  private MainContract.Navigator        navigator;
  private MainPresenter                 presenter;
  /**
   * Set when onActivityReenter has already passed a "favorite_changed" result to the current list,
   * so the following onActivityResult does not pass it again; onActivityResult clears it on every
   * call.
   */
  private boolean  ignoreResult    =   false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    mainView = new MainView(this);
    setContentView(mainView);
    this.navigator = new MainNavigator(this);
    presenter = new MainPresenter(mainView,new MainModel(this), navigator);
    // Has to run before handleIntent, because showing a fragment calls back into the presenter
    // through the navigator, whose presenter field is otherwise still null.
    navigator.attachPresenter(presenter);
    handleIntent(getIntent());


  }

  @Override
  protected void onStart()
  {
     super.onStart();
     presenter.start();
  }

  @Override
  protected void onResume()
  {
     super.onResume();
     presenter.onResume();
  }

  public MainView getMainView()
  {
     return mainView;
  }


  @Override
  public void onBackPressed()
  {
    Fragment currentFragment=navigator.getCurrentFragment();
    // Only the restaurants tab lets back leave the activity, and only once the drawer is closed;
    // on any other tab back selects the restaurants bottom item instead.
    if (currentFragment instanceof FragmentRestaurants)
    {
      if (mainView.isDrawerOpen())
        mainView.closeDrawer();
      else
        super.onBackPressed();
    }
    else
    {
      mainView.setBottomNavSelection(R.id.item_restaurants);
    }
  }

  @Override
  public void onRequestPermissionsResult(
      final int requestCode,
      @NonNull final String[] permissions,
      @NonNull final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Read for fine location whatever the request code is, but only the map fragment receives it.
    boolean	showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
    Log.d("MainActivity", "shouldShowRequestPermissionRationale? " + showRationale);

    // Only the first result counts; an empty array, as from a cancelled request, is treated as
    // denied.
    boolean hasLocation = grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED;

    Fragment currentFragment = navigator.getCurrentFragment();
    switch (requestCode) {

      // For code 0 the map gets the grant and rationale flags, while restaurants refreshes its
      // error view before reloading; any other code only reloads restaurants, and other fragments
      // get nothing.
      case 0:
        if (currentFragment instanceof FragmentMap)	((FragmentMap)currentFragment).onLocationPermissionResult(hasLocation, showRationale);
        else if (currentFragment instanceof FragmentRestaurants) {
          final FragmentRestaurants fragmentRestaurants = (FragmentRestaurants) currentFragment;
          fragmentRestaurants.refreshErrorView();
          fragmentRestaurants.resetAndLoad();
        }
        break;

      default:
        if (currentFragment instanceof FragmentRestaurants) ((FragmentRestaurants)currentFragment).resetAndLoad();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Acts only on RESULT_OK with the "favorite_changed" extra and only when the current fragment
    // is a paged list.
    if (! ignoreResult && resultCode == RESULT_OK && data != null && data.hasExtra("favorite_changed")) {
      Fragment currentFragment = navigator.getCurrentFragment();
      if (currentFragment instanceof FragmentPagedList) {
        ((FragmentPagedList)currentFragment).handleIntent(data);
      }
    }
    ignoreResult = false;
  }

  @Override
  public void onActivityReenter(int resultCode, Intent data) {
    super.onActivityReenter(resultCode, data);
    // A reentry through an activity transition delivers the data here, so the list is updated now
    // and the flag stops the repeat in onActivityResult.
    if (resultCode == RESULT_OK && data != null && data.hasExtra("favorite_changed")) {
      ignoreResult = true;
      Fragment currentFragment = navigator.getCurrentFragment();
      if (currentFragment instanceof FragmentPagedList) {
        ((FragmentPagedList)currentFragment).handleIntent(data);
      }
    }
  }

  public void handleIntent(Intent intent)
  {
    // Values 1 to 4 each log one onboarding-completed event; any other value logs nothing.
    if (intent.hasExtra("ONBOARDING_PATH")) {
      switch (intent.getIntExtra("ONBOARDING_PATH", 0)) {
        case 1:
          LeanplumManager.getInstance().track("Temp_Signup_Email_Onboarding_Completed");
          break;

        case 2:
          LeanplumManager.getInstance().track("Temp_Signup_Facebook_Onboarding_Completed");
          break;

        case 3:
          LeanplumManager.getInstance().track("Temp_Login_Email_Onboarding_Completed");
          break;

        case 4:
          LeanplumManager.getInstance().track("Temp_Login_Facebook_Onboarding_Completed");
          break;
      }
    }


    // Every boolean extra that is true runs its action in this list order, so one intent can show
    // several snackbars or also open notification settings; missing extras read as false.
    ArrayList<Pair<String, Runnable>> listeners = new ArrayList<>();
    listeners.add(new Pair<>("UPDATED_PROFILE", () -> showProfileUpdatedSnack()));
    listeners.add(new Pair<>("FROMSIGNUP", () -> showSignUpSnack()));
    listeners.add(new Pair<>("FROM_PURCHASE", () -> showPurchaseSuccessSnack()));
    listeners.add(new Pair<>("CANCELLED", () -> showCancelledSnack()));
    listeners.add(new Pair<>("RESET_PW", () -> showPasswordResetSnack()));
    listeners.add(new Pair<>("EMAIL_UPDATED", () -> showEmailOptedInSnack()));
    listeners.add(new Pair<>("SHOW_NOTIFICATION_SETTINGS", () -> openNotificationSettings()));

    for (Pair<String, Runnable> pair : listeners) {
      if (intent.getBooleanExtra(pair.first, false))
        pair.second.run();
    }


    // A missing destination becomes "DEFAULT", since a switch on a null String throws; the string
    // is then mapped to a tab code, e.g. "GOTO_MAP" gives nav 2, which opens the map and selects
    // its bottom item.
    String stock_id, destination = intent.getStringExtra("DESTINATION");
    if (destination == null) destination = "DEFAULT";
    int nav = -1;
    switch (destination) {
      case "GOTO_RECEIPT_LAST":
        nav = 4;
        break;
      case "GOTO_RECEIPTS":
        nav = 3;
        break;
      case "GOTO_FAVOURITES":
        nav = 1;
        break;
      case "GOTO_MAP":
        nav = 2;
        break;
      case "GOTOKOB":
        nav = 0;
        break;
      case "GOTO_RECEIPT":
        nav = 5;
        break;
      default:
        nav = -1;
        break;
    }
    switch (nav) {
      // Codes 0 and 3 both open the default purchases list; 4 passes true to newInstance; 5 passes
      // the "STOCK_ID" extra, which is null if absent.
      case 0:
        presenter.navigateTo(FragmentPurchases.newDefaultInstance(), R.id.item_my_receipts);
        break;
      case 1://FAVORITES
        presenter.navigateTo(FragmentFavorites.newInstance(), R.id.item_favourites);
        break;
      case 2://MAP
        presenter.navigateTo(FragmentMap.newInstance(), R.id.item_map);
        break;
      case 3://RECEIPTS
        presenter.navigateTo(FragmentPurchases.newDefaultInstance(), R.id.item_my_receipts);
        break;
      case 4://LAST_RECEIPT
        presenter.navigateTo(FragmentPurchases.newInstance(true), R.id.item_my_receipts);
        break;
      case 5://RECEIPT_for_given_stock_ID
        stock_id = intent.getStringExtra("STOCK_ID");
        presenter.navigateTo(FragmentPurchases.newInstanceForStock(stock_id), R.id.item_my_receipts);
        break;
      // With no known destination the start tab depends on fine location permission: restaurants
      // if granted, otherwise the map with its item selected; this path calls the navigator
      // directly, so no item is selected for restaurants.
      default:
        if (LocationManager.getInstance(this).hasFinePermission()) {
          navigator.showFragment(FragmentRestaurants.newInstance());
        } else {
          Log.d("MainActivity", "default dest. -> Map");
          navigator.showFragment(FragmentMap.newInstance());
          mainView.selectNavItem(R.id.item_map, true);
        }
        break;
    }
  }

  private void showProfileUpdatedSnack() {
    mainView.showSnackbar(R.string.txt_snack_profil_updated);
  }

  private void showSignUpSnack() {
    mainView.showSnackbar(R.string.txt_snack_sign_up);
  }

  private void showPurchaseSuccessSnack() {
    mainView.showSnackbar(R.string.txt_snack_purchase_succes);
  }

  private void showCancelledSnack() {
    mainView.showSnackbar(R.string.txt_snack_cancelled);
  }

  private void showPasswordResetSnack() {
    mainView.showSnackbar(R.string.txt_snack_reset_password);
  }

  private void showEmailOptedInSnack() {
    mainView.showSnackbar(R.string.txt_snack_email_opted_in);
  }

  private void openNotificationSettings() {
      navigator.showNotificationSettings();
  }

  /**
   * Each hosted fragment that reports its view created makes the view reset its navigation state.
   */
  @Override
  public void onFragmentViewCreated() {
    mainView.resetNavigationState();
  }
}
