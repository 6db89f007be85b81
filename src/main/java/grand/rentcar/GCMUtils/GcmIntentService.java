/*
 * Turns incoming push messages into system notifications. A message whose "notification_type" is
 * "1" becomes a general notification, built with an image when one loads. Any other message
 * becomes a chat-style notification and is also broadcast inside the app. Tapping either
 * notification opens SplashScreenActivity with the whole push bundle as an extra. The notification
 * manager field is set in generalNotification before the image load starts, so the loader
 * callbacks can use it later.
 */
package grand.rentcar.GCMUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import grand.rentcar.R;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.activities.SplashScreenActivity;

public class GcmIntentService extends GcmListenerService {

    /**
     * Set only by generalNotification and read by the image-loading callbacks, which may run after
     * that method returns.
     */
    NotificationManager mNotificationManager;

    public GcmIntentService() {
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            // A missing "notification_type" makes this throw, and the catch below then drops the
            // message without showing anything.
            if (data.getString("notification_type").equals("1")) {
                generalNotification(data);
            } else {
                gotMessage(data);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Shows a message notification and, in the same step, tells open app screens through the
     * "messageIntent" broadcast; both intents carry the raw push bundle.
     */
    public void gotMessage(Bundle data) {
        // Kept inside this app: only its own screens receive the message.
        Intent notificationIntent = new Intent("messageIntent").setPackage(getPackageName());
        notificationIntent.putExtra("message", true);
        notificationIntent.putExtra("messageBundle", data);
        Intent openIntent = new Intent(GcmIntentService.this, SplashScreenActivity.class);
        openIntent.putExtra("message", true);
        openIntent.putExtra("messageBundle", data);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every message notification uses request code 50. With FLAG_UPDATE_CURRENT, a newer
        // message replaces the extras of the existing PendingIntent, so an older notification
        // still on screen opens with the newest bundle.
        PendingIntent messageIntent = PendingIntent.getActivity(this, 50, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setContentTitle(getResources().getString(R.string.message) + " : " + getResources().getString(R.string.app_name))
                .setContentText(data.getString("message"))
                .setContentIntent(messageIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND).build();
        // The office id, which a push carries as text, is the notification id, so a new message from
        // the same office replaces the earlier one; pushes without an id share id 0.
        notificationManager.notify(Integer.parseInt(data.getString("office_id", "0")), notification);
        // Sent after notify, so a screen listening for this broadcast receives the message even
        // while the system notification is shown.
        getApplicationContext().sendBroadcast(notificationIntent);
    }

    /**
     * Shows a general notification with the push's "title" and "details" text; the image named by
     * "image" is loaded from the server's notifications folder.
     */
    public void generalNotification(final Bundle data) {
        Intent openIntent = new Intent(GcmIntentService.this, SplashScreenActivity.class);
        openIntent.putExtra("messageBundle", data);
        openIntent.putExtra("hasBundle", true);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        // Request code 5454 keeps these PendingIntents apart from the message ones that use 50.
        PendingIntent messageIntent = PendingIntent.getActivity(this, 5454, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(messageIntent);
        mBuilder.setContentTitle(data.getString("title"))
                .setContentText(data.getString("details"))
                .setContentInfo("By provider.example").setSubText("")
                .setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Show the notification with the image if it loads, otherwise without it
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        // The load runs asynchronously, and exactly one of the three callbacks below posts the
        // notification. All three use id 321, so each general push replaces the previous one.
        imageLoader.loadImage(ConnectionPresenter.FILES + "notifications/" + data.getString("image"), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                mNotificationManager.notify(321, mBuilder.build());
                super.onLoadingCancelled(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                mNotificationManager.notify(321, mBuilder.build());
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The picture appears only when the notification is expanded; the collapsed view
                // keeps the builder's title and text.
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .setBigContentTitle("").bigPicture(loadedImage)
                        .setBigContentTitle(
                                data.getString("title"))
                        .setSummaryText(""));
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                mNotificationManager.notify(321, mBuilder.build());
            }
        });

    }


}
