package grand.rentcar.models;

/**
 * A country with its flag file; selected marks the one picked in the list.
 */
public class CountryModel {
    private int id;
    private String country_ar;
    private String country_en;
    private String flag;
    /**
     * Transient, so the flag is left out when the object is serialized; it lives only in the list
     * on screen.
     */
    private transient boolean selected;

    public int getId() {
        return id;
    }

    /**
     * Every language but "ar" gets the English name.
     */
    public String getName(String language) {
        return language.equals("ar") ? country_ar : country_en;
    }

    public String getFlag() {
        return flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
