// Replacement for androidx.renderscript.Allocation (not served): a copy of an ARGB_8888 bitmap's
// pixel bytes (4 per pixel, rows without gaps) that copyTo writes back into a bitmap.
package androidx.renderscript;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Allocation {
    final int width;
    final int height;
    final byte[] bytes;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.bytes = new byte[width * height * 4];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("only ARGB_8888 bitmaps are supported");
        }
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(allocation.bytes));
        return allocation;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
    }

    public void destroy() {
    }
}
