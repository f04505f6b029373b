/*
 * Gives the app one random identifier per installation that lasts across launches. The first call
 * writes a new UUID to a file in the app's private files directory, and later calls read that file
 * back and keep the value in a static field. Any failure is logged to Crashlytics and thrown again
 * as a RuntimeException, so a caller either gets a string or sees an exception.
 */
package com.app.tgtg.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

    @Nullable
    private static String installationId;

    @NonNull
    public static synchronized String getInstallationId(@NonNull Context context) {
        // The method is synchronized, so threads making the first call at the same time cannot
        // each write a different UUID file in this process.
        if (installationId == null) {
            File installationFile = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installationFile.exists())
                    writeInstallationFile(installationFile);
                installationId = readInstallationFile(installationFile);
            } catch (Exception e) {
                Crashlytics.logException(e);
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    @NonNull
    private static String readInstallationFile(@NonNull File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the platform default charset, the same one writeInstallationFile used to
        // encode, so the UUID comes back unchanged.
        return new String(bytes);
    }

    private static void writeInstallationFile(@NonNull File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
