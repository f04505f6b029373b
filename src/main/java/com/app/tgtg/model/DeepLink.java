/*
 * Builds a deep link from a URI: if DeeplinkPayload parses it, the link keeps that payload with
 * the payload type; otherwise payload stays null and type is MAIN.
 */
package com.app.tgtg.model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.notifications.DeeplinkPayload;

import java.io.Serializable;

/**
 * This class is used for deep links
 *
 */
public class DeepLink implements Serializable {
    @Nullable
    public DeeplinkPayload payload;
    @NonNull
    public DeepLinkType type;

    public enum DeepLinkType {
        STORE,
        LEANPLUM_PAYLOAD,
        MAIN
    }

    public DeepLink(Uri uri) {
        try {
            this.payload = new DeeplinkPayload().fromUri(uri);
            this.type = DeepLinkType.LEANPLUM_PAYLOAD;
        } catch (Exception e) {
            // Any exception from parsing ends up here, not only a malformed URI, so type is always
            // set.
            this.payload = null;
            this.type = DeepLinkType.MAIN;
        }
    }
}
