/*
 * Records the picked student: the label at the clicked position in studentAdapter is split on "-",
 * and the last piece (the id part of a "name - id" label, leading space included) goes to
 * verification.selectedId.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

public class CourseSelectListener implements AdapterView.OnItemClickListener {
    public final StudentListResponseHandler owner;


    public CourseSelectListener(StudentListResponseHandler studentListResponseHandler) {
        this.owner = studentListResponseHandler;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String item = owner.verification.studentAdapter.getItem(position);
        // A label with no "-" gives a one-piece array, so the whole label becomes the id.
        String[] strings = item.split("-");
        owner.verification.selectedId = strings[strings.length - 1];
    }
}
