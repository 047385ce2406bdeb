package leads;

/**
 * The logged-in user as Login stores it from the loginb reply, as Gson JSON in the encrypted
 * "LoginData" preference. status is "1" once logged in.
 */
public class LoginData {
    public String name;
    public String phone;
    public String email;
    public String location;
    public String userType;
    public String isDropout;
    public String status;
    public String userId;
}
