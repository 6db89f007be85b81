/*
 * Opens cars by searching their names on the search screen and checks the details page against the
 * seeded server data. That covers its texts, both ratings, the image slider, the favourite
 * button's effect on preferences and the move to the rent screen. Availability decides whether the
 * rent action is enabled. Tests that rate or rent log in the seeded user with id 1 first, and a
 * visitor gets a register_first toast or nothing at all.
 */
package grand.rentcar;

import static grand.rentcar.Harness.app;
import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.text;
import static grand.rentcar.Harness.view;
import static grand.rentcar.Harness.waitFor;
import static grand.rentcar.Harness.waitForText;
import static grand.rentcar.Harness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.daimajia.slider.library.SliderLayout;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;

import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.fragments.CarFragment;
import grand.rentcar.views.fragments.RentFragment;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A car's details, favourite on and off, rating and the way to renting it. */
public class CarTest extends AppTest {

    @Test
    public void detailsFavouriteAndRent() {
        // Expected values are the Camry's seeded data: car 1 of office 1, price with the R.S
        // suffix, car rate 4.5 and office rate 4.
        chosen("en", 1);
        Harness.sara();
        MainActivity main = Harness.main();
        CarFragment car = Harness.openCar(main, "Camry");
        waitForText(car, main.getString(R.string.available));
        String shown = text(car);
        assertTrue(shown.contains("Toyota Camry") && shown.contains("250.0 R.S") && shown.contains("2022"));
        assertEquals(4.5f, ((MaterialRatingBar) view(car, R.id.rb_car_rate)).getRating(), 0.01);
        assertEquals(4f, ((MaterialRatingBar) view(car, R.id.rb_car_office_rate)).getRating(), 0.01);
        SliderLayout slider = view(car, R.id.sl_car_slider);
        // Slides are added once the images load, so the test waits for a current slide instead of
        // checking at once.
        idleUntil("slides", () -> slider.getCurrentSlider() != null);

        MaterialFavoriteButton favourite = view(car, R.id.btn_car_add_favourite);
        // Setting the button fires its listener. Favourites are kept as one comma-ended string, so
        // adding car 1 to an empty list gives '1,' and removing it leaves car 1 out.
        favourite.setFavorite(true);
        assertEquals("1,", SharedPreferenceHelper.getFavourites(app()));
        favourite.setFavorite(false);
        assertFalse(SharedPreferenceHelper.isFavourite(app(), "1"));

        // The rent screen gets the car id and its office id as arguments.
        Harness.click(car, R.id.tv_car_rent);
        RentFragment rent = waitFor(main, RentFragment.class);
        assertEquals(1, rent.getArguments().getInt("car_id"));
        assertEquals(1, rent.getArguments().getInt("office_id"));
    }

    @Test
    public void slidesStopTurningOnceTheCarIsLeft() {
        // Waits for the slider's own turn to reach position 1 and then leaves the car screen.
        // After 4.5 more seconds of idling the position must still be 1, so turning stops when the
        // fragment goes.
        chosen("en", 1);
        MainActivity main = Harness.main();
        CarFragment car = Harness.openCar(main, "Camry");
        SliderLayout slider = view(car, R.id.sl_car_slider);
        waitForText(car, main.getString(R.string.available));
        idleUntil("the slides turning", () -> slider.getCurrentPosition() == 1);
        main.getSupportFragmentManager().popBackStackImmediate();
        long turn = System.currentTimeMillis() + 4500;
        idleUntil("one turn of the slides", () -> System.currentTimeMillis() > turn);
        assertEquals(1, slider.getCurrentPosition());
    }

    @Test
    public void rentedCarCanNotBeRented() {
        // Patrol is the seeded rented car: its rental period is printed and the rent action is
        // disabled.
        chosen("en", 1);
        Harness.sara();
        MainActivity main = Harness.main();
        CarFragment car = Harness.openCar(main, "Patrol");
        waitForText(car, main.getString(R.string.not_available));
        assertTrue(text(car).contains("From 2026-12-01 To 2026-12-20"));
        assertFalse(view(car, R.id.tv_car_rent).isEnabled());
    }

    @Test
    public void loggedInUserRatesTheCar() {
        chosen("en", 1);
        Harness.sara();
        MainActivity main = Harness.main();
        CarFragment car = Harness.openCar(main, "Accent");
        // The rating bar reacts to a finger lift, so lift sends ACTION_UP instead of calling
        // performClick. For a logged-in user this opens the rating dialog.
        Harness.lift(view(car, R.id.rb_car_rate));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((MaterialRatingBar) dialog.findViewById(R.id.rb_dialog_rate_ratingbar)).setRating(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(main.getString(R.string.rated));
        // The rating is read back from the server's car_rates row for car 2 and user 1.
        // findFirst().get() throws if no such row was written.
        assertEquals(5, server.table("car_rates").stream()
                .filter(r -> r.get("car_id").getAsInt() == 2 && r.get("user_id").getAsInt() == 1)
                .findFirst().get().get("rate").getAsInt());
    }

    @Test
    public void visitorIsAskedToLogInBeforeRatingOrRenting() {
        chosen("en", 1);
        MainActivity main = Harness.main();
        CarFragment car = Harness.openCar(main, "Accent");
        waitForText(car, main.getString(R.string.available));
        // For a visitor the same lift only toasts register_first. The rent tap must leave
        // CarFragment current; current runs pending fragment transactions first, so a queued move
        // would show.
        Harness.lift(view(car, R.id.rb_car_rate));
        waitForToast(main.getString(R.string.register_first));
        Harness.click(car, R.id.tv_car_rent);
        Harness.idleUntil("nothing else opens", () -> true);
        assertTrue(Harness.current(main) instanceof CarFragment);
    }
}
