/*
 * Groups the three roles of the welcome screen: the View that shows the texts, count, video and
 * button, the Presenter that fills it and reacts to the continue click, and the Navigation that
 * opens the next screen.
 */
package com.app.tgtg.activities.welcome;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public interface WelcomeContract {

    interface View extends BaseView<Presenter> {
        void setName(String name);

        void showTotal(long total, boolean showAnimation);

        void setDescription(int textId);

        void setHello(int textId);

        void initVideo();

        void showContinueButton();

        boolean hasLocationPermission();
    }

    interface Presenter extends BasePresenter {
        void showButtonDelayed();

        void animateTotalDelayed();

        void onContinueClicked();
    }

    interface Navigation {
        void openNewsletter();
        void openGps();
        void openMain();
    }
}
