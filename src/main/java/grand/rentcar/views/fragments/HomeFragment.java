/*
 * Builds the home screen: a header sized to a third of the screen, a search box, and three
 * horizontal lists of favourite cars, recently added cars and offices. onCreateView sizes the
 * header, sends a "home_page" request for the stored country and wires the search events. The
 * request callback fills the three list fields and then builds one adapter per list. Searching
 * opens a CarsFragment on top of this one with the query in its arguments, and onDestroyView
 * empties the lists.
 */
package grand.rentcar.views.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.ScreenDimensions;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.CarModel;
import grand.rentcar.models.OfficeModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;
import grand.rentcar.views.adapters.CarAdapter;
import grand.rentcar.views.adapters.OfficeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class HomeFragment extends Fragment {
    View rootView;
    @BindView(R.id.rv_home_last_added_cars)
    RecyclerView lastAddedCarsList;
    @BindView(R.id.rv_home_favourite_cars)
    RecyclerView favouriteCarsList;
    @BindView(R.id.rv_home_offices)
    RecyclerView officesList;
    @BindView(R.id.iv_home_background)
    ImageView headerImage;
    @BindView(R.id.rl_home_background)
    RelativeLayout headerLayout;
    @BindView(R.id.et_home_search)
    EditText searchText;
    @BindView(R.id.iv_home_search)
    ImageView search;
    /**
     * These lists are shared between the request callback, which assigns them, and onDestroyView,
     * which clears them.
     */
    ArrayList<OfficeModel> offices;
    ArrayList<CarModel> lastAddedCars;
    ArrayList<CarModel> favouriteCars;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Views must be bound before the header sizing, the request and the listener setup below,
        // since all of them read bound fields.
        ButterKnife.bind(this, rootView);
        setHeaderConfirguration();
        getHomePage();
        setEvents();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // the lists stay null until the home page request has succeeded
        if (favouriteCars != null)
            favouriteCars.clear();
        if (lastAddedCars != null)
            lastAddedCars.clear();
        if (offices != null)
            offices.clear();
        searchText.clearFocus();
        super.onDestroyView();
    }

    private void setEvents() {
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearch();
            }
        });
        // The keyboard's search action runs the same search as the icon. Returning true consumes
        // only that action, and false leaves any other action to the default handling.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goSearch();
                    return true;
                }
                return false;
            }
        });
        searchText.clearFocus();

    }

    private void goSearch() {
        // Appending "" turns the Editable into a String. An empty box does nothing, while text
        // such as "suv" is passed on unchanged, spaces included.
        if ((searchText.getText() + "").length() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("query", searchText.getText() + "");
            // CarsFragment receives both the query text and a true search flag in its arguments.
            bundle.putBoolean("search", true);
            CarsFragment carsFragment = new CarsFragment();
            carsFragment.setArguments(bundle);
            // The results are added on top of home rather than replacing it, with the tag
            // search_cars, so Back pops them and shows this view again.
            FragmentHelper.addFragment(getActivity(), carsFragment, "search_cars");
        }
    }

    private void getHomePage() {
        JSONObject object = new JSONObject();
        try {
            object.put("method", "home_page");
            object.put("country_id", SharedPreferenceHelper.getCountry(getActivity()));
            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject object) {
                    try {
                        // Only state 101 fills the lists. Any other state or an error leaves all
                        // three null and the lists without adapters.
                        if (object.getInt("state") == 101) {
                            Gson gson = new Gson();
                            // One TypeToken serves both car arrays because they share the CarModel
                            // element type. Offices need their own token below.
                            Type listType = new TypeToken<ArrayList<CarModel>>() {
                            }.getType();
                            favouriteCars = gson.fromJson(object.getJSONArray("favourite_cars").toString(), listType);
                            lastAddedCars = gson.fromJson(object.getJSONArray("last_added_cars").toString(), listType);
                            Type officeListType = new TypeToken<ArrayList<OfficeModel>>() {
                            }.getType();
                            offices = gson.fromJson(object.getJSONArray("offices").toString(), officeListType);
                            // Adapters are built only after all three arrays have parsed. A
                            // missing key throws before any list is shown, and the catch then
                            // drops the whole response.
                            setFavouriteCarsList();
                            setLastAddedCarsList();
                            setOfficesList();
                            searchText.clearFocus();
                            MUT.closeKeyboard(getActivity());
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

    private void setFavouriteCarsList() {
        // Each list gets its layout setup from MUT.setRVHorzontial before its adapter is attached,
        // and both car lists pass the same true flag to CarAdapter.
        MUT.setRVHorzontial(getActivity(), favouriteCarsList);
        CarAdapter adapter = new CarAdapter(favouriteCars, getActivity(), true);
        favouriteCarsList.setAdapter(adapter);
    }

    private void setLastAddedCarsList() {
        MUT.setRVHorzontial(getActivity(), lastAddedCarsList);
        CarAdapter adapter = new CarAdapter(lastAddedCars, getActivity(), true);
        lastAddedCarsList.setAdapter(adapter);
    }

    private void setOfficesList() {
        MUT.setRVHorzontial(getActivity(), officesList);
        OfficeAdapter adapter = new OfficeAdapter(offices, getActivity());
        officesList.setAdapter(adapter);
    }

    private void setHeaderConfirguration() {

        ScreenDimensions sd = MUT.getScreenDimintions(getActivity());
        // The height is a third of the screen height using integer division: a 1920-pixel screen
        // gives 640 and a 2000-pixel one gives 666.
        int layoutHeight = sd.getHeight() / 3;
        // MATCH_PARENT is the same constant for every LayoutParams class, so it also fits the
        // relative size set on the image.
        int layoutWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        MUT.setLinearViewSize(headerLayout, layoutWidth, layoutHeight);
        MUT.setRelativeViewSize(headerImage, layoutWidth, layoutHeight);
    }

}
