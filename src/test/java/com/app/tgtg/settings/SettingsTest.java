/*
 * Tests the settings menu, the change-password screen, the notification settings and the web view
 * screens for a store admin and the blog. Each test logs in a fresh account, builds the screen,
 * and checks what it opens through Robolectric's record of started activities, read with a helper
 * that takes the next recorded start each time. The change-password test repoints the shared API
 * client at an unreachable address and then at an extra path before restoring it, checking that
 * the password on the backend only changes once the request succeeds. Web view tests check the
 * last URL each web view loaded and move between screens through the navigation drawer's menu
 * actions.
 */
package com.app.tgtg.settings;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityChangePassword;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.user.ActivitySetting;
import com.app.tgtg.activities.user.ActivityWebview;
import com.app.tgtg.activities.user.notificationsettings.NotificationSettingsActivity;
import com.app.tgtg.activities.user.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.user.yourProfil.YourProfileActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.UserDataManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings menu, change password, notification settings, web views. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SettingsBase {

    private static void tapMenu(Activity settings, int item) {
        // Menu rows are included layouts sharing ids, so the tap targets the row's inner
        // menu_content view.
        tap(settings.findViewById(item).findViewById(R.id.menu_content));
    }

    private static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents without a component are URL intents, so their data string is returned; each call
        // takes the next recorded start, so calls must follow the taps in order.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void settingsMenuOpensEachScreen() throws Exception {
        loggedIn();
        ActivitySetting settings = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        tapMenu(settings, R.id.menu_profile);
        assertEquals(YourProfileActivity.class.getName(), opened(settings));
        tapMenu(settings, R.id.menu_change_password);
        assertEquals(ActivityChangePassword.class.getName(), opened(settings));
        tapMenu(settings, R.id.menu_payment);
        assertEquals(PaymentDetailActivity.class.getName(), opened(settings));
        tapMenu(settings, R.id.menu_notifications);
        assertEquals(NotificationSettingsActivity.class.getName(), opened(settings));
        tapMenu(settings, R.id.menu_contact_us);
        // The account's country is DK, so contact-us opens that country's contact URL.
        assertEquals(Country.DK.contactUrl, opened(settings));
    }

    @Test
    public void changePasswordIsHiddenForFacebookUsers() throws Exception {
        // The account has an empty email, no password and a third-party id, and is logged in
        // through loginByThirdParty instead of logIn.
        Account a = backend.addAccount("", null, "Fay", "fb-" + System.nanoTime());
        UserDataManager.getInstance().updateUserData(TooGoodToGoApi.getDefault().getUserDataService()
                .loginByThirdParty(a.name, "", "device", "install", a.facebookId, "facebook", "2", "").execute().body());
        ActivitySetting settings = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        // An account without a password gets no change-password row.
        assertEquals(View.GONE, settings.findViewById(R.id.menu_change_password).getVisibility());
    }

    @Test
    public void changePasswordShowsItsErrorsThenReturnsWithItsMessage() throws Exception {
        Account a = loggedIn();
        ActivitySetting settings = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        tapMenu(settings, R.id.menu_change_password);
        ActivityChangePassword screen = follow(settings, ActivityChangePassword.class);
        TextInputLayout current = screen.findViewById(R.id.inputLayoutCurrentPassword);
        TextInputLayout password = screen.findViewById(R.id.inputLayoutPassword);

        type(screen, "secret", "abc", "abc");
        // A new password shorter than four characters fails before any request is sent.
        assertEquals(screen.getString(R.string.txt_error_password_less_than_4), String.valueOf(password.getError()));

        type(screen, "secret", "abcd", "abce");
        // Mismatched new passwords show a dialog instead of a field error.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        type(screen, "wrong", "newpass", "newpass");
        waitFor(() -> current.getError() != null);
        assertEquals(screen.getString(R.string.txt_wrong_password), current.getError().toString());
        // A wrong current password is refused by the backend, so the stored password stays
        // "secret".
        assertEquals("secret", a.password);

        View loading = screen.findViewById(R.id.pbShowLoading);
        // Points the API at a local port the test expects to refuse connections, so the request
        // fails without reaching the backend.
        TooGoodToGoApi.getDefault().setBaseUrl("http://127.0.0.1:1/");
        type(screen, "secret", "newpass", "newpass");
        waitFor(() -> screen.getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later).equals(ShadowToast.getTextOfLatestToast()));
        // After a failed request the loading indicator must be hidden again, or the screen would
        // stay blocked.
        assertEquals(View.GONE, loading.getVisibility());
        // The backend stays reachable but under an extra path prefix, which the screen is expected
        // to report with the servers-busy message rather than the no-connection one.
        TooGoodToGoApi.getDefault().setBaseUrl(backend.url() + "gone/");
        type(screen, "secret", "newpass", "newpass");
        waitFor(() -> screen.getString(R.string.txt_error_servers_are_busy).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, loading.getVisibility());
        TooGoodToGoApi.getDefault().setBaseUrl(backend.url());
        // Neither failed request may have changed the password.
        assertEquals("secret", a.password);

        type(screen, "secret", "newpass", "newpass");
        // A successful change finishes the screen, and the backend now holds the new password.
        waitFor(screen::isFinishing);
        assertEquals("newpass", a.password);
        // Robolectric does not deliver the result on its own, so it is handed back to the settings
        // screen, which then shows the snackbar.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> snackbar(settings) != null);
        assertEquals(settings.getString(R.string.txt_snack_change_password), snackbar(settings));
    }

    private static void type(Activity screen, String current, String password, String again) {
        ((TextView) screen.findViewById(R.id.etCurrentPassword)).setText(current);
        ((TextView) screen.findViewById(R.id.etPassword)).setText(password);
        ((TextView) screen.findViewById(R.id.etPassword2)).setText(again);
        // Fills all three fields each time, so earlier values never carry into the next attempt.
        click(screen.findViewById(R.id.ivDone));
    }

    @Test
    public void newsletterSwitchIsSentAndKept() throws Exception {
        Account a = loggedIn();
        NotificationSettingsActivity screen = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        Switch newsletter = screen.findViewById(R.id.newsletterSwitch);
        assertFalse(newsletter.isChecked());
        click(newsletter);
        // The switch is sent to the backend; waiting on the account shows the request has arrived.
        waitFor(() -> a.newsletter);

        NotificationSettingsActivity again = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        // A newly built screen shows the switch checked, so the value is read back rather than
        // kept only in the first screen.
        assertTrue(((Switch) again.findViewById(R.id.newsletterSwitch)).isChecked());
        click(again.findViewById(R.id.notificationsSwitch));
        // The notifications switch opens the system notification settings instead of storing a
        // value.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void myStoreAndBlogWebViewsLoadTheirPagesAndTheirDrawerOpensTheOtherScreens() throws Exception {
        Account a = account();
        a.role = "2";
        // Role "2" together with a store admin URL gives the account the my-store menu item.
        a.storeAdminUrl = "https://foodbags-dk.example/app/business";
        backend.setAppSetting("blog_url", Country.DK.blogUrl);
        logIn(a);
        // The blog setting is cleared right after login, so the blog page can only load the URL
        // the app received at login.
        backend.setAppSetting("blog_url", "");
        ActivityWebview store = Robolectric.buildActivity(ActivityWebview.class, new Intent().putExtra("MY_STORE_URL", a.storeAdminUrl)).setup().get();
        assertEquals(a.storeAdminUrl, shadowOf((WebView) store.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(store.getString(R.string.txt_my_store_title), store.getTitle().toString());

        NavigationView storeDrawer = store.findViewById(R.id.navigation_view);
        assertTrue(storeDrawer.getMenu().findItem(R.id.item_my_store).isVisible());
        storeDrawer.getMenu().performIdentifierAction(R.id.item_blog, 0);
        // The blog screen is built from the intent the drawer action started, so it receives the
        // same extras the app passed.
        ActivityWebview blog = Robolectric.buildActivity(ActivityWebview.class, shadowOf(store).getNextStartedActivity()).setup().get();
        assertEquals(Country.DK.blogUrl, shadowOf((WebView) blog.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(blog.getString(R.string.txt_blog), blog.getTitle().toString());

        NavigationView drawer = blog.findViewById(R.id.navigation_view);
        assertTrue(drawer.getMenu().findItem(R.id.item_blog).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.item_settings, 0);
        assertEquals(ActivitySetting.class.getName(), opened(blog));
        // Signing out from the drawer opens the landing chooser and ends the local session.
        drawer.getMenu().performIdentifierAction(R.id.item_sign_out, 0);
        assertEquals(LandingChooserActivity.class.getName(), opened(blog));
        assertFalse(UserDataManager.getInstance().isLoggedIn());
    }
}
