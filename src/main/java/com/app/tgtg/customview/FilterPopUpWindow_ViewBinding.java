/*
 * Connects a FilterPopUpWindow to the views under a source view. The constructor looks up each
 * required view by id and stores it in the target's fields. It also attaches listeners that
 * forward checked-state changes and clicks to the target's handler methods. The view references
 * held here exist so that unbind can later detach those listeners. unbind may run once after
 * construction; it nulls the target's fields and removes the listeners so the views stop calling
 * into the target.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

public class FilterPopUpWindow_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as released, so a
   * second unbind throws.
   */
  private FilterPopUpWindow target;

  /**
   * Kept only so unbind can detach this toggle's checked-change listener; the other three toggle
   * references below serve the same purpose.
   */
  private View viewToggleRestaurant;

  private View viewToggleBakeries;

  private View viewToggleGreenies;

  private View viewToggleSpecialties;

  private View viewBtnConfirm;

  /**
   * The reset and close views have no field on the target, so these references are the only handle
   * unbind has on their click listeners.
   */
  private View viewToolbarReset;

  private View viewToolbarClose;

  @UiThread
  public FilterPopUpWindow_ViewBinding(final FilterPopUpWindow target, View source) {
    this.target = target;

    View view;
    // The lookup fails at bind time, with a message naming the quoted field, if the id is missing
    // under source or the view has another class, so a layout mismatch shows up here and not as a
    // later null.
    target.switchShowSoldOut = Utils.findRequiredViewAsType(source, R.id.switchShowSoldOut, "field 'switchShowSoldOut'", Switch.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.timeSetter = Utils.findRequiredViewAsType(source, R.id.timeSetter, "field 'timeSetter'", CrystalRangeSeekbar.class);
    // One lookup feeds three uses: the cast into the target field, the reference kept for unbind,
    // and the listener. The message names both the field and the method so that a missing view
    // reports both.
    view = Utils.findRequiredView(source, R.id.toggleRestaurant, "field 'toggleRestaurant' and method 'onCategoryChanged'");
    target.toggleRestaurant = Utils.castView(view, R.id.toggleRestaurant, "field 'toggleRestaurant'", ToggleButton.class);
    viewToggleRestaurant = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCategoryChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleBakeries, "field 'toggleBakeries' and method 'onCategoryChanged'");
    target.toggleBakeries = Utils.castView(view, R.id.toggleBakeries, "field 'toggleBakeries'", ToggleButton.class);
    viewToggleBakeries = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCategoryChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleGreenies, "field 'toggleGreenies' and method 'onCategoryChanged'");
    target.toggleGreenies = Utils.castView(view, R.id.toggleGreenies, "field 'toggleGreenies'", ToggleButton.class);
    viewToggleGreenies = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCategoryChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleSpecialties, "field 'toggleSpecialties' and method 'onCategoryChanged'");
    target.toggleSpecialties = Utils.castView(view, R.id.toggleSpecialties, "field 'toggleSpecialties'", ToggleButton.class);
    viewToggleSpecialties = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCategoryChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    // The debouncing listener ignores clicks that arrive right after one it has handled, so a
    // quick double tap calls onConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    // Only a method is bound here, so no target field is assigned.
    view = Utils.findRequiredView(source, R.id.toolbarReset, "method 'onReset'");
    viewToolbarReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarClose, "method 'onClose'");
    viewToolbarClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike onConfirm and onReset, onClose receives the clicked view.
        target.onClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterPopUpWindow target = this.target;
    // Reading and clearing this.target first means a repeated call fails fast and never touches
    // the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the target's references to the views.
    target.switchShowSoldOut = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.timeSetter = null;
    target.toggleRestaurant = null;
    target.toggleBakeries = null;
    target.toggleGreenies = null;
    target.toggleSpecialties = null;
    target.btnConfirm = null;

    ((CompoundButton) viewToggleRestaurant).setOnCheckedChangeListener(null);
    viewToggleRestaurant = null;
    ((CompoundButton) viewToggleBakeries).setOnCheckedChangeListener(null);
    viewToggleBakeries = null;
    ((CompoundButton) viewToggleGreenies).setOnCheckedChangeListener(null);
    viewToggleGreenies = null;
    ((CompoundButton) viewToggleSpecialties).setOnCheckedChangeListener(null);
    viewToggleSpecialties = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewToolbarReset.setOnClickListener(null);
    viewToolbarReset = null;
    viewToolbarClose.setOnClickListener(null);
    viewToolbarClose = null;
  }
}
