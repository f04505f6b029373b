/*
 * Keeps one content fragment in the activity's content frame under a single fixed tag, so
 * getCurrentFragment finds whatever was shown last; other navigation opens separate screens
 * through the shared Navigation helper. Each switch picks a slide direction from tab order and
 * then tells the attached presenter.
 */
package com.app.tgtg.activities.user.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.fragments.FragmentBase;
import com.app.tgtg.activities.user.main.fragments.FragmentFavorites;
import com.app.tgtg.activities.user.main.fragments.FragmentMap;
import com.app.tgtg.activities.user.main.fragments.FragmentPurchases;
import com.app.tgtg.activities.user.main.fragments.FragmentRestaurants;
import com.app.tgtg.model.payment.PaymentProvider;

import java.util.Arrays;
import java.util.List;

public class MainNavigator
    implements MainContract.Navigator {

  public static String CURRENT_FRAGMENT_TAG = "currentFragmentTag";
  private MainContract.Presenter presenter;
  private FragmentActivity       activity;

  public MainNavigator(FragmentActivity activity) {this.activity = activity;}

  @Override
  public void attachPresenter(MainContract.Presenter presenter) {this.presenter = presenter;}

  @Override
  public void showNotificationSettings() {
    Navigation.openAppNotificationSettings(activity);
  }

  @Override
  public void openSettings() {
      Navigation.openSettings(activity);
  }

  @Override
  public void openBlog(String blogUrl) {
    Navigation.openBlog(activity, blogUrl);
  }

  @Override
  public void openMyStore(String storeAdminUrl) {
    Navigation.openMyStoreWebview(activity, storeAdminUrl);
  }

  @Override
  public void openPostPurchaseFlow(
      String id,
      int quantity,
      boolean fromCard,
      String payment_id,
      PaymentProvider provider) {
    Navigation.openPostPurchase(activity, id, quantity, fromCard,payment_id, provider);
  }

  @Override
  public void refreshCurrentFragment() {
    // Assumes the tagged fragment is a FragmentBase; with nothing shown yet it does nothing.
    final FragmentBase currentFragment = (FragmentBase) getCurrentFragment();
    if (currentFragment != null) currentFragment.refresh();
  }

  @Override
  public Fragment getCurrentFragment() {
    return activity.getSupportFragmentManager()
                   .findFragmentByTag(CURRENT_FRAGMENT_TAG);
  }

  @Override
  public void showFragment(Fragment fragment) {
    final FragmentTransaction ft = activity.getSupportFragmentManager()
                                           .beginTransaction();
    final Fragment currentFragment = getCurrentFragment();
    // The first fragment shown gets no animation.
    if (currentFragment != null) {
      // Slide direction follows the order of the bottom navigation tabs
      List<Class> order = Arrays.asList(FragmentRestaurants.class, FragmentMap.class, FragmentFavorites.class, FragmentPurchases.class);
      // Classes outside the list have index -1. Example: FragmentMap (1) to FragmentPurchases (3)
      // is true and slides right to left; the reverse, or a move to an unlisted fragment, uses the
      // left-to-right pair.
      boolean isRight = order.indexOf(fragment.getClass()) > order.indexOf(currentFragment.getClass());
      if (isRight)
        ft.setCustomAnimations(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
      else
        ft.setCustomAnimations(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }
    // replace removes the old tagged fragment, so only one fragment holds the tag at a time.
    ft.replace(R.id.content_frame, fragment, CURRENT_FRAGMENT_TAG);

    // commit only schedules the transaction, so the presenter hears about the new fragment before
    // the fragment manager has applied it, and getCurrentFragment may still return the old one at
    // that point.
    ft.commit();
    presenter.onFragmentChanged(fragment);
  }

}
