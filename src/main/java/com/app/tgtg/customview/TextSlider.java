package com.app.tgtg.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.app.tgtg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text Slider class. Which slides over texts in the list one by one.
 */
public class TextSlider extends TextSwitcher {

    /**
     * Delay between slides; both constructors set it to 3500 ms.
     */
    private long intervalMillis;
    /**
     * String resource ids, shown in the order they were added.
     */
    private List<Integer> texts = new ArrayList<>();
    private boolean loop = false;
    private boolean paused = false;
    private boolean stopAtEnd = false;
    /**
     * Index of the next text to show; start() does not reset it, so a later start continues from
     * here.
     */
    private int currentIndex;
    private Handler handler;

    /**
     * Constructor for TextSlider instance with just the context
     * @param context - the context of the app
     */
    public TextSlider(Context context) {
        super(context);
        intervalMillis = 3500;
        initView();
    }

    /**
     * Constructor for TextSlider instance with the context and the attributeSet
     * @param context - the context of the app
     * @param attrs - the attributeSet connected to the slider
     */
    public TextSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        intervalMillis = 3500;
        initView();
    }

    /**
     * Initializes the view of the slider
     */
    private void initView() {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // TextSwitcher calls the factory for each child view it needs; all of them share this one
        // params object.
        setFactory(() -> createTextView(params));

        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

        // The in set shares one interpolator across slide and fade (true); the out set keeps each
        // animation's own (false).
        AnimationSet in = new AnimationSet(true);
        in.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_slide_landing_in_dur_800));
        in.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_fade_in));

        AnimationSet out = new AnimationSet(false);
        out.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_slide_landing_out));
        out.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));

        // fadeIn plays once on the switcher itself; in and out run on every text change.
        startAnimation(fadeIn);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Creates the TextView with the params
     * @param params - the params of the TextView
     * @return the created TextView
     */
    private View createTextView(FrameLayout.LayoutParams params) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextAppearance(getContext(), R.style.text_slider_landing);
        textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_sans_pro_black));
        textView.setLayoutParams(params);

        return textView;
    }

    /**
     * starts the slider animation
     */
    public void start() {
        setVisibility(VISIBLE);
        paused = false;
        // A chain still pending from an earlier start is dropped, so only one chain runs.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // The no-arg Handler binds to the calling thread's Looper, so start must run on a thread
        // that has one, normally the UI thread.
        handler = new Handler();

        // The first text appears after 300 ms plus the interval scheduleNext waits, e.g. 3800 ms
        // with the default.
        handler.postDelayed(this::scheduleNext, 300);
    }

    /**
     * stops the slider animation
     */
    public void stop() {
        // Only sets a flag; the pending run sees it up to intervalMillis later, posts nothing
        // further and hides the slider if stopAtEnd is set.
        paused = true;
    }

    /**
     * adds texts to the slider list
     * @param text - the string to be added to the slider
     * @return the slider after text is added to the list
     */
    public TextSlider addText(@StringRes int text) {
        texts.add(text);

        return this;
    }

    /**
     * sets whether the slider loops over the list or not
     * @param loop - the loop condition to let the class know whether the slider will loop or not
     * @return the slider
     */
    public TextSlider setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    /**
     * sets whether the slider clears and hides itself at the end of the list or when stopped
     * @param stopAtEnd - the condition that lets the slider decide on hiding at the end of the list or not
     * @return the slider
     */
    public TextSlider setStopAtEnd(boolean stopAtEnd) {
        this.stopAtEnd = stopAtEnd;
        return this;
    }

    /**
     * schedules the next slide animation in the list
     */
    private void scheduleNext() {
        Runnable runnable = new Runnable() {
            public void run() {
                if (paused) {
                    if (stopAtEnd) {
                        clearAndHide();
                    }
                } else {
                    if (currentIndex < texts.size()) {
                        setText(getContext().getString(texts.get(currentIndex)));
                    }
                    currentIndex++;
                    // After the last text: with loop the index wraps to 0 and the chain goes on;
                    // otherwise stopAtEnd hides the slider one interval later; with neither, the
                    // last text stays and nothing more is posted. With 3 texts this is reached
                    // when currentIndex becomes 3.
                    if (currentIndex == texts.size()) {
                        if (loop) {
                            currentIndex = 0;
                            handler.postDelayed(this, intervalMillis);
                        } else if (stopAtEnd) {
                            handler.postDelayed(() -> hideSlider(TextSlider.this), intervalMillis);
                        }
                    } else {
                        handler.postDelayed(this, intervalMillis);
                    }
                }
            }

            private void hideSlider(TextSlider slider) {
                slider.clearAndHide();
            }
        };

        handler.postDelayed(runnable, intervalMillis);
    }

    /**
     * clears and hides the slider
     */
    private void clearAndHide() {
        // Text is emptied as well as hidden, so making the view visible again does not show the
        // last text.
        setText("");
        setVisibility(GONE);
    }
}
