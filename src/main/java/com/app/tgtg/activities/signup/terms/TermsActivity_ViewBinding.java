/*
 * Sets the activity's view field to the TermsView with id termsPlaceholder, and clears it on
 * unbind. The lookup throws when that id is missing or has another type.
 */
package com.app.tgtg.activities.signup.terms;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class TermsActivity_ViewBinding implements Unbinder {
	private TermsActivity target;

	@UiThread
	public TermsActivity_ViewBinding(TermsActivity target, View source) {
		this.target = target;

		target.view = Utils.findRequiredViewAsType(source, R.id.termsPlaceholder, "field 'view'", TermsView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TermsActivity target = this.target;
		// Target is cleared on the first unbind, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.view = null;
	}
}
