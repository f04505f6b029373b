/*
 * Fills the shared opt-in view with push-prompt texts and an image, and routes the buttons to
 * navigation. Accepting asks for push permission and logs a completion event; declining completes
 * the step with true. onStarted logs nothing.
 */
package com.app.tgtg.activities.postpurchase.push;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInPresenter;

/*package*/ class PushPromptPresenter extends OptInPresenter {

    private final PushPromptContract.Navigation navigation;

    public PushPromptPresenter(OptInContract.View view, PushPromptContract.Navigation navigation) {
        super(view);
        this.navigation = navigation;
    }

    @Override
    public void initView(){
        view.setTitle(R.string.txt_push_prompt_title);
        view.setDescription(R.string.txt_push_prompt_explanation);
        view.setPositiveBtnText(R.string.txt_push_prompt_yes);
        view.setNegativeBtnText(R.string.txt_push_prompt_no);
        view.setImage(R.drawable.mail_opt_in);
    }

    @Override
    public void onAccept() {
        navigation.requestPushPermission();
        // Tracked as soon as accept is pressed, right after requestPushPermission returns.
        trackEvent("Temp_Post-Purchase_Push_Optin_Completed");
    }

    @Override
    public void onDecline() {
        navigation.onComplete(true);
    }

    @Override
    public void onStarted(){

    }
}
