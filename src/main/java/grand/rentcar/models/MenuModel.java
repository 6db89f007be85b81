/*
 * Holds a drawer row's id, title and icon resource, which MenuAdapter puts into the row's TextView
 * and ImageView.
 */
package grand.rentcar.models;

import androidx.fragment.app.Fragment;

/**
 * One row of the drawer menu.
 */
public class MenuModel {
    private int id;
    private String title;
    /**
     * A drawable resource id, passed as is to ImageView.setImageResource.
     */
    private int imageResource;
    private Fragment fragment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
