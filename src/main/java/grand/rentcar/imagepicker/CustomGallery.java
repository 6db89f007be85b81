package grand.rentcar.imagepicker;

/**
 * A car picture: a file picked on the device (sdcardPath) or one on the server (id and image,
 * with sdcardPath "").
 */
public class CustomGallery {
    /**
     * "" rather than null: an empty path marks a picture that is on the server.
     */
    public String sdcardPath = "";
    /**
     * Whether the picture is ticked in the gallery grid.
     */
    public boolean isSeleted = false;
    private int id;
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }
}
