package com.bellalio.motofits.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utilities {

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, which is the offline case.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * For a picked item that has no file path (cloud and document providers leave the DATA column
     * empty): copies its content into the cache folder and gives the copy's path.
     */
    public static String copyToCache(Context context, Uri uri) {
        // The copy's suffix follows the provider's MIME type, so "image/png" gives ".png".
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        try {
            // createTempFile adds a unique part to the "photo" prefix. Each pick gets a new file,
            // and earlier copies stay in the cache.
            File copy = File.createTempFile("photo", "." + extension, context.getCacheDir());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                // Reads in 8 KB chunks until read returns -1, and writes only the n bytes actually
                // read.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return copy.getPath();
        } catch (IOException e) {
            // An I/O failure becomes unchecked, so callers get an exception rather than a path to
            // a partial file.
            throw new RuntimeException(e);
        }
    }
}
