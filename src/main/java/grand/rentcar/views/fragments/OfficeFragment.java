/*
 * Shows one office's details from an OfficeModel passed in the arguments under "office_details":
 * images, title, rating, contact lines, text, social-media icons and a map marker. onCreateView
 * binds the views, attaches the handlers and then fills the views. The handlers read the same
 * singleOffice field when they fire. Tapping the cars text or the message button opens another
 * fragment carrying the office's id. Releasing a touch on the rating bar opens a rating dialog for
 * a logged-in user, and that dialog posts the chosen rating to the server. The map view receives
 * the fragment's own lifecycle calls.
 */
package grand.rentcar.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.OfficeModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONObject;

public class OfficeFragment extends Fragment {

    @BindView(R.id.iv_office_background)
    ImageView background;
    @BindView(R.id.iv_office_logo)
    ImageView logo;
    @BindView(R.id.tv_office_title)
    TextView title;
    @BindView(R.id.rb_office_ratingbar)
    MaterialRatingBar rate;
    @BindView(R.id.tv_office_details)
    TextView details;
    @BindView(R.id.tv_office_phone)
    TextView phone;
    @BindView(R.id.tv_office_address)
    TextView address;
    @BindView(R.id.btn_office_message)
    Button sendMessage;
    @BindView(R.id.tv_office_cars)
    TextView cars;
    @BindView(R.id.mv_office_map)
    MapView mapView;
    @BindView(R.id.ll_office_social_media)
    LinearLayout socialMedia;

