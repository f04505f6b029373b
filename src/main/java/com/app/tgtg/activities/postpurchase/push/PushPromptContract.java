/*
 * Declares the push prompt's navigation: the shared post-purchase completion plus a request for
 * push permission.
 */
package com.app.tgtg.activities.postpurchase.push;

import com.app.tgtg.activities.postpurchase.PostPurchaseNavigation;

/*package*/ interface PushPromptContract {

    interface Navigation extends PostPurchaseNavigation.Navigation{
        void requestPushPermission();
    }
}
