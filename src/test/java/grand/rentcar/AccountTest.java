/*
 * Drives the login and register screens of MainActivity through the drawer. It checks the toasts
 * raised by each input rule and the effect on the server's users table and on the saved
 * preferences. Each test first saves English and country 1, so the app opens on the search screen,
 * and the helpers wait for that screen before tapping a drawer row. Rules are met one at a time:
 * each step fixes only the field the last toast named, so the next toast shows which rule is
 * checked next.
 */
package grand.rentcar;

import static grand.rentcar.Harness.app;
import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.click;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.view;
import static grand.rentcar.Harness.waitFor;
import static grand.rentcar.Harness.waitForText;
import static grand.rentcar.Harness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.facebook.FacebookActivity;
import com.google.gson.JsonObject;

import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.activities.SplashScreenActivity;
import grand.rentcar.views.fragments.LoginFragment;
import grand.rentcar.views.fragments.RegisterFragment;
import grand.rentcar.views.fragments.SearchFragment;

import org.junit.Test;

/** Logging in, and registering or updating a profile, with each of their rules. */
public class AccountTest extends AppTest {

    /**
     * Sets the text straight on the EditText in the fragment's view without key events, so only
     * what the fragment reads when the form is submitted matters.
     */
    private static void type(androidx.fragment.app.Fragment fragment, int id, String text) {
        ((EditText) view(fragment, id)).setText(text);
    }

    /**
     * Opens login from the drawer only once the search screen is shown. Returns when LoginFragment
     * is in the main content frame and has its view.
     */
    private LoginFragment login(MainActivity main) {
        waitFor(main, SearchFragment.class);
        Harness.drawer(main, R.string.login);
        return waitFor(main, LoginFragment.class);
    }

    @Test
    public void loginChecksItsInputThenTheServer() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        LoginFragment login = login(main);
        // An empty form is turned away with fill_data before any other rule is reached.
        click(login, R.id.btn_login_go);
        waitForToast(main.getString(R.string.fill_data));
        // 'sara' is neither an e-mail nor a phone number, so the identifier rule fails even with a
        // password filled in.
        type(login, R.id.et_login_mail_or_phone, "sara");
        type(login, R.id.et_login_password, "secret1");
        click(login, R.id.btn_login_go);
        waitForToast(main.getString(R.string.enter_mail_or_phone));
        // A seeded phone with the wrong password is refused with wrong_password, and the login
        // flag stays false.
        type(login, R.id.et_login_mail_or_phone, "0500000001");
        type(login, R.id.et_login_password, "wrong1");
        click(login, R.id.btn_login_go);
        waitForToast(main.getString(R.string.wrong_password));
        assertFalse(SharedPreferenceHelper.isLogin(app(), false));

