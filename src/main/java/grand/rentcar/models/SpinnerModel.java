package grand.rentcar.models;

/**
 * One choice of a spinner: the id to send and the title to show.
 */
public class SpinnerModel {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * MUT.setSpinnerData shows titles in list order, so a position maps back to its id.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
