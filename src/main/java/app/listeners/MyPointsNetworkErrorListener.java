package app.listeners;

import android.util.Log;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

/**
 * Handles MyPoints errors without parsing the body as JSON, so a malformed body cannot stop the
 * toasts.
 */
public class MyPointsNetworkErrorListener implements i1.q_2.a_2 {
    public final MyPoints activity;

    public MyPointsNetworkErrorListener(MyPoints activity) { this.activity = activity; }

    @Override
    public void a(i1.t_2 error) {
        String errorMsg = "Unknown error";
        i1.l_2 errorHandler = error.b;
        if (errorHandler == null) {
            // The class checks match exactly, so subclasses of i1.s_2 or i1.m_2 fall through to
            // "Unknown error" with no toast.
            if (error.getClass().equals(i1.s_2.class)) {
                errorMsg = "Request timeout";
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(i1.m_2.class)) {
                errorMsg = "Failed to connect server";
                Toast.makeText(activity, "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            String result = new String(errorHandler.b);
            if (errorHandler.a == 404) {
                errorMsg = "Resource not found";
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            } else if (errorHandler.a == 401) {
                // For 401, 400 and 500 the logged text stays "Unknown error"; only the toast
                // differs.
                errorMsg = "Unknown error";
                Toast.makeText(activity,"Please login again",Toast.LENGTH_SHORT).show();
            } else if (errorHandler.a == 400) {
                errorMsg = "Unknown error";
                Toast.makeText(activity, "Check your inputs", Toast.LENGTH_SHORT).show();
            } else if (errorHandler.a == 500) {
                errorMsg = "Unknown error";
                Toast.makeText(activity, "Something is getting wrong", Toast.LENGTH_SHORT).show();
            }
            // Shown after any code-specific toast whenever error.b is non-null.
            Toast.makeText(activity, "Server busy", Toast.LENGTH_SHORT).show();
        }
        Log.i("Error", errorMsg);
        error.printStackTrace();
    }
}
