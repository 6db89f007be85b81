/*
 * Shows the details of one car, taken from the fragment arguments under "car_details", and fills
 * in images and office data from a server request. onCreateView binds the views, reads the saved
 * language, starts the request in getCarDetails and attaches listeners in setEvents. When the
 * response has state 101, its car_images list and the first car_office entry drive setCarDetails
 * (texts, availability, then the slider) and setOfficeDetails. The favourite toggle is stored
 * locally by car id. Renting and rating both need a logged-in user and lead to RentFragment or to
 * a rating request.
 */
package grand.rentcar.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.CarImageModel;
import grand.rentcar.models.CarModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONObject;

public class CarFragment extends Fragment {

    /**
     * The inflated layout, which onCreateView returns.
     */
    View rootView;
    /**
     * Assigned at the start of getCarDetails, before any listener is attached, so the click and
     * favourite handlers always find it set.
     */
    CarModel singleCar;
    /**
     * Stays null until a state 101 response is parsed; setSlider loops over it, so it may only run
     * after that.
     */
    ArrayList<CarImageModel> carImages;

    @BindView(R.id.tv_car_title)
    TextView title;

    @BindView(R.id.tv_car_year)
    TextView model;

    @BindView(R.id.sl_car_slider)
    SliderLayout slider;

    @BindView(R.id.rb_car_rate)
    MaterialRatingBar rate;

    @BindView(R.id.iv_car_logo)
    ImageView logo;

    @BindView(R.id.tv_car_details)
    TextView details;

    @BindView(R.id.tv_car_price)
    TextView price;

    @BindView(R.id.tv_car_rent)
    TextView rent;

    @BindView(R.id.tv_car_availability)
    TextView availability;

    @BindView(R.id.tv_car_period)
    TextView period;

    @BindView(R.id.rb_car_office_rate)
    MaterialRatingBar officeRate;

    @BindView(R.id.iv_car_office_logo)
    ImageView officeLogo;

    @BindView(R.id.btn_car_add_favourite)
    MaterialFavoriteButton addFavourite;

    @BindView(R.id.iv_car_availability)
    ImageView availabilityIcon;

    /**
     * Read once in onCreateView; it picks which localized text the title and details getters
     * return, so it must be set before the response arrives.
     */
    String language;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView       = inflater.inflate(R.layout.fragment_car, container, false);
        // Fills the @BindView fields; getCarDetails and setEvents both use those views, so binding
        // must come first.
        ButterKnife.bind(this, rootView);

        MUT.closeKeyboard(getActivity());

