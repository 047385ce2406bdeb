/*
 * Acts as the home dashboard's pull-to-refresh listener and as an error listener for its requests.
 * A refresh reloads data by user type: students through fetchStudentData, everyone else through
 * fetchRewards. An error is sorted by whether a server response came back. Without one, timeouts
 * and connection failures get their own toast. With one, the JSON body's status and message are
 * logged, a code-specific toast may appear, and a generic toast follows. In every case the final
 * errorMessage is logged and the stack trace printed.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.HomeDashboard;

import org.json.JSONException;
import org.json.JSONObject;

public final class DashboardCallbacks implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener {
    public final HomeDashboard dashboard;

    @Override
    public void onErrorResponse(RequestError error) {
        String errorMessage = "Unknown error";
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            // Class equality matches only the exact type, so any other error without a response
            // shows no toast and keeps "Unknown error".
            if (error.getClass().equals(TimeoutError.class)) {
                errorMessage = "Request timeout";
                Toast.makeText(dashboard, errorMessage, Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(ConnectionError.class)) {
                // The assignment inside the argument both sets the logged text and shows it.
                Toast.makeText(dashboard, errorMessage = "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            // new String(byte[]) decodes the body with the platform default charset.
            String result = new String(response.data);
            try {
                JSONObject errObj = new JSONObject(result);
                // If either key is missing, getString throws before the switch, so only the
                // generic toast further down appears.
                String status = errObj.getString("status");
                String message = errObj.getString("message");
                Log.e("Error Status", status);
                Log.e("Error Message", message);
                // Codes other than these four leave errorMessage as "Unknown error".
                switch (response.statusCode) {
                    case 404:
                        Toast.makeText(dashboard, errorMessage = "Resource not found", Toast.LENGTH_SHORT).show();
                        break;
                    case 401:
                        Toast.makeText(dashboard, "Please login again", Toast.LENGTH_SHORT).show();
                        // The toast shows only the fixed text, while the log gets the server
                        // message in front; for example, message "Session ended" is logged as
                        // "Session ended Please login again".
                        errorMessage = message + " Please login again";
                        break;
                    case 400:
                        Toast.makeText(dashboard, "Check your inputs", Toast.LENGTH_SHORT).show();
                        errorMessage = message + " Check your inputs";
                        break;
                    case 500:
                        // The fixed text is assigned and shown first, then replaced by the server
                        // message with the same suffix for the log.
                        Toast.makeText(dashboard, errorMessage = "Something is getting wrong", Toast.LENGTH_SHORT).show();
                        errorMessage = message + " Something is getting wrong";
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Shown after every error that carries a response, so a matched code produces two
            // toasts in a row.
            Toast.makeText(dashboard, "Something went wrong", Toast.LENGTH_SHORT).show();
        }

        Log.i("Error", errorMessage);
        error.printStackTrace();
    }

    @Override
    public void onRefresh() {
        // Any userType other than exactly "student" takes the fetchRewards path.
        if (dashboard.loginData.userType.equals("student")) {
            dashboard.fetchStudentData();

        } else {
            dashboard.fetchRewards();

        }

        // The indicator is cleared as soon as the fetch call returns, not from the fetch's own
        // callbacks.
        dashboard.refreshLayout.setRefreshing(false);
    }

    public DashboardCallbacks(HomeDashboard dashboard, int callbackId) {
        this.dashboard = dashboard;
    }
}
