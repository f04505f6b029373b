/*
 * Builds the shared opt-in screen by inflating one layout into itself, binding its text, button
 * and image children, and turning each setter into a string or drawable lookup by resource id.
 * Button clicks are forwarded to the presenter as accept or decline. Each attach to a window
 * replays a fade-in and reports onStarted. The presenter is set from outside through setPresenter,
 * normally by OptInPresenter.start, and must be in place before any button is clicked.
 */
package com.app.tgtg.activities.optin;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.AnimatorListenerBuilder;

public class OptInView extends CoordinatorLayout implements OptInContract.View {
    @BindView(R.id.description)
    protected TextView description;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.btnPositive)
    protected Button btnPositive;
    @BindView(R.id.btnNegative)
    protected Button btnNegative;
    @BindView(R.id.screenImage)
    protected ImageView screenImage;
    protected final Context context;
    protected OptInContract.Presenter presenter;

    public OptInView(Context context) {
        super(context);
        this.context = context;
        // Runs inside the constructor, so every bound field is ready before any setter can be
        // called.
        init();
    }

    @Override
    public void showMessage(int message) {
        showToast(context.getString(message));
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        animateIn();

        // The null check keeps an attach that happens before start from failing; in that case no
        // started event is sent.
        if (presenter!=null)
            presenter.onStarted();
    }

    public void init() {
        inflate(this.context, R.layout.opt_in_template, this);
        // Binding must come before the listener setup below, since the button fields are null
        // until it runs.
        ButterKnife.bind(this);
        btnPositive.setOnClickListener(new FilteredOnClickListener(v -> onPositiveClicked(v)));
        btnNegative.setOnClickListener(new FilteredOnClickListener(v -> onNegativeClicked(v)));
    }

    private void onPositiveClicked(View v) {
        // There is no null check here, so a click before setPresenter would throw.
        presenter.onAccept();
    }

    private void onNegativeClicked(View v) {
        presenter.onDecline();
    }

    @Override
    public void setDescription(int description) {
        this.description.setText(context.getString(description));
    }

    @Override
    public void setPositiveBtnText(int positiveText) {
        this.btnPositive.setText(context.getString(positiveText));
    }

    @Override
    public void setNegativeBtnText(int negativeText) {
        this.btnNegative.setText(context.getString(negativeText));
    }

    @Override
    public void setTitle(int title) {
        this.title.setText(context.getString(title));
    }

    @Override
    public void setImage(int image) {
        this.screenImage.setImageDrawable(ContextCompat.getDrawable(context, image));
    }

    @Override
    public void setPresenter(OptInContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void animateIn() {
        // Hides the description and buttons first, so they start invisible on every attach. The
        // description fades in over 1000 ms after a 100 ms delay; when that ends, both buttons
        // wait 400 ms and fade over 1000 ms, so everything is visible about 2500 ms after the
        // start (100 + 1000 + 400 + 1000).
        btnPositive.setAlpha(0);
        btnNegative.setAlpha(0);
        description.setAlpha(0);

        final AnimatorListenerBuilder builder = new AnimatorListenerBuilder();
        description.animate().alpha(1).setDuration(1000).setStartDelay(100).setListener(
            builder.setEndBehavior(animator -> fadeInButtons(builder, animator))).start();
    }

    private void fadeInButtons(AnimatorListenerBuilder builder, Animator animator) {
        btnNegative.animate().alpha(1).setDuration(1000).setStartDelay(400).start();
        btnPositive.animate().alpha(1).setDuration(1000).setStartDelay(400).start();
        animator.removeListener(builder);
    }
}
