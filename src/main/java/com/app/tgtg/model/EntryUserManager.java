/*
 * Keeps one EntryUser in a lazily created singleton. createEntryUser replaces that user, and
 * saveToBundle and restoreFromBundle copy it to and from a Bundle under the key "entryUser".
 */
package com.app.tgtg.model;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * With this class we keep the object "EntryUser" alive over the lifecycle of a certain user
 *
 */
public class EntryUserManager {
    @Nullable
    private static EntryUserManager instance;
    @Nullable
    private EntryUser entryUser;

    /**
     * Drops the singleton and its user, so the next getInstance builds a fresh manager; callers
     * still holding the old one see a null user.
     */
    public void clear() {
        instance = null;
        this.entryUser = null;
    }

    public static EntryUserManager getInstance() {
        if (instance == null) {
            instance = new EntryUserManager();
        }
        return instance;
    }

    private EntryUserManager() {
    }

    @Nullable
    public EntryUser getEntryUser() {
        return this.entryUser;
    }

    public void createEntryUser(int signupType) {
        this.entryUser = new EntryUser(signupType);
    }

    public void saveToBundle(@NonNull Bundle bundle) {
        bundle.putParcelable("entryUser", this.entryUser);
    }

    /**
     * A null bundle leaves the current user as it is; a bundle without the key sets it to null.
     */
    public void restoreFromBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            this.entryUser = (EntryUser) bundle.getParcelable("entryUser");
        }
    }
}
