/*
 * Drives the newsletter opt-in. Accept or decline records the choice in the shared user data,
 * tracks it, and posts it through the signup model. When the post gets a response, or when back is
 * pressed, the user moves on to the GPS step if location is not yet granted, and to main
 * otherwise. A failed post shows a connection toast and leaves the user on the screen to try
 * again.
 */
package com.app.tgtg.activities.optin.newsletter;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInPresenter;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserDataManager;

import retrofit2.Response;

public class NewsletterPresenter extends OptInPresenter implements NewsletterContract.Presenter {

    private final DataModelSignup dataModel;
    private final NewsletterContract.Navigation navigation;

    NewsletterPresenter(NewsletterView view, NewsletterContract.Navigation navigation,
                        DataModelSignup dataModel) {
        super(view);
        this.dataModel = dataModel;
        this.navigation = navigation;
    }

    @Override
    public void initView(){
        view.setTitle(R.string.txt_newsletter_opt_in_title);
        view.setDescription(R.string.txt_newsletter_opt_in_description);
        view.setPositiveBtnText(R.string.txt_newsletter_opt_in_postitive_btn);
        view.setNegativeBtnText(R.string.txt_newsletter_opt_in_maybe_later);
        view.setImage(R.drawable.mail_opt_in);
    }

    @Override
    public void onAccept() {
        trackEvent("Temp_Marketing_Optin_Accepted");
        trackEvent("Core_Signup_Optin_Email_Accepted");
        UserDataManager.getInstance().getUserData().setNewsletter(true);
        postSignup();
    }

    @Override
    public void onDecline() {
        trackEvent("Temp_Marketing_Optin_Declined");
        UserDataManager.getInstance().getUserData().setNewsletter(false);
        postSignup();
    }

    @Override
    public void onStarted() {
        trackEvent("Temp_Marketing_Optin_Started");
    }

    public void postSignup() {
        dataModel.subscribeNewsletter(new BaseModel.onPostResultListener() {
            @Override
            public void onResponse(Response<PostResult> response) {
                // The GPS opt-in is shown only to users without the location permission.
                if (((NewsletterContract.View) view).lacksLocationPermission()) {
                    // User data is not cleared here; the GPS step reads the saved status and
                    // clears the user when it exits.
                    navigation.openGps();
                } else {
                    navigation.openMain(dataModel.getSavedStatus());
                    dataModel.clearUser();
                }
            }

            @Override
            public void onError(Throwable error) {
                // There is no navigation on failure, so accept or decline can be pressed again.
                view.showMessage(
                    R.string.txt_unable_to_connect_to_internet_please_try_again_later);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back moves on without posting, so the newsletter choice is not sent on this path.
        if (((NewsletterContract.View) view).lacksLocationPermission()) {
            navigation.openGps();
        } else {
            navigation.openMain(dataModel.getSavedStatus());
            dataModel.clearUser();
        }
    }
}
