// Stand-in for the ePay library's PaymentResultListener (eu.epay.library), not served by any
// registry: how the payment window reports.
package eu.epay.library;

import java.util.Map;

public interface PaymentResultListener {

    void PaymentAccepted(Map<String, String> response);

    void PaymentLoadingAcceptPage();

    void PaymentWindowCancelled();

    void PaymentWindowLoaded();

    void PaymentWindowLoading();

    void ErrorOccurred(int errorCode, String errorMessage, String errorTitle);
}
