package app.leads;

/**
 * A course of the get_courses reply.
 */
public class CourseItem {
    public String id;
    public String name;
    public String fee;
}
