/*
 * Holds a width and height in pixels, as MUT.getScreenDimintions reads them from the display
 * metrics.
 */
package grand.rentcar;

/**
 * The screen's size in pixels.
 */
public class ScreenDimensions {
    private int width;
    private int height;

    public ScreenDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
