/*
 * Field names match the server's JSON keys and are read through getters only. Each language getter
 * returns the Arabic field only for "ar" and the English one for any other code. Serializable lets
 * a car travel between screens inside an Intent or Bundle.
 */
package grand.rentcar.models;

import java.io.Serializable;

/**
 * A car as the server sends it; available 0 means free to rent, any other value rented from
 * first_date to last_date.
 */
public class CarModel implements Serializable {
    private int id;
    private int rental_id;
    private String name_ar;
    private String name_en;
    private String details_ar;
    private String details_en;
    private String mark;
    private String model;
    private double rent_price;
    private float rate;
    private String image;
    private String logo;
    private int available;
    private String first_date;
    private String last_date;

    public int getId() {
        return id;
    }

    /**
     * The office the car belongs to is kept as rental_id.
     */
    public int getOfficeId() {
        return rental_id;
    }

    public String getTitle(String language) {
        // "ar" gives name_ar, "en" or any other code gives name_en; a null language throws, since
        // equals is called on it.
        return language.equals("ar") ? name_ar : name_en;
    }

    public String getDetails(String language) {
        return language.equals("ar") ? details_ar : details_en;
    }

    public String getMark() {
        return mark;
    }

    public String getModel() {
        return model;
    }

    public double getPrice() {
        return rent_price;
    }

    public float getRate() {
        return rate;
    }

    public String getImage() {
        return image;
    }

    public String getLogo() {
        return logo;
    }

    public int getAvailable() {
        return available;
    }

    public String getFirstDate() {
        return first_date;
    }

    public String getLastDate() {
        return last_date;
    }
}
