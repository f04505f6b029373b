// Replacement for androidx.renderscript.ScriptIntrinsicBlur (not served): a box blur of the given
// radius, first along rows and then along columns, each channel on its own; edges repeat the
// border pixel.
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /** The radius must be in (0, 25]. */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("radius out of range (0 < r <= 25)");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void destroy() {
    }

    public void forEach(Allocation output) {
        int r = Math.round(radius);
        int w = input.width;
        int h = input.height;
        byte[] rows = new byte[input.bytes.length];
        for (int y = 0; y < h; y++) {
            boxBlur(input.bytes, rows, y * w * 4, 4, w, r);
        }
        for (int x = 0; x < w; x++) {
            boxBlur(rows, output.bytes, x * 4, w * 4, h, r);
        }
    }

    /** Averages each of the 4 channels over a window of 2r+1 pixels along one line. */
    private static void boxBlur(byte[] src, byte[] dst, int start, int step, int length, int r) {
        for (int c = 0; c < 4; c++) {
            int sum = 0;
            for (int i = -r; i <= r; i++) {
                sum += src[start + clamp(i, length) * step + c] & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step + c] = (byte) (sum / (2 * r + 1));
                sum += (src[start + clamp(i + r + 1, length) * step + c] & 0xff)
                        - (src[start + clamp(i - r, length) * step + c] & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }
}
