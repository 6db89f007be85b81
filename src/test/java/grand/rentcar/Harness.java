package grand.rentcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import grand.rentcar.models.MenuModel;
import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.fragments.CarFragment;
import grand.rentcar.views.fragments.CarsFragment;
import grand.rentcar.views.fragments.SearchFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rentserver.RentServer;

/**
 * Shared steps of the tests and the start command: a fresh stand-in server the app is pointed at,
 * waiting for the app's background work, following the activities it starts and reading its screen.
 */
public final class Harness {
    public static RentServer server;
    /**
     * 0 on the first start lets the server pick a port. Later starts reuse it, so the address
     * stays the same across tests.
     */
    private static int port = 0;

    /** A fresh server with the seed data, always on the one port the app's setting names. */
    public static RentServer startServer() throws IOException {
        server = new RentServer(Paths.get("stubs/server"), port);
        port = Integer.parseInt(server.address().replaceAll(".*:(\\d+)/$", "$1"));
        // Points the app at this server through a system property.
        System.setProperty("rentcar.server", server.address());
        return server;
    }

    /** Runs the main looper (and its clock) until cond holds. */
    public static void idleUntil(String what, BooleanSupplier cond) {
        // A 15 s wall-clock limit. Each round moves the looper clock 50 ms, then sleeps 10 ms so
        // background threads can post their results.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates the activity that from started last, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Taking the intent consumes it, so the next call sees the following one. If nothing was
        // started, intent is null and the test fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The fragment shown in the main content frame. */
    public static Fragment current(FragmentActivity activity) {
        // Runs queued transactions so a fragment just committed is found.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
    }

    /** Waits until the main content frame shows a fragment of the given class. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitFor(FragmentActivity activity, Class<T> type) {
        // Also waits for the fragment's view, since the view lookups need it.
        idleUntil(type.getSimpleName(), () -> type.isInstance(current(activity)) && current(activity).getView() != null);
        return (T) current(activity);
    }

    /** Every shown text under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden views and their children are skipped, so texts of gone or invisible parts never
        // match.
        if (!view.isShown())
            return texts;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    public static String text(Fragment fragment) {
        return String.join("\n", texts(fragment.getView()));
    }

    /** Waits until the fragment shows the given text. */
    public static void waitForText(Fragment fragment, String text) {
        idleUntil("\"" + text + "\" on " + fragment.getClass().getSimpleName(), () -> text(fragment).contains(text));
    }

    /** Waits until the list holds at least count rows and has laid out its first. */
    public static void waitForRows(RecyclerView list, int count) {
        // A laid-out row is also required, since the adapter count can rise before any child view
        // exists.
        idleUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count && list.getChildCount() > 0);
    }

    /** The row at position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // A row off screen has no holder until it is scrolled to.
        list.scrollToPosition(position);
        idleUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits until the spinner holds count choices, then selects position. The two-argument
     * setSelection tells the listener once, on layout, as a pick on a phone does; Robolectric's
     * one-argument form tells it at once and again on layout.
     */
    public static void select(android.widget.Spinner spinner, int count, int position) {
        idleUntil("spinner choices", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
        spinner.setSelection(position, false);
        idleUntil("selection", () -> spinner.getSelectedItemPosition() == position);
        // Runs what the selection posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with the given text. */
    public static void waitForToast(String text) {
        idleUntil("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The preferences of a user who chose a language and a country. */
    public static void chosen(String language, int country) {
        // With both a language and a country set, MainActivity opens the search screen instead of
        // the country picker.
        SharedPreferenceHelper.setLanguage(app(), language);
        SharedPreferenceHelper.setCountry(app(), country, "sa.png");
    }

    /** The preferences LoginFragment leaves for a seeded user. */
    public static void loggedIn(int id, String email, String password, int owner) {
        // owner is stored under "type": 1 for the second seeded user, 0 for the first.
        app().getSharedPreferences("userDetails", Context.MODE_PRIVATE).edit()
                .putInt("id", id).putString("email", email).putString("password", password)
                .putInt("type", owner).putBoolean("logined", true).commit();
    }

    public static void sara() {
        loggedIn(1, "sara@example.com", "secret1", 0);
    }

    public static void omar() {
        loggedIn(2, "omar@example.com", "secret2", 1);
    }

    public static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the drawer row with the given title. */
    public static void drawer(MainActivity main, int title) {
        // Walks the adapter rather than the visible rows, so rows off screen are found too; items
        // that are not MenuModel are skipped.
        android.widget.ListView list = main.findViewById(R.id.lv_main_page_menu_items);
        String wanted = main.getResources().getString(title);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MenuModel && ((MenuModel) item).getTitle().equals(wanted)) {
                // A fresh row view is built for the click, and the position is passed as both
                // position and id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no drawer row " + wanted);
    }

    /** Searches the car by name from the search screen and opens its details. */
    public static CarFragment openCar(MainActivity main, String name) {
        SearchFragment search = waitFor(main, SearchFragment.class);
        ((TextView) view(search, R.id.et_search_search)).setText(name);
        click(search, R.id.btn_search_search);
        CarsFragment cars = waitFor(main, CarsFragment.class);
        RecyclerView list = view(cars, R.id.rv_cars_offices);
        waitForRows(list, 1);
        // Opens the first result, so name should match only the wanted car.
        list.getChildAt(0).performClick();
        return waitFor(main, CarFragment.class);
    }

    public static <T extends View> T view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** A finger lifted from the view, as at the end of a tap. */
    public static void lift(View view) {
        // Sends an ACTION_UP alone, at (10, 10) in the view's coordinates, with no ACTION_DOWN
        // before it.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
    }

    public static void click(Fragment fragment, int id) {
        view(fragment, id).performClick();
    }
}
