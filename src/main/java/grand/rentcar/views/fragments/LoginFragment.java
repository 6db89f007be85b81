/*
 * Signs a user in either with a mail-or-phone and password form or through Facebook. Form login
 * validates the input, shows a loading dialog, fetches a messaging token on a background thread
 * and only then posts a "login" request. The reply either wipes or fills the stored user details
 * and, on state 101, restarts into the main activity. Facebook login reads the account id, asks
 * the Graph API for the profile name, registers an account built from that id, stores it as logged
 * in and restarts from the splash screen.
 */
package grand.rentcar.views.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import grand.rentcar.Check;
import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;
import grand.rentcar.views.activities.MainActivity;
import grand.rentcar.views.activities.SplashScreenActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
    @BindView(R.id.tv_login_new_account)
    TextView newAccount;
    @BindView(R.id.btn_login_go)
    Button login;
    @BindView(R.id.btn_login_facebook)
    LoginButton facebookLogin;
    @BindView(R.id.et_login_mail_or_phone)
    EditText mailOrPhone;
    @BindView(R.id.et_login_password)
    EditText password;
    View rootView;
    /**
     * Shared preferences for the signed-in user. It is read once in onCreateView and written by
     * the form login reply.
     */
    SharedPreferences userDetails;
    /**
     * Created and shown before the token fetch. Both logIn callbacks cancel it, so logIn must not
     * run before getGCMTokenThenLogin has set it.
     */
    private Dialog loadingBar;
    /**
     * Token from the background fetch. It stays empty if the fetch throws, and the login request
     * then sends an empty google_id.
     */
    private String googleId = "";
    /**
     * Created in loginWithFacebook during onCreateView, before any activity result can arrive for
     * it.
     */
    CallbackManager callbackManager;
    /**
     * Set from the Facebook access token in onSuccess, then reused as the phone, the password and
     * the local part of the email.
     */
    String faceBookId = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, rootView);
        MUT.closeKeyboard(getActivity());
        userDetails = SharedPreferenceHelper.getUserDetails(getActivity());
        setEvents();
        // ORs the underline flag into the existing paint flags, so the flags already set stay in
        // place.
        newAccount.setPaintFlags(newAccount.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        loginWithFacebook();
        getKeyHash();
        return rootView;
    }

    private void setEvents() {
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token fetch and the request start only when both fields pass validation.
                if (validate())
                    getGCMTokenThenLogin();
            }
        });
        newAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacing with an empty tag adds no back-stack entry, so Back from registration
                // does not reopen this form.
                FragmentHelper.replaceFragment(getActivity(), new RegisterFragment(), "");
            }
        });
    }

    private boolean validate() {

        // Empty fields are checked first, so an empty entry gets the fill-data message rather than
        // the format message.
        if (Check.isEmpty(mailOrPhone.getText() + "") || Check.isEmpty(password.getText() + "")) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.fill_data));
            return false;
        }
        // The entry passes if either Check.isMail or Check.isPhone accepts it. The same text is
        // then sent as both phone and email.
        if (!Check.isMail(mailOrPhone.getText() + "") && !Check.isPhone(mailOrPhone.getText() + "")) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.enter_mail_or_phone));
            return false;
        }
        return true;
    }

    private void logIn() {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", "" + mailOrPhone.getText());
            object.put("email", "" + mailOrPhone.getText());
            object.put("password", "" + password.getText());
            object.put("google_id", "" + googleId);
            object.put("device_id", MUT.getDeviceId(getActivity()));
            object.put("method", "login");
            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject object) {
                    try {
                        // The dialog is cancelled before the state is read, so it closes even when
                        // parsing throws later.
                        loadingBar.cancel();
                        // State 106 resets the stored identity to blanks, logged-out and id 0
                        // before showing the wrong-password message.
                        if (object.getInt("state") == 106) {
                            SharedPreferences.Editor editor = userDetails.edit();
                            editor.putString("email", "");
                            editor.putString("first_name", "");
                            editor.putString("last_name", "");
                            editor.putString("password", "");
                            editor.putString("phone", "");
                            editor.putBoolean("logined", false);
                            editor.putInt("id", 0);
                            editor.commit();
                            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.wrong_password));

                        } else if (object.getInt("state") == 101) {
                            // State 101 takes the first element of the result array. Every key
                            // read below must be present, or getString or getInt throws and
                            // nothing is committed, because commit runs last.
                            JSONObject user = object.getJSONArray("result").getJSONObject(0);
                            SharedPreferences.Editor editor = userDetails.edit();
                            editor.putString("email", "" + user.getString("email"));
                            editor.putString("first_name", "" + user.getString("name"));
                            editor.putString("last_name", "" + user.getString("last_name"));
                            editor.putString("phone", "" + user.getString("phone"));
                            editor.putInt("type", user.getInt("owner"));
                            editor.putInt("country_id", user.getInt("country_id"));
                            editor.putInt("city_id", user.getInt("city_id"));
                            editor.putBoolean("logined", true);
                            // The password is stored from the form, not from the response.
                            editor.putString("password", "" + password.getText());
                            editor.putInt("id", user.getInt("id"));
                            editor.commit();
                            // finishAffinity closes this activity and those below it in the task,
                            // so Back from the main screen does not return here.
                            getActivity().finishAffinity();
                            MUT.startActivity(getActivity(), MainActivity.class);
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {
                    loadingBar.cancel();
                }
            }).connect(object, false);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void getGCMTokenThenLogin() {
        // Shown here and cancelled in logIn's callbacks, so the dialog covers both the token fetch
        // and the request.
        loadingBar = MUT.createLoadingBar(getActivity());
        loadingBar.show();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                InstanceID instanceID = InstanceID.getInstance(getActivity());
                try {
                    // The token call blocks, so it runs on the background thread. googleId is
                    // written before onPostExecute reads it on the main thread.
                    googleId = instanceID.getToken(SplashScreenActivity.SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // logIn runs on the main thread whether or not a token was obtained.
                logIn();
            }
        }.execute();
    }

    /**
     * Computes a SHA digest of each signing certificate of the package, Base64-encodes it and logs
     * it, then returns the last one. A missing package or algorithm leaves the value from earlier
     * signatures, or an empty string.
     */
    private String getKeyHash() {
        String hashKey = "";
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo("grand.rentcar",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT output ends with a newline, so the string carries a trailing line
                // break.
                hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e("MY KEY HASH:", hashKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return hashKey;
    }

    public void loginWithFacebook() {

        // The same CallbackManager goes to registerCallback here and to onActivityResult, which
        // links the returned login result to this callback.
        callbackManager = CallbackManager.Factory.create();
        facebookLogin.setReadPermissions("email");
        // Setting the fragment makes the SDK start its login screen from this fragment, so the
        // result reaches this fragment's onActivityResult.
        facebookLogin.setFragment(LoginFragment.this);
        // Register a callback to respond to the user
        facebookLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // faceBookId is set before requestData runs, because the account is built from it.
                faceBookId = loginResult.getAccessToken().getUserId();
                requestData();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getActivity(), " operation canceled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    public void requestData() {
        // Asks the Graph API for the current user. The callback reads only the name and uses
        // faceBookId for everything else.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),

                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        JSONObject json = response.getJSONObject();
                        // A null body ends the flow here with no request and no message.
                        if (json != null) {
                            try {
                                String name = json.getString("name");
                                JSONObject jobject = new JSONObject();
                                try {
                                    jobject.put("name", "" + name);
                                    jobject.put("email", "" + faceBookId + "@facebook.com");
                                    jobject.put("phone", "" + faceBookId);
                                    jobject.put("password", "" + faceBookId);
                                    jobject.put("device_id", MUT.getDeviceId(getActivity()));
                                    jobject.put("method", "register");
                                    new ConnectionPresenter(getActivity(), new ConnectionView() {
                                        @Override
                                        public void onRequestSuccess(JSONObject object) {
                                            try {
                                                // State 101 only adds a registered toast. For every
                                                // other state the credentials are still stored and
                                                // the app restarted.
                                                if (object.getInt("state") == 101) {
                                                    MUT.showToasty(getActivity(), 2, getResources().getString(R.string.registered));
                                                }
                                                SharedPreferences sharedPreferences = SharedPreferenceHelper.getUserDetails(getActivity());
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("email", faceBookId + "@facebook.com");
                                                editor.putString("phone", "" + faceBookId);
                                                editor.putString("password", "" + faceBookId);
                                                editor.putBoolean("logined", true);
                                                // The facebook flag is set only on this path, and
                                                // form login never writes it.
                                                editor.putBoolean("facebook", true);
                                                editor.commit();
                                                getActivity().finishAffinity();
                                                // Restarts from the splash screen rather than the
                                                // main activity that form login opens.
                                                MUT.startActivity(getActivity(), SplashScreenActivity.class);
                                            } catch (Exception e) {
                                                e.getStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onRequestError(Object error) {
                                        }
                                    }).connect(jobject, true);
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // Requests the id, name, link, email and picture fields, but only name is read.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager is non-null here because onCreateView created it before any result could
        // arrive.
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result to the Facebook SDK.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
