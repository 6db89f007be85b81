/*
 * Runs the search screens against the server's car data. The advanced form is driven through its
 * country, city and office spinners, and its results are read from CarsFragment. The home page is
 * checked for its three lists and its quick search. found lets one test search several times from
 * the same form: it reads the results and pops back, so the spinner picks made earlier stay in
 * place.
 */
package grand.rentcar;

import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.text;
import static grand.rentcar.Harness.view;
import static grand.rentcar.Harness.waitFor;
import static grand.rentcar.Harness.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.fragments.CarsFragment;
import grand.rentcar.views.fragments.HomeFragment;
import grand.rentcar.views.fragments.SearchFragment;

import org.junit.Test;

/** The advanced search and the home page's lists and quick search. */
public class SearchTest extends AppTest {

    @Test
    public void advancedSearchNarrowsByCountryCityAndOffice() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        SearchFragment search = waitFor(main, SearchFragment.class);
        Harness.select(view(search, R.id.spinner_search_country), 3, 1);
        Harness.select(view(search, R.id.spinner_search_city), 4, 2);
        Harness.select(view(search, R.id.spinner_search_office), 2, 1);
        // The office pick is confirmed by name, so a change in the office list fails here rather
        // than later in the results.
        assertEquals("Jeddah Rent", ((Spinner) view(search, R.id.spinner_search_office)).getSelectedItem());
        Harness.click(search, R.id.btn_search_search);

        CarsFragment cars = waitFor(main, CarsFragment.class);
        // The results fill in after the request returns, so the three rows are awaited before the
        // screen text is read.
        Harness.waitForRows(view(cars, R.id.rv_cars_offices), 3);
        String shown = text(cars);
        assertTrue(shown.contains("Kia Cerato") && shown.contains("Chevrolet Tahoe") && shown.contains("Honda Civic"));
        assertFalse(shown.contains("Toyota Camry"));
    }

    /** Searches with the form as it stands, reads the cars found and goes back to the form. */
    private static String found(MainActivity main, SearchFragment search) {
        Harness.click(search, R.id.btn_search_search);
        CarsFragment cars = waitFor(main, CarsFragment.class);
        Harness.waitForRows(view(cars, R.id.rv_cars_offices), 1);
        String shown = text(cars);
        // Popping back returns to the same form, so the next search starts from the picks this one
        // left.
        main.getSupportFragmentManager().popBackStackImmediate();
        return shown;
    }

    @Test
    public void allOrAnotherCountryOrAllCitiesDropTheEarlierPicks() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        SearchFragment search = waitFor(main, SearchFragment.class);
        Spinner countries = view(search, R.id.spinner_search_country);
        Spinner cities = view(search, R.id.spinner_search_city);
        Harness.select(countries, 3, 1);
        Harness.select(cities, 4, 2);
        // Setting the city spinner back to index 0 drops the city pick, so the results widen again
        // and include the Camry.
        Harness.select(cities, 4, 0);
        assertTrue(found(main, search).contains("Toyota Camry"));

        Harness.select(cities, 4, 2);
        Harness.select(view(search, R.id.spinner_search_office), 2, 1);
        Harness.select(countries, 3, 2);
        // Changing the country reloads the city spinner, so the test waits for three entries
        // before searching. The office picked earlier no longer narrows the results, as the Ford
        // Taurus shows.
        idleUntil("Egypt's cities", () -> cities.getAdapter().getCount() == 3);
        assertTrue(found(main, search).contains("Ford Taurus"));

        // Country index 0 drops the country, city and office picks alike, and the Camry comes
        // back.
        Harness.select(countries, 3, 0);
        assertTrue(found(main, search).contains("Toyota Camry"));
    }

    @Test
    public void searchThatFindsNothingSaysSo() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        SearchFragment search = waitFor(main, SearchFragment.class);
        ((EditText) view(search, R.id.et_search_search)).setText("Bugatti");
        Harness.click(search, R.id.btn_search_search);
        // A search that matches no car shows the no_details text in CarsFragment.
        waitForText(waitFor(main, CarsFragment.class), main.getString(R.string.no_details));
    }

    @Test
    public void homeShowsBestRatedNewestAndOfficesAndSearchesQuickly() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        waitFor(main, SearchFragment.class);
        // The home page is reached through the drawer's main entry, since with a country already
        // chosen the app opens on SearchFragment.
        Harness.drawer(main, R.string.main);
        HomeFragment home = waitFor(main, HomeFragment.class);
        RecyclerView best = view(home, R.id.rv_home_favourite_cars);
        RecyclerView newest = view(home, R.id.rv_home_last_added_cars);
        RecyclerView offices = view(home, R.id.rv_home_offices);
        Harness.waitForRows(best, 1);
        // Best rated holds six cars and the offices list holds two; the first rows must show the
        // Camry and the Civic.
        assertEquals(6, best.getAdapter().getItemCount());
        assertEquals(2, offices.getAdapter().getItemCount());
        assertTrue(Harness.texts(best.getChildAt(0)).contains("Toyota Camry"));
        assertTrue(Harness.texts(newest.getChildAt(0)).contains("Honda Civic"));

        ((EditText) view(home, R.id.et_home_search)).setText("kia");
        ((ImageView) view(home, R.id.iv_home_search)).performClick();
        // The query was lowercase, yet it finds Kia Cerato and leaves out the Civic.
        CarsFragment cars = waitFor(main, CarsFragment.class);
        waitForText(cars, "Kia Cerato");
        assertFalse(text(cars).contains("Honda Civic"));
    }
}
