// Stand-in for the Facebook SDK's WebDialog: only the theme setting the app calls. The stand-in
// shows no web dialogs, so the theme is only logged.
package com.facebook;

import android.util.Log;

public class WebDialog {

    public static void setWebDialogTheme(int theme) {
        Log.d("WebDialog", "setWebDialogTheme: " + theme);
    }
}
