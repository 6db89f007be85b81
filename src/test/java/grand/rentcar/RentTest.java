/*
 * Walks a logged-in user through renting the Camry and checks the toasts the form raises and the
 * rows added to the server's orders table. camry opens the car's details and taps rent, and pick
 * fills one date row through its DatePickerDialog. The first test sends a valid order and then
 * tries to order the same car again; the second shows that a reversed date range is refused before
 * anything is sent.
 */
package grand.rentcar;

import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.click;
import static grand.rentcar.Harness.text;
import static grand.rentcar.Harness.view;
import static grand.rentcar.Harness.waitFor;
import static grand.rentcar.Harness.waitForText;
import static grand.rentcar.Harness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.fragments.CarFragment;
import grand.rentcar.views.fragments.RentFragment;
import grand.rentcar.views.fragments.TermsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Renting a car, with the office's terms, the form's rule and a second order of the car. */
public class RentTest extends AppTest {

    /**
     * Tapping the row opens a date dialog. After confirming, the main looper is idled so the
     * form's date listener runs before the next step reads the field. Months are zero-based as in
     * DatePickerDialog, so 2027, 0, 10 is 10 January 2027.
     */
    private static void pick(RentFragment rent, int row, int year, int month, int day) {
        click(rent, row);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rent form of the Camry, opened from its details by a logged-in user. */
    private static CarFragment camry(MainActivity main) {
        CarFragment car = Harness.openCar(main, "Camry");
        // Rent is tapped only once the details show the available label, which needs the car's
        // data to have loaded.
        waitForText(car, main.getString(R.string.available));
        click(car, R.id.tv_car_rent);
        return car;
    }

    @Test
    public void rentOrderReachesTheOfficeOnceOnly() {
        chosen("en", 1);
        Harness.sara();
        MainActivity main = Harness.main();
        CarFragment car = camry(main);
        RentFragment rent = waitFor(main, RentFragment.class);

        // An empty form must be refused with fill_data before any date is picked.
        click(rent, R.id.btn_rent_send);
        waitForToast(main.getString(R.string.fill_data));

        pick(rent, R.id.rl_rent_from, 2027, 0, 10);
        pick(rent, R.id.rl_rent_to, 2027, 0, 13);
        // The rent time is the difference in days between the two dates: 13 - 10 gives "3 days".
        assertEquals("3 days", ((EditText) view(rent, R.id.et_rent_rent_time)).getText().toString());
        click(rent, R.id.rb_rent_with_driver);
        ((EditText) view(rent, R.id.et_rent_notes)).setText("Child seat");

        click(rent, R.id.tv_rent_terms);
        TermsFragment terms = waitFor(main, TermsFragment.class);
        waitForText(terms, "A driving licence and an ID card are needed.");
        // After popping back from the terms, the test fetches the form again rather than reusing
        // its old reference.
        main.getSupportFragmentManager().popBackStackImmediate();

        rent = waitFor(main, RentFragment.class);
        click(rent, R.id.btn_rent_send);
        waitForToast(main.getString(R.string.rent_sucessfully));
        JsonObject order = server.table("orders").get(server.table("orders").size() - 1);
        assertEquals(1, order.get("car_id").getAsInt());
        // The month is sent one-based and without padding: month 0, picked above, arrives as
        // 2027-1-10.
        assertEquals("2027-1-10", order.get("first_date").getAsString());
        assertEquals("2027-1-13", order.get("last_date").getAsString());
        assertEquals(1, order.get("driver").getAsInt());
        assertEquals("Child seat", order.get("note").getAsString());
        waitFor(main, CarFragment.class);

        // A second order of the same car, for 1 to 2 February, is refused with rent_before.
        click(car, R.id.tv_car_rent);
        rent = waitFor(main, RentFragment.class);
        pick(rent, R.id.rl_rent_from, 2027, 1, 1);
        pick(rent, R.id.rl_rent_to, 2027, 1, 2);
        click(rent, R.id.rb_rent_without_driver);
        click(rent, R.id.btn_rent_send);
        waitForToast(main.getString(R.string.rent_before));
        // Three rows here, against two in the test that sends nothing, mean the first order was
        // stored and the repeat was not.
        assertEquals(3, server.table("orders").size());
    }

    @Test
    public void endBeforeStartIsFlaggedAndNotSent() {
        chosen("en", 1);
        Harness.sara();
        MainActivity main = Harness.main();
        camry(main);
        RentFragment rent = waitFor(main, RentFragment.class);
        pick(rent, R.id.rl_rent_from, 2027, 0, 10);
        pick(rent, R.id.rl_rent_to, 2027, 0, 5);
        waitForToast(main.getString(R.string.select_valid_date));
        // The reversed end date is dropped, so the form stays incomplete and sending gives
        // fill_data.
        assertFalse(text(rent).contains("2027-1-5"));
        click(rent, R.id.rb_rent_with_driver);
        click(rent, R.id.btn_rent_send);
        waitForToast(main.getString(R.string.fill_data));
        assertEquals(2, server.table("orders").size());
    }
}
