/*
 * Offers a car search with free text and three cascading filters, country, city and office, and
 * opens CarsFragment with the query and the chosen ids. onCreateView loads all three lists in one
 * "search_details" request. After that, picking a country reloads the cities through "cities", and
 * picking a city reloads the offices through "offices_by_cities". Every list starts with an "all"
 * placeholder whose id is -1, so the country, city and office fields hold -1 while no filter is
 * set. firstTime holds back all three selection listeners until the country spinner's first
 * callback. The listeners read the list fields, so replacing a list changes which ids the spinner
 * positions map to.
 */
package grand.rentcar.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.SpinnerModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    @BindView(R.id.btn_search_search)
    Button search;
    @BindView(R.id.et_search_search)
    EditText searchText;
    @BindView(R.id.spinner_search_country)
    Spinner countrySpinner;
    @BindView(R.id.spinner_search_city)
    Spinner citySpinner;
    @BindView(R.id.rl_search_country)
    RelativeLayout countrySpinnerLayout;
    @BindView(R.id.rl_search_city)
    RelativeLayout citySpinnerLayout;
    @BindView(R.id.spinner_search_office)
    Spinner officeSpinner;
    @BindView(R.id.rl_search_office)
    RelativeLayout officeSpinnerLayout;

    View rootView;
    String language = "";

    /**
     * Spinner contents, kept so that a spinner position can be mapped back to an id; index 0 holds
     * the placeholder.
     */
    ArrayList<SpinnerModel> countries;
    ArrayList<SpinnerModel> cities;
    ArrayList<SpinnerModel> offices;
    /**
     * Filter ids sent with the search; -1 means no filter and matches the placeholder ids.
     */
    int country = -1;
    int city = -1;
    int office = -1;
    /**
     * True until the country listener's first callback; the city and office listeners check it,
     * but only the country listener clears it.
     */
    boolean firstTime = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, rootView);
        MUT.closeKeyboard(getActivity());

        // Language code read at creation; it completes the name keys "country_", "city_" and
        // "name_" in the responses.
        language = SharedPreferenceHelper.getCurrentLanguage(getActivity());

        // The request starts before setEvents(); the spinner listeners are attached only inside
        // its success callback.
        getSearchDetails();

        setEvents();

        return rootView;
    }

    private void setEvents() {
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Appending "" turns the Editable into a String.
                bundle.putString("query", searchText.getText() + "");
                // advanced_search is set to true, and the current filter ids go along, with -1
                // where none is chosen.
                bundle.putBoolean("advanced_search", true);
                bundle.putInt("country", country);
                bundle.putInt("city", city);
                bundle.putInt("office", office);
                CarsFragment carsFragment = new CarsFragment();
                carsFragment.setArguments(bundle);
                FragmentHelper.addFragment(getActivity(), carsFragment, "search_cars");
            }
        });
    }

    private void getSearchDetails() {
        // Fresh lists, so a repeated call does not append entries to old ones.
        countries = new ArrayList<>();
        cities = new ArrayList<>();
        offices = new ArrayList<>();

        JSONObject parameter = new JSONObject();
        try {
            parameter.put("method", "search_details");

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jsonObject) {
                    try {
                        if (jsonObject.getInt("state") == 101) {
                            JSONArray countriesArray = jsonObject.getJSONArray("countries");

                            SpinnerModel allCountries = new SpinnerModel();
                            allCountries.setId(-1);
                            allCountries.setTitle(getResources().getString(R.string.all_countries));
                            // Each list gets its "all" placeholder before the server items, so
                            // index 0 always means no filter, and picking it sets the filter to -1.
                            countries.add(allCountries);

                            // Each spinner is first set with only its placeholder, then set again
                            // once that list's server items have been appended.
                            MUT.setSpinnerData(getActivity(), countries, countrySpinner);

                            SpinnerModel allCities = new SpinnerModel();
                            allCities.setId(-1);
                            allCities.setTitle(getResources().getString(R.string.all_cities));
                            cities.add(allCities);

                            MUT.setSpinnerData(getActivity(), cities, citySpinner);

                            SpinnerModel allOffices = new SpinnerModel();
                            allOffices.setId(-1);
                            allOffices.setTitle(getResources().getString(R.string.all_offices));
                            offices.add(allOffices);

                            MUT.setSpinnerData(getActivity(), offices, officeSpinner);

                            // Server countries follow the placeholder in response order, each
                            // titled by the "country_" key plus the language code.
                            for (int i = 0; i < countriesArray.length(); i++) {
                                JSONObject obj = countriesArray.getJSONObject(i);

                                SpinnerModel countryObj = new SpinnerModel();
                                countryObj.setId(obj.getInt("id"));
                                countryObj.setTitle(obj.getString("country_" + language));

                                countries.add(countryObj);
                            }

                            MUT.setSpinnerData(getActivity(), countries, countrySpinner);

                            // The listener is attached only after the full list is on the spinner,
                            // so positions and list indexes agree.
                            setCountrySpinner();

                            // If a key is missing, getJSONArray throws and the catch ends parsing,
                            // which leaves the later spinners with only their placeholders.
                            JSONArray citiesArray = jsonObject.getJSONArray("cities");

                            for (int i = 0; i < citiesArray.length(); i++) {
                                JSONObject obj = citiesArray.getJSONObject(i);

                                SpinnerModel cityObj = new SpinnerModel();
                                cityObj.setId(obj.getInt("id"));
                                cityObj.setTitle(obj.getString("city_" + language));

                                cities.add(cityObj);
                            }

                            MUT.setSpinnerData(getActivity(), cities, citySpinner);

                            setCitySpinner();

                            JSONArray officesArray = jsonObject.getJSONArray("offices");

                            for (int i = 0; i < officesArray.length(); i++) {
                                JSONObject obj = officesArray.getJSONObject(i);

                                SpinnerModel officeObj = new SpinnerModel();
                                officeObj.setId(obj.getInt("id"));
                                officeObj.setTitle(obj.getString("name_" + language));

                                offices.add(officeObj);
                            }

                            MUT.setSpinnerData(getActivity(), offices, officeSpinner);

                            setOfficeSpinner();
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {
                    // A failed request adds a LoginFragment with an empty tag.
                    FragmentHelper.addFragment(getActivity(), new LoginFragment(), "");
                }
            }).connect(parameter, true);

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void getAreas(int id) {
        // Replaces the list instead of clearing it; the city listener reads the field, so it sees
        // the new list. The offices of the old country's city go too: both spinners fall back to
        // their placeholders, and their listeners set city and office back to -1.
        cities = new ArrayList<>();
        // Index 0 of offices always holds the placeholder, because every path that builds the list
        // adds it first, so subList(0, 1) is always valid here.
        offices = new ArrayList<>(offices.subList(0, 1));
        MUT.setSpinnerData(getActivity(), offices, officeSpinner);

        SpinnerModel allCities = new SpinnerModel();
        allCities.setId(-1);
        allCities.setTitle(getResources().getString(R.string.all_cities));
        cities.add(allCities);

        MUT.setSpinnerData(getActivity(), cities, citySpinner);

        JSONObject parameter = new JSONObject();
        try {
            parameter.put("method", "cities");
            // The country listener skips index 0, so this id is always that of a real country,
            // never -1.
            parameter.put("country_id", id);

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jsonObject) {
                    try {
                        if (jsonObject.getInt("state") == 101) {
                            // The country's cities come from "result" and are appended after the
                            // placeholder.
                            JSONArray citiesArray = jsonObject.getJSONArray("result");

                            for (int i = 0; i < citiesArray.length(); i++) {
                                JSONObject obj = citiesArray.getJSONObject(i);

                                SpinnerModel cityObj = new SpinnerModel();
                                cityObj.setId(obj.getInt("id"));
                                cityObj.setTitle(obj.getString("city_" + language));

                                cities.add(cityObj);
                            }

                            MUT.setSpinnerData(getActivity(), cities, citySpinner);

                            // Re-attaches the city listener once the new items are on the spinner.
                            setCitySpinner();
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {
                }
            }).connect(parameter, true);

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Works like getAreas one level down: the office list is rebuilt with only its placeholder and
     * shown at once, then filled from "offices_by_cities" for the chosen city.
     */
    private void getOffices(int id) {
        offices = new ArrayList<>();

        SpinnerModel allOffices = new SpinnerModel();
        allOffices.setId(-1);
        allOffices.setTitle(getResources().getString(R.string.all_offices));
        offices.add(allOffices);

        MUT.setSpinnerData(getActivity(), offices, officeSpinner);

        JSONObject parameter = new JSONObject();
        try {
            parameter.put("method", "offices_by_cities");
            parameter.put("city_id", id);

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jsonObject) {
                    try {
                        if (jsonObject.getInt("state") == 101) {
                            // Offices for the city are read from "result" and follow the
                            // placeholder, titled by "name_" plus the language code.
                            JSONArray officesArray = jsonObject.getJSONArray("result");

                            for (int i = 0; i < officesArray.length(); i++) {
                                JSONObject obj = officesArray.getJSONObject(i);

                                SpinnerModel officeObj = new SpinnerModel();
                                officeObj.setId(obj.getInt("id"));
                                officeObj.setTitle(obj.getString("name_" + language));

                                offices.add(officeObj);
                            }

                            MUT.setSpinnerData(getActivity(), offices, officeSpinner);

                            setOfficeSpinner();
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {
                }
            }).connect(parameter, true);

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void setCountrySpinner() {
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the "all" placeholder: picking it sets country back to -1 and keeps
                // the cities shown.
                if (!firstTime) {
                    // Maps position i through the current countries list to an id; the placeholder
                    // gives -1.
                    country = countries.get(i).getId();
                    if (i != 0)
                        getAreas(countries.get(i).getId());
                }
                // Every country callback, the first one included, re-attaches the city and office
                // listeners.
                setCitySpinner();
                setOfficeSpinner();
                // Cleared only after the first callback has run, so that callback sets no filter
                // and loads nothing.
                firstTime = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setCitySpinner() {
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the "all" placeholder sets city back to -1.
                if (!firstTime) {
                    // Reads the current cities list, which getAreas replaces for each new country,
                    // so positions map to that country's cities.
                    city = cities.get(i).getId();
                    // Choosing the placeholder leaves the office list and the office value as they
                    // are.
                    if (i != 0)
                        getOffices(city);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setOfficeSpinner() {
        officeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // As in the other spinners, choosing the placeholder sets office back to -1.
                if (!firstTime) {
                    // Maps the position through the current offices list; a city change replaces
                    // that list before new positions arrive.
                    office = offices.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
