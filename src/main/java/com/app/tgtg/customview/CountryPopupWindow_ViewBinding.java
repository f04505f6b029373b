/*
 * Assigns the popup's country ListView field from the view with that id under a source view, and
 * nulls it again on unbind.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class CountryPopupWindow_ViewBinding implements Unbinder {
  private CountryPopupWindow target;

  @UiThread
  public CountryPopupWindow_ViewBinding(CountryPopupWindow target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a ListView.
    target.countryList = Utils.findRequiredViewAsType(source, R.id.countryList, "field 'countryList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryPopupWindow target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryList = null;
  }
}
