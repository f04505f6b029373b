/*
 * Fills the shared opt-in view with e-mail receipt texts and an image and maps its accept and
 * decline answers onto the navigation; neither answer asks the navigation to clear the newsletter
 * prompt flag.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInPresenter;

class EmailExplanationPresenter extends OptInPresenter {

    private final EmailExplanationContract.Navigation navigation;

    EmailExplanationPresenter(OptInContract.View view, EmailExplanationContract.Navigation navigation) {
        super(view);
        this.navigation = navigation;
    }

    @Override
    public void initView() {
        this.view.setTitle(R.string.txt_email_receipt_opt_in_title);
        this.view.setDescription(R.string.txt_email_receipt_opt_in_description);
        this.view.setPositiveBtnText(R.string.txt_email_receipt_opt_in_btn_yes);
        this.view.setNegativeBtnText(R.string.txt_email_receipt_opt_in_btn_no);
        this.view.setImage(R.drawable.mail_opt_in);
    }

    @Override
    public void onAccept() {
        this.navigation.navigateAfterOptIn(false);
    }

    @Override
    public void onDecline() {
        // Dropping EMAIL_PROMPT before navigating means the copied destination list handed on no
        // longer contains it, while accepting keeps it.
        this.navigation.removeDestination("EMAIL_PROMPT");
        this.navigation.navigateAfterOptIn(false);
    }

    @Override
    public void onStarted() {
        trackEvent("Temp_Post-Purchase_Receipt-Email_Optin_Started");
    }
}
