// Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps): the stand-in map
// needs no set-up, so this always succeeds (0, the success code).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
