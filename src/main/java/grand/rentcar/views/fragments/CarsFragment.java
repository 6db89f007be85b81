/*
 * Lists cars in a RecyclerView, fetched by one of three server methods chosen from the arguments:
 * a text search, an advanced search with country, city and office filters, or all cars of one
 * office. A state 101 response is parsed into CarModel objects and handed to CarAdapter. State
 * 102, or a 101 response with an empty result, shows the no-details text instead.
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
import grand.rentcar.models.CarModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;
import grand.rentcar.views.adapters.CarAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class CarsFragment extends Fragment {

    View rootView;
    @BindView(R.id.rv_cars_offices)
    RecyclerView carsList;

    @BindView(R.id.tv_cars_no_details)
    TextView noDetails;

    /**
     * Null until a state 101 response is parsed.
     */
    ArrayList<CarModel> cars;
    /**
     * Both default to false; if both are set, plain search wins, since getCars tests it first.
     */
    boolean isSearch = false, isAdvancedSearch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView       = inflater.inflate(R.layout.fragment_cars, container, false);
        ButterKnife.bind(this, rootView);

        MUT.closeKeyboard(getActivity());
        try{
            // Without arguments, getArguments() is null; the exception is caught and the flag
            // stays false.
            isSearch = getArguments().getBoolean("search", false);
        }catch (NullPointerException e){e.getStackTrace();}
        try{
            isAdvancedSearch = getArguments().getBoolean("advanced_search", false);
        }catch (NullPointerException e){e.getStackTrace();}
        getCars();
        return rootView;
    }

    private void getCars(){
        JSONObject obj = new JSONObject();
        try{
            // With neither flag set, the cars of one office are requested.
            if(isSearch) {
                obj.put("method", "search_cars");
                // A missing query is sent as an empty string.
                obj.put("query", getArguments().getString("query", ""));
            }
            else if(isAdvancedSearch){
                obj.put("method", "advanced_search_cars");
                obj.put("query", getArguments().getString("query", ""));
                // Missing filter ids are sent as 0.
                obj.put("country_id", getArguments().getInt("country", 0));
                obj.put("city_id", getArguments().getInt("city", 0));
                obj.put("office_id", getArguments().getInt("office", 0));
            }else{
                obj.put("method", "offices_cars");
                // The id is read from the "office_id" argument but sent under the key "rental_id".
                obj.put("rental_id", getArguments().getInt("office_id", 0));
            }

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    try {
                        if (response.getInt("state") == 101) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<CarModel>>(){}.getType();
                            cars = gson.fromJson(response.getJSONArray("result").toString(), listType);
                            setCarsList();
                        }else{
                            // Only 102 shows the message; any other state leaves the list empty
                            // with no text.
                            if(response.getInt("state") == 102){
                                noDetails.setText(getResources().getString(R.string.no_details));
                                noDetails.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (Exception e){e.getStackTrace();}
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(obj, true);
        }catch (Exception e){e.getStackTrace();}
    }

    private void setCarsList(){
        // Covers a 101 response whose result array is empty or parses to null.
        if(cars == null || cars.size() < 1){
            noDetails.setText(getResources().getString(R.string.no_details));
            noDetails.setVisibility(View.VISIBLE);
        }else {
            CarAdapter carAdapter = new CarAdapter(cars, getActivity(), false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // The layout manager is attached together with the adapter; without one, RecyclerView
            // shows no items.
            carsList.setLayoutManager(layoutManager);
            carsList.setAdapter(carAdapter);
        }
    }
}
