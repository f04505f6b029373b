// Replacement for androidx.renderscript.Element (not served): only U8_4, four 8-bit channels
// per pixel (an ARGB_8888 bitmap).
package androidx.renderscript;

public class Element {
    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
