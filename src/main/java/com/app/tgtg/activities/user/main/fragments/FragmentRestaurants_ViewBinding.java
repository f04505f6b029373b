/*
 * Binds the fragment's recycler view and swipe-refresh layout by id from the source view, after
 * the parent binding does its own fields, and clears them on unbind.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.app.tgtg.R;

public class FragmentRestaurants_ViewBinding extends FragmentPagedList_ViewBinding {
  private FragmentRestaurants target;

  @UiThread
  public FragmentRestaurants_ViewBinding(FragmentRestaurants target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentRestaurants target = this.target;
    // The target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    super.unbind();
  }
}
