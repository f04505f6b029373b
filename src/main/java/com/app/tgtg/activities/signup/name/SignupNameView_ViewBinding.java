/*
 * Sets each widget field of SignupNameView to its view by id within the given source, and clears
 * them all on unbind. Each lookup throws when the id is missing or has another type, with the
 * field name in the message, so the layout and the fields must match. The target is cleared first,
 * so a second unbind is rejected.
 */
package com.app.tgtg.activities.signup.name;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;
import com.google.android.material.textfield.TextInputEditText;

public class SignupNameView_ViewBinding implements Unbinder {
	private SignupNameView target;

	@UiThread
	public SignupNameView_ViewBinding(SignupNameView target, View source) {
		this.target = target;

		target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
		target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", TextInputEditText.class);
		target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
		target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", ImageButton.class);
		target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", LottieAnimationView.class);
		target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
		// The btnForgotPw field is bound to the createPassword id; the field name and the id
		// differ.
		target.btnForgotPw = Utils.findRequiredViewAsType(source, R.id.createPassword, "field 'btnForgotPw'", Button.class);
		target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SignupNameView target = this.target;
		// A second unbind throws here because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this, the view's widget fields are null, so any later call that touches them meets
		// null.
		target.description = null;
		target.textField = null;
		target.tvError = null;
		target.btnContinue = null;
		target.logo = null;
		target.info = null;
		target.btnForgotPw = null;
		target.tvHint = null;
	}
}
