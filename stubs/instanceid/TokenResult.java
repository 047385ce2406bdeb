package instanceid;

/**
 * Stand-in for the result of a Firebase instance id token request, written from the app's calls,
 * for local runs and tests.
 */
public class TokenResult {
    private final String token;

    public TokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
