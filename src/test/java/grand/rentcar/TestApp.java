package grand.rentcar;

import android.content.pm.Signature;

import com.facebook.FacebookSdk;

import org.robolectric.Shadows;

/**
 * The application Robolectric runs the app in (robolectric.properties). On a phone facebook-core's
 * FacebookInitProvider initialises the Facebook SDK; Robolectric starts no manifest providers, so
 * this does that host's part, with a no-op executor so the SDK never reaches out. And as on a phone,
 * where every installed app is signed, the app's package carries a signature.
 */
public class TestApp extends android.app.Application {
    @Override
    public void onCreate() {
        // Installed first, before anything below can open a connection.
        NoExternalNetwork.install();
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        // Set before sdkInitialize, so the SDK's background work is handed to this no-op and never
        // runs.
        FacebookSdk.setExecutor(command -> { });
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }
}
