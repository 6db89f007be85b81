/*
 * Robolectric tests that open MessageAndOrdersFragment from the drawer of MainActivity and check
 * it against the in-process server inherited from AppTest, both through what the lists show and
 * through the server's tables. Each test calls chosen("en", 1) and Harness.sara() before building
 * the activity, then waits for rows and acts on row views found by id. The messages test expands a
 * message, posts a reply, deletes one and sends a reply with the server stopped. The orders test
 * dials and deletes an order, and the last two check the "messageIntent" receiver and paging.
 */
package grand.rentcar;

import static grand.rentcar.Harness.app;
import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.click;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.row;
import static grand.rentcar.Harness.texts;
import static grand.rentcar.Harness.view;
import static grand.rentcar.Harness.waitFor;
import static grand.rentcar.Harness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.fragments.MessageAndOrdersFragment;
import grand.rentcar.views.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Messages and rent orders, replies, deleting, dialling, paging and the push reload. */
public class MessagesTest extends AppTest {

    /**
     * Waits for SearchFragment first so the drawer is used once the start screen is up; title is
     * the string resource of the drawer entry, and the result is the fragment that entry opens.
     */
    private MessageAndOrdersFragment open(MainActivity main, int title) {
        waitFor(main, SearchFragment.class);
        Harness.drawer(main, title);
        return waitFor(main, MessageAndOrdersFragment.class);
    }

    /**
     * Acts on whichever dialog was shown last, so it must come straight after the click that opens
     * the delete confirmation.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /**
     * Goes through server.handle with the "new_message" method, so the row is stored the way a
     * message sent by the app would be; subject and text both get the given string.
     */
    private void addMessage(String subject) {
        JsonObject message = new JsonObject();
        message.addProperty("method", "new_message");
        message.addProperty("rental_id", 1);
        message.addProperty("rental_user_id", 2);
        message.addProperty("user_id", 1);
        message.addProperty("subject", subject);
        message.addProperty("text", subject);
        server.handle(message);
    }

    /**
     * Unlike addMessage, this writes the row straight into the "orders" table, for user 1, rental
     * 1 and car 1.
     */
    private void addOrder(int id) {
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("user_id", 1);
        order.addProperty("rental_id", 1);
        order.addProperty("car_id", 1);
        order.addProperty("first_date", "2027-03-01");
        order.addProperty("last_date", "2027-03-02");
        server.table("orders").add(order);
    }

