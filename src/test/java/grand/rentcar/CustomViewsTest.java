/*
 * Checks that text drawn by the app's custom widgets uses a typeface other than the platform
 * default. One check is the selected row of the search screen's country spinner. The other is the
 * tick box of a picture in the gallery picker, which reads pictures from a content provider
 * registered under the 'media' authority and fed by OwnerTest.MediaProvider.
 */
package grand.rentcar;

import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.view;
import static grand.rentcar.Harness.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import grand.rentcar.imagepicker.CustomGalleryActivity;
import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.customViews.CustomCheckBox;
import grand.rentcar.views.customViews.CustomCheckedTextView;
import grand.rentcar.views.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The spinner rows and the picker's ticks draw with the app's font. */
public class CustomViewsTest extends AppTest {

    /**
     * Only checks that some typeface other than Typeface.DEFAULT is set, not which font.
     */
    private static void assertAppFont(TextView view) {
        Typeface typeface = view.getTypeface();
        assertNotNull(typeface);
        assertNotSame(Typeface.DEFAULT, typeface);
    }

    @Test
    public void spinnerRowsAndPickerTicksUseTheAppFont() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        SearchFragment search = waitFor(main, SearchFragment.class);
        Spinner countries = view(search, R.id.spinner_search_country);
        // The spinner has three choices once the countries arrive, and its selected view exists
        // only after layout, so both are awaited.
        idleUntil("countries", () -> countries.getAdapter() != null && countries.getAdapter().getCount() == 3 && countries.getSelectedView() != null);
        assertTrue(countries.getSelectedView() instanceof CustomCheckedTextView);
        assertAppFont((TextView) countries.getSelectedView());

        // The static paths are set before the picker starts, so its query finds exactly one
        // picture.
        OwnerTest.MediaProvider.paths = new String[]{"/sdcard/DCIM/one.jpg"};
        Robolectric.buildContentProvider(OwnerTest.MediaProvider.class).create("media");
        // The picker is started with the multiple-pick action, and its grid lays out one cell per
        // path; that cell's tick must be a CustomCheckBox.
        CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class,
                new Intent("imagepicker.ACTION_MULTIPLE_PICK")).setup().get();
        GridView grid = picker.findViewById(R.id.gv_gallery_images);
        idleUntil("the picture", () -> grid.getChildCount() == 1);
        CheckBox tick = grid.getChildAt(0).findViewById(R.id.cb_item_gallery_selected);
        assertTrue(tick instanceof CustomCheckBox);
        assertAppFont(tick);
    }
}
