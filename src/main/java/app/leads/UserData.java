package app.leads;

/**
 * The user's profile, stored as Gson JSON in the encrypted "ProfileData" preference. status is
 * "1" once fetched; imageUrl "1" means there is no profile picture.
 */
public class UserData {
    public String name;
    public String mobile;
    public String email;
    public String status;
    public String imageUrl = "1";
}
