/*
 * Turns a click on a HomeDashboard view into a screen launch chosen by the eventId fixed at
 * construction. Code 0 opens MyPoints for non-students, 1 opens Enquiry, and 2, 3, 4 and any other
 * value open LeadList with a name and a date scope. Each LeadList launch also passes the
 * dashboard's walletBalance and transferredAmount, which are read at click time.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import fenmevik.cedp.skill_konnect.activities.Enquiry;
import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.LeadList;
import fenmevik.cedp.skill_konnect.activities.MyPoints;

import java.util.Objects;

public final class HomeDashboardClickListener implements View.OnClickListener {

    /**
     * Set once per listener; values outside 0 to 4 fall to the default branch.
     */
    public final int eventId;
    public final HomeDashboard home;

    public HomeDashboardClickListener(HomeDashboard home, int eventId) {
        this.eventId = eventId;
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        switch (eventId) {
            case 0: {
                HomeDashboard dashboard = this.home;
                // Students get no screen and no feedback; any other userType, compared exactly,
                // opens MyPoints.
                if (!dashboard.loginData.userType.equals("student"))
                    dashboard.startActivity(new Intent(dashboard, MyPoints.class));

                break;
            }
            case 1: {
                HomeDashboard dashboard = this.home;
                DrawerLayout drawerLayout = HomeDashboard.drawerLayout;
                // Throws NullPointerException at once if the listener was built without a
                // dashboard.
                Objects.requireNonNull(dashboard);

                // Enquiry gets the dashboard's userId under passID, and no other extras are sent.
                Intent intent = new Intent(dashboard, Enquiry.class);
                intent.putExtra("passID", dashboard.userId);
                dashboard.startActivity(intent);

                break;
            }
            case 2: {
                HomeDashboard dashboard = this.home;
                DrawerLayout drawerLayout = HomeDashboard.drawerLayout;
                Objects.requireNonNull(dashboard);

                // Case 2 and the cases after it differ only in name and currentdate: 2 is
                // Enquiry/Today, 3 is Enquiry/Total, 4 is Admission/Today and the rest are
                // Admission/Total; category and passValue are always "3" and "1".
                Intent intent = new Intent(dashboard, LeadList.class);
                intent.putExtra("name", "Enquiry");
                intent.putExtra("category", "3");
                intent.putExtra("currentdate", "Today");
                intent.putExtra("passValue", "1");
                // amount and tamount carry the balances as they stand when the click happens.
                intent.putExtra("amount", dashboard.walletBalance);
                intent.putExtra("tamount", dashboard.transferredAmount);

                dashboard.startActivity(intent);

                break;
            }
            case 3: {
                HomeDashboard dashboard = this.home;
                DrawerLayout drawerLayout = HomeDashboard.drawerLayout;
                Objects.requireNonNull(dashboard);

                Intent intent = new Intent(dashboard, LeadList.class);
                intent.putExtra("name", "Enquiry");
                intent.putExtra("category", "3");
                intent.putExtra("passValue", "1");
                intent.putExtra("currentdate", "Total");
                intent.putExtra("amount", dashboard.walletBalance);
                intent.putExtra("tamount", dashboard.transferredAmount);

                dashboard.startActivity(intent);

                break;
            }
            case 4: {
                HomeDashboard dashboard = this.home;
                DrawerLayout drawerLayout = HomeDashboard.drawerLayout;
                Objects.requireNonNull(dashboard);

                Intent intent = new Intent(dashboard, LeadList.class);
                intent.putExtra("name", "Admission");
                intent.putExtra("category", "3");
                intent.putExtra("currentdate", "Today");
                intent.putExtra("passValue", "1");
                intent.putExtra("amount", dashboard.walletBalance);
                intent.putExtra("tamount", dashboard.transferredAmount);
                dashboard.startActivity(intent);

                break;
            }
            // Reached for any eventId other than 0 to 4, negative values included; for example, 5
            // and -1 both open the total admissions list.
            default: {
                HomeDashboard dashboard = this.home;
                DrawerLayout drawerLayout = HomeDashboard.drawerLayout;
                Objects.requireNonNull(dashboard);

                Intent intent = new Intent(dashboard, LeadList.class);
                intent.putExtra("name", "Admission");
                intent.putExtra("category", "3");
                intent.putExtra("currentdate", "Total");
                intent.putExtra("passValue", "1");
                intent.putExtra("amount", dashboard.walletBalance);
                intent.putExtra("tamount", dashboard.transferredAmount);
                dashboard.startActivity(intent);
            }
        }

    }
}
