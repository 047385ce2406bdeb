/*
 * Handles the registration reply by its body "status" string. Each known status toasts the server
 * message and stops the button animation.
 */
package app.listeners;

import http.Response;

import android.util.Log;
import android.widget.Toast;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.activities.Register;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A "200" reply hands OpenLoginClickListener to the button; a "400" reply resets it with
 * stopAnimation(SHAKE, null).
 */
public class RegisterResponse implements Response.Listener {
    public final Register activity;

    public RegisterResponse(Register activity) { this.activity = activity; }

    @Override
    public void onResponse(Object response) {
        JSONObject rejson = (JSONObject) response;
        String resstatus = null;
        String msg = null;
        try {
            // A missing key is only printed. If "status" is missing, resstatus stays null and the
            // requireNonNull below throws NullPointerException out of onResponse.
            resstatus = rejson.getString("status");
            msg = rejson.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Status ", "onResponse: " + resstatus);
        // Statuses other than "200" and "400" match no case, so the button keeps animating and
        // nothing is shown.
        switch (Objects.requireNonNull(resstatus)) {
            case "200":
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                // Passing this lets the listener reach the Register activity once the expand
                // animation ends.
                activity.registerButton.stopAnimation(TransitionButton.StopAnimationStyle.EXPAND, new OpenLoginClickListener(this));
                break;
            case "400":
                activity.registerButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