    /**
     * Counts receivers registered on the application whose filter has the "messageIntent" action,
     * which the lifecycle test reads as the screen's live listeners.
     */
    private static long pushListeners() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("messageIntent")).count();
    }

    @Test
    public void messagesShowRepliesTakeAReplyAndAreDeleted() {
        chosen("en", 1);
        Harness.sara();
        MainActivity main = Harness.main();
        MessageAndOrdersFragment fragment = open(main, R.string.messages);
        RecyclerView messages = view(fragment, R.id.rv_message_and_orders_messages);
        // Row 1 holds message id 1, as the reply's parent_id shows below, and row 0 holds message
        // id 3, as the delete shows.
        Harness.waitForRows(messages, 2);
        assertTrue(texts(row(messages, 0)).contains("Weekly price"));
        View childSeat = row(messages, 1);
        assertTrue(texts(childSeat).contains("Child seat"));

        // Tapping the message body expands the row; its replies arrive later, so the wait polls
        // the row's texts rather than reading them once.
        childSeat.findViewById(R.id.ll_item_message_message).performClick();
        idleUntil("replies", () -> texts(row(messages, 1)).contains("Yes, at no extra cost."));
        ((EditText) row(messages, 1).findViewById(R.id.et_item_message_reply)).setText("Thank you");
        row(messages, 1).findViewById(R.id.btn_item_message_send).performClick();
        waitForToast(main.getString(R.string.message_sent));
        JsonObject reply = server.table("messages").get(server.table("messages").size() - 1);
        assertEquals(1, reply.get("parent_id").getAsInt());
        assertEquals("Thank you", reply.get("text").getAsString());

        row(messages, 0).findViewById(R.id.iv_item_message_delete).performClick();
        confirm();
        waitForToast(main.getString(R.string.message_deleted));
        // Only the former row 1 is left, and message 3 is gone from the server as well as from the
        // list.
        assertEquals(1, messages.getAdapter().getItemCount());
        assertFalse(server.table("messages").stream().anyMatch(m -> m.get("id").getAsInt() == 3));

        row(messages, 0).findViewById(R.id.ll_item_message_message).performClick();
        ((EditText) row(messages, 0).findViewById(R.id.et_item_message_reply)).setText("See you");
        // With the server stopped the send fails; the wait only peeks at the started activity, and
        // the typed reply must still be in the field afterwards.
        server.stop();
        row(messages, 0).findViewById(R.id.btn_item_message_send).performClick();
        idleUntil("the failed reply", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("See you", ((EditText) row(messages, 0).findViewById(R.id.et_item_message_reply)).getText().toString());
    }

    @Test
    public void ordersAreDialledAndDeleted() {
        chosen("en", 1);
        Harness.sara();
        MainActivity main = Harness.main();
        MessageAndOrdersFragment fragment = open(main, R.string.rent_orders);
        RecyclerView orders = view(fragment, R.id.rv_message_and_orders_orders);
        // Two orders for this user; row 0 shows its date range joined with " : ".
        Harness.waitForRows(orders, 2);
        assertTrue(texts(row(orders, 0)).containsAll(java.util.List.of("Chevrolet Tahoe", "Jeddah Rent", "0126667777", "2027-01-02 : 2027-01-05")));

        row(orders, 0).findViewById(R.id.tv_item_order_phone).performClick();
        // getNextStartedActivity takes the intent off the queue; the phone tap opens the dialler
        // with a tel: URI rather than placing a call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0126667777", dial.getDataString());

        row(orders, 0).findViewById(R.id.iv_item_order_delete).performClick();
        confirm();
        waitForToast(main.getString(R.string.order_deleted));
        assertEquals(1, orders.getAdapter().getItemCount());
        // The server table drops from two rows to one, matching the single row left in the list.
        assertEquals(1, server.table("orders").size());

        click(fragment, R.id.rl_message_and_orders_tab_messages);
        assertEquals(View.VISIBLE, view(fragment, R.id.rv_message_and_orders_messages).getVisibility());
        assertEquals(View.GONE, orders.getVisibility());
    }

    @Test
    public void theScreenListensForPushesOnlyWhileShown() {
        chosen("en", 1);
        Harness.sara();
        // ActivityController is used instead of Harness.main() so the test can pause and resume;
        // the counts 1, 0, 1 show the receiver is registered while resumed and removed while
        // paused.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        open(controller.get(), R.string.messages);
        assertEquals(1, pushListeners());
        controller.pause();
        assertEquals(0, pushListeners());
        controller.resume();
        assertEquals(1, pushListeners());
    }

    @Test
    public void longListsLoadTheNextPageAndAPushReloads() {
        // 25 of each are added to the two seeded rows, so each list reaches 27 rows while the
        // first page holds 20.
        for (int i = 0; i < 25; i++) {
            addMessage("Question " + i);
            addOrder(100 + i);
        }
        chosen("en", 1);
        Harness.sara();
        MainActivity main = Harness.main();
        MessageAndOrdersFragment fragment = open(main, R.string.messages);
        RecyclerView messages = view(fragment, R.id.rv_message_and_orders_messages);
        Harness.waitForRows(messages, 20);
        assertEquals(20, messages.getAdapter().getItemCount());
        // Scrolling far past the end reaches the last row and loads the next page: 20 + 7 = 27.
        messages.scrollBy(0, 100_000);
        idleUntil("the second page", () -> messages.getAdapter().getItemCount() == 27);
        click(fragment, R.id.rl_message_and_orders_tab_orders);
        RecyclerView orders = view(fragment, R.id.rv_message_and_orders_orders);
        Harness.waitForRows(orders, 20);
        assertFalse(Harness.text(fragment).contains(main.getString(R.string.no_orders)));
        orders.scrollBy(0, 100_000);
        idleUntil("the next orders page", () -> orders.getAdapter().getItemCount() == 27);
        // A second scroll brings position 26, the 27th order, into view so its holder is bound.
        orders.scrollBy(0, 100_000);
        idleUntil("the last order shown", () -> orders.findViewHolderForAdapterPosition(26) != null);
        // Back on the messages tab, a new message plus the broadcast must reload the list and show
        // the new message at row 0.
        click(fragment, R.id.rl_message_and_orders_tab_messages);

        addMessage("Pushed question");
        app().sendBroadcast(new Intent("messageIntent"));
        idleUntil("the reload", () -> texts(row(messages, 0)).contains("Pushed question"));
    }
}
