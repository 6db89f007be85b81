/*
 * Shows the user's saved favourite cars as a vertical list. When the view is created it binds
 * views, hides the keyboard, sets the title and sends a "favourite_cars" request that carries the
 * favourites stored in shared preferences. The response callback parses the "result" array into
 * the cars field and hands it to setCarsList, which either attaches an adapter or reports that
 * nothing was found. A state of 102 instead reveals the no-details text.
 */
package grand.rentcar.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.CarModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;
import grand.rentcar.views.adapters.FavouriteCarsAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class FavouriteCarsFragment extends Fragment {

    @BindView(R.id.rv_cars_offices)
    RecyclerView carsList;
    @BindView(R.id.tv_cars_no_details)
    TextView noDetails;
    /**
     * Filled only by a state-101 response and null until then, which setCarsList treats the same
     * as an empty list.
     */
    ArrayList<CarModel> cars;
    @BindView(R.id.tv_cars_title)
    TextView title;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cars, container, false);
        // Binding must come before the title is set and before the request starts, because both
        // the title and the callbacks use the bound fields.
        ButterKnife.bind(this, rootView);
        MUT.closeKeyboard(getActivity());
        title.setText(getResources().getString(R.string.favourites));
        getCars();
        return rootView;
    }

    private void getCars() {
        JSONObject object = new JSONObject();
        try {
            object.put("method", "favourite_cars");
            object.put("favourites", SharedPreferenceHelper.getFavourites(getActivity()));
            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject object) {
                    try {
                        // Only states 101 and 102 change the screen. Any other state, the error
                        // callback or a parse exception leaves the list without an adapter and the
                        // message hidden.
                        if (object.getInt("state") == 101) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds CarModel objects rather than plain maps.
                            Type listType = new TypeToken<ArrayList<CarModel>>() {
                            }.getType();
                            cars = gson.fromJson(object.getJSONArray("result").toString(), listType);
                            setCarsList();
                        } else if (object.getInt("state") == 102) {
                            noDetails.setText(getResources().getString(R.string.no_favourites));
                            noDetails.setVisibility(View.VISIBLE);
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

    private void setCarsList() {
        // An empty parsed array such as "result": [] reaches the toast branch instead of showing
        // an empty list.
        if (cars != null && cars.size() >= 1) {
            FavouriteCarsAdapter adapter = new FavouriteCarsAdapter(cars, getActivity());
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            carsList.setLayoutManager(manager);
            carsList.setAdapter(adapter);
        } else
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.no_favourites));
    }

}