    View rootView;
    /**
     * The office on display. setOfficeDetails sets it once, and every click handler and the map
     * callback read it.
     */
    OfficeModel singleOffice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_office, container, false);
        ButterKnife.bind(this, rootView);
        MUT.closeKeyboard(getActivity());

        // The handlers are attached before singleOffice is set. This works because the listeners
        // only read it when they fire, after setOfficeDetails has run.
        setEvents();
        // savedInstanceState is passed through to the map view so it can restore its own state.
        setOfficeDetails(savedInstanceState);
        return rootView;
    }

    // The map view follows the screen's life: it runs while the screen is shown and is released
    // with it.
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    private void setEvents() {
        cars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                // The office id reaches the cars fragment as its "office_id" argument.
                data.putInt("office_id", singleOffice.getId());
                CarsFragment carsFragment = new CarsFragment();
                carsFragment.setArguments(data);
                FragmentHelper.addFragment(getActivity(), carsFragment, "carsFragment");
            }
        });
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("office_id", singleOffice.getId());
                // The message fragment gets the office id and also the office's user id, under
                // "rental_user_id".
                data.putInt("rental_user_id", singleOffice.getUserId());
                MessageFragment messageFragment = new MessageFragment();
                messageFragment.setArguments(data);
                FragmentHelper.addFragment(getActivity(), messageFragment, "messageFragment");
            }
        });
        // Returning true consumes every touch event on the bar, so touches never change the shown
        // rating. Only an ACTION_UP that passes the login check opens the dialog.
        rate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP && SharedPreferenceHelper.isLogin(getActivity(), true))
                    rateNow();
                return true;
            }
        });
    }

    private void setOfficeDetails(Bundle bundle) {
        // lang selects which language version of the title, address and details is shown.
        String lang = SharedPreferenceHelper.getCurrentLanguage(getActivity());
        // The fragment must be created with an OfficeModel under "office_details". With no
        // arguments, or without that key, the calls below throw a NullPointerException.
        singleOffice = (OfficeModel) getArguments().getSerializable("office_details");

        // Image paths are the model's file names prefixed with "Rental/". For example, a logo
        // "a.png" is loaded from "Rental/a.png".
        ConnectionPresenter.loadImage(logo, "Rental/" + singleOffice.getLogo());
        ConnectionPresenter.loadImage(background, "Rental/" + singleOffice.getImage());

        rate.setRating(singleOffice.getRate());

        title.setText(singleOffice.getTitle(lang));
        // Each label comes from a string resource and is joined to its value with " : ".
        phone.setText(getResources().getString(R.string.phone_number) + " : " + singleOffice.getPhone());
        address.setText(getResources().getString(R.string.address) + " : " + singleOffice.getAddress(lang));
        details.setText(singleOffice.getDetails(lang));
        setOfficeSocialMedia();
        setupMap(bundle);
    }

    private void setupMap(Bundle bundle) {
        // The maps library is initialized before the map view is created. The saved state is then
        // handed to MapView.onCreate, which must precede its other lifecycle calls.
        MapsInitializer.initialize(getActivity());
        mapView.onCreate(bundle);
        if (mapView != null) {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap mMap) {
                    // Once the map is ready, it gets one marker at the office's coordinates, and
                    // the camera animates to that point at zoom level 10.
                    mMap.addMarker(new MarkerOptions().position(new LatLng(singleOffice.getLat(), singleOffice.getLng())));
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(singleOffice.getLat(),singleOffice.getLng()), 10.0f));
                }
            });
        }
    }

    /**
     * One icon is added per non-empty value, in a fixed order: Facebook, Instagram, LinkedIn,
     * Skype with the star icon, Google Plus, YouTube, Twitter, then the phone number with the
     * WhatsApp icon. Each getter must return non-null, because length() is called on its result.
     */
    private void setOfficeSocialMedia() {
        newSocialMedia(singleOffice.getFacebook().length() > 0 ? singleOffice.getFacebook() : "", R.drawable.ic_img_facebook);
        newSocialMedia(singleOffice.getInstagram().length() > 0 ? singleOffice.getInstagram() : "", R.drawable.ic_img_instgram);
        newSocialMedia(singleOffice.getLinkedIn().length() > 0 ? singleOffice.getLinkedIn() : "", R.drawable.ic_img_linked_in);
        newSocialMedia(singleOffice.getSkype().length() > 0 ? singleOffice.getSkype() : "", R.drawable.ic_img_star);
        newSocialMedia(singleOffice.getGoogleplus().length() > 0 ? singleOffice.getGoogleplus() : "", R.drawable.ic_img_google_plus);
        newSocialMedia(singleOffice.getYoutube().length() > 0 ? singleOffice.getYoutube() : "", R.drawable.ic_img_you_tube);
        newSocialMedia(singleOffice.getTwitter().length() > 0 ? singleOffice.getTwitter() : "", R.drawable.ic_img_twitter);
        newSocialMedia(singleOffice.getPhone().length() > 0 ? singleOffice.getPhone() : "", R.drawable.ic_img_whats);
    }

    private void newSocialMedia(String link, int icon) {
        // An empty string means the office has no such link, so no icon is added.
        if(link.equals("")) return;
        String finalLink = link;

        ImageView iv = new ImageView(getActivity());
        // Each icon is a 45dp square, converted to pixels for the screen's density.
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams((int) MUT.pxFromDp(getActivity(), 45f), (int) MUT.pxFromDp(getActivity(), 45f));
        iv.setLayoutParams(slp);
        iv.setImageResource(icon);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking an icon shows its link text in a long toast.
                MUT.lToast(getActivity(), "" + finalLink);
            }
        });
        // Icons are appended in call order, so the row follows the order used in
        // setOfficeSocialMedia.
        socialMedia.addView(iv);
    }

    private void rateNow() {
        // Builds a dialog around the rating bar from dialog_rate. Yes sends the rating and No just
        // closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rate, null);
        builder.setTitle(getResources().getString(R.string.rate));
        builder.setView(dialogView);
        final MaterialRatingBar ratingBar = dialogView.findViewById(R.id.rb_dialog_rate_ratingbar);
        builder.setMessage(getResources().getString(R.string.want_rate))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The request body holds method "rate_office", the office id as rental_id,
                        // the dialog bar's rating as rate, and the current user's id.
                        JSONObject data = new JSONObject();
                        try {
                            data.put("method", "rate_office");
                            data.put("rental_id", singleOffice.getId());
                            data.put("rate", ratingBar.getRating());
                            data.put("user_id", SharedPreferenceHelper.getUserId(getActivity()));
                            new ConnectionPresenter(getActivity(), new ConnectionView() {
                                @Override
                                public void onRequestSuccess(JSONObject jObject) {
                                    try{
                                        // Only state 101 gives feedback, a toast. Any other state,
                                        // a parse failure or a request error shows nothing.
                                        if (jObject.getInt("state") == 101){
                                            MUT.showToasty(getActivity(), 2, getActivity().getResources().getString(R.string.rated));
                                        }
                                    } catch (Exception e){
                                        e.getStackTrace();
                                    }
                                }

                                @Override
                                public void onRequestError(Object error) {

                                }
                            }).connect(data, true);
                        } catch (Exception e){
                            e.getStackTrace();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // do nothing
                    }
                });
        AlertDialog alertDialog = builder.create();
        // These calls on the built dialog override the builder's setCancelable(false). The dialog
        // can therefore be closed with back or by touching outside it.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
}
