/*
 * Shows a sign-up form that can also edit an existing profile when the fragment's arguments carry
 * update=true. On creation it fetches countries and cities from the server, fills two popup menus
 * with them and preselects the first entry of each. In update mode it then copies the stored user
 * details into the form. Picking a country fetches that country's cities and rebuilds the city
 * menu. Pressing send runs validate and, if that passes, register posts the form through
 * ConnectionPresenter, saves the login details to shared preferences on success and restarts the
 * app at the splash screen.
 */
package grand.rentcar.views.fragments;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import grand.rentcar.Check;
import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.SpinnerModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;
import grand.rentcar.views.activities.SplashScreenActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterFragment extends Fragment {
    @BindView(R.id.et_register_first_name)
    EditText firstName;
    @BindView(R.id.et_register_last_name)
    EditText lastName;
    @BindView(R.id.et_register_email)
    EditText email;
    @BindView(R.id.et_register_phone)
    EditText phone;
    @BindView(R.id.et_register_password)
    EditText password;
    @BindView(R.id.et_register_cpassword)
    EditText cPassword;
    @BindView(R.id.btn_register_go)
    Button send;
    @BindView(R.id.tv_register_login)
    TextView login;
    @BindView(R.id.tv_register_country)
    TextView countrySpinnerText;
    @BindView(R.id.tv_register_city)
    TextView citySpinnerText;
    @BindView(R.id.rl_register_country)
    RelativeLayout countrySpinnerLayout;
    @BindView(R.id.rl_register_city)
    RelativeLayout areaSpinnerLayout;
    @BindView(R.id.rg_register_type)
    RadioGroup type;
    @BindView(R.id.tv_register_title)
    TextView title;
    View rootView;
    /**
     * Server-supplied choices; the popup menus use each element's list index as the menu item id,
     * so a list must not change while a menu built from it is in use.
     */
    ArrayList<SpinnerModel> countries, areas;
    /**
     * Ids of the chosen country and city and the account type code; -1 means nothing chosen and
     * makes validate fail. selectedType is 4 for the search radio button and 3 for any other.
     */
    int country = -1, area = -1, selectedType =-1;
    /**
     * Appended to "country_" and "city_" to pick the title field of each server record in the
     * current language.
     */
    String language = "";
    /**
     * Loaded only by setUserDetails, which runs only in update mode, the only mode in which
     * register reads it.
     */
    SharedPreferences userDetails;
    /**
     * isUpdate comes from the "update" argument and switches register between the "update" and
     * "register" methods.
     */
    boolean firstTime = false, isUpdate = false;
    /**
     * Built lazily: the first call to setCountrySpinner or setAreaSpinner creates and fills a menu
     * without showing it, and later calls show it. Setting areaPopUp to null makes the next call
     * rebuild the city menu from the current areas list.
     */
    PopupMenu areaPopUp = null, countryPopUp = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must happen before setEvents and the calls below, which all use the bound views.
        ButterKnife.bind(this, rootView);
        MUT.closeKeyboard(getActivity());
        language = SharedPreferenceHelper.getCurrentLanguage(getActivity());
        // getArguments returns null when no arguments were passed; the resulting exception is
        // caught and isUpdate keeps false.
        try {
            isUpdate = getArguments().getBoolean("update", false);
        } catch (Exception e) {
            e.getStackTrace();
        }
        setEvents();
        // Adds the underline flag while keeping the link's existing paint flags.
        login.setPaintFlags(login.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Starts an async fetch; the update-mode form filling happens in its callback, after the
        // lists exist, because setUserDetails looks up the stored ids in them.
        getCountries();
        return rootView;
    }

    /**
     * The country and city layouts open their menus only once the lists are non-null, which
     * getCountries ensures at its start.
     */
    private void setEvents() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    register();
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentHelper.replaceFragment(getActivity(), new LoginFragment(), "");
            }
        });

        type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The search button maps to type 4, any other checked id, including the owner
                // button, to 3.
                if (i == R.id.rb_register_search){
                    selectedType = 4;
                } else {
                    selectedType = 3;
                }
            }
        });

        areaSpinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (areas != null) {
                    setAreaSpinner();
                }
            }
        });

        countrySpinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countries != null) {
                    setCountrySpinner();
                }
            }
        });

    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first failure only, returning
     * false. The empty test covers last name, email and both passwords; the phone is left to
     * Check.isPhone.
     */
    public boolean validate() {
        if (Check.isEmpty("" + lastName.getText()) || Check.isEmpty("" + email.getText()) || Check.isEmpty("" + password.getText()) || Check.isEmpty("" + cPassword.getText())) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.fill_data));
            return false;
        } else if (!Check.isMail(email.getText())) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.wrong_email));
            return false;
        } else if (!Check.isPhone(phone.getText())) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.wrong_phone));
            return false;
        } else if (("" + password.getText()).length() < 6) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.password_length));
            return false;
        } else if (!Check.isEqual("" + password.getText(), "" + cPassword.getText())) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.password_not_match));
            return false;
        } else if (selectedType == -1) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.choose_account_type));
            return false;
        }  else if (country == -1) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.select_country));
            return false;
        } else if (area == -1) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.select_area));
            return false;
        }  else {
            return true;
        }
    }

    /**
     * Builds the request body from the form; in update mode it uses the "update" method and adds
     * the stored user id, or 0 if none is stored.
     */
    private void register() {
        JSONObject object = new JSONObject();
        try {
            if (isUpdate) {
                object.put("method", "update");
                object.put("id", userDetails.getInt("id", 0));
            } else {
                object.put("method", "register");
            }
            // The last-name field's text is sent as the name.
            object.put("name", lastName.getText() + "");
            object.put("email", email.getText() + "");
            object.put("phone", phone.getText() + "");
            object.put("type", selectedType);
            object.put("country_id", country);
            object.put("region_id", area);
            // The chosen city id is sent as both region_id and city_id.
            object.put("city_id", area);
            // owner is 0 for the search account type and 1 otherwise, matching selectedType 4 and
            // 3.
            object.put("owner", type.getCheckedRadioButtonId() == R.id.rb_register_search ? 0 : 1);
            object.put("password", password.getText() + "");
            object.put("device_id", MUT.getDeviceId(getActivity()));
            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject object) {
                    try {
                        // State 101 saves the credentials, sets logined to true, then closes the
                        // task's activities and restarts at the splash screen.
                        if (object.getInt("state") == 101) {
                            SharedPreferences.Editor editor = SharedPreferenceHelper.getUserDetails(getActivity()).edit();
                            editor.putString("email", "" + email.getText());
                            editor.putString("phone", "" + phone.getText());
                            editor.putString("password", "" + password.getText());
                            editor.putBoolean("logined", true);
                            // commit writes synchronously, so the values are stored before
                            // finishAffinity closes the activities and the splash screen starts.
                            editor.commit();
                            if (isUpdate) {
                                MUT.showToasty(getActivity(), 2, getResources().getString(R.string.updated));
                            } else {
                                MUT.showToasty(getActivity(), 2, getResources().getString(R.string.registered));
                            }
                            getActivity().finishAffinity();
                            MUT.startActivity(getActivity(), SplashScreenActivity.class);
                        } else if (object.getInt("state") == 105) {
                            MUT.showToasty(getActivity(), 4, getResources().getString(R.string.repeated_mail_or_phone));
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(object, true);
        } catch (Exception e) {
            // Only failures while building the JSON or starting the request land here; response
            // parsing errors are caught inside the callback.
            MUT.lToast(getActivity(), e.getMessage());
            e.getStackTrace();
        }
    }

    /**
     * Creates empty lists up front so the menu click handlers see non-null lists while the request
     * is pending. On state 101 it fills countries from "countries" and areas from "cities", builds
     * both menus and preselects the first entry of each.
     */
    private void getCountries() {
        countries = new ArrayList<>();
        areas = new ArrayList<>();
        JSONObject object = new JSONObject();
        try {
            object.put("method", "countries_cities");
            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject object) {
                    try {
                        if (object.getInt("state") == 101) {
                            JSONArray array = object.getJSONArray("countries");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                SpinnerModel model = new SpinnerModel();
                                model.setId(json.getInt("id"));
                                model.setTitle(json.getString("country_" + language));
                                countries.add(model);
                            }
                            setCountrySpinner();
                            // An empty countries array makes get(0) throw, and the catch below
                            // then skips the rest of the parsing, including the cities.
                            countrySpinnerText.setText(countries.get(0).getTitle());
                            country = countries.get(0).getId();
                            array = object.getJSONArray("cities");
                            // A fresh list replaces the one created at the start.
                            areas = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                SpinnerModel model = new SpinnerModel();
                                model.setId(json.getInt("id"));
                                model.setTitle(json.getString("city_" + language));
                                areas.add(model);
                            }
                            setAreaSpinner();
                            citySpinnerText.setText(areas.get(0).getTitle());
                            area = areas.get(0).getId();
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    // A separate try lets the update-mode setup run even when parsing failed;
                    // placing it after parsing lets setUserDetails match ids against the filled
                    // lists.
                    try {
                        // getArguments may be null here too; the exception is caught and the form
                        // stays in register mode.
                        if (getArguments().getBoolean("update", false)){
                            title.setText(getResources().getString(R.string.update_profile));
                            setUserDetails();
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(object, true);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Replaces areas with a new empty list at once, then refills it from the "result" array of a
     * "cities" request for the given country. On success the first city is preselected and the
     * city menu rebuilt; on any other state the city choice resets to -1, so validate demands a
     * new selection.
     */
    private void getAreas(int countryId) {
        areas = new ArrayList<>();
        JSONObject object = new JSONObject();
        try {
            object.put("method", "cities");
            object.put("country_id", countryId);
            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject object) {
                    try {
                        if (object.getInt("state") == 101){
                            JSONArray array = object.getJSONArray("result");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                SpinnerModel model = new SpinnerModel();
                                model.setId(json.getInt("id"));
                                model.setTitle(json.getString("city_" + language));
                                areas.add(model);
                            }
                            // Preselection comes before setAreaSpinner, which builds the menu
                            // because the country click set areaPopUp to null. An empty result
                            // throws on get(0) and leaves the menu unbuilt.
                            citySpinnerText.setText(areas.get(0).getTitle());
                            area = areas.get(0).getId();
                            setAreaSpinner();
                        } else {
                            areas.clear();
                            citySpinnerText.setText("");
                            area = -1;
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(object, true);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Item ids equal list indices, so item id 2 maps back to countries.get(2).
     */
    private void setCountrySpinner() {
        if (countryPopUp == null) {
            countryPopUp = new PopupMenu(getActivity(), countrySpinnerLayout);
            for (int i = 0; i < countries.size(); i++) {
                countryPopUp.getMenu().add(i, i, i, countries.get(i).getTitle());
            }
            countryPopUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    countrySpinnerText.setText(countries.get(item.getItemId()).getTitle());
                    country = countries.get(item.getItemId()).getId();
                    areaPopUp = null;
                    getAreas(countries.get(item.getItemId()).getId());
                    return false;
                }
            });
        } else {
            // Shown only on calls after the first, because the first call only builds the menu.
            countryPopUp.show();
        }
    }

    /**
     * Uses the same lazy build as setCountrySpinner over the areas list; item id 0 maps back to
     * areas.get(0).
     */
    private void setAreaSpinner(){
        if (areaPopUp == null) {
            areaPopUp = new PopupMenu(getActivity(), areaSpinnerLayout);
            for (int i = 0; i < areas.size(); i++) {
                areaPopUp.getMenu().add(i, i, i, areas.get(i).getTitle());
            }
            areaPopUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    area = areas.get(item.getItemId()).getId();
                    citySpinnerText.setText(areas.get(item.getItemId()).getTitle());
                    return false;
                }
            });
        } else {
            areaPopUp.show();
        }
    }

    /**
     * Copies the stored profile into the form. Country and city are matched by id against the
     * loaded lists, with 0 used when no id is stored. If nothing matches, the preselected first
     * entries stay.
     */
    private void setUserDetails(){
        userDetails = SharedPreferenceHelper.getUserDetails(getActivity());
        firstTime = false;
        for (int i = 0; i < countries.size(); i++){
            if (countries.get(i).getId() == userDetails.getInt("country_id", 0)){
                countrySpinnerText.setText(countries.get(i).getTitle());
                country = countries.get(i).getId();
                break;
            }
        }
        for (int i = 0; i < areas.size(); i++){
            if (areas.get(i).getId() == userDetails.getInt("city_id", 0)){
                citySpinnerText.setText(areas.get(i).getTitle());
                area = areas.get(i).getId();
                break;
            }
        }
        firstName.setText(userDetails.getString("first_name", ""));
        lastName.setText(userDetails.getString("last_name", ""));
        email.setText(userDetails.getString("email", ""));
        phone.setText(userDetails.getString("phone", ""));
        password.setText(userDetails.getString("password", ""));
        cPassword.setText(userDetails.getString("password", ""));
        // A stored type of 0 checks the search button, and any other value checks the owner
        // button. Checking fires the change listener, so selectedType becomes 4 or 3.
        type.check(userDetails.getInt("type", 0) == 0 ? R.id.rb_register_search : R.id.rb_register_owner);
    }
}
