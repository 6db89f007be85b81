/*
 * Lets the user choose a country from a grid and saves it to the server and locally. onCreateView
 * reads the stored country id, then getCountries fetches the list and marks the matching entry.
 * Tapping an item moves the single selection and records its position. Accept requires such a tap,
 * then updateCountry sends the country's id, stores the id and flag locally and opens
 * SearchFragment.
 */
package grand.rentcar.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.CountryModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;
import grand.rentcar.views.adapters.CountryAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CountriesFragment extends Fragment {

    @BindView(R.id.lv_countries_flags)
    GridView countriesList;

    @BindView(R.id.btn_countries_accept)
    Button accept;

    View rootView;

    ArrayList<CountryModel> countries = null;
    /**
     * selectedCountry is a list position, with -1 meaning nothing tapped yet; currentCountry is a
     * country id. Marking the stored country does not set selectedCountry, so Accept still
     * requires a tap.
     */
    int selectedCountry = -1, currentCountry = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView       = inflater.inflate(R.layout.fragment_countries, container, false);
        ButterKnife.bind(this, rootView);

        MUT.closeKeyboard(getActivity());
        // A user with no stored country reads as -1.
        currentCountry = SharedPreferenceHelper.getUserDetails(getActivity()).getInt("country_id", -1);
        getCountries();
        setEvents();
        return rootView;
    }

    private void setEvents(){
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toast type 4 asks the user to pick a country first.
                if(selectedCountry == -1)
                    MUT.showToasty(getActivity(), 4, getResources().getString(R.string.should_select_country));
                else
                    updateCountry(selectedCountry);
            }
        });
    }

    private void getCountries(){
        // Starts as an empty list so it is never null before the response; a state 101 reply
        // replaces it.
        countries = new ArrayList<>();
        JSONObject obj = new JSONObject();
        try{
            obj.put("method", "countries");
            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    try {
                        if(response.getInt("state") == 101){
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<CountryModel>>(){}.getType();
                            countries = gson.fromJson(response.getJSONArray("result").toString(), type);

                            // Stops at the first id match, so at most one country starts selected.
                            for (int i = 0; i < countries.size(); i++){
                                if(countries.get(i).getId() == currentCountry){
                                    countries.get(i).setSelected(true);
                                    break;
                                }
                            }

                            setCountries();
                        }
                    }catch (Exception e){e.getStackTrace();}
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(obj, true);
        }catch (Exception e){e.getStackTrace();}
    }

    private void setCountries(){
        final CountryAdapter countryAdapter = new CountryAdapter(getActivity(), countries);
        countriesList.setAdapter(countryAdapter);
        countriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one item stays selected: tapping position 3 clears every other item and
                // sets selectedCountry to 3.
                for (int i = 0; i < countries.size(); i++){
                    countries.get(i).setSelected(position == i);
                    if(position == i)
                        selectedCountry = position;
                }
                // Redraws the grid so the new selection shows.
                countryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateCountry(final int position){
        try{
            final JSONObject obj = new JSONObject();
            obj.put("method", "update_country");
            // Both ids are sent as strings.
            obj.put("id", SharedPreferenceHelper.getUserId(getActivity()) + "");
            obj.put("country_id", countries.get(position).getId() + "");
            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    try {
                        // The success callback does not check "state"; any response stores the
                        // chosen country's id and flag and then opens SearchFragment under the tag
                        // "home_page".
                        SharedPreferenceHelper.setCountry(getActivity(), countries.get(selectedCountry).getId(), countries.get(selectedCountry).getFlag());
                        FragmentHelper.addFragment(getActivity(), new SearchFragment(), "home_page");
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(obj, true);
        }catch (Exception e){
            e.getStackTrace();
        }
    }
}
