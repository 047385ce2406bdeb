/*
 * Plain data holder for one lead row, with every value kept as a String, in the form the list
 * screen and the transfer flow use it.
 */
package app.leads;

public class LeadModel {

    /**
     * The value "1" allows the transferred amount to be shown.
     */
    public String transferable;
    public String transferredAmount;
    public String contactNumber;
    public String studentName;
    public String location;
    public String comment;
    public String id;
    public String email;
    public String courseName;
    public String studentId;
    public String counsellorMobile;
    public String counsellorName;
    public String grossAmount;

    @Override
    public String toString() {
        // Fields the model does not hold are printed as literal null.
        return "ClassPojo [course_id = " + null + ", concern_person_number = " + null + ", photo_id = " + null + ", created_at = " + null + ", institute_name = " + null + ", created_by = " + null + ", contact_number = " + contactNumber + ", student_name = " + studentName + ", updated_at = " + null + ", media_id = " + null + ", location = " + location + ", comment = " + comment + ", id = " + id + ", category = " + null + ", email = " + email + "]";
    }
}
