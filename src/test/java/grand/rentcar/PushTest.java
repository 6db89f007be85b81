/*
 * Drives the app's push handling through GcmIntentService: push builds the intent a delivered push
 * would carry and starts the service once, and the tests read what was posted from the
 * notification manager's shadow. A message push (type "2") is checked for its notification text,
 * its package-bound broadcast and the screen that tapping it opens. A general notice (type "1") is
 * checked once with a picture that loads and once with one that fails.
 */
package grand.rentcar;

import static grand.rentcar.Harness.app;
import static grand.rentcar.Harness.chosen;
import static grand.rentcar.Harness.follow;
import static grand.rentcar.Harness.idleUntil;
import static grand.rentcar.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import grand.rentcar.GCMUtils.GcmIntentService;
import grand.rentcar.views.activities.AdsActivity;
import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.activities.SplashScreenActivity;
import grand.rentcar.views.fragments.MessageAndOrdersFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A pushed message or general notice becomes a notification; a message opens Messages. */
public class PushTest extends AppTest {

    /**
     * The shadow keeps each posted notification under its id, so the tests look notifications up
     * by id.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Every push carries notification_type, one payload extra named by key, office_id "1" and
     * image, and a null image goes in as a null extra. startCommand runs at once, and
     * GcmListenerService hands the extras to onMessageReceived before it stops itself.
     */
    private static void push(String type, String key, String value, String image) {
        Intent intent = new Intent(app(), GcmIntentService.class).putExtra("notification_type", type).putExtra(key, value)
                .putExtra("office_id", "1").putExtra("image", image);
        Robolectric.buildService(GcmIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushedMessageNotifiesBroadcastsAndOpensMessages() {
        chosen("en", 1);
        Harness.sara();
        push("2", "message", "Your car is ready", null);
        Notification notification = notifications().getNotification(1);
        assertEquals("Your car is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "messageIntent".equals(i.getAction())).findFirst().get();
        // The broadcast must name the app's package, so only the app itself can receive it.
        assertEquals(app().getPackageName(), broadcast.getPackage());

        // The tap is replayed by starting the notification's saved intent. The splash logs the
        // saved user in first, then passes through AdsActivity before MainActivity shows the
        // messages list.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, open).setup().get();
        idleUntil("login", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = follow(follow(splash, AdsActivity.class), MainActivity.class);
        MessageAndOrdersFragment messages = waitFor(main, MessageAndOrdersFragment.class);
        assertEquals(View.VISIBLE, Harness.view(messages, R.id.rv_message_and_orders_messages).getVisibility());
    }

    @Test
    public void generalNoticeShowsItsPictureWhenItLoads() {
        push("1", "title", "Weekend offer", "offer.png");
        // The notice is not there yet when push returns, so the test idles until something is
        // posted under 321.
        idleUntil("the notice", () -> notifications().getNotification(321) != null);
        Notification notice = notifications().getNotification(321);
        assertEquals("Weekend offer", notice.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notice.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void generalNoticeIsShownWithoutItsPictureWhenThatFails() {
        push("1", "title", "Weekend offer", "missing.png");
        idleUntil("the notice", () -> notifications().getNotification(321) != null);
        // A picture that cannot be loaded leaves the notice without EXTRA_PICTURE; the notice is
        // still shown.
        assertNull(notifications().getNotification(321).extras.getParcelable(Notification.EXTRA_PICTURE));
    }
}
