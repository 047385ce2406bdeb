/*
 * Reports failed student-verification requests. First the loader button's animation is stopped
 * with a shake. If no HTTP reply arrived, the error's exact class picks a toast. If one did, the
 * body is parsed as JSON for its status and message, the status code picks a toast, and "Something
 * went wrong" follows. The resulting summary string is logged.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.StudentVerification;

import org.json.JSONException;
import org.json.JSONObject;

import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

public class StudentVerificationVolleyErrorListener implements Response.ErrorListener {
    /**
     * The screen whose loader button is stopped; it is also the Context for the toasts.
     */
    public final StudentVerification studentVerification;

    public StudentVerificationVolleyErrorListener(StudentVerification studentVerification) {
        this.studentVerification = studentVerification;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        String errorString;
        NetworkResponse response = error.networkResponse;
        // The loader is stopped before any branching, so it stops in both cases, with or without a
        // response, and even when the body fails to parse.
        studentVerification.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);

        if (response == null) {
            // This is an exact class match, so subclasses of TimeoutError or ConnectionError fall to "Unknown error"
            // with no toast.
            if (error.getClass().equals(TimeoutError.class)) {
                errorString = "Request timeout";
                Toast.makeText(studentVerification, "Request timeout", Toast.LENGTH_SHORT).show();
            } else if (error.getClass().equals(ConnectionError.class)) {
                // Here the logged text matches the toast shown to the user.
                errorString = "Please check internet connection";
                Toast.makeText(studentVerification, "Please check internet connection", Toast.LENGTH_SHORT).show();
            } else {
                errorString = "Unknown error";
            }
            } else {
                // The body bytes are decoded with the platform's default charset.
                String result = new String(response.data);
                try {
                    // A body that is not JSON, or lacks status or message, goes to the catch with
                    // "Unknown error" and shows only the general toast.
                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    Log.e("Error Status", status);
                    Log.e("Error Message", message);

                    // The HTTP status code picks the case. For example, 401 with message "Session
                    // expired" logs "Session expired Please login again".
                    switch (response.statusCode) {
                        case 404:
                            errorString = "Resource not found";
                            Toast.makeText(studentVerification, "Resource not found", Toast.LENGTH_SHORT).show();
                            break;
                        case 401:
                            errorString = message + " Please login again";
                            Toast.makeText(studentVerification, "Please login again", Toast.LENGTH_SHORT).show();
                            break;
                        case 400:
                            errorString = message + " Check your inputs";
                            Toast.makeText(studentVerification, "Check your inputs", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            errorString = message + " Something is getting wrong";
                            Toast.makeText(studentVerification, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            errorString = "Unknown error";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorString = "Unknown error";
                }
                // This toast follows every status code and every parse failure, so handled codes
                // show two toasts.
                Toast.makeText(studentVerification, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        // Each branch sets errorString before it is logged; the stack trace then goes to standard
        // error.
        Log.i("Error", errorString);
        error.printStackTrace();
    }
}
