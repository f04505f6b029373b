/*
 * Builds the success screen from R.layout.success_screen and animates it in. A Lottie animation
 * chosen by purchase count plays, then the continue button and, when shown, the save-card text and
 * negative button fade in together. Clicks go to the presenter, which must be set through
 * setPresenter before they arrive and before the view is attached to a window.
 */
package com.app.tgtg.activities.postpurchase.success;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.app.tgtg.R;

public class SuccessView extends FrameLayout implements SuccessContract.View {

    private Context context;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    @BindView(R.id.btnContinue)
    Button btnContinue;

    @BindView(R.id.animation)
    LottieAnimationView animation;

    @BindView(R.id.tvSaveCardDescription)
    TextView tvSaveCardDescription;

    @BindView(R.id.btnNegative)
    Button btnNegative;

    private SuccessContract.Presenter presenter;

    public SuccessView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Needs the presenter already set; SuccessActivity sets it in onResume through
        // presenter.start().
        presenter.onViewAttached();
    }

    public void initView(){
        inflate(context, R.layout.success_screen, this);
        ButterKnife.bind(this);
        btnContinue.setOnClickListener( this::onContinueClicked );
        // Starts invisible so animateIn can fade it in.
        btnContinue.setAlpha(0);
    }

    private void onContinueClicked(View view) {
        // Disabled first so repeated taps cannot complete the step twice.
        btnContinue.setEnabled(false);
        presenter.onPositiveClicked();
    }

    @Override
    public void setDescription(int stringResId) {
        tvDescription.setText(context.getString( stringResId));
    }

    @Override
    public void setTitle(int stringResId) {
        tvTitle.setText(context.getString( stringResId));
    }

    private void playAnimation(){
        animation.resumeAnimation();
    }

    /**
     * Starts the animation after a short delay and fades in the continue button.
     */
    @Override
    public void animateIn(){
        // The animation resumes after 400 ms, and the button begins fading at 1200 ms and is fully
        // opaque at 1700 ms (1200 + 500). The Handler binds to the calling thread's looper, so
        // this must run on a thread that has one, such as the UI thread.
        new Handler().postDelayed( this::playAnimation, 400 );
        //at the end of the animation we show the continue button
        btnContinue.animate().alpha( 1 ).setStartDelay( 1200 ).setDuration( 500 ).start();

    }

    private void setAnimationComposition(LottieComposition composition){
        animation.setComposition( composition );
    }

    /**
     * Loads a different animation depending on whether more than one item was bought.
     */
    @Override
    public void setPurchaseCount(int purchaseCount) {
        // For example, 2 selects success_liftbag.json, while 1 or 0 selects success_highfive.json.
        String fileName = purchaseCount > 1 ? "success_liftbag.json" :"success_highfive.json" ;
        // Loading is asynchronous: the composition reaches the animation view only when the
        // listener fires, which may be after animateIn has queued playback.
        LottieCompositionFactory.fromAsset( getContext(), fileName ).addListener( this::setAnimationComposition );
    }

    @Override
    public void setCardDescription(int stringResId) {
        tvSaveCardDescription.setText(context.getString( stringResId));
    }

    @Override
    public void setPositiveBtn(int stringResId) {
        btnContinue.setText(context.getString( stringResId));
    }

    @Override
    public void setNegativeBtn(int stringResId) {
        btnNegative.setText(context.getString( stringResId));
    }

    @Override
    public void setSaveCardVisible(boolean visible) {
        // When hidden, the negative button leaves the layout while the description stays INVISIBLE
        // and keeps its space.
        btnNegative.setVisibility(visible ? VISIBLE : GONE);
        tvSaveCardDescription.setVisibility(visible ? VISIBLE :INVISIBLE);

        if( visible ){
            // Zeroed first so both fade in with the same 1200 ms delay and 500 ms duration as the
            // continue button.
            tvSaveCardDescription.setAlpha(0.0f);
            btnNegative.setAlpha(0.0f);
            btnNegative.animate().alpha( 1 ).setStartDelay( 1200 ).setDuration( 500 ).start();
            tvSaveCardDescription.animate().alpha( 1 ).setStartDelay( 1200 ).setDuration( 500 ).start();
            // The listener is attached only here, so a hidden negative button has no click
            // handler.
            btnNegative.setOnClickListener( this::onNegativeClicked );

        }
    }

    private void onNegativeClicked( View view ) {
        presenter.onNegativeClicked();
    }

    @Override
    public void setPresenter(SuccessContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
