/*
 * Stores and reads the main screen's search text and store filter per user: each call takes the
 * current user id from the shared user data manager and reads or writes through the library file
 * for this activity, while logout is handed to a logout service.
 */
package com.app.tgtg.activities.user.main;

import android.app.Activity;

import com.app.tgtg.model.StoreFilter;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.login.LogoutService;
import com.app.tgtg.util.LibFile;

public class MainModel
    implements MainContract.Model {

  Activity activity;

  public MainModel(Activity activity) {
    this.activity = activity;
  }

  @Override
  public UserData getUserData() {
    return UserDataManager.getInstance().getUserData();
  }

  @Override
  public LibFile getLibFile() {
    return LibFile.getInstance(activity);
  }

  @Override
  public void saveSearchText(String searchText) {
    getLibFile().setSearchText(getUserData().getUserId(), searchText);
  }

  @Override
  public String getSavedSearchText() {
    return getLibFile().getSearchText(getUserData().getUserId());
  }

  @Override
  public boolean saveFilter(StoreFilter filter) {
    // Writes the filter and then asks the store whether any filter is active for this user, so the
    // result reflects what was stored rather than the argument.
    final LibFile libFile = getLibFile();
    libFile.setStoreFilter(getUserData().getUserId(), filter);
    return libFile.hasActiveFilter(getUserData().getUserId());
  }

  @Override
  public StoreFilter getSavedFilter() {
    return getLibFile().getStoreFilter(getUserData().getUserId());
  }

  @Override
  public boolean hasExtraFilter() {
      // Answers with the stored available-purchases flag for the current user.
      return getLibFile().getAvailablePurchases(getUserData().getUserId());
  }

  @Override
  public void logout() {
    new LogoutService(activity).logout();
  }



}
