package grand.rentcar.models;

/**
 * One picture of a car, a file under the server's Car/ folder.
 */
public class CarImageModel {
    private int id;
    private String image;

    /**
     * A name relative to the server's Car/ folder, not a full address.
     */
    public String getImage() {
        return image;
    }
}
