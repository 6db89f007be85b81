/*
 * An order as the server sends it, read-only. Each language getter takes the Arabic field only for
 * "ar", and the office's name and phone and the user's name and phone come inside the order
 * itself.
 */
package grand.rentcar.models;

/**
 * A rent order: the car, its office and the user who asked, with the dates asked for.
 */
public class OrderModel {
    private int id;
    private int car_id;
    private String name_ar;
    private String name_en;
    private String office_name_ar;
    private String office_name_en;
    private String office_phone;
    private String user_name;
    private String user_phone;
    /**
     * first_date and last_date are kept as the server's strings, unparsed.
     */
    private String first_date;
    private String last_date;
    private String logo;

    public int getId() {
        return id;
    }

    public String getTitle(String language) {
        return language.equals("ar") ? name_ar : name_en;
    }

    public String getOfficeName(String language) {
        return language.equals("ar") ? office_name_ar : office_name_en;
    }

    public String getOfficePhone() {
        return office_phone;
    }

    public String getUserName() {
        return user_name;
    }

    public String getUserPhone() {
        return user_phone;
    }

    public String getFirstDate() {
        return first_date;
    }

    public String getLastDate() {
        return last_date;
    }

    public String getLogo() {
        return logo;
    }
}
