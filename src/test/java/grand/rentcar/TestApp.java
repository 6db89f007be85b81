package grand.rentcar;

import com.facebook.FacebookSdk;

/**
 * The application Robolectric runs the app in (robolectric.properties). On a phone facebook-core's
 * FacebookInitProvider initialises the Facebook SDK; Robolectric starts no manifest providers, so
 * this does that host's part, with a no-op executor so the SDK never reaches out.
 */
public class TestApp extends android.app.Application {
    @Override
    public void onCreate() {
        NoExternalNetwork.install();
        FacebookSdk.setExecutor(command -> { });
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }
}