        language = SharedPreferenceHelper.getCurrentLanguage(getActivity());
        getCarDetails();
        setEvents();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The slider turns its slides on a timer of its own, which stops with the screen.
        slider.stopAutoCycle();
        super.onDestroyView();
    }

    private void getCarDetails(){
        // The argument must be a Serializable CarModel; this line is outside the try below, so a
        // fragment created without arguments fails here.
        singleCar = (CarModel)getArguments().getSerializable("car_details");
        // Favourites are stored as id strings, so car 42 is looked up as "42". This runs before
        // setEvents attaches the change listener, so setting the initial state does not write it
        // back.
        addFavourite.setFavorite(SharedPreferenceHelper.isFavourite(getActivity(), singleCar.getId() + ""));
        JSONObject obj = new JSONObject();
        try{
            // The server method name goes in "method", with the car and office ids as its
            // parameters.
            obj.put("method", "car_images_and_office");
            obj.put("car_id", singleCar.getId());
            obj.put("office_id", singleCar.getOfficeId());

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    try{
                        // Only state 101 is handled; setCarDetails runs only here, so for any
                        // other state the car's title, price and images stay unset.
                        if(response.getInt("state") == 101){
                            Gson gson = new Gson();
                            // A TypeToken keeps the generic element type, which a plain class
                            // literal would lose, so Gson builds CarImageModel objects.
                            Type listType = new TypeToken<ArrayList<CarImageModel>>(){}.getType();
                            carImages = gson.fromJson(response.getJSONArray("car_images").toString(), listType);
                            // carImages is assigned on the line above because setCarDetails ends
                            // in setSlider, which reads it. If car_office is empty,
                            // getJSONObject(0) throws after the car details are already shown, and
                            // the catch below swallows it.
                            setCarDetails();
                            setOfficeDetails(response.getJSONArray("car_office").getJSONObject(0));
                        }
                    }catch (Exception e){e.getStackTrace();}
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(obj, true);
        }catch (Exception e){MUT.lToast(getActivity(), e.getMessage());e.getStackTrace();}
    }

    private void setCarDetails(){
        // Logo file names are resolved under the "Car/" folder by loadImage.
        ConnectionPresenter.loadImage(logo, "Car/" + singleCar.getLogo());
        // An availability value of 0 means the car can be rented: the rent view turns green and
        // stays enabled; any other value greys it out and disables it.
        if(singleCar.getAvailable() == 0){
            rent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
        }else{
            rent.setBackgroundColor(getResources().getColor(R.color.light_gray_3));
            rent.setEnabled(false);
        }

        rate.setRating(singleCar.getRate());

        details.setText(singleCar.getDetails(language));
        title.setText(singleCar.getTitle(language));
        // The price is followed by a space and the currency string, e.g. a price of 150 becomes
        // "150 " plus R.string.r_s.
        price.setText(singleCar.getPrice() + " " + getResources().getString(R.string.r_s));
        model.setText(singleCar.getModel());
        // The same availability test sets the status text and icon. An available car hides the
        // period; otherwise the period reads "from <first date> to <last date>" using the
        // localized from/to words.
        if(singleCar.getAvailable() == 0) {
            availability.setText(getResources().getString(R.string.available));
            period.setVisibility(View.GONE);
            rent.setBackgroundResource(R.color.green);
            availabilityIcon.setImageResource(R.mipmap.ic_img_available);
        }
        else {
            availability.setText(getResources().getString(R.string.not_available));
            period.setText(getResources().getString(R.string.from) + " " + singleCar.getFirstDate() + " " +
                    getResources().getString(R.string.to) + " " + singleCar.getLastDate());
            rent.setBackgroundResource(R.color.light_gray_3);
            rent.setClickable(false);
            availabilityIcon.setImageResource(R.mipmap.ic_img_not_available);
        }

        // The slider is built last, once carImages and every text field are set.
        setSlider();
    }

    private void setEvents(){
        rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens unless isLogin returns true; only then is RentFragment opened
                // with the office and car ids as int arguments.
                if(SharedPreferenceHelper.isLogin(getActivity(), true)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("office_id", singleCar.getOfficeId());
                    bundle.putInt("car_id", singleCar.getId());
                    RentFragment rentFragment = new RentFragment();
                    rentFragment.setArguments(bundle);
                    // The fragment is added through FragmentHelper under the tag "rentFragment".
                    FragmentHelper.addFragment(getActivity(), rentFragment, "rentFragment");
                }
            }
        });

        addFavourite.setOnFavoriteChangeListener(new MaterialFavoriteButton.OnFavoriteChangeListener() {
            @Override
            public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                if(favorite) {
                    SharedPreferenceHelper.addToFavourite(getActivity(), singleCar.getId() + "");
                }else{
                    SharedPreferenceHelper.deleteFromFavourite(getActivity(), singleCar.getId() + "");
                }
            }
        });

        // Returning true for every event consumes the touch, so the bar never changes its own
        // rating. Only ACTION_UP, after the login check, opens the rating dialog.
        rate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(SharedPreferenceHelper.isLogin(getActivity(), true)){
                        rateNow();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Adds one slide per image in list order, each loading from FILES + "Car/" + the image name
     * and scaled with CenterCrop. An empty list adds no slides but still sets the transformer,
     * indicator and timing.
     */
    private void setSlider(){
        for (int i = 0; i < carImages.size(); i++) {
            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
            sliderView
                    .description("")
                    .image(ConnectionPresenter.FILES + "Car/"+carImages.get(i).getImage())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);

            // Each slide carries a new Bundle that holds the same image URL under "extra".
            sliderView.bundle(new Bundle());
            sliderView.getBundle()
                    .putString("extra", ConnectionPresenter.FILES + "Car/"+carImages.get(i).getImage());
            slider.addSlider(sliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // 4000 ms between automatic slide changes.
        slider.setDuration(4000);
    }

    /**
     * The office logo loads from the "Rental/" folder, and the rating is read as a double and
     * narrowed to float. A missing "rate" key throws after the logo request has started, so the
     * logo can show without a rating.
     */
    private void setOfficeDetails(JSONObject office){
        try{
            ConnectionPresenter.loadImage(officeLogo, "Rental/" + office.getString("logo"));
            officeRate.setRating((float) office.getDouble("rate"));
        }catch (Exception e){e.getStackTrace();}
    }

    /**
     * Builds a dialog around the dialog_rate layout. Yes sends "rate_car" with the car id, the
     * rating chosen in the dialog and the stored user id; a state 101 reply shows the "rated"
     * toast.
     */
    private void rateNow(){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.dialog_rate, null);
        alertDialogBuilder.setTitle(getResources().getString(R.string.rate));
        alertDialogBuilder.setView(view);
        final MaterialRatingBar ratingBar = view.findViewById(R.id.rb_dialog_rate_ratingbar);

        // The builder's setCancelable(false) is overridden by the setCancelable(true) and
        // setCanceledOnTouchOutside(true) calls on the created dialog, so back and an outside tap
        // still close it.
        alertDialogBuilder
                .setMessage(getResources().getString(R.string.want_rate))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            JSONObject params = new JSONObject();
                            params.put("method", "rate_car");
                            params.put("car_id", singleCar.getId());
                            // The rating is read when Yes is pressed, so it is the value the user
                            // set in the dialog, not the car's shown rating.
                            params.put("rate", ratingBar.getRating());
                            params.put("user_id", SharedPreferenceHelper.getUserId(getActivity()));
                            new ConnectionPresenter(getActivity(), new ConnectionView() {
                                @Override
                                public void onRequestSuccess(JSONObject response) {
                                    try{
                                        if(response.getInt("state") == 101){
                                            MUT.showToasty(getActivity(), 2, getActivity().getResources().getString(R.string.rated));
                                        }
                                    }catch (Exception e){
                                        e.getStackTrace();
                                    }
                                }

                                @Override
                                public void onRequestError(Object error) {

                                }
                            }).connect(params, true);
                        }catch (Exception e){
                            e.getStackTrace();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // nothing to do, the dialog closes on its own
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        // show it
        alertDialog.show();
    }

}
