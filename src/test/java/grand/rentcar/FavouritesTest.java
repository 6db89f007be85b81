/*
 * Saves favourite car ids in preferences before the app starts and opens the favourites screen
 * from the drawer. With cars saved, it must list exactly those cars from the server, offering rent
 * only for free ones. With none saved it must show the no_favourites text.
 */
package grand.rentcar;

import static grand.rentcar.Harness.app;
import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.view;
import static grand.rentcar.Harness.waitFor;
import static grand.rentcar.Harness.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.fragments.FavouriteCarsFragment;
import grand.rentcar.views.fragments.SearchFragment;

import org.junit.Test;

/** The favourite cars, and none saved. */
public class FavouritesTest extends AppTest {

    @Test
    public void savedFavouritesAreListedWithRentOnlyForFreeCars() {
        chosen("en", 1);
        // Cars 1 and 3 are the Camry and the Patrol. Car 2, the Accent, is not added, so it must
        // not appear.
        SharedPreferenceHelper.addToFavourite(app(), "1");
        SharedPreferenceHelper.addToFavourite(app(), "3");
        MainActivity main = Harness.main();
        waitFor(main, SearchFragment.class);
        Harness.drawer(main, R.string.favourite);
        FavouriteCarsFragment favourites = waitFor(main, FavouriteCarsFragment.class);
        RecyclerView list = view(favourites, R.id.rv_cars_offices);
        // Waits for at least two rows and the first laid-out row before reading the list's texts.
        Harness.waitForRows(list, 2);
        String shown = Harness.text(favourites);
        assertTrue(shown.contains("Toyota Camry") && shown.contains("Nissan Patrol"));
        assertFalse(shown.contains("Hyundai Accent"));
        // The rent button shows only for the free Camry in row 0; the rented Patrol in row 1 hides
        // it.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_item_favourite_car_rent).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btn_item_favourite_car_rent).getVisibility());
    }

    @Test
    public void noFavouritesSaysSo() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        waitFor(main, SearchFragment.class);
        Harness.drawer(main, R.string.favourite);
        // With nothing saved, the screen shows the no_favourites text.
        waitForText(waitFor(main, FavouriteCarsFragment.class), main.getString(R.string.no_favourites));
    }
}
