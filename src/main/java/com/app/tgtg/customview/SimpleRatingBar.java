/*
 * A custom view that measures itself as five square star cells, each 40 dp at the device density.
 * A tap maps its x position to a star number, stores it as the rating, redraws and tells the
 * listener. onDraw builds each star as a ten-point path in its cell, filled when its index is
 * below the rating. The rating starts at 0, so all stars are drawn as outlines until the first
 * tap.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.tgtg.R;

/**
 * A row of five stars. Tapping a star sets the rating to that star's number (1 to 5) and tells
 * the listener; stars up to the rating are drawn filled, the others as outlines.
 */
public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int NUM_STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // On a screen with density 2 the desired size is 80 px per star, so 400 x 80 px for the
        // whole bar.
        starSize = 40 * density;
        paint.setColor(ContextCompat.getColor(context, R.color.primary_green));
        paint.setStrokeWidth(2 * density);
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the desired size unless the parent's spec is exact or smaller, in
        // which case the parent wins.
        setMeasuredDimension(resolveSize((int) (starSize * NUM_STARS), widthMeasureSpec),
                resolveSize((int) starSize, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With a width of 500 px, a tap at x = 230 gives (int)(230 * 5 / 500) + 1 = (int)2.3 +
            // 1 = 3. A release on the right edge gives 6, and one far left of the view can give 0
            // or less.
            int tapped = (int) (event.getX() * NUM_STARS / getWidth()) + 1;
            // Clamping to 1..5 turns those out-of-range values into the first or last star.
            rating = Math.max(1, Math.min(NUM_STARS, tapped));
            invalidate();
            if (listener != null) {
                listener.onRatingChanged(this, rating, true);
            }
        }
        // Every event is consumed, including ACTION_DOWN; without that the view would never
        // receive the ACTION_UP that sets the rating.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float starWidth = getWidth() / (float) NUM_STARS;
        // The outer radius is 45% of the smaller of cell width and height, so each star fits
        // inside its cell. The inner radius of 40% of that sets the depth of the points.
        float outer = Math.min(starWidth, getHeight()) * 0.45f;
        float inner = outer * 0.4f;
        for (int i = 0; i < NUM_STARS; i++) {
            float cx = starWidth * i + starWidth / 2;
            float cy = getHeight() / 2f;
            star.reset();
            // Ten vertices 36 degrees apart, alternating between the outer and inner radius, start
            // at -90 degrees so the first point is at the top.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float r = p % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // For rating 3, stars 0, 1 and 2 are filled and stars 3 and 4 are outlined.
            paint.setStyle(i < rating ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawPath(star, paint);
        }
    }
}
