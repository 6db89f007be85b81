/*
 * Decides the launch path. With a country saved, it logs in again when a login is stored, or goes
 * straight to the ads screen; without one, it shows the language bar or applies the saved
 * language. Login first fetches a fresh push token on a background task, then posts the
 * credentials through ConnectionPresenter and stores the returned profile in userDetails. Only
 * startAds starts another activity; it reapplies the language and forwards notification extras to
 * AdsActivity. loadingBar is created only in getGCMTokenThenLogin, so logIn must run after it.
 */
package grand.rentcar.views.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Loaded in onCreate before any language button can be tapped, so startPage and logIn can read
     * it.
     */
    SharedPreferences userDetails;

    @BindView(R.id.iv_splash_screen_logo)
    ImageView logo;
    @BindView(R.id.iv_splash_screen_background)
    ImageView background;
    @BindView(R.id.tv_splash_screen_english)
    TextView english;
    @BindView(R.id.tv_splash_screen_arabic)
    TextView arabic;
    @BindView(R.id.ll_splash_screen_language_bar)
    LinearLayout languageBar;
    private Dialog loadingBar;
    /**
     * Passed to getToken as the authorized entity for the push token.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Empty until a token is fetched; sent as google_id in the login request.
     */
    String googleId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);
        setEvents();
        setImages();

        userDetails = SharedPreferenceHelper.getUserDetails(this);

        // A saved country means setup is finished, so the language bar is hidden and only the
        // login state decides the path.
        if (SharedPreferenceHelper.isCountryAdded(this)) {

            languageBar.setVisibility(View.GONE);
            /** check the user is logined or not */
            if (SharedPreferenceHelper.isLogin(this, false)) {
                getGCMTokenThenLogin();
            } else {
                /** all requirments are done, now its time to right ads */
                startAds();
            }
        } else {
            /** to let the user choose a language */
            if (!SharedPreferenceHelper.isLanguageChosen(this))
                languageBar.setVisibility(View.VISIBLE);
                /** first time change language to default*/
            else
                startPage(SharedPreferenceHelper.getCurrentLanguage(this));
        }
    }

    private void setEvents() {
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage("en");
            }
        });
        arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage("ar");
            }
        });
    }

    /** To set logo and image */
    private void setImages() {
        MUT.setGlideImage(this, R.drawable.colored_logo, logo);
        MUT.setGlideImage(this, R.drawable.img_splash_background, background);

    }


    /**
     * A stored login needs a password plus an email or a phone; for example, a saved phone with an
     * empty password goes straight to ads.
     */
    private void startPage(String language) {
        /** Select language */
        MUT.changeLanguage(language, this);

        /** check the user state phone+password OR email+password */
        if (userDetails.getString("email", "").equals("") && userDetails.getString("phone", "").equals(""))
            startAds();

        else if (userDetails.getString("password", "").equals(""))
            startAds();

            /** start to log in if the user is saved in shared preference */
        else
            /** to get Generated Google Id */
            getGCMTokenThenLogin();
    }

    private void logIn() {
        JSONObject j = new JSONObject();
        try {
            // Prefixing "" turns each value into a plain string; missing entries are sent as empty
            // strings.
            j.put("phone", "" + userDetails.getString("phone", ""));
            j.put("email", "" + userDetails.getString("email", ""));
            j.put("password", "" + userDetails.getString("password", ""));
            j.put("google_id", "" + googleId);
            j.put("device_id", MUT.getDeviceId(SplashScreenActivity.this));
            j.put("method", "login");
            new ConnectionPresenter(this, new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    try {
                        /** cancel loading bar */
                        loadingBar.cancel();

                        // State 106 drops the stored login and continues logged out, and 101
                        // carries the user in result[0]; other states only dismiss the loading bar
                        // and leave this screen open.
                        if (response.getInt("state") == (106)) {
                            SharedPreferenceHelper.logOut(SplashScreenActivity.this);
                            finishAffinity();
                            startAds();
                            return;
                        } else if (response.getInt("state") == (101)) {
                            JSONArray result = response.getJSONArray("result");
                            JSONObject user = result.getJSONObject(0);

                            /** insert user data */
                            SharedPreferences.Editor userDetailsEditor = userDetails.edit();
                            userDetailsEditor.putString("email", "" + user.getString("email"));
                            userDetailsEditor.putString("first_name", "" + user.getString("name"));
                            userDetailsEditor.putString("last_name", "" + user.getString("last_name"));
                            userDetailsEditor.putString("phone", "" + user.getString("phone"));
                            // The server's owner field is stored as the int type, next to the
                            // country and city ids.
                            userDetailsEditor.putInt("type", user.getInt("owner"));
                            userDetailsEditor.putInt("country_id", user.getInt("country_id"));
                            userDetailsEditor.putInt("city_id", user.getInt("city_id"));
                            userDetailsEditor.putBoolean("logined", true);
                            userDetailsEditor.putInt("id", user.getInt("id"));
                            // commit writes synchronously, so the profile is saved before the next
                            // activity starts.
                            userDetailsEditor.commit();
                            finishAffinity();
                            /** start home page */
                            startAds();
                        }
                    } catch (Exception ex) {
                        ex.getStackTrace();
                    }

                }

                @Override
                public void onRequestError(Object error) {
                    // On a request error only the loading bar is dismissed and the splash screen
                    // stays.
                    loadingBar.cancel();
                }
            }).connect(j, false);

        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * To get google Id to check if there is an another user using the same id
     */
    private void getGCMTokenThenLogin() {
        loadingBar = MUT.createLoadingBar(this);
        loadingBar.show();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                InstanceID instanceID = InstanceID.getInstance(SplashScreenActivity.this);
                try {
                    // Deleting the instance ID first makes getToken issue a new token instead of
                    // returning a cached one.
                    instanceID.deleteInstanceID();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // On failure googleId keeps its previous value, empty on first run, and login
                    // still proceeds.
                    googleId = instanceID.getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // Runs on the main thread after doInBackground, so the googleId written there is
                // visible to logIn.
                logIn();
            }
        }.execute();
    }

    /**
     * Reapplies the saved language before leaving, covering paths such as onCreate's direct call
     * that never went through startPage.
     */
    private void startAds() {
        /** select the current language */
        MUT.changeLanguage(SharedPreferenceHelper.getCurrentLanguage(this), SplashScreenActivity.this);
        /** start home page */
        Intent splashIntent = new Intent(this, AdsActivity.class);
        /** if the user open the application from a notification */
        if (getIntent().getBooleanExtra("message", false)) {
            // Forwards the notification extras under the same keys MainActivity.onCreate reads.
            splashIntent.putExtra("message", getIntent().getBooleanExtra("message", false));
            splashIntent.putExtra("messageBundle", getIntent().getBundleExtra("messageBundle"));
        }
        startActivity(splashIntent);
    }
}
