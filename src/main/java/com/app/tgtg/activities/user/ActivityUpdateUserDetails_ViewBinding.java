/*
 * Binds the views of ActivityUpdateUserDetails's layout to the activity's fields through
 * ButterKnife and releases them again. The constructor looks up each view by id under the given
 * root and assigns it to the matching target field as the stated class. unbind nulls the same set
 * of fields and drops the target, so the two lists must change together whenever a field is added
 * or removed. Calling unbind a second time throws.
 */
package com.app.tgtg.activities.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ActivityUpdateUserDetails_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards marks the binding as already
     * cleared.
     */
    private ActivityUpdateUserDetails target;

    @UiThread
    public ActivityUpdateUserDetails_ViewBinding(ActivityUpdateUserDetails target, View source) {
        this.target = target;

        // Several fields and ids differ: doneButton uses ivDone, llTerms uses termsLinear and
        // cbNewsletter uses cb_newsletter. Renaming a view id must change the id side, not the
        // field name.
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
        target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayoutEmail, "field 'inputLayoutEmail'", TextInputLayout.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", TextInputEditText.class);
        target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.inputLayoutName, "field 'inputLayoutName'", TextInputLayout.class);
        target.doneButton = Utils.findRequiredViewAsType(source, R.id.ivDone, "field 'doneButton'", ImageButton.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
        target.llNewsletter = Utils.findRequiredViewAsType(source, R.id.llNewsletter, "field 'llNewsletter'", LinearLayout.class);
        target.llTerms = Utils.findRequiredViewAsType(source, R.id.termsLinear, "field 'llTerms'", LinearLayout.class);
        target.cbTerms = Utils.findRequiredViewAsType(source, R.id.cbTerms, "field 'cbTerms'", CheckBox.class);
        target.cbNewsletter = Utils.findRequiredViewAsType(source, R.id.cb_newsletter, "field 'cbNewsletter'", CheckBox.class);
        target.pbHeaderProgress = Utils.findRequiredViewAsType(source, R.id.pbHeaderProgress, "field 'pbHeaderProgress'", TGTGLoadingView.class);
        target.scrollViewProfil = Utils.findRequiredViewAsType(source, R.id.scrollViewProfil, "field 'scrollViewProfil'", ScrollView.class);
        target.inputLayoutPhoneNumber = Utils.findRequiredViewAsType(source, R.id.inputLayoutPhoneNumber, "field 'inputLayoutPhoneNumber'", TextInputLayout.class);
        target.inputCountryText = Utils.findRequiredViewAsType(source, R.id.inputCountryText, "field 'inputCountryText'", TextInputLayout.class);
        target.etCountryText = Utils.findRequiredViewAsType(source, R.id.etCountryText, "field 'etCountryText'", TextInputEditText.class);
        // The phone prefix and number views are plain EditText, unlike the other text inputs,
        // which are TextInputEditText; the layout's view at each id must be of this class or a
        // subclass for the cast to hold.
        target.etPhonePrefix = Utils.findRequiredViewAsType(source, R.id.etPhonePrefix, "field 'etPhonePrefix'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before the field is cleared so the fields can still be
        // nulled below; a second call finds null and throws.
        ActivityUpdateUserDetails target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls exactly the fields the constructor set, so the activity holds no view references
        // after unbind.
        target.etEmail = null;
        target.inputLayoutEmail = null;
        target.etName = null;
        target.inputLayoutName = null;
        target.doneButton = null;
        target.btnConfirm = null;
        target.llNewsletter = null;
        target.llTerms = null;
        target.cbTerms = null;
        target.cbNewsletter = null;
        target.pbHeaderProgress = null;
        target.scrollViewProfil = null;
        target.inputLayoutPhoneNumber = null;
        target.inputCountryText = null;
        target.etCountryText = null;
        target.etPhonePrefix = null;
        target.etPhoneNumber = null;
    }
}