        type(login, R.id.et_login_password, "secret1");
        click(login, R.id.btn_login_go);
        // Login ends asynchronously, so the main looper is idled until the saved flag turns true.
        // The id 1 and the password then match what Harness.loggedIn writes for the first seeded
        // user.
        idleUntil("login", () -> SharedPreferenceHelper.isLogin(app(), false));
        assertEquals(1, SharedPreferenceHelper.getUserId(app()));
        assertEquals("secret1", SharedPreferenceHelper.getUserDetails(app()).getString("password", ""));
        // A successful login starts MainActivity again; follow asserts that class on the next
        // started intent.
        Harness.follow(main, MainActivity.class);
    }

    @Test
    public void facebookLoginHandsOverToFacebook() {
        // Only the started intent's component is checked: the Facebook button hands off to the
        // SDK's FacebookActivity.
        chosen("en", 1);
        MainActivity main = Harness.main();
        LoginFragment login = login(main);
        click(login, R.id.btn_login_facebook);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * The title picks the new-account or the update-profile row. Waiting for the city name makes
     * sure the form has loaded its place choices before fields are typed.
     */
    private RegisterFragment register(MainActivity main, int title, String city) {
        waitFor(main, SearchFragment.class);
        Harness.drawer(main, title);
        RegisterFragment register = waitFor(main, RegisterFragment.class);
        waitForText(register, city);
        return register;
    }

    /**
     * Submits the form and waits for the one toast each step expects.
     */
    private void expect(MainActivity main, RegisterFragment register, int message) {
        click(register, R.id.btn_register_go);
        waitForToast(main.getString(message));
    }

    @Test
    public void registerChecksEachRuleAndTakenAccounts() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        RegisterFragment register = register(main, R.string.new_accont, "Riyadh");
        expect(main, register, R.string.fill_data);
        // The last name, and matching four-letter passwords, are filled here so that the e-mail,
        // phone and length rules are reached in that order.
        type(register, R.id.et_register_last_name, "Mona");
        type(register, R.id.et_register_email, "mona@");
        type(register, R.id.et_register_password, "pass");
        type(register, R.id.et_register_cpassword, "pass");
        expect(main, register, R.string.wrong_email);
        type(register, R.id.et_register_email, "sara@example.com");
        type(register, R.id.et_register_phone, "12");
        expect(main, register, R.string.wrong_phone);
        type(register, R.id.et_register_phone, "0500000009");
        // A four-character password is too short. 'password' passes the length rule, but the
        // confirm field still holds 'pass', so the match rule fails next.
        expect(main, register, R.string.password_length);
        type(register, R.id.et_register_password, "password");
        expect(main, register, R.string.password_not_match);
        type(register, R.id.et_register_cpassword, "password");
        expect(main, register, R.string.choose_account_type);
        click(register, R.id.rb_register_owner);
        // With the owner type chosen every local rule passes, and the server refuses the seeded
        // e-mail as taken. The users table keeps its three seeded rows.
        expect(main, register, R.string.repeated_mail_or_phone);
        assertEquals(3, server.table("users").size());

        // A new e-mail is accepted and appended at index 3. The last-name field is saved as name,
        // owner is 1 from the owner button and city is 1, shown as Riyadh. The user is logged in
        // and sent to the splash screen.
        type(register, R.id.et_register_email, "mona@example.com");
        expect(main, register, R.string.registered);
        JsonObject user = server.table("users").get(3);
        assertEquals("Mona", user.get("name").getAsString());
        assertEquals(1, user.get("owner").getAsInt());
        assertEquals(1, user.get("city_id").getAsInt());
        assertTrue(SharedPreferenceHelper.isLogin(app(), false));
        Harness.follow(main, SplashScreenActivity.class);
    }

    @Test
    public void profileUpdateKeepsTheAccountAndItsPlaceAndChangesItsData() {
        chosen("en", 1);
        // Moves the seeded user with id 1 to country 2 and city 5, both on the server and in the
        // preferences. The update form must then open on Egypt and Alexandria instead of the
        // defaults.
        Harness.sara();
        server.table("users").get(0).addProperty("country_id", 2);
        server.table("users").get(0).addProperty("city_id", 5);
        SharedPreferenceHelper.getUserDetails(app()).edit().putString("phone", "0500000001").putString("last_name", "Ali")
                .putInt("country_id", 2).putInt("city_id", 5).commit();
        MainActivity main = Harness.main();
        RegisterFragment register = register(main, R.string.update_profile, "Alexandria");
        waitForText(register, main.getString(R.string.update_profile));
        assertTrue(Harness.text(register).contains("Egypt"));
        assertEquals("sara@example.com", ((EditText) view(register, R.id.et_register_email)).getText().toString());
        type(register, R.id.et_register_last_name, "Sara Ali");
        // 0500000002 is refused as taken by another account; a free number then goes through.
        type(register, R.id.et_register_phone, "0500000002");
        expect(main, register, R.string.repeated_mail_or_phone);
        type(register, R.id.et_register_phone, "0500000011");
        expect(main, register, R.string.updated);
        // The update changes name and phone on row 0 in place without adding a row. It keeps the
        // country and city the form was opened with.
        JsonObject user = server.table("users").get(0);
        assertEquals("Sara Ali", user.get("name").getAsString());
        assertEquals("0500000011", user.get("phone").getAsString());
        assertEquals(2, user.get("country_id").getAsInt());
        assertEquals(5, user.get("city_id").getAsInt());
        assertEquals(3, server.table("users").size());
    }
}
