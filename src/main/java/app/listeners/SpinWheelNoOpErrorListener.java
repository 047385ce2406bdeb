package app.listeners;

import fenmevik.cedp.skill_konnect.activities.SpinWheel;

/**
 * Discards every error; the activity passed in is not kept.
 */
public class SpinWheelNoOpErrorListener implements i1.q_2.a_2 {
    public SpinWheelNoOpErrorListener(SpinWheel activity) { /* No operation */ }

    @Override
    public void a(i1.t_2 error) {
        /* No operation */
    }
}
