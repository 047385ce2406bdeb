package app.listeners;

import fenmevik.cedp.skill_konnect.activities.Profile;

import i1.q_2;
import i1.t_2;

/**
 * The profile is not kept, errors are ignored, and nothing is shown.
 */
public class ProfileErrorListener implements q_2.a_2 {
    public ProfileErrorListener(Profile profile) {

    }
    @Override
    public void a(t_2 error) {
    }
}
