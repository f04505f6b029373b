/*
 * Shows a server message page in a WebView and hides the loading view once the page has finished.
 * The URL comes from MESSAGE_URL and is recorded in LibFile as the last one seen before loading
 * starts. BLOCK_APP, false when absent, decides what OK does.
 */
package com.app.tgtg.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.util.LibFile;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows the server's message page. A blocking message has no way on: OK closes the app. Otherwise
 * OK answers the splash with result 1 and the app goes on.
 */
public class ActivityServerMessage extends ActivityBase {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    TGTGLoadingView progressBar;
    @BindView(R.id.okBtn)
    Button okBtn;

    private boolean blockApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_message);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("MESSAGE_URL");
        blockApp = getIntent().getBooleanExtra("BLOCK_APP", false);
        // The URL is stored before the page loads, so it counts as seen even if loading fails.
        LibFile.getInstance(this).setLastSeenServerMessageUrl(url);

        // The loading view stays visible until the first onPageFinished callback.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * finishAffinity closes this screen and every activity below it in the task that shares its
     * affinity. Result code 1 is what the splash screen receives when the app may go on.
     */
    void onOkBtnClicked() {
        if (blockApp) {
            finishAffinity();
        } else {
            setResult(1);
            finish();
        }
    }
}
