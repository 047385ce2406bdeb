package app.listeners;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

import i1.q_2;
import i1.t_2;

/**
 * The screen is not kept, errors are ignored, and nothing is shown.
 */
public class MyPointsErrorListener implements q_2.a_2 {
    public MyPointsErrorListener(MyPoints myPoints) {

    }
    @Override
    public void a(t_2 error) {
    }
}
