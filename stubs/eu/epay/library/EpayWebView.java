// Stand-in for the ePay library's EpayWebView, not served by any registry. It shows no payment
// form and takes no card: after loading it answers PaymentWindowCancelled, or, when a test set
// the next result paid (setNextResultPaid), PaymentAccepted with a made-up txnid, subscriptionid
// and masked cardno.
package eu.epay.library;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class EpayWebView {

    private static boolean nextResultPaid;

    private final PaymentResultListener listener;
    private final WebView webView;

    /**
     * For tests only: the next payment window answers paid instead of cancelled.
     */
    public static void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    public EpayWebView(PaymentResultListener listener, WebView webView, boolean debug) {
        this.listener = listener;
        this.webView = webView;
    }

    /**
     * Answers on the main thread, after the caller's current work.
     */
    public WebView LoadPaymentWindow(Map<String, String> parameters) {
        final boolean paid = nextResultPaid;
        nextResultPaid = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.PaymentWindowLoading();
            listener.PaymentWindowLoaded();
            if (paid) {
                listener.PaymentLoadingAcceptPage();
                Random random = new Random();
                Map<String, String> response = new HashMap<>();
                response.put("txnid", String.valueOf(10000000 + random.nextInt(90000000)));
                response.put("subscriptionid", String.valueOf(10000000 + random.nextInt(90000000)));
                response.put("cardno", "XXXXXXXXXXXX0000");
                listener.PaymentAccepted(response);
            } else {
                listener.PaymentWindowCancelled();
            }
        });
        return webView;
    }
}
