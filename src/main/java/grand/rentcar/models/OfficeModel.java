/*
 * Field names mirror the server's keys. Each language getter returns the Arabic field for "ar" and
 * the English one for any other code. Most social link fields have setters, so a screen can
 * replace them after loading. Serializable lets an office travel between screens in an Intent or
 * Bundle.
 */
package grand.rentcar.models;

import java.io.Serializable;

/**
 * A rental office as the server sends it; its social links are "" when unset.
 */
public class OfficeModel implements Serializable {
    private int id;
    private int user_id;
    private String name_ar;
    private String name_en;
    private String address_ar;
    private String address_en;
    private String city_ar;
    private String city_en;
    private String details_ar;
    private String details_en;
    private String conditions_ar;
    private String conditions_en;
    private String phone;
    private String email;
    private String logo;
    private String image;
    private float rate;
    /**
     * The position is kept as lat and longi; getLng reads longi.
     */
    private double lat;
    private double longi;
    private String facebook;
    private String linkedin;
    private String twitter;
    private String google_plus;
    private String instagram;
    private String youtube;
    private String whatsapp;
    private String pintrest;
    private String skype;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return user_id;
    }

    /**
     * "ar" gives name_ar, while "en" or any other code gives name_en; a null language throws,
     * since equals is called on it.
     */
    public String getTitle(String language) {
        return language.equals("ar") ? name_ar : name_en;
    }

    public String getAddress(String language) {
        return language.equals("ar") ? address_ar : address_en;
    }

    public String getCity(String language) {
        return language.equals("ar") ? city_ar : city_en;
    }

    public String getDetails(String language) {
        return language.equals("ar") ? details_ar : details_en;
    }

    public String getConditions(String language) {
        return language.equals("ar") ? conditions_ar : conditions_en;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getLogo() {
        return logo;
    }

    public String getImage() {
        return image;
    }

    public float getRate() {
        return rate;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return longi;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * getLinkedIn and getGoogleplus read linkedin and google_plus; the getter names differ from
     * the keys.
     */
    public String getLinkedIn() {
        return linkedin;
    }

    public void setLinkedIn(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getGoogleplus() {
        return google_plus;
    }

    public void setGoogleplus(String google_plus) {
        this.google_plus = google_plus;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getPintrest() {
        return pintrest;
    }

    public String getSkype() {
        return skype;
    }
}
