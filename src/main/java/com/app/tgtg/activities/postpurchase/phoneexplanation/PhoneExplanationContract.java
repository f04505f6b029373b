/*
 * Navigation calls of the phone explanation step: go on, saying whether the phone prompt was
 * dismissed, or drop a step by its key.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

/*package*/ interface PhoneExplanationContract {

    interface Navigation {
        void proceed(boolean phonePromptDismissed);

        void removeDestination(String key);
    }
}
