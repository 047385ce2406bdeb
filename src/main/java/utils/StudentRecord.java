package utils;

/**
 * A student of the get_studentdataforverification reply: its id (code), name and phone number.
 */
public class StudentRecord {
    public String code;
    public String name;
    public String number;
}
