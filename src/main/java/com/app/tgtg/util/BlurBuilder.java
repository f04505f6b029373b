/*
 * Returns a Gaussian-blurred bitmap of the input at the same size, using RenderScript's blur
 * intrinsic with a fixed radius of 15 pixels.
 */
package com.app.tgtg.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {

    public static @NonNull Bitmap blur(@NonNull Context context, @NonNull Bitmap image) {
        // ScriptIntrinsicBlur accepts radii above 0 up to 25.
        float radius = 15;
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        try{
            RenderScript renderScript = RenderScript.create(context);

            // U8_4 means four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap);
            Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
            blur.setRadius(radius);
            blur.setInput(inputAllocation);
            blur.forEach(outputAllocation);
            // The blur writes into the output allocation; copying it back is what puts the result
            // into outputBitmap.
            outputAllocation.copyTo(outputBitmap);
            inputAllocation.destroy();
            outputAllocation.destroy();
            blur.destroy();
            renderScript.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }

        return outputBitmap;
    }
}
