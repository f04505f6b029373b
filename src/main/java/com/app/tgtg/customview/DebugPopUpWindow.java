/*
 * Hidden debug panel for choosing which backend the app talks to. A burst of clicks on a trigger
 * view opens a popup with a test-server switch and a server list; Confirm asks for a yes or no,
 * and Yes applies the choice through switchServer, which updates the shared environment flag, the
 * API client's base URL, the status bar colour and the Facebook application id. The popup's views
 * are kept in fields because the toggle, confirm and dialog handlers read the switch and spinner
 * long after showPopup returns.
 */
package com.app.tgtg.customview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.AppConstants;
import com.app.tgtg.R;
import com.app.tgtg.data.TooGoodToGoApi;
import com.facebook.FacebookSdk;

import java.util.Arrays;
import java.util.List;

public class DebugPopUpWindow {
    /**
     * Built anew in each showPopup call; the dismiss handlers close whichever popup was shown
     * last.
     */
    private PopupWindow popupWindow;
    private Activity activity;
    private View triggerView;
    /**
     * Click-burst state for the trigger: lastClickTime marks the first click of the current burst,
     * not the latest, and 0 means no burst has started yet.
     */
    private int clickCount;
    private long lastClickTime;
    private TextView currentServerText, selectServerText;
    private Switch testServerSwitch;
    private Spinner serverSpinner;

    public DebugPopUpWindow(Activity act, View trigger) {
        this.activity = act;
        this.triggerView = trigger;

        setupTrigger();
    }

    private void setupTrigger() {
        // Replaces any click listener already set on the trigger view.
        triggerView.setOnClickListener(this::onTriggerClick);
    }

    // Seven clicks within three seconds of the first one open the popup
    private void onTriggerClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater, so a click exactly 3000 ms after the burst began still
        // counts, while one at 3001 ms starts a new burst with count 1.
        if (lastClickTime == 0 || currentTime - lastClickTime > 3000) {
            lastClickTime = currentTime;
            clickCount = 1;
        } else {
            clickCount++;
        }

