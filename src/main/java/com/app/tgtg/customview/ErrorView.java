/*
 * Drives an error panel found inside a given root view: it starts hidden, callers fill in an image
 * and a message, optionally with an action button, and then switch it with show and hide.
 */
package com.app.tgtg.customview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

public class ErrorView {
    @BindView(R.id.error_view) LinearLayout viewFrame;
    @BindView(R.id.error_image) ImageView imageView;
    @BindView(R.id.error_message) TextView errorMessage;
    @BindView(R.id.error_action) Button errorButton;


    public ErrorView(View rootView) {
        // The root must contain all four ids or binding fails; the panel is hidden right after
        // binding, so nothing appears until show is called.
        ButterKnife.bind(this, rootView);
        viewFrame.setVisibility(View.GONE);
    }

    public void show() {
        viewFrame.setVisibility(View.VISIBLE);
    }

    public void hide() {
        viewFrame.setVisibility(View.GONE);
    }

    public void setError(@DrawableRes int imageRes, @StringRes int errorRes) {
        errorMessage.setText(errorRes);
        imageView.setImageResource(imageRes);
        // Hiding the button keeps an action left from an earlier setErrorWithAction call from
        // appearing with this error.
        errorButton.setVisibility(View.GONE);
    }

    public void setErrorWithAction(@DrawableRes int imageRes, @StringRes int errorRes, @StringRes int actionRes, View.OnClickListener listener) {
        errorMessage.setText(errorRes);
        imageView.setImageResource(imageRes);
        errorButton.setVisibility(View.VISIBLE);
        errorButton.setText(actionRes);
        errorButton.setOnClickListener(listener);
    }
}
