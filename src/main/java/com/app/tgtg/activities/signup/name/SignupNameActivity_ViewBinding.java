/*
 * Sets the activity's signupName field to the view with id signup_name, and clears the field again
 * on unbind. The lookup throws when that id is missing or has another type, and the message names
 * the field.
 */
package com.app.tgtg.activities.signup.name;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class SignupNameActivity_ViewBinding implements Unbinder {
	private SignupNameActivity target;

	@UiThread
	public SignupNameActivity_ViewBinding(SignupNameActivity target, View source) {
		this.target = target;

		target.signupName = Utils.findRequiredViewAsType(source, R.id.signup_name, "field 'signupName'", SignupNameView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SignupNameActivity target = this.target;
		// Target is cleared on the first unbind, so a second call throws instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.signupName = null;
	}
}
