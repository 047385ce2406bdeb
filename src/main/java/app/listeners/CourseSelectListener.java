package app.listeners;

import android.view.View;
import android.widget.AdapterView;

/**
 * stores the id of the picked student
 */
public class CourseSelectListener implements AdapterView.OnItemClickListener {
    public final StudentListResponseHandler owner;


    public CourseSelectListener(StudentListResponseHandler studentListResponseHandler) {
        this.owner = studentListResponseHandler;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String sdf = owner.verification.studentAdapter.getItem(i);
        // entries read "name - id", so the id is the last piece after "-", spaces kept; "name - 7"
        // gives " 7"
        String[] strings = sdf.split("-");
        owner.verification.selectedId = strings[strings.length - 1];
    }
}
