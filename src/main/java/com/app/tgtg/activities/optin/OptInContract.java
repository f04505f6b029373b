/*
 * Declares the shared contract for an opt-in screen. The view shows texts, an image and toasts
 * from resource ids, and the presenter receives accept, decline and started events.
 */
package com.app.tgtg.activities.optin;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;

public interface OptInContract {
    interface View extends BaseView<Presenter> {
        void showMessage(int message);

        void setDescription(int description);

        void setTitle(int title);

        void setPositiveBtnText(int positiveText);

        void setNegativeBtnText(int negativeText);

        void setPresenter(Presenter presenter);

        void setImage(int image);

    }

    interface Presenter extends BasePresenter {

        void onAccept();

        void onDecline();

        void onStarted();

        void initView();
    }
}
