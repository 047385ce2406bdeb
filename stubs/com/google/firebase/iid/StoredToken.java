package y3;

/**
 * Stand-in for the cached token of Firebase instance id, written from the app's calls, for local
 * runs and tests: the token, the app version it was issued for and when.
 */
public class m_2 {
    /** A token is renewed a week after it was issued. */
    private static final long MAX_AGE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /** The token. */
    public final String a;
    /** The app version code it was issued for, null if unknown then. */
    public final String appVersion;
    public final long issuedAt;

    public m_2(String token, String appVersion, long issuedAt) {
        this.a = token;
        this.appVersion = appVersion;
        this.issuedAt = issuedAt;
    }

    /** Needs refresh: issued for another app version than the known one given, or too old. */
    public boolean c(String currentVersion) {
        return (currentVersion != null && !currentVersion.equals(appVersion))
                || System.currentTimeMillis() > issuedAt + MAX_AGE_MILLIS;
    }
}
