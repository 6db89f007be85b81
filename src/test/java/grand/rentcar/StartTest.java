/*
 * Follows SplashScreenActivity through AdsActivity to MainActivity in each start case. These are a
 * first run that must pick a language and then a country, a run with both already chosen, and runs
 * where the splash logs a saved user in again. splash builds a fresh splash each time. The login
 * tests idle until the splash starts its next activity, which marks the login as finished.
 */
package grand.rentcar;

import static grand.rentcar.Harness.app;
import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.follow;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import grand.rentcar.views.activities.AdsActivity;
import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.activities.SplashScreenActivity;
import grand.rentcar.views.fragments.CountriesFragment;
import grand.rentcar.views.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start, the language choice and the auto-login of a saved user. */
public class StartTest extends AppTest {

    private SplashScreenActivity splash() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    @Test
    public void firstRunChoosesEnglishThenAsksForTheCountry() {
        SplashScreenActivity splash = splash();
        // The language bar shows while no language is chosen; the next test expects it gone.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_splash_screen_language_bar).getVisibility());
        splash.findViewById(R.id.tv_splash_screen_english).performClick();

        MainActivity main = follow(follow(splash, AdsActivity.class), MainActivity.class);
        waitFor(main, CountriesFragment.class);
        assertEquals("en", SharedPreferenceHelper.getCurrentLanguage(main));
        // The string resource resolving to "Search" shows that the English locale took effect, not
        // just the stored setting.
        assertEquals(main.getString(R.string.search), "Search");
    }

    @Test
    public void chosenCountryGoesStraightToSearch() {
        chosen("en", 1);
        SplashScreenActivity splash = splash();
        assertEquals(View.GONE, splash.findViewById(R.id.ll_splash_screen_language_bar).getVisibility());
        waitFor(follow(follow(splash, AdsActivity.class), MainActivity.class), SearchFragment.class);
    }

    @Test
    public void savedUserIsLoggedInAgainWithANewToken() {
        chosen("en", 1);
        Harness.sara();
        SplashScreenActivity splash = splash();
        // Waiting for the next activity gives the login round trip time to finish before the
        // stored details are read.
        idleUntil("login", () -> shadowOf(splash).peekNextStartedActivity() != null);

        SharedPreferences user = SharedPreferenceHelper.getUserDetails(app());
        assertEquals("Sara", user.getString("first_name", ""));
        assertEquals("Ali", user.getString("last_name", ""));
        assertEquals(1, user.getInt("city_id", 0));
        // A non-empty google_id on the user's server row shows that the login sent a token along.
        assertNotEquals("", server.table("users").get(0).get("google_id").getAsString());
        follow(splash, AdsActivity.class);
    }

    @Test
    public void savedUserWithAWrongPasswordIsLoggedOut() {
        chosen("en", 1);
        // The saved password differs from the one the server holds, so the login is refused.
        Harness.loggedIn(1, "sara@example.com", "changed", 0);
        SplashScreenActivity splash = splash();
        idleUntil("login", () -> shadowOf(splash).peekNextStartedActivity() != null);

        assertFalse(SharedPreferenceHelper.isLogin(app(), false));
        // The default "x" tells an absent email apart from one cleared to an empty string; here
        // the details are emptied.
        assertEquals("", SharedPreferenceHelper.getUserDetails(app()).getString("email", "x"));
        // Even after the logout, the splash goes on to AdsActivity.
        follow(splash, AdsActivity.class);
    }
}
