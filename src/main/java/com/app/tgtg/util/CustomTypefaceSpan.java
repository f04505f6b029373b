/*
 * Text span that draws and measures its range with a given Typeface, and imitates any bold or
 * italic style the typeface lacks.
 */
package com.app.tgtg.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final @NonNull Typeface typeface;

    public CustomTypefaceSpan(@NonNull String family,  @NonNull Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint drawState) {
        applyTypeface(drawState, typeface);
    }

    /**
     * Applied at measure time as well, so line widths match what is drawn.
     */
    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(@NonNull Paint paint, @NonNull Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Styles held by the paint's current typeface but absent from tf are faked. For an old
        // BOLD_ITALIC typeface and a NORMAL tf, fake is BOLD|ITALIC, so both fake bold and a -0.25
        // skew are set. If tf is already bold, only the skew is set.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
