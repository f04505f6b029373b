/*
 * Custom FrameLayout that inflates the welcome layout, shows the texts and a rolling count, plays
 * a bundled video on a TextureView and reveals a continue button. The timing runs as a chain:
 * attaching to the window asks the presenter to animate the total after a delay, the end of that
 * animated ticker run asks it to show the button after a pause, and a button click releases the
 * player and hands off to the presenter. presenter stays null until setPresenter is called, so
 * that call must come before the view is attached and before any click.
 */
package com.app.tgtg.activities.welcome;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.tgtg.R;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.text.NumberFormat;

public class WelcomeView extends FrameLayout implements WelcomeContract.View {

    @BindView(R.id.tvHello) TextView tvHello;
    @BindView(R.id.tvName) TextView tvName;
    @BindView(R.id.animation) TextureView animation;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.totalNumber) TickerView totalNumber;
    @BindView(R.id.btnContinue) Button btnContinue;

    private WelcomeContract.Presenter presenter;
    private Context context;
    private Uri videoUri;
    private MediaPlayer mediaPlayer;
    /**
     * Created once in initViews, it is attached to the ticker only for animated updates, so only
     * the animated total leads to the button being shown.
     */
    private Animator.AnimatorListener animatorListener;

    public WelcomeView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public WelcomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.animateTotalDelayed();
    }

    public void initViews(){
        inflate(context, R.layout.welcome_screen, this);
        ButterKnife.bind(this);

        // ticker setup
        totalNumber.setCharacterLists(TickerUtils.provideNumberList());
        // The ticker uses only digit character lists and this font, and its rolling eases out
        // through the decelerate interpolator.
        totalNumber.setTypeface(ResourcesCompat.getFont(context, R.font.source_sans_pro_black));
        totalNumber.setAnimationInterpolator(new DecelerateInterpolator());

        animatorListener = new AnimatorListenerBuilder()
                .setEndBehavior(animator -> onAnimationEnd(animator));
    }

    private void onAnimationEnd(Animator animator) {
        presenter.showButtonDelayed();
    }

    @Override
    public void initVideo() {
        // Points at the raw video resource bundled in this app's own package.
        videoUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.welcome_video);

        animation.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Any player left over from an earlier surface is released before a new one is
                // created for this surface.
                releasePlayer();
                setupVideo(surface);
            }
            @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}
            @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                releasePlayer();
                // Returning true tells the TextureView to release the SurfaceTexture itself once
                // the player has let go of it.
                return true;
            }
            @Override public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
        });
        // A surface that is already there gets no availability callback, so the video starts here.
        if (animation.isAvailable()) {
            releasePlayer();
            setupVideo(animation.getSurfaceTexture());
        }
    }

    public void setupVideo(SurfaceTexture surface) {
        // MediaPlayer.create returns a player that has already been prepared for the given URI.
        mediaPlayer = MediaPlayer.create(context, videoUri);
        mediaPlayer.setSurface(new Surface(surface));
        // Looping stays off so that the completion callback fires. onVideoCompletion then seeks to
        // 4500 ms and starts again, so after the first full run the video repeats from that point
        // on.
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(mp -> onVideoCompletion(mp));
        mediaPlayer.setOnPreparedListener(mp -> onVideoPrepared(mp));
    }

    private void onVideoCompletion(MediaPlayer mp) {
        mediaPlayer.seekTo(4500);
        mediaPlayer.start();
    }

    private void onVideoPrepared(MediaPlayer mp) {
        mediaPlayer.start();
    }

    /**
     * Does nothing when no player exists and nulls the field afterwards, so the repeated calls
     * from pause, surface loss and the click never touch a released player.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override public void setName(String name) {
        tvName.setText(name);
    }

    @Override public void showTotal(long total, boolean showAnimation) {
        if (showAnimation) {
            // Animated updates run for 500 ms and carry the end listener. Non-animated updates
            // detach it, so the initial total from setupContent never leads to the button being
            // shown.
            totalNumber.setAnimationDuration(500);
            totalNumber.addAnimatorListener(animatorListener);
        } else {
            totalNumber.removeAnimatorListener(animatorListener);
        }
        // Uses the default locale's grouping, e.g. 12345 is shown as 12,345 in an English locale.
        totalNumber.setText(NumberFormat.getInstance().format(total));
    }

    @Override public void setDescription(int textId) {
        description.setText(context.getString(textId));
    }

    @Override public void setHello(int textId) {
        tvHello.setText(context.getString(textId));
    }

    @Override public void setPresenter(WelcomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override public void showContinueButton() {
        btnContinue.setVisibility(VISIBLE);
    }

    @OnClick(R.id.btnContinue) void continueClicked(Button btn) {
        // The player is released before the presenter navigates, since the next screen opens on
        // top of this one.
        releasePlayer();
        presenter.onContinueClicked();
    }

    @Override public boolean hasLocationPermission() {
        // Only fine location counts, so a grant of coarse location alone returns false and sends
        // the user to the GPS screen.
        return ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
