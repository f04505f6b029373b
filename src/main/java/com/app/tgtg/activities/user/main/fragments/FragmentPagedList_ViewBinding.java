/*
 * Binds FragmentPagedList's three views. The constructor looks up each one by id in source and
 * assigns it to the target's field, failing if a view is missing or has the wrong type. unbind
 * nulls those fields and can run only once.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;

public class FragmentPagedList_ViewBinding implements Unbinder {
	private FragmentPagedList target;

	@UiThread
	public FragmentPagedList_ViewBinding(FragmentPagedList target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", TGTGLoadingView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FragmentPagedList target = this.target;
		// A second unbind throws, because the first one has already cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.swipeRefreshLayout = null;
		target.loadingProgressBar = null;
	}
}
