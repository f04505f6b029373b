/*
 * Fills the shared opt-in view with the phone-explanation texts and image and maps its two buttons
 * to navigation. Accepting proceeds without touching the flag. Declining drops the "PHONE_PROMPT"
 * destination and then proceeds with the dismissed flag, so the copy handed on no longer contains
 * it.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInPresenter;

class PhoneExplanationPresenter extends OptInPresenter {

    private final PhoneExplanationContract.Navigation navigation;

    PhoneExplanationPresenter(OptInContract.View view, PhoneExplanationContract.Navigation navigation) {
        super(view);
        this.navigation = navigation;
    }

    @Override
    public void initView() {
        view.setTitle(R.string.txt_phone_explanation_title);
        view.setDescription(R.string.txt_phone_explanation);
        view.setPositiveBtnText(R.string.txt_phone_explanation_yes);
        view.setNegativeBtnText(R.string.txt_phone_explanation_no);
        view.setImage(R.drawable.phone_opt_in);
    }

    @Override
    public void onAccept() {
        navigation.proceed(false);
    }

    @Override
    public void onDecline() {
        // Must run before proceed(true), which copies the destinations when it opens the next
        // step.
        navigation.removeDestination("PHONE_PROMPT");
        navigation.proceed(true);
    }

    @Override
    public void onStarted() {
        trackEvent("Temp_Post-Purchase_Phone_Optin_Started");
    }
}
