/*
 * Runs when a TransitionButton's stop animation ends. It opens HomeDashboard from holder.enquiry
 * and then finishes that activity. Any exception is swallowed, so a failure leaves the user on the
 * current screen with no message.
 */
package app.listeners;

import android.content.Intent;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.HomeDashboard;

public class OpenDashboardClickListener implements TransitionButton.OnAnimationStopEndListener {
    public final EnquiryAddListener holder;

    public OpenDashboardClickListener(EnquiryAddListener holder) {this.holder = holder;}

    @Override
    public void onAnimationStopEnd() {
        try {
            holder.enquiry.startActivity(new Intent(holder.enquiry, HomeDashboard.class));
            holder.enquiry.finish();
        } catch (Exception e) { /* No operation */ }
    }
}
