/*
 * Shows either the store admin page or the blog inside a WebView with a navigation drawer,
 * depending on the intent extra that started it. onCreate reads the URL, then setupViews fills the
 * drawer from the current UserData, configures the WebView and loads the page. Its WebViewClient
 * shows the loader while a page loads and keeps every link inside the view, sending tel: links to
 * the dialer or to a support dialog. Back walks the page history before leaving, and drawer items
 * route to other screens through Navigation.
 */
package com.app.tgtg.activities.user;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.login.LogoutService;
import com.app.tgtg.util.Util;
import com.google.android.material.navigation.NavigationView;

public class ActivityWebview extends ActivityBase implements NavigationView.OnNavigationItemSelectedListener {

    private static String TAG = "ActivityWebview";

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.progressBar)
	TGTGLoadingView progress;

    /**
     * Page to load, taken from the MY_STORE_URL or BLOG_URL extra; stays null if neither is
     * present.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Request window feature before setting content view
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_my_store_web_view);
		ButterKnife.bind(this);

        if (getIntent().hasExtra("MY_STORE_URL"))
            url = getIntent().getStringExtra("MY_STORE_URL");
        // Checked after MY_STORE_URL, so when both extras are sent the blog URL wins.
        if (getIntent().hasExtra("BLOG_URL"))
            url = getIntent().getStringExtra("BLOG_URL");

        setupViews();
        applyInsetsPadding();
    }

    private void setupViews() {
        updateNavHeader();

        UserData data = UserDataManager.getInstance().getUserData();

        setSupportActionBar(toolbar);

		toolbar.setNavigationOnClickListener(this::onNavButtonClick);

        if (getIntent().hasExtra("MY_STORE_URL")) {
            setTitle(R.string.txt_my_store_title);
        }

        if (getIntent().hasExtra("BLOG_URL")) {
            setTitle(R.string.txt_blog);

            // In blog mode the blog item is marked as the current entry and is visible only when
            // the user's blog URL is non-empty.
            navigationView.getMenu().findItem(R.id.item_blog).setVisible(!data.getBlogUrl().equals("")).setChecked(true);
        }


        navigationView.setNavigationItemSelectedListener(this);

        // The store item is checked unless the screen was opened for the blog. Home shows when
        // there is a store account or a blog URL; for example, a non-store user with a blog URL
        // sees home and blog but not my store.
        navigationView.getMenu().findItem(R.id.item_my_store).setVisible(data.isStoreAccount()).setChecked(!getIntent().hasExtra("BLOG_URL"));
        navigationView.getMenu().findItem(R.id.item_home).setVisible(data.isStoreAccount() || !data.getBlogUrl().equals("")).setChecked(false);

		progress = findViewById(R.id.progressBar);
		// Hidden at first; onPageStarted shows it and onPageFinished hides it again.
		progress.setVisibility(View.GONE);
        WebView webView = findViewById(R.id.webView);

        // JavaScript and DOM storage are enabled for the loaded pages, and wide viewport with
        // overview mode fits a desktop-width page to the screen.
        webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.w(TAG, "onReceivedError: " + description);
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				Log.w(TAG, "onReceivedError (M): " + error.toString());
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				progress.setVisibility(View.GONE);
				super.onPageFinished(view, url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progress.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every URL is consumed by returning true, and non-tel links load in this same
				// view. For tel:, a device without telephony gets a dialog with the text after the
				// prefix, e.g. tel:5550100 shows 5550100; otherwise the dialer opens and the
				// current page reloads.
				if (url.startsWith("tel:")) {
					if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
						ActivityWebview.this.showSupportDialog(url.substring("tel:".length()));
						return true;
					}
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					ActivityWebview.this.startActivity(intent);
					view.reload();
					return true;
				} else {
					view.loadUrl(url);
					return true;
				}
			}

			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
				final Uri url = request.getUrl();
				if (url.toString().startsWith("tel:")) {
					if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
						showSupportDialog(url.toString().substring("tel:".length()));
						return true;
					}
					Intent intent = new Intent(Intent.ACTION_DIAL, url);
					ActivityWebview.this.startActivity(intent);
					view.reload();
					return true;
				} else {
					view.loadUrl(url.toString());
					return true;
				}
			}
		});

		// The empty-string concatenation logs a null url as the text null.
		Log.d("URL", url + "");
		webView.loadUrl(url);
    }

    private void onNavButtonClick(View v) {
        openDrawer();
    }

    private void showSupportDialog(String number) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.txt_support_popup_header);
		builder.setMessage(String.format(getResources().getString(R.string.txt_support_popup_content), number));
		builder.setIcon(R.drawable.ic_call_24px);
		AlertDialog dialog = builder.create();

		// The dialog is skipped while the activity is finishing, since its window may already be
		// gone.
		if(!ActivityWebview.this.isFinishing())
			dialog.show();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches: it steps back through the page history, and only when
        // there is none does it open the main activity.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Navigation.openMainActivity(this, false);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void updateNavHeader() {
        // Both views come from the drawer's first header view; the email line is hidden rather
        // than left blank when the address is empty.
        final TextView nameTextView = navigationView.getHeaderView(0).findViewById(R.id.user_identifier);
        final TextView mailTextView = navigationView.getHeaderView(0).findViewById(R.id.user_email);

        UserData data = UserDataManager.getInstance().getUserData();

        nameTextView.setText(data.getDisplayName());
        if (!data.getEmail().isEmpty()) {
            mailTextView.setText(data.getEmail());
        } else {
            mailTextView.setVisibility(View.GONE);
        }
    }

    public void openDrawer() {
        Util.hideKeyboard(this);

        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // The drawer closes before navigating. The blog item uses the blog URL of the user's
        // country rather than the user's own blog URL, and any id without a case, such as
        // item_home, opens the main activity.
        drawerLayout.closeDrawer(GravityCompat.START);
        UserData data = UserDataManager.getInstance().getUserData();

        switch(item.getItemId()) {
            case R.id.item_blog:
                Navigation.openBlog(this, Country.fromIso(data.getCountry()).blogUrl);
                break;
            case R.id.item_my_store:
                Navigation.openMyStoreWebview(this, data.getStoreAdminUrl());
                break;
            case R.id.item_settings:
                Navigation.openSettings(this);
                break;
            case R.id.item_sign_out:
                new LogoutService(this).logout();
                break;
            default:
                Navigation.openMainActivity(this, false);
                break;

        }

        // Returning true shows the chosen item as selected.
        return true;
    }
}
