package com.google.firebase.iid;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the app metadata of Firebase instance id, written from the app's calls, for local
 * runs and tests: the sender id that tokens are issued for and the app's version code.
 */
public class Metadata {
    /**
     * The app has no google-services configuration, so every token is issued for the sender of
     * this local push service.
     */
    public static final String SENDER_ID = "local";

    private final FirebaseInstanceId owner;

    Metadata(FirebaseInstanceId owner) {
        this.owner = owner;
    }

    /** The default sender id of the app. */
    public static String getDefaultSenderId(Context app) {
        return SENDER_ID;
    }

    /** The app's version code, or null while no Context has been handed over. */
    @SuppressWarnings("deprecation")
    public String getAppVersionCode() {
        Context app = owner.app;
        if (app == null) {
            return null;
        }
        try {
            return String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
