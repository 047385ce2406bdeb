package fenmevik.cedp.skill_konnect.activities;

import android.content.Intent;

import com.royrodriguez.transitionbutton.TransitionButton;

import org.json.JSONObject;

public class JsonStudentTransitionListener implements TransitionButton.OnAnimationStopEndListener {
    public final JSONObject studentJson;
    public final StudentVerification.StudentListPresenter presenter;

    public JsonStudentTransitionListener(final StudentVerification.StudentListPresenter presenter, final JSONObject json) {
        this.presenter = presenter;
        this.studentJson = json;
    }
    @Override
    public void onAnimationStopEnd() {
        // getString throws on any missing key; the catch then brings the button back, as the
        // presenter does for a reply it cannot read, and Register is not opened.
        try {
            final Intent next = new Intent(presenter.activity, Register.class);
            next.putExtra("role", "student");
            next.putExtra("name", this.studentJson.getString("name"));
            next.putExtra("email", this.studentJson.getString("email"));
            // The JSON field phone is passed on under the extra key mob.
            next.putExtra("mob", this.studentJson.getString("phone"));
            next.putExtra("userid", this.studentJson.getString("user_id"));
            // The key is read as is_dropdout, spelled as it stands; changing it on one side only
            // makes getString throw.
            next.putExtra("is_dropout", this.studentJson.getString("is_dropdout"));
            next.putExtra("amount", this.studentJson.getString("receive_amount"));
            next.putExtra("student_unique_id", this.studentJson.getString("student_unique_id"));

            presenter.activity.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);

            presenter.activity.startActivity(next);
        }
        catch (final Exception ex) {
            presenter.activity.loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
        }
    }
}
