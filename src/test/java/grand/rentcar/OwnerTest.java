/*
 * Robolectric tests, in native graphics mode so the bitmaps they make are really drawn and
 * compressed, of the screens where an office owner works. They fill and send the new-office form
 * with its spinners, a social link, a logo and image from gallery and camera, a map tap and the
 * terms; edit an office's name, links, logo and cars; add a car with pictures chosen in
 * CustomGalleryActivity fed by MediaProvider; and change, then delete, cars. Pictures are chosen
 * through pickPicture, which answers the activity the chooser starts, and every outcome is checked
 * in the server's tables.
 */
package grand.rentcar;

import static grand.rentcar.Harness.app;
import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.click;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.row;
import static grand.rentcar.Harness.text;
import static grand.rentcar.Harness.view;
import static grand.rentcar.Harness.waitFor;
import static grand.rentcar.Harness.waitForText;
import static grand.rentcar.Harness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import grand.rentcar.imagepicker.CustomGalleryActivity;
import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.fragments.CarEditFragment;
import grand.rentcar.views.fragments.CarFragment;
import grand.rentcar.views.fragments.HomeFragment;
import grand.rentcar.views.fragments.NewOfficeFragment;
import grand.rentcar.views.fragments.OfficeEditFragment;
import grand.rentcar.views.fragments.OfficesFragment;
import grand.rentcar.views.fragments.SearchFragment;
import grand.rentcar.views.fragments.SelectLocationFragment;
import grand.rentcar.views.fragments.TermsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/** An office owner adds an office, edits one, and adds, edits and deletes cars. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnerTest extends AppTest {

    /** A picture file on the device, as the gallery or the media store has them. */
    private static File picture(String name, int color) throws IOException {
        // Draws a 64 by 48 bitmap in one colour and writes it as PNG in the app cache directory,
        // where the quality 100 is ignored; try-with-resources closes the stream before the file
        // is returned, so the file is complete when read.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) view(fragment, id)).setText(text);
    }

    /** Picks from the "gallery / camera" chooser and answers the activity it starts with data. */
    private static void pickPicture(MainActivity main, int item, Intent data) {
        // item is the chooser entry: the tests pass 0 with a file URI as data for the gallery and
        // 1 with a bitmap in the "data" extra for the camera. The pending startActivityForResult
        // is taken and answered with its own intent and RESULT_OK, so the activity receives it as
        // the result of that request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private static void choosePicture(MainActivity main, int item, Intent data) {
        pickPicture(main, item, data);
        // A readable picture opens the attach dialog, whose confirm button accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_attach_image_confirm).performClick();
    }

    /** A camera that answers without data and a gallery file that is gone leave nothing to confirm. */
    private static void unreadablePictures(MainActivity main, Fragment form, int upload) {
        // Item 1 answered with null data plays a camera with no picture; item 0 with a URI to
        // "gone.png", which is never written, plays a missing gallery file.
        click(form, upload);
        pickPicture(main, 1, null);
        click(form, upload);
        pickPicture(main, 0, new Intent().setData(Uri.fromFile(new File(app().getCacheDir(), "gone.png"))));
        // Had either opened the attach dialog, the latest dialog would have its confirm button;
        // null means neither did.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_attach_image_confirm));
    }

    /**
     * Tapping view opens an AlertDialog with one text field; the text is confirmed with the
     * positive button and the main looper idled, so the screen shows the change before the next
     * step reads it.
     */
    private static void edit(int view, Fragment fragment, String text) {
        click(fragment, view);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The edit_office drawer entry lists two offices here; the one at position opens
     * OfficeEditFragment, returned once its three car rows are in.
     */
    private OfficeEditFragment editOffice(MainActivity main, int position) {
        waitFor(main, SearchFragment.class);
        Harness.drawer(main, R.string.edit_office);
        OfficesFragment offices = waitFor(main, OfficesFragment.class);
        RecyclerView list = view(offices, R.id.rv_offices_offices);
        Harness.waitForRows(list, 2);
        row(list, position).performClick();
        OfficeEditFragment office = waitFor(main, OfficeEditFragment.class);
        Harness.waitForRows(view(office, R.id.rv_edit_office_cars), 3);
        return office;
    }

    @Test
    public void newOfficeIsSentWithPicturesLocationAndLinks() throws Exception {
        // Country 3 is added with no cities, so the form's empty-city case can be reached.
        JsonObject oman = new JsonObject();
        oman.addProperty("id", 3);
        oman.addProperty("country_en", "Oman");
        oman.addProperty("country_ar", "Oman");
        server.table("countries").add(oman);
        chosen("en", 1);
        Harness.omar();
        MainActivity main = Harness.main();
        waitFor(main, SearchFragment.class);
        Harness.drawer(main, R.string.ask_to_share);
        NewOfficeFragment form = waitFor(main, NewOfficeFragment.class);
        click(form, R.id.btn_new_office_send);
        waitForToast(main.getString(R.string.fill_data));

        type(form, R.id.et_new_office_name, "Alexandria Wheels");
        type(form, R.id.et_new_office_area, "Corniche");
        type(form, R.id.et_new_office_phone, "0345556666");
        type(form, R.id.et_new_office_email, "alex@example.com");
        type(form, R.id.et_new_office_address, "Corniche Road");
        type(form, R.id.et_new_office_about, "Seaside rentals.");
        type(form, R.id.et_new_office_terms, "Deposit needed.");
        Spinner cities = view(form, R.id.spinner_new_office_city);
        // The first country's three cities load after the form opens, so the wait comes before the
        // spinner is used.
        idleUntil("the first country's cities", () -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        // Picking the added country empties the city spinner, and sending then asks for an area
        // with select_area.
        Harness.select(view(form, R.id.spinner_new_office_country), 3, 2);
        idleUntil("no cities", () -> cities.getAdapter().getCount() == 0);
        click(form, R.id.btn_new_office_send);
        waitForToast(main.getString(R.string.select_area));
        // These selections end as country 2 and city 5 in the stored row.
        Harness.select(view(form, R.id.spinner_new_office_country), 3, 1);
        Harness.select(cities, 2, 1);

        // The link typed in the dialog is kept although the dialog is dismissed rather than saved,
        // as the "facebook" field below shows.
        click(form, R.id.rl_new_office_social_media);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_social_media_facebook)).setText("fb.example/alexwheels");
        ShadowDialog.getLatestDialog().dismiss();

        unreadablePictures(main, form, R.id.ll_new_office_upload_logo);
        click(form, R.id.ll_new_office_upload_logo);
        choosePicture(main, 0, new Intent().setData(Uri.fromFile(picture("logo.png", Color.RED))));
        click(form, R.id.ll_new_office_upload_image);
        // The camera answer carries an 80 by 60 bitmap in the "data" extra instead of a file URI.
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Intent camera = new Intent();
        camera.putExtra("data", photo);
        choosePicture(main, 1, camera);

        click(form, R.id.tv_new_office_open_map);
        SelectLocationFragment map = waitFor(main, SelectLocationFragment.class);
        View mapView = view(map, R.id.mv_select_location_map);
        // The touch point is taken from the map's size, so layout must first give it a width;
        // ACTION_UP falls at 75% of the width and 25% of the height, and the stored lat and longi
        // are checked against 45 and 90 within 0.5.
        idleUntil("the map laid out", () -> mapView.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, mapView.getWidth() * 0.75f, mapView.getHeight() * 0.25f, 0));
        click(map, R.id.btn_select_location_confirm);
        waitFor(main, NewOfficeFragment.class);

        click(form, R.id.tv_new_office_terms);
        waitForText(waitFor(main, TermsFragment.class), main.getString(R.string.app_terms));
        // popBackStackImmediate returns to the form at once, before its spinner is read.
        main.getSupportFragmentManager().popBackStackImmediate();

        assertEquals("Alexandria", cities.getSelectedItem());
        click(form, R.id.btn_new_office_send);
        waitForToast(main.getString(R.string.office_details_sent));
        waitFor(main, HomeFragment.class);
        // Index 3 is the first row after the three seeded offices.
        JsonObject office = server.table("offices").get(3);
        assertEquals("Alexandria Wheels", office.get("name_en").getAsString());
        assertEquals(2, office.get("user_id").getAsInt());
        assertEquals(2, office.get("country_id").getAsInt());
        assertEquals(5, office.get("city_id").getAsInt());
        assertEquals(45, office.get("lat").getAsDouble(), 0.5);
        assertEquals(90, office.get("longi").getAsDouble(), 0.5);
        assertEquals("fb.example/alexwheels", office.get("facebook").getAsString());
        assertTrue(office.get("logo").getAsString().endsWith("logo.png"));
        assertFalse(office.get("image").getAsString().isEmpty());
        // The logo name is joined to server.address() and "admin/files/Rental/", and the bytes
        // read back over HTTP must not be empty, so the upload reached the server.
        try (java.io.InputStream logo = new URL(server.address() + "admin/files/Rental/" + office.get("logo").getAsString()).openStream()) {
            assertTrue(logo.readAllBytes().length > 0);
        }

        // The edit_office list now shows three offices instead of two.
        Harness.drawer(main, R.string.edit_office);
        OfficesFragment mine = waitFor(main, OfficesFragment.class);
        idleUntil("the new office", () -> ((RecyclerView) view(mine, R.id.rv_offices_offices)).getAdapter() != null
                && ((RecyclerView) view(mine, R.id.rv_offices_offices)).getAdapter().getItemCount() == 3);
    }

    @Test
    public void editedOfficeKeepsOnlyTheCarsLeftAndShowsAgain() throws Exception {
        chosen("en", 1);
        Harness.omar();
        MainActivity main = Harness.main();
        // The Arabic name is read before editing, so the save can be shown to leave it unchanged.
        String arabicName = server.table("offices").get(0).get("name_ar").getAsString();
        OfficeEditFragment office = editOffice(main, 0);
        assertTrue(text(office).contains("riyadh@example.com"));
        assertEquals(3, ((LinearLayout) view(office, R.id.ll_edit_office_social_media)).getChildCount());

        edit(R.id.ll_edit_office_edit_name, office, "Riyadh Cars Plus");
        // A link saved in the instgram field adds a fourth social row.
        click(office, R.id.iv_edit_office_add_social);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_social_media_instgram)).setText("@riyadhplus");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_social_media_save).performClick();
        assertEquals(4, ((LinearLayout) view(office, R.id.ll_edit_office_social_media)).getChildCount());

        unreadablePictures(main, office, R.id.ll_edit_office_upload_logo);
        click(office, R.id.ll_edit_office_upload_logo);
        choosePicture(main, 0, new Intent().setData(Uri.fromFile(picture("newlogo.png", Color.GREEN))));

        RecyclerView cars = view(office, R.id.rv_edit_office_cars);
        // The delete, confirmed in the dialog, drops the list to two rows; after the send, car 1
        // is gone from the server, which then holds 8 cars.
        row(cars, 0).findViewById(R.id.iv_item_car_edit_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(2, cars.getAdapter().getItemCount());

        click(office, R.id.btn_edit_office_send);
        waitForToast(main.getString(R.string.office_details_sent));
        JsonObject saved = server.table("offices").get(0);
        assertEquals("Riyadh Cars Plus", saved.get("name_en").getAsString());
        assertEquals(arabicName, saved.get("name_ar").getAsString());
        assertEquals("@riyadhplus", saved.get("instagram").getAsString());
        assertTrue(saved.get("logo").getAsString().endsWith("newlogo.png"));
        assertFalse(server.table("cars").stream().anyMatch(c -> c.get("id").getAsInt() == 1));
        assertEquals(8, server.table("cars").size());

        // After the send the app returns to the offices list, whose first row shows the new name.
        OfficesFragment offices = waitFor(main, OfficesFragment.class);
        RecyclerView list = view(offices, R.id.rv_offices_offices);
        Harness.waitForRows(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Harness.texts(row(list, 0)).contains("Riyadh Cars Plus"));
    }

    /** The media store of the device: the picture files the picker lists. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can set the paths before Robolectric builds the provider and every
         * query reads them; it starts empty.
         */
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query ignores its arguments and returns one DATA row per path, in the order
            // set.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths)
                cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert, delete and update change nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void carIsAddedWithPickedPictures() throws Exception {
        // The four files are written and their paths set before the provider is created under the
        // "media" authority, the authority of MediaStore URIs, so the picker's media queries reach
        // it.
        MediaProvider.paths = new String[]{picture("a.png", Color.RED).getPath(), picture("b.png", Color.YELLOW).getPath(),
                picture("c.png", Color.CYAN).getPath(), picture("d.png", Color.MAGENTA).getPath()};
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        chosen("en", 1);
        Harness.omar();
        MainActivity main = Harness.main();
        // Position 1 is the office with id 2, as the new car's rental_id shows.
        OfficeEditFragment office = editOffice(main, 1);
        click(office, R.id.ll_edit_office_add_car);
        CarEditFragment car = waitFor(main, CarEditFragment.class);
        edit(R.id.iv_car_edit_change_name, car, "Lexus ES");
        edit(R.id.iv_car_edit_change_details, car, "Hybrid, leather seats.");
        edit(R.id.ll_car_edit_change_model, car, "Lexus");
        edit(R.id.ll_car_edit_change_year, car, "2024");
        edit(R.id.tv_car_edit_rent_per_day, car, "300");
        assertTrue(text(car).contains(main.getString(R.string.available)));

        // Robolectric records the picker start without running it, so the test builds
        // CustomGalleryActivity from a copy of that intent, taps all four pictures, presses done
        // and hands the picker's result code and intent back to MainActivity.
        click(car, R.id.iv_car_edit_add_image);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("imagepicker.ACTION_MULTIPLE_PICK", request.intent.getAction());
        CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(request.intent)).setup().get();
        GridView pictures = picker.findViewById(R.id.gv_gallery_images);
        idleUntil("the device's pictures", () -> pictures.getChildCount() == 4);
        for (int i = 0; i < 4; i++)
            pictures.performItemClick(pictures.getChildAt(i), i, i);
        picker.findViewById(R.id.btn_gallery_done).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        GridView chosen = view(car, R.id.gv_car_edit_selected_images);
        idleUntil("all picked pictures in the grid", () -> chosen.getChildCount() == 4);
        // The chosen grid's layout height is set to its measured height, making it as tall as its
        // content.
        assertEquals(chosen.getMeasuredHeight(), chosen.getLayoutParams().height);

        click(car, R.id.tv_car_edit_save);
        waitForToast(main.getString(R.string.car_added));
        // Index 9 follows the nine cars already there, and id 10 gets all four pictures in
        // car_images. The typed 300 is stored as a number, and available is 0 although the screen
        // showed available, as in the next test.
        JsonObject added = server.table("cars").get(9);
        assertEquals("Lexus ES", added.get("name_en").getAsString());
        assertEquals("2024", added.get("model").getAsString());
        assertEquals(300, added.get("rent_price").getAsDouble(), 0);
        assertEquals(0, added.get("available").getAsInt());
        assertEquals(2, added.get("rental_id").getAsInt());
        assertEquals(4, server.table("car_images").stream().filter(i -> i.get("car_id").getAsInt() == 10).count());
    }

    @Test
    public void carMarkedAvailableCanBeRentedAndADeletedCarIsGone() {
        chosen("en", 1);
        Harness.omar();
        MainActivity main = Harness.main();
        // Row 2 of the first office opens the car at index 2, id 3, whose Arabic name is kept for
        // the check after saving.
        String arabicName = server.table("cars").get(2).get("name_ar").getAsString();
        OfficeEditFragment office = editOffice(main, 0);
        RecyclerView cars = view(office, R.id.rv_edit_office_cars);
        row(cars, 2).findViewById(R.id.iv_item_car_edit_edit).performClick();
        CarEditFragment car = waitFor(main, CarEditFragment.class);
        waitForText(car, "Nissan Patrol");
        assertTrue(text(car).contains(main.getString(R.string.not_available)));
        // The car's two pictures load into the grid after the screen opens, and saving must leave
        // exactly those two.
        idleUntil("the car's pictures", () -> ((GridView) view(car, R.id.gv_car_edit_selected_images)).getChildCount() == 2);

        click(car, R.id.ll_car_edit_available);
        assertTrue(text(car).contains(main.getString(R.string.available)));
        click(car, R.id.tv_car_edit_save);
        waitForToast(main.getString(R.string.updated));
        JsonObject saved = server.table("cars").get(2);
        assertEquals(0, saved.get("available").getAsInt());
        // The price 600 and the Arabic name stay as they were, since only availability was changed
        // on screen.
        assertEquals(600, saved.get("rent_price").getAsDouble(), 0);
        assertEquals(arabicName, saved.get("name_ar").getAsString());
        assertEquals(2, server.table("car_images").stream().filter(i -> i.get("car_id").getAsInt() == 3).count());

        // A second MainActivity opens the car by part of its name and must show it available with
        // the rent button enabled.
        MainActivity visitor = Harness.main();
        CarFragment details = Harness.openCar(visitor, "Patrol");
        waitForText(details, visitor.getString(R.string.available));
        assertFalse(text(details).contains(visitor.getString(R.string.not_available)));
        assertTrue(view(details, R.id.tv_car_rent).isEnabled());

        // Back in the owner's activity, row 1 opens car 2; its confirmed delete returns to
        // OfficeEditFragment and removes car 2 from the server.
        row(cars, 1).findViewById(R.id.iv_item_car_edit_edit).performClick();
        CarEditFragment second = waitFor(main, CarEditFragment.class);
        waitForText(second, "Hyundai Accent");
        click(second, R.id.tv_car_edit_delete);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(main, OfficeEditFragment.class);
        assertTrue(server.table("cars").stream().noneMatch(c -> c.get("id").getAsInt() == 2));
    }
}
