/*
 * The MapView is created in onCreateView and fed the fragment's resume, pause and destroy calls.
 * The map loads asynchronously, and only after that can a tap place a marker. selected holds the
 * last tapped point and is shared by the map's click listener and the confirm button.
 */
package grand.rentcar.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import grand.rentcar.R;

/**
 * A map to pick a place on: a tap marks it, confirm hands "lat" and "longt" back to the target
 * fragment and closes the map.
 */
public class SelectLocationFragment extends Fragment {

    /**
     * Null until the first tap on the map.
     */
    LatLng selected;
    MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_location, container, false);
        mapView = rootView.findViewById(R.id.mv_select_location_map);
        Button confirm = rootView.findViewById(R.id.btn_select_location_confirm);

        // Readies the maps library before the map view and marker options are used.
        MapsInitializer.initialize(getActivity());
        // MapView needs its lifecycle calls forwarded by hand, starting with onCreate.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap map) {
                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        selected = latLng;
                        // Clearing first keeps a single marker, at the latest tap.
                        map.clear();
                        map.addMarker(new MarkerOptions().position(latLng));
                    }
                });
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming without a tap still closes the map but sends nothing back, so the
                // target gets no result.
                if (selected != null) {
                    Intent data = new Intent();
                    data.putExtra("lat", selected.latitude);
                    data.putExtra("longt", selected.longitude);
                    // The result goes straight to the target fragment's onActivityResult, so
                    // whoever opens this fragment must set a target fragment and request code; lat
                    // and longt are sent as doubles.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                }
                FragmentHelper.popLastFragment(getActivity());
            }
        });
        return rootView;
    }

    // The map view follows the screen's life, as OfficeFragment's does.
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused and destroyed before super, the reverse of onResume, where super runs
        // first.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }
}
