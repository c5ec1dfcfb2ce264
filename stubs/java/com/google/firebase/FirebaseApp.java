// Small stand-in for Firebase's FirebaseApp (Firebase Cloud Messaging's server cannot be had): it
// only remembers the application context that FirebaseMessaging keeps its token under.
package com.google.firebase;

import android.content.Context;

/**
 * The app's Firebase entry point; initializeApp must run before FirebaseMessaging gives a token.
 */
public class FirebaseApp {

    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        // Each call replaces the app; Firebase keeps and returns the first.
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    /** Throws IllegalStateException when initializeApp was never called in this process. */
    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
