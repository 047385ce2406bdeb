package fenmevik.cedp.skill_konnect.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens Register for the student tapped in the dialog list.
 */
public class StudentListClickListener implements DialogInterface.OnClickListener {
    public final StudentVerification.StudentListPresenter presenter;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Intent next = new Intent(this.presenter.activity, Register.class);
        // These extra keys match those sent by JsonStudentTransitionListener, so both paths hand
        // Register the same fields.
        next.putExtra("role", "student");
        // which is the tapped row's position and indexes students directly, so the dialog items
        // must be in the same order as that list.
        next.putExtra("name", this.presenter.activity.students.get(which).name);
        next.putExtra("email", this.presenter.activity.students.get(which).email);
        next.putExtra("mob", this.presenter.activity.students.get(which).mobile);
        next.putExtra("userid", this.presenter.activity.students.get(which).userId);
        next.putExtra("is_dropout", this.presenter.activity.students.get(which).isDropout);
        next.putExtra("amount", this.presenter.activity.students.get(which).amount);
        next.putExtra("student_unique_id", this.presenter.activity.students.get(which).studentUniqueId);
        this.presenter.activity.startActivity(next);
    }

    public StudentListClickListener(final StudentVerification.StudentListPresenter presenter) {
        this.presenter = presenter;
    }
}
