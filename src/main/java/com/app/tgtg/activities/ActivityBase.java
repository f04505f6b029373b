/*
 * Base activity that turns system window insets into padding deltas for edge-to-edge layouts on
 * API 21 and above. onCreate builds a replayed observable; its first subscriber installs an insets
 * listener on the content view. Each inset with a non-zero top becomes a Margins chained to the
 * previous one, so subscribers add only the change. applyInsetsPadding pads the toolbar and
 * content view, applyPaddingToViews pads the caller's views, and onDestroy clears every
 * subscription held in disposables. Subscribe only after setContentView, since the content view
 * and toolbar are looked up at that point.
 */
package com.app.tgtg.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.tgtg.R;
import com.app.tgtg.util.DisposableManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public abstract class ActivityBase extends AppCompatActivity {

    /**
     * Stays false below API 21, where both padding methods do nothing.
     */
    private boolean edgeToEdge = false;

    //Previous margins
    private Margins lastMargins;

    public DisposableManager disposables;
    private Observable<Margins> marginsObservable;
    public Observable<Margins> getMarginsObservable() {

        // Below API 21 callers get one zero-delta Margins, which leaves padding unchanged.
        if(edgeToEdge) {
            return marginsObservable;
        } else {
            return Observable.just(new Margins(0,0,null));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disposables = new DisposableManager();

        if (Build.VERSION.SDK_INT >= 21) {

            edgeToEdge = true;
            marginsObservable = Observable.create(emitter -> observeInsets(emitter));
            // replay(1).autoConnect() registers the listener once, on the first subscribe, and
            // hands each later subscriber the latest Margins so it can pad immediately.
            marginsObservable = marginsObservable.replay(1).autoConnect();
        }

    }


    //Get updates on margins
    private void observeInsets(ObservableEmitter emitter) throws Exception {

        View container = findViewById(android.R.id.content);

        ViewCompat.setOnApplyWindowInsetsListener(container, (v, insets) -> onInsetsChanged(emitter, v, insets));

    }

    private WindowInsetsCompat onInsetsChanged(ObservableEmitter emitter, View v, WindowInsetsCompat insets) {
        // Insets with a zero top are skipped, so the chain is never reset to zero. For example,
        // top 24 and bottom 48, then top 24 and bottom 0, emit deltas 24/48 and then 0/-48.
        if (insets.getSystemWindowInsetTop() != 0) {
            lastMargins = new Margins(insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetBottom(), lastMargins);

            emitter.onNext(lastMargins);
        }
        // Consuming the insets stops them from reaching child views once padding has been derived
        // from them.
        return insets.consumeSystemWindowInsets();
    }

    public void applyInsetsPadding() {

        if(edgeToEdge) {

            View container = findViewById(android.R.id.content);

            disposables.add(getMarginsObservable().subscribe(margins -> applyMargins(container, margins)));
        }

    }

    private void applyMargins(View container, Margins margins) throws Exception {
        // Padding is added as a delta on top of the current value, so each emission shifts by the
        // change in insets rather than stacking full insets.
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setPadding(toolbar.getPaddingLeft(),
                    toolbar.getPaddingTop() + margins.deltaTop,
                    toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom());
        }

        //The top inset goes to the toolbar when there is one
        container.setPadding(container.getPaddingLeft(),
                container.getPaddingTop() + (toolbar == null ? margins.deltaTop : 0),
                container.getPaddingRight(),
                container.getPaddingBottom() + margins.deltaBottom);

    }

    //Apply padding on launch AND on margin changed
    public void applyPaddingToViews(View[] topViews, View[] bottomViews) {

        if(edgeToEdge) {

            disposables.add(getMarginsObservable().subscribe((margins) -> padViews(topViews, bottomViews, margins)));
        }
    }

    private static void padViews(View[] topView, View[] bottomView, Margins margins) throws Exception {

        for (View aTopView : topView) {
            aTopView.setPadding(aTopView.getPaddingLeft(),
                    aTopView.getPaddingTop() + margins.deltaTop,
                    aTopView.getPaddingRight(),
                    aTopView.getPaddingBottom());
        }

        for (View aBottomView : bottomView) {
            aBottomView.setPadding(aBottomView.getPaddingLeft(),
                    aBottomView.getPaddingTop(),
                    aBottomView.getPaddingRight(),
                    aBottomView.getPaddingBottom() + margins.deltaBottom);
        }

    }

    public void applyPaddingToViews(View topView, View bottomView){
        // Both views must be non-null, since padViews pads every array element.
        applyPaddingToViews(new View[]{topView}, new View[]{bottomView});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops inset callbacks from padding the views of a destroyed activity.
        disposables.clear();
    }

    public class Margins {
        public int top;
        public int bottom;
        public int previousTop;
        public int previousBottom;
        public int deltaTop;
        public int deltaBottom;

        public Margins(int top, int bottom, Margins lastMargins){

            this.top = top;
            this.bottom = bottom;

            // Without a previous Margins the deltas equal the raw insets: Margins(24, 48, null)
            // gives deltaTop 24 and deltaBottom 48.
            previousTop = lastMargins == null ? 0 : lastMargins.top;
            previousBottom = lastMargins != null ? lastMargins.bottom : 0;

            deltaTop = top - previousTop;
            deltaBottom = bottom - previousBottom;
        }
    }
}
