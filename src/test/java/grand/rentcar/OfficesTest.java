/*
 * Robolectric tests of the offices list and of one office against the server from AppTest. One
 * opens the first office and checks its text, social links, map marker and camera, a rating stored
 * in "office_rates" and its cars. One grows the offices table to 50 rows and pages through them,
 * and one walks the message form through each validation toast before a send is stored.
 */
package grand.rentcar;

import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.click;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.text;
import static grand.rentcar.Harness.view;
import static grand.rentcar.Harness.waitFor;
import static grand.rentcar.Harness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonObject;

import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.fragments.CarsFragment;
import grand.rentcar.views.fragments.MessageFragment;
import grand.rentcar.views.fragments.OfficeFragment;
import grand.rentcar.views.fragments.OfficesFragment;
import grand.rentcar.views.fragments.SearchFragment;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The offices, one office with its map, links, rating and cars, and a message to it. */
public class OfficesTest extends AppTest {

    /**
     * Reaches OfficesFragment through the rent_offices drawer entry once SearchFragment is up and
     * returns its list.
     */
    private RecyclerView offices(MainActivity main) {
        waitFor(main, SearchFragment.class);
        Harness.drawer(main, R.string.rent_offices);
        return view(waitFor(main, OfficesFragment.class), R.id.rv_offices_offices);
    }

    /**
     * The seed data gives exactly three offices, checked before the row at position is tapped.
     */
    private OfficeFragment openOffice(MainActivity main, int position) {
        RecyclerView list = offices(main);
        Harness.waitForRows(list, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        Harness.row(list, position).performClick();
        return waitFor(main, OfficeFragment.class);
    }

    @Test
    public void officeShowsItsDetailsMapLinksAndCars() {
        chosen("en", 1);
        Harness.sara();
        MainActivity main = Harness.main();
        OfficeFragment office = openOffice(main, 0);
        String shown = text(office);
        assertTrue(shown.contains("Riyadh Cars") && shown.contains("Family and business cars in Riyadh.") && shown.contains("Phone : 0112223333") && shown.contains("Address : King Fahd Road, Riyadh"));
        assertEquals(3, ((LinearLayout) view(office, R.id.ll_office_social_media)).getChildCount());

        // getMapAsync hands the map to a callback, so an AtomicReference carries it out and the
        // wait polls until a marker is on it.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) view(office, R.id.mv_office_map)).getMapAsync(map::set);
        idleUntil("the map", () -> map.get() != null && !map.get().markers.isEmpty());
        // Both the marker position and the camera target are checked, each to within 1e-6.
        assertEquals(24.7136, map.get().markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(46.6753, map.get().camera.target.longitude, 1e-6);

        // Harness.lift on the rating bar opens the rating dialog; a rating of 2 confirmed with the
        // positive button must reach the server as rate 2 for rental 1, the office at position 0.
        Harness.lift(view(office, R.id.rb_office_ratingbar));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((MaterialRatingBar) dialog.findViewById(R.id.rb_dialog_rate_ratingbar)).setRating(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(main.getString(R.string.rated));
        assertTrue(server.table("office_rates").stream().anyMatch(r -> r.get("rental_id").getAsInt() == 1 && r.get("rate").getAsInt() == 2));

        click(office, R.id.tv_office_cars);
        CarsFragment cars = waitFor(main, CarsFragment.class);
        Harness.waitForRows(view(cars, R.id.rv_cars_offices), 3);
        // The office's car list has three rows, with one name present and another absent.
        assertTrue(text(cars).contains("Nissan Patrol"));
        assertFalse(text(cars).contains("Kia Cerato"));
    }

    @Test
    public void officesGoOnPageByPageWithoutRepeating() {
        for (int id = 4; id <= 50; id++) {
            // deepCopy gives each of the 47 new rows, ids 4 to 50, its own object; adding one
            // object repeatedly would leave every copy with the last id and name.
            JsonObject office = server.table("offices").get(0).deepCopy();
            office.addProperty("id", id);
            office.addProperty("name_en", "Office " + id);
            server.table("offices").add(office);
        }
        chosen("en", 1);
        MainActivity main = Harness.main();
        RecyclerView list = offices(main);
        // Each step waits for a full count, 20, then 40, then 50 with the last 10, before
        // scrolling to the end for the next page; after 50 the scroll must load nothing more.
        for (int rows : new int[]{20, 40, 50}) {
            idleUntil(rows + " offices", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
            list.scrollBy(0, 100_000);
        }
        // Row 49 showing "Office 50" and exactly 50 rows mean no page was skipped or repeated.
        assertTrue(Harness.texts(Harness.row(list, 49)).contains("Office 50"));
        assertEquals(50, list.getAdapter().getItemCount());
    }

    @Test
    public void messageToTheOfficeIsCheckedAndSent() {
        chosen("en", 1);
        Harness.sara();
        MainActivity main = Harness.main();
        // Position 2 is the office whose id is 3, as the sent message's rental_id shows.
        OfficeFragment office = openOffice(main, 2);
        click(office, R.id.btn_office_message);
        MessageFragment message = waitFor(main, MessageFragment.class);

        // Sends are tried with one thing wrong at a time: all empty, an email without "@", then a
        // phone with a dash and a letter, each answered by its own toast.
        click(message, R.id.btn_messages_send);
        waitForToast(main.getString(R.string.fill_data));
        ((EditText) view(message, R.id.et_messages_title)).setText("Airport");
        ((EditText) view(message, R.id.et_messages_message)).setText("Can you meet me at the airport?");
        ((EditText) view(message, R.id.et_messages_email)).setText("sara.example.com");
        ((EditText) view(message, R.id.et_messages_phone)).setText("0500000001");
        click(message, R.id.btn_messages_send);
        waitForToast(main.getString(R.string.wrong_email));
        ((EditText) view(message, R.id.et_messages_email)).setText("sara@example.com");
        ((EditText) view(message, R.id.et_messages_phone)).setText("05-x");
        click(message, R.id.btn_messages_send);
        waitForToast(main.getString(R.string.wrong_phone));
        ((EditText) view(message, R.id.et_messages_phone)).setText("0500000001");
        click(message, R.id.btn_messages_send);
        waitForToast(main.getString(R.string.message_sent));

        // The sent message is the last row of "messages"; rental_id and rental_user_id are both 3
        // for this office.
        JsonObject sent = server.table("messages").get(server.table("messages").size() - 1);
        assertEquals(3, sent.get("rental_id").getAsInt());
        assertEquals(3, sent.get("rental_user_id").getAsInt());
        assertEquals(1, sent.get("user_id").getAsInt());
        assertEquals("Can you meet me at the airport?", sent.get("text").getAsString());
        // After a send the app returns to OfficeFragment, and the same fragment's view is visible
        // again.
        waitFor(main, OfficeFragment.class);
        assertEquals(View.VISIBLE, office.getView().getVisibility());
    }
}
