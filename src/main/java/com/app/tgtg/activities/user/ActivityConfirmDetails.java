/*
 * Reuses the update-details screen with its own layout, and on back navigates through
 * Navigation.goBack before finishing.
 */
package com.app.tgtg.activities.user;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;

public class ActivityConfirmDetails extends ActivityUpdateUserDetails {

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    Navigation.goBack(this, false);
    finish();
  }

  @Override
  int getLayoutId() {
    return R.layout.activity_confirm_details;
  }
}
