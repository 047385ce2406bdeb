package app.listeners;

import android.widget.Toast;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.PointsHistory;

/**
 * closes the loading dialog when the prize request fails, and says so in a toast
 */
public class NoOpPointsErrorListener implements Response.ErrorListener {
    public final PointsHistory history;

    public NoOpPointsErrorListener(PointsHistory pointsHistory) {
        this.history = pointsHistory;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        PointsHistory.dismissProgress();
        Toast.makeText(history, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
