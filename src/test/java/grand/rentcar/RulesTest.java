/*
 * Checks SharedPreferenceHelper and Check directly, without starting any screen. It covers
 * favourites kept as a comma-terminated string of ids, the login and office-owner state with its
 * toast, the language and country choice, and Check's rules for empty, mail, phone and equal text.
 */
package grand.rentcar;

import static grand.rentcar.Harness.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the screens rest on: the favourites list, the login and language state, and Check. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void favouritesKeepEachIdOnceAndMatchWholeIds() {
        SharedPreferenceHelper.addToFavourite(app(), "4");
        SharedPreferenceHelper.addToFavourite(app(), "9");
        // Adding an id that is already there leaves the string unchanged, so "4" appears only
        // once.
        SharedPreferenceHelper.addToFavourite(app(), "4");
        assertEquals("4,9,", SharedPreferenceHelper.getFavourites(app()));
        assertTrue(SharedPreferenceHelper.isFavourite(app(), "4"));
        assertFalse(SharedPreferenceHelper.isFavourite(app(), "14"));
        // "9," is a substring of "4,9," yet is not a favourite, so isFavourite matches whole ids,
        // not raw text.
        assertFalse(SharedPreferenceHelper.isFavourite(app(), "9,"));

        SharedPreferenceHelper.deleteFromFavourite(app(), "4");
        // Deleting removes the id together with its trailing comma, leaving "9,".
        assertEquals("9,", SharedPreferenceHelper.getFavourites(app()));
        assertFalse(SharedPreferenceHelper.isFavourite(app(), "4"));
    }

    @Test
    public void loginStateAsksVisitorsToLogInAndLogOutForgetsTheOwner() {
        // With no user saved, isLogin is false either way, and only the true flag shows the
        // register_first toast.
        assertFalse(SharedPreferenceHelper.isLogin(app(), false));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferenceHelper.isLogin(app(), true));
        assertEquals(app().getString(R.string.register_first), ShadowToast.getTextOfLatestToast());

        Harness.omar();
        assertTrue(SharedPreferenceHelper.isLogin(app(), true));
        assertTrue(SharedPreferenceHelper.isOfficeOwner(app()));
        SharedPreferenceHelper.logOut(app());
        // logOut clears the login and the office-owner flag, and the user id reads 0 afterwards.
        assertFalse(SharedPreferenceHelper.isLogin(app(), false));
        assertFalse(SharedPreferenceHelper.isOfficeOwner(app()));
        assertEquals(0, SharedPreferenceHelper.getUserId(app()));
    }

    @Test
    public void languageAndCountryAreUnsetUntilChosen() {
        assertFalse(SharedPreferenceHelper.isLanguageChosen(app()));
        // Before any choice the current language already reads "en", so only isLanguageChosen
        // tells a first run apart.
        assertEquals("en", SharedPreferenceHelper.getCurrentLanguage(app()));
        assertFalse(SharedPreferenceHelper.isCountryAdded(app()));
        SharedPreferenceHelper.setLanguage(app(), "ar");
        SharedPreferenceHelper.setCountry(app(), 2, null);
        assertTrue(SharedPreferenceHelper.isLanguageChosen(app()));
        assertEquals("ar", SharedPreferenceHelper.getCurrentLanguage(app()));
        assertTrue(SharedPreferenceHelper.isCountryAdded(app()));
        assertEquals(2, SharedPreferenceHelper.getCountry(app()));
    }

    @Test
    public void checkRules() {
        // Whitespace-only text and null both count as empty, and the checks accept a
        // SpannableStringBuilder as well as a String.
        assertTrue(Check.isEmpty("   "));
        assertTrue(Check.isEmpty(null));
        assertFalse(Check.isEmpty(new SpannableStringBuilder("a")));
        assertTrue(Check.isMail(new SpannableStringBuilder("sara@example.com")));
        assertFalse(Check.isMail("sara@"));
        assertFalse(Check.isMail("sara.example.com"));
        assertTrue(Check.isPhone("0500000001"));
        assertTrue(Check.isPhone(new SpannableStringBuilder("+966500000001")));
        // Ten digits, or a plus followed by twelve digits, pass; five digits and a dashed number
        // fail.
        assertFalse(Check.isPhone("12345"));
        assertFalse(Check.isPhone("050-000-0001"));
        assertTrue(Check.isEqual("password", "password"));
        // isEqual compares case-sensitively.
        assertFalse(Check.isEqual("password", "Password"));
    }
}