        // Equality means the popup opens once per burst: an eighth quick click raises the count to
        // 8 and does nothing.
        if (clickCount == 7) {
            showPopup(triggerView);
        }
    }

    private void showPopup(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.debug_build_pop_up, null);

        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        currentServerText = popupView.findViewById(R.id.tvCurrectServer);
        selectServerText = popupView.findViewById(R.id.tvSelectServer);
        Toolbar popupToolbar = popupView.findViewById(R.id.toolbar);
        testServerSwitch = popupView.findViewById(R.id.switchTestServer);
        serverSpinner = popupView.findViewById(R.id.spinnerServer);
        Button btnConfirm = popupView.findViewById(R.id.btnConfirm);

        // The switch starts from the stored environment flag, and the spinner and its label show
        // only while it is on; onTestServerToggled reapplies the same rule on every toggle.
        testServerSwitch.setChecked(AppConstants.isEnabled());
        if (!testServerSwitch.isChecked()) {
            serverSpinner.setVisibility(View.GONE);
            selectServerText.setVisibility(View.GONE);
        }
        if (testServerSwitch.isChecked()) {
            serverSpinner.setVisibility(View.VISIBLE);
            selectServerText.setVisibility(View.VISIBLE);
        }

        testServerSwitch.setOnCheckedChangeListener(this::onTestServerToggled);
        // Shows the name mapped from the current base URL, which is blank when the URL matches
        // none of the known ones.
        currentServerText.setText(currentServerName());

        ((AppCompatActivity)activity).setSupportActionBar(popupToolbar);
        popupToolbar.setNavigationOnClickListener(this::onBackClick);

        // These labels must match the cases in switchServer exactly, since the selected label is
        // what picks the URL; the spinner starts on the first entry, Staging Server.
        List<String> serverList = Arrays.asList("Staging Server", "Test Server 1", "Test Server 2", "Test Server 3");

        ArrayAdapter spinnerAdapter = new ArrayAdapter(activity, R.layout.simple_spinner_item, serverList);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        serverSpinner.setAdapter(spinnerAdapter);

        btnConfirm.setOnClickListener(this::onConfirmClick);
        popupToolbar.setNavigationOnClickListener(this::onCloseClick);

        // Shown centred in the window that holds the trigger view.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private void onTestServerToggled(CompoundButton buttonView, boolean isChecked) {
        // Reads the switch itself rather than the isChecked argument; inside this callback both
        // hold the same value.
        if (!testServerSwitch.isChecked()) {
            serverSpinner.setVisibility(View.GONE);
            selectServerText.setVisibility(View.GONE);
        }
        if (testServerSwitch.isChecked()) {
            serverSpinner.setVisibility(View.VISIBLE);
            selectServerText.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClick(View v) {
        popupWindow.dismiss();
    }

    /**
     * This is where you start confirming what the user wants to do
     * We first check if we are switching environments
     * if we are we set up a dialog using the Switch and Spinner as reference
     * Else it tells the user
     */
    private void onConfirmClick(View v) {
        String message;
        String testServerChoice;

        // With the switch on, the message names both servers, e.g. "You are changing from
        // Production Server to Test Server 2"; with it off, the spinner is not read.
        if (testServerSwitch.isChecked()) {
            message = "You are changing from ";
            testServerChoice = serverSpinner.getSelectedItem().toString();
            message += currentServerName() + " to " + testServerChoice;
        } else {
            message = "You are continuing onto the production servers";
        }

        // Builds the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is created from the builder and then configured directly, so its title,
        // message and buttons are set on the dialog itself before show.
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Are you sure ?");
        alertDialog.setMessage(message);
        // Both answers also close the debug popup, so No returns the user to the underlying
        // screen, not to the panel.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", this::onConfirmYes);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", this::onConfirmNo);
        alertDialog.show();
    }

    private void onConfirmYes(DialogInterface dialog, int which) {
        // The spinner holds a fixed non-empty list, so a selection exists even while it is hidden.
        String testServerChoice = serverSpinner.getSelectedItem().toString();
        switchServer(testServerChoice);
        dialog.dismiss();
        popupWindow.dismiss();
    }

    private void onConfirmNo(DialogInterface dialog, int which) {
        dialog.dismiss();
        popupWindow.dismiss();
    }

    private void onCloseClick(View v) {
        popupWindow.dismiss();
    }

    /**
     * Asks for the current base Url
     * and maps it to the name of its environment
     */
    private String currentServerName() {
        String currentServer;
        // A String switch matches with equals, so only an exact match, trailing slash included,
        // gets a name; any other URL yields the empty string.
        switch (TooGoodToGoApi.getBaseUrl()) {
            case "https://api.example/":
                currentServer = "Production Server";
                break;
            case "https://backend-staging.api.example/":
                currentServer = "Staging Server";
                break;
            case "https://backend-test1.api.example/":
                currentServer = "Test 1";
                break;
            case "https://backend-test2.api.example/":
                currentServer = "Test 2";
                break;
            case "https://backend-test3.api.example/":
                currentServer = "Test 3";
                break;
            default:
                currentServer = "";
                break;
        }
        return currentServer;
    }

    /**
     * Here we switch server and sets the environment color
     * we then output a message to notify
     */
    private void switchServer(String serverLabel) {
        String serverName;
        // The switch state at confirm time decides the environment, and serverLabel is used only
        // when it is on.
        if (testServerSwitch.isChecked()) {
            AppConstants.setEnabled(true);
            // Window.setStatusBarColor exists only from API 21 and takes effect only with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so the flag is added first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLUE);
            }
            // A label outside these four cases leaves the base URL unchanged, while the flag and
            // the toast still report the test setup.
            switch (serverLabel) {
                case "Staging Server":
                    TooGoodToGoApi.getDefault().setBaseUrl("https://backend-staging.api.example/");
                    break;
                case "Test Server 1":
                    TooGoodToGoApi.getDefault().setBaseUrl("https://backend-test1.api.example/");
                    break;
                case "Test Server 2":
                    TooGoodToGoApi.getDefault().setBaseUrl("https://backend-test2.api.example/");
                    break;
                case "Test Server 3":
                    TooGoodToGoApi.getDefault().setBaseUrl("https://backend-test3.api.example/");
                    break;
            }
            serverName = serverLabel;
        } else {
            AppConstants.setEnabled(false);
            TooGoodToGoApi.getDefault().setBaseUrl("https://api.example/");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Production restores the app's primary green status bar.
                window.setStatusBarColor(activity.getResources().getColor(R.color.primary_green));
            }
            serverName = "Production Server";
        }
        // Runs after either branch has set the environment flag, so the id is fetched under the
        // new setting.
        FacebookSdk.setApplicationId(AppConstants.getFacebookAppId());
        // The toast names the spinner label for test servers and "Production Server" otherwise.
        Toast.makeText(activity, "Welcome to " + serverName, Toast.LENGTH_LONG).show();
    }

}
