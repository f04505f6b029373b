// Replacement for com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar (crystal range
// seekbar, not served): a bar from a minimum to a maximum value with two thumbs that select a
// range. The bounds come from the layout attributes min_value and max_value (default 0 and 100);
// values are reported rounded to whole numbers.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius = 12 * getResources().getDisplayMetrics().density;
    private float minValue = 0;
    private float maxValue = 100;
    private float minStartValue = minValue;
    private float maxStartValue = maxValue;
    private float selectedMin = minValue;
    private float selectedMax = maxValue;
    /** The thumb being dragged: 0 none, 1 minimum, 2 maximum. */
    private int dragging;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("min_value".equals(attrs.getAttributeName(i))) {
                minValue = attrs.getAttributeFloatValue(i, minValue);
            } else if ("max_value".equals(attrs.getAttributeName(i))) {
                maxValue = attrs.getAttributeFloatValue(i, maxValue);
            }
        }
        minStartValue = selectedMin = minValue;
        maxStartValue = selectedMax = maxValue;
    }

    /** Taken over by apply(). */
    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStartValue = value;
        return this;
    }

    /** Taken over by apply(). */
    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStartValue = value;
        return this;
    }

    /** Selects the start values, kept within the bounds, and reports them. */
    public void apply() {
        selectedMin = Math.max(minValue, Math.min(maxValue, minStartValue));
        selectedMax = Math.max(selectedMin, Math.min(maxValue, maxStartValue));
        changed();
    }

    /** The listener hears the current range at once and then every change. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Math.round(selectedMax);
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float toX(float value) {
        float span = maxValue - minValue;
        float fraction = span > 0 ? (value - minValue) / span : 0;
        return getPaddingLeft() + thumbRadius + fraction * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float toValue(float x) {
        float track = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        float fraction = track > 0 ? (x - getPaddingLeft() - thumbRadius) / track : 0;
        return minValue + Math.max(0, Math.min(1, fraction)) * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * The bar and both thumbs are drawn in fixed greys here, unlike the library, whose bar,
     * highlight and thumb colours come from layout attributes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(minValue), y, toX(maxValue), y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        canvas.drawCircle(toX(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(toX(selectedMax), y, thumbRadius, paint);
    }

    /** Drags the thumb nearest the touch; the two thumbs cannot pass each other. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(event.getX() - toX(selectedMin)) <= Math.abs(event.getX() - toX(selectedMax))
                        && value <= selectedMax ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the thumb moves to where the touch went down
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    selectedMin = Math.min(value, selectedMax);
                } else if (dragging == 2) {
                    selectedMax = Math.max(value, selectedMin);
                }
                changed();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return true;
        }
    }
}
