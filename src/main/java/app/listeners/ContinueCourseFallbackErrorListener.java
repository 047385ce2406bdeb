package app.listeners;

import android.util.Log;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.ContinueCourse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles ContinueCourse errors and parses the body for server status and message.
 */
public class ContinueCourseFallbackErrorListener implements i1.q_2.a_2 {
    public final ContinueCourse activity;

    public ContinueCourseFallbackErrorListener(ContinueCourse activity) { this.activity = activity; }

    @Override
    public void a(i1.t_2 error) {
        String errorMsg = "Unknown error";
        i1.l_2 errorHandler = error.b;
        if (errorHandler == null) {
            // The class checks match exactly, so subclasses of i1.s_2 or i1.m_2 get no toast and
            // are logged as "Unknown error".
            if (error.getClass().equals(i1.s_2.class)) {
                errorMsg = "Request timeout";
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(i1.m_2.class)) {
                errorMsg = "Please check internet connection";
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        } else {
            String result = new String(errorHandler.b);
            // A body that is not JSON, or lacks "status" or "message", skips every code-specific
            // toast.
            try {
                JSONObject response = new JSONObject(result);
                String status = response.getString("status");
                String message = response.getString("message");
                Log.e("Error Status", status);
                Log.e("Error Message", message);
                // The 404 toast ignores the server message, which is only logged.
                if (errorHandler.a == 404) {
                    errorMsg = "Resource not found";
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                } else if (errorHandler.a == 401) {
                    errorMsg = message + " Please login again";
                    Toast.makeText(activity,"Please login again",Toast.LENGTH_SHORT).show();
                } else if (errorHandler.a == 400) {
                    errorMsg = message + " Check your inputs";
                    Toast.makeText(activity, "Check your inputs", Toast.LENGTH_SHORT).show();
                } else if (errorHandler.a == 500) {
                    errorMsg = message + " Something is getting wrong";
                    Toast.makeText(activity, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Shown on every non-null error.b path, after any code-specific toast.
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        Log.i("Error", errorMsg);
        error.printStackTrace();
    }
}
