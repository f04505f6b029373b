package com.app.tgtg;

/**
 * Keys of the outside services and the test-server flag. While the flag is on (a test server is
 * chosen in the debug pop-up), the services' test keys are handed out.
 */
public class AppConstants {

    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static String getFacebookAppId() {
        return enabled ? "YOUR_FACEBOOK_TEST_APP_ID" : "YOUR_FACEBOOK_APP_ID";
    }

    /**
     * @return the PayPal environment and client id
     */
    public static String[] getCredentials() {
        return enabled ? new String[]{"sandbox", "YOUR_PAYPAL_SANDBOX_CLIENT_ID"} : new String[]{"live", "YOUR_PAYPAL_CLIENT_ID"};
    }

    /**
     * @return the ePay merchant number
     */
    public static String getClientId() {
        return enabled ? "YOUR_EPAY_TEST_MERCHANT_NUMBER" : "YOUR_EPAY_MERCHANT_NUMBER";
    }
}
