/*
 * Defines the success screen's contract. The presenter reacts to attachment and to the two
 * buttons. The view exposes text, animation and save-card setters that take string resource ids,
 * and navigation adds nothing to the shared post-purchase one.
 */
package com.app.tgtg.activities.postpurchase.success;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

public interface SuccessContract {

    interface Presenter extends BasePresenter{

        void onViewAttached();

        void onPositiveClicked();

        void onNegativeClicked();
    }

    interface View extends BaseView<Presenter> {

        void animateIn();

        void setSaveCardVisible( boolean visible );

        void setCardDescription(int stringResId);

        void setPositiveBtn(int stringResId);

        void setNegativeBtn(int stringResId);

        /**
         * The count selects which animation file the view loads.
         */
        void setPurchaseCount(int purchaseCount);

        void setDescription(int stringResId);

        void setTitle(int stringResId);
    }

    interface Navigation extends PostPurchaseNavigation.Navigation{
    }

}
