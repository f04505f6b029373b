/*
 * A link span that first lets URLSpan apply its normal link styling and then turns the underline
 * off; swapping the two calls would bring the underline back.
 */
package com.app.tgtg.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.annotation.NonNull;

public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(@NonNull String url) {
        super(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
