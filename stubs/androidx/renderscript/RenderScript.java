// Replacement for androidx.renderscript.RenderScript (not served): a handle only; the
// replacement scripts run in plain Java on the calling thread.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
