package com.google.firebase.iid;

/**
 * Stand-in for the cached token of Firebase instance id, written from the app's calls, for local
 * runs and tests: the token, the app version it was issued for and when.
 */
public class StoredToken {
    /** A token is renewed a week after it was issued. */
    private static final long MAX_AGE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /** The token. */
    public final String token;
    /** The app version code it was issued for, null if unknown then. */
    public final String appVersion;
    public final long issuedAt;

    public StoredToken(String token, String appVersion, long issuedAt) {
        this.token = token;
        this.appVersion = appVersion;
        this.issuedAt = issuedAt;
    }

    /** Needs refresh: issued for another app version than the known one given, or too old. */
    public boolean needsRefresh(String currentVersion) {
        return (currentVersion != null && !currentVersion.equals(appVersion))
                || System.currentTimeMillis() > issuedAt + MAX_AGE_MILLIS;
    }
}
