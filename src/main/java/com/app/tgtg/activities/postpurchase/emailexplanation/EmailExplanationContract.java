/*
 * Navigation calls of the email explanation step: go on after the opt-in choice, or drop a named
 * step from the remaining destinations.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation;

/*package*/ interface EmailExplanationContract {

    interface Navigation {
        void navigateAfterOptIn(boolean dismissPrompt);

        void removeDestination(String destination);
    }
}
