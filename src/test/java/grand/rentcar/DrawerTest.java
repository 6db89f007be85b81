/*
 * Uses the drawer menu and the back key of MainActivity and checks their effects on preferences,
 * on the activities started next and on the screen. Robolectric does not launch the activities the
 * app starts. Each test reads the next started intent through follow or shadowOf and then builds
 * or inspects it itself.
 */
package grand.rentcar;

import static grand.rentcar.Harness.app;
import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.follow;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.waitFor;
import static grand.rentcar.Harness.waitForText;
import static grand.rentcar.Harness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import grand.rentcar.views.activities.AdsActivity;
import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.activities.SplashScreenActivity;
import grand.rentcar.views.fragments.HomeFragment;
import grand.rentcar.views.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Logging out, changing the language, the credits dialog and going back. */
public class DrawerTest extends AppTest {

    @Test
    public void logOutForgetsTheUserAndRestartsTheMenu() {
        chosen("en", 1);
        Harness.sara();
        MainActivity main = Harness.main();
        waitFor(main, SearchFragment.class);
        Harness.drawer(main, R.string.logout);
        assertFalse(SharedPreferenceHelper.isLogin(app(), false));
        assertEquals(0, SharedPreferenceHelper.getUserId(app()));
        MainActivity again = follow(main, MainActivity.class);
        waitFor(again, SearchFragment.class);
        Harness.drawer(again, R.string.login);
    }

    @Test
    public void languageRowSwitchesTheWholeAppToArabic() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        waitFor(main, SearchFragment.class);
        Harness.drawer(main, R.string.arabic);
        assertEquals("ar", SharedPreferenceHelper.getCurrentLanguage(app()));

        MainActivity arabic = follow(follow(follow(main, SplashScreenActivity.class), AdsActivity.class), MainActivity.class);
        waitForText(waitFor(arabic, SearchFragment.class), "كل الدول");
        waitForText(Harness.current(arabic), "كل المدن");
        Harness.drawer(arabic, R.string.english);
    }

    @Test
    public void creditsDialogCallsAndOpensWhatsApp() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        waitFor(main, SearchFragment.class);
        // The footer is not found right after setup, so the test idles until it exists before
        // clicking it.
        idleUntil("the drawer footer", () -> main.findViewById(R.id.bygrand) != null);
        main.findViewById(R.id.bygrand).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's texts are checked first. Each button is then checked by the intent it
        // starts: a dial intent with a tel: URI, and a WhatsApp intent addressed by its jid extra.
        assertEquals("12312321", ((TextView) dialog.findViewById(R.id.mobile)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.grandSite)).getText().toString().contains("www.studio.example"));

        dialog.findViewById(R.id.callPhone).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:123435344", call.getDataString());

        dialog.findViewById(R.id.callWhatsApp).performClick();
        Intent whatsApp = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getComponent().getPackageName());
        assertEquals("123456780@s.whatsapp.net", whatsApp.getStringExtra("jid"));

        // Close dismisses the dialog.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backGoesHomeThenLeavesOnASecondPress() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        waitFor(main, SearchFragment.class);
        main.onBackPressed();
        waitForToast(main.getString(R.string.double_click_to_close));
        waitFor(main, HomeFragment.class);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
