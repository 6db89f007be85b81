/*
 * Starts the app with only a language saved, so MainActivity opens on the country picker. Picking
 * a flag and accepting saves that country in the preferences and moves on to search. Accepting
 * without a pick only warns and stays on the picker.
 */
package grand.rentcar;

import static grand.rentcar.Harness.app;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.view;
import static grand.rentcar.Harness.waitFor;
import static grand.rentcar.Harness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.fragments.CountriesFragment;
import grand.rentcar.views.fragments.SearchFragment;

import org.junit.Test;

/** Choosing a country. */
public class CountriesTest extends AppTest {

    @Test
    public void visitorsPickedCountryIsSavedAndOpensTheSearch() {
        SharedPreferenceHelper.setLanguage(app(), "en");
        MainActivity main = Harness.main();
        CountriesFragment countries = waitFor(main, CountriesFragment.class);
        GridView grid = view(countries, R.id.lv_countries_flags);
        // The grid shows the two countries loaded from the server. Tapping position 1 saves
        // country id 2.
        idleUntil("flags", () -> grid.getChildCount() == 2);
        assertTrue(Harness.text(countries).contains("Egypt"));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Harness.click(countries, R.id.btn_countries_accept);
        waitFor(main, SearchFragment.class);

        assertTrue(SharedPreferenceHelper.isCountryAdded(app()));
        assertEquals(2, SharedPreferenceHelper.getCountry(app()));
        // The pick is not written to the seeded user's row, whose country_id stays 1.
        assertEquals(1, server.table("users").get(0).get("country_id").getAsInt());
    }

    @Test
    public void acceptWithNoCountryPickedOnlyWarns() {
        SharedPreferenceHelper.setLanguage(app(), "en");
        MainActivity main = Harness.main();
        CountriesFragment countries = waitFor(main, CountriesFragment.class);
        // With no flag tapped, accept toasts should_select_country, and no country is saved.
        Harness.click(countries, R.id.btn_countries_accept);
        waitForToast(main.getString(R.string.should_select_country));
        assertTrue(Harness.current(main) instanceof CountriesFragment);
        assertTrue(!SharedPreferenceHelper.isCountryAdded(app()));
    }
}
