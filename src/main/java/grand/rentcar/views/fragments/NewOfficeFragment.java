/*
 * Builds the form through which a user submits a new rental office: text fields, social-media
 * links, a country and city, a map location, and an optional image and logo. onCreateView binds
 * the views, builds the social-media dialog, wires the click handlers and requests the country
 * list. Loading the countries installs the country listener, and each country pick requests its
 * cities and installs the city listener. The picked ids, coordinates and Base64 picture data sit
 * in fields until the send button runs validate() and then newOffice(), which packs every value
 * into one JSON request. Location and picture picks both come back through onActivityResult, which
 * tells them apart by request code.
 */
package grand.rentcar.views.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import grand.rentcar.Check;
import grand.rentcar.CompressObject;
import grand.rentcar.FileOperations;
import grand.rentcar.ImageCompression;
import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.SpinnerModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewOfficeFragment extends Fragment {
    @BindView(R.id.et_new_office_name)
    EditText name;
    @BindView(R.id.et_new_office_area)
    EditText area;
    @BindView(R.id.et_new_office_phone)
    EditText phone;
    @BindView(R.id.et_new_office_email)
    EditText email;
    @BindView(R.id.et_new_office_address)
    EditText address;
    @BindView(R.id.et_new_office_about)
    EditText about;
    @BindView(R.id.et_new_office_terms)
    EditText terms;
    @BindView(R.id.rl_new_office_social_media)
    RelativeLayout socialMedia;
    @BindView(R.id.tv_new_office_open_map)
    TextView openMap;
    @BindView(R.id.spinner_new_office_country)
    Spinner countrySpinner;
    @BindView(R.id.spinner_new_office_city)
    Spinner citySpinner;
    @BindView(R.id.btn_new_office_send)
    Button send;
    @BindView(R.id.ll_new_office_upload_image)
    LinearLayout uploadImage;
    @BindView(R.id.iv_new_office_upload_image)
    ImageView uploadedImge;
    @BindView(R.id.ll_new_office_upload_logo)
    LinearLayout uploadLogo;
    @BindView(R.id.iv_new_office_upload_logo)
    ImageView uploadedLogo;
    @BindView(R.id.tv_new_office_terms)
    TextView termsAndConditions;

    /**
     * One dialog, built once in createSocialDialog, holds the seven link fields; its EditTexts
     * keep their text between openings and are read only when newOffice() runs.
     */
    Dialog socialDialog;
    EditText facebook,linkedIn,twitter,googlePlus,instagram,youtube,whatsApp;

    /**
     * Lists behind the two spinners; a spinner position indexes straight into the matching list,
     * so each list must be replaced whenever its spinner's data is.
     */
    ArrayList<SpinnerModel> countries,cities;

    View rootView;

    SharedPreferences userDetails;
    CompressObject compressObject;
    FileOperations fileOperations;

    /**
     * Coordinates from the map picker; they stay 0.0 and are still sent if no location is chosen.
     */
    double lat = 0.0,longt = 0.0;
    /**
     * -1 means not chosen; validate() refuses to send while either id is -1.
     */
    int country = -1,city = -1;
    /**
     * logo and image hold the Base64 text of confirmed pictures and stay empty when none was
     * confirmed; file is the path of the latest pick.
     */
    String language = "",file,logo ="",image = "",logoName = "",imageName ="";
    /**
     * The compressed picture waiting for confirmation; together with compressObject it is
     * overwritten by every new pick.
     */
    byte[] bytes;
    /**
     * Records which button opened the picker, so the confirm handler knows whether to fill the
     * logo fields or the image fields.
     */
    boolean isLogo = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_office, container, false);
        // Views must be bound before any of the code below touches them.
        ButterKnife.bind(this,rootView);
        MUT.closeKeyboard(getActivity());

        // The language code is used later to build the JSON keys for country and region titles.
        language = SharedPreferenceHelper.getCurrentLanguage(getActivity());
        userDetails = SharedPreferenceHelper.getUserDetails(getActivity());


        fileOperations = new FileOperations();

        // The social dialog must exist before newOffice() reads its fields, so it is built here
        // rather than on the first tap.
        createSocialDialog();

        setEvents();

        // The country listener is attached only after this request succeeds, so no country
        // selection is acted on before the list exists.
        getCountries();

        // Underlines the terms link by OR-ing UNDERLINE_TEXT_FLAG into the paint flags read from
        // the terms field.
        termsAndConditions.setPaintFlags(terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        return rootView;
    }

    private void setEvents(){
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every check in validate() passes; a failed check shows
                // its own toast.
                if(validate())
                    newOffice();
            }
        });

        socialMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                socialDialog.show();
            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false routes a confirmed picture to the office image; the logo button passes
                // true.
                selectImage(false);
            }
        });

        uploadLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(true);
            }
        });

        openMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                SelectLocationFragment selectLocationFragment = new SelectLocationFragment();
                // 170 is the request code handled in onActivityResult for the picked location
                selectLocationFragment.setTargetFragment(NewOfficeFragment.this,170);
                // Added on top of the current screen rather than replacing it, so this fragment
                // keeps its form and can take the result when the picker returns.
                ft.addToBackStack("selectLocationFragment");
                ft.add(R.id.fl_main_content,selectLocationFragment,"TAG");
                ft.commit();
            }
        });

        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TermsFragment termsFragment = new TermsFragment();
                Bundle bundle = new Bundle();
                // The terms screen is opened with isOffice set to false.
                bundle.putBoolean("isOffice",false);
                termsFragment.setArguments(bundle);
                FragmentHelper.addFragment(getActivity(),termsFragment,"termsFragment");
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast at a
     * time. Phone is not in the empty-field check and is tested only through Check.isPhone. For
     * example, with every field filled, a valid email and phone and a country chosen but city
     * still -1, it shows select_area and returns false.
     */
    public boolean validate(){
        if(Check.isEmpty(name.getText()+"") || Check.isEmpty(terms.getText()+"") || Check.isEmpty(area.getText()+"")
                || Check.isEmpty(email.getText()+"") || Check.isEmpty(address.getText()+"") || Check.isEmpty(about.getText()+"")){
                MUT.showToasty(getActivity(),1,getResources().getString(R.string.fill_data));
                return false;
        } else if(!Check.isMail(email.getText())){
            MUT.showToasty(getActivity(),1,getResources().getString(R.string.wrong_email));
            return false;
        } else if(!Check.isPhone(phone.getText())){
            MUT.showToasty(getActivity(),1,getResources().getString(R.string.wrong_phone));
            return false;
        } else if(country == -1){
            MUT.showToasty(getActivity(),1,getResources().getString(R.string.select_country));
            return false;
        } else if(city == -1){
            MUT.showToasty(getActivity(),1,getResources().getString(R.string.select_area));
            return false;
        }

        return true;
    }

    private void newOffice(){
        // Every value is sent as the text of its field; the Arabic and English keys get the same
        // text, since the form has one field for each.
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("method","new_office");
            mainObject.put("facebook",facebook.getText()+"");
            mainObject.put("linkedin",linkedIn.getText()+"");
            mainObject.put("twitter",twitter.getText()+"");
            mainObject.put("google_plus",googlePlus.getText()+"");
            mainObject.put("instagram",instagram.getText()+"");
            mainObject.put("youtube",youtube.getText()+"");
            mainObject.put("whatsapp",whatsApp.getText()+"");
            mainObject.put("name_ar",name.getText()+"");
            mainObject.put("name_en",name.getText()+"");
            mainObject.put("region_ar",area.getText()+"");
            mainObject.put("region_en",area.getText()+"");
            mainObject.put("phone",phone.getText()+"");
            mainObject.put("email",email.getText()+"");
            mainObject.put("address_ar",address.getText()+"");
            mainObject.put("address_en",address.getText()+"");
            mainObject.put("details_ar",about.getText()+"");
            mainObject.put("details_en",about.getText()+"");
            mainObject.put("conditions_ar",terms.getText()+"");
            mainObject.put("conditions_en",terms.getText()+"");
            // The id saved in the user details, or 0 when none is stored.
            mainObject.put("user_id",userDetails.getInt("id",0));
            // Empty strings when no image or logo was confirmed.
            mainObject.put("image_data",image+"");
            mainObject.put("logo_data",logo+"");
            mainObject.put("logo_name",logoName);
            mainObject.put("image_name",imageName);
            // Ids come from the country and city fields that validate() checked.
            mainObject.put("country_id",country);
            mainObject.put("city_id",city);
            mainObject.put("lat",lat);
            mainObject.put("longi",longt);

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject mainObject) {
                    try {
                        // Only state 101 counts as success; any other state leaves the form open
                        // and unchanged.
                        if(mainObject.getInt("state") == 101){
                            MUT.showToasty(getActivity(),2,getResources().getString(R.string.office_details_sent));
                            // The back stack is cleared first, so the home screen is not stacked
                            // above the submitted form.
                            FragmentHelper.popAllFragments(getActivity());
                            FragmentHelper.replaceFragment(getActivity(),new HomeFragment(),"");
                        }
                    }catch (Exception e){e.getStackTrace();}
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(mainObject,true);
        }catch (Exception e){e.getStackTrace();}
    }

    private void getCountries() {
        countries = new ArrayList<>();
        JSONObject mainObject = new JSONObject();
        try {
            // The request carries no parameter other than the method name.
            mainObject.put("method", "countries");

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject mainObject) {
                    try {
                        if (mainObject.getInt("state") == 101) {
                            JSONArray jsonArray = mainObject.getJSONArray("result");
                            for(int x = 0 ; x < jsonArray.length() ; x++){
                                JSONObject object = jsonArray.getJSONObject(x);
                                SpinnerModel spinnerModel = new SpinnerModel();
                                spinnerModel.setId(object.getInt("id"));
                                // The title key is built from the current language, so with a
                                // language of en the title is read from country_en.
                                spinnerModel.setTitle(object.getString("country_"+ language));
                                countries.add(spinnerModel);
                            }
                            // The adapter is filled before the listener is set, so pos in the
                            // listener indexes this list.
                            MUT.setSpinnerData(getActivity(),countries,countrySpinner);

                            setCountrySpinner();
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {
                    // A failed country request opens the login screen over this form.
                    FragmentHelper.addFragment(getActivity(), new LoginFragment(), "");
                }
            }).connect(mainObject, true);
        } catch (Exception e) {e.getStackTrace();}
    }

    private void getAreas(int id) {
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("method", "areas");
            mainObject.put("country_id",id);
            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject mainObject) {
                    try {
                        if (mainObject.getInt("state") == 101) {
                            JSONArray jsonArray = mainObject.getJSONArray("result");
                            // The list is replaced together with the city spinner's data, so the
                            // two never differ.
                            cities = new ArrayList<>();
                            for(int x = 0 ; x < jsonArray.length() ; x++){
                                JSONObject object = jsonArray.getJSONObject(x);
                                SpinnerModel spinnerModel = new SpinnerModel();
                                spinnerModel.setId(object.getInt("id"));
                                // Titles come from region_ plus the language code, as the
                                // countries use country_.
                                spinnerModel.setTitle(object.getString("region_"+ language));
                                cities.add(spinnerModel);
                            }
                            MUT.setSpinnerData(getActivity(),cities,citySpinner);
                            // Setting the listener after the data means the selection handler
                            // reads the freshly built cities list.
                            setAreaSpinner();
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(mainObject, true);
        } catch (Exception e) {e.getStackTrace();}
    }

    private void setCountrySpinner(){
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Every country selection reloads the city list; the city id is unset until the
                // new list fires a selection, and stays so for a country with no cities.
                country = countries.get(pos).getId();
                city = -1;
                getAreas(countries.get(pos).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setAreaSpinner(){
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Stores the server id of the picked city, not the spinner position.
                city = cities.get(pos).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void createSocialDialog() {
        // A full-screen theme without a title bar; cancelable is set to false here but set to true
        // again below before the dialog is shown, so Back dismisses it.
        socialDialog = new Dialog(getActivity(),android.R.style.Theme_Black_NoTitleBar);
        socialDialog.setCancelable(false);
        socialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the dialog becomes its only container.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_social_media, null);

        // Keeping these references lets newOffice() read the links after the dialog is closed.
        facebook = contentView.findViewById(R.id.et_social_media_facebook);
        linkedIn = contentView.findViewById(R.id.et_social_media_linkedin);
        twitter = contentView.findViewById(R.id.et_social_media_twitter);
        googlePlus = contentView.findViewById(R.id.et_social_media_google_plus);
        instagram = contentView.findViewById(R.id.et_social_media_instgram);
        youtube = contentView.findViewById(R.id.et_social_media_youtube);
        whatsApp = contentView.findViewById(R.id.et_social_media_whatsapp);

        socialDialog.setCancelable(true);
        socialDialog.setContentView(contentView);
        socialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0e000000")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera that answers without data leaves everything as it was.
        if(resultCode == getActivity().RESULT_OK && data != null){
            if(requestCode == 170){
                // Coordinates fall back to 0.0 if the picker left an extra out.
                lat = data.getDoubleExtra("lat",0.0);
                longt = data.getDoubleExtra("longt",0.0);
            } else {
                // Any other request code, 1024 from the gallery or 1023 from the camera, is
                // handled as a picture.
                Uri uri = data.getData();
                // Without a content URI the camera thumbnail is saved and used instead
                if (uri == null || data == null) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    uri = FileOperations.specialCameraSelector(getActivity(), bitmap);
                }
                // Resolves the URI to a file path; the File check and the compression below work
                // on that path.
                file = fileOperations.getPath(getActivity(), uri);

                // A new confirmation dialog is made for each pick, showing the compressed preview.
                Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_attach_image);
                // A failure setting the background is ignored, so the dialog can still open.
                try{dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } catch (Exception e){e.getStackTrace();}

                ImageView photo = dialog.findViewById(R.id.iv_attach_image_photo);
                Button confirm = dialog.findViewById(R.id.btn_attach_image_confirm);
                Button cancel = dialog.findViewById(R.id.btn_attach_image_cancel);

                // The preview, the bytes and the file name all come from this file; a pick whose
                // file does not exist opens no dialog, so nothing is confirmed for it.
                File imageFile = new File(file);
                if (imageFile.exists()) {

                    ImageCompression imageCompression = new ImageCompression(getActivity());
                    // Compresses the picked file; its bitmap feeds the preview and its byte stream
                    // becomes the bytes to upload.
                    compressObject = imageCompression.compressImage(file,imageFile.getName());
                    photo.setImageBitmap(compressObject.getImage());
                    bytes = compressObject.getByteStream().toByteArray();
                } else {
                    // Returning here leaves any earlier confirmed image or logo in place.
                    return;
                }

                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isLogo is read at click time, so it reflects the latest selectImage
                        // call.
                        if(isLogo){
                            // Base64.DEFAULT wraps the output with line breaks; the text is sent
                            // as it is in logo_data.
                            logo = Base64.encodeToString(bytes, Base64.DEFAULT);
                            uploadedLogo.setImageBitmap(compressObject.getImage());
                            logoName = imageFile.getName();
                        } else {
                            image = Base64.encodeToString(bytes, Base64.DEFAULT);
                            uploadedImge.setImageBitmap(compressObject.getImage());
                            imageName = imageFile.getName();
                        }
                        // The encoded data stays in its fields until the next confirm for the same
                        // slot overwrites it.
                        dialog.cancel();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling discards this pick; bytes and compressObject keep it only
                        // until the next pick.
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        }
    }

    public void selectImage(boolean isLogo) {
        // Stored before the picker starts, because the result arrives in onActivityResult without
        // this flag.
        this.isLogo = isLogo;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.select_image));
        // Item 0 is the gallery and item 1 the camera; the order must match the switch below.
        builder.setItems(new CharSequence[]{getResources().getString(R.string.gallery), getResources().getString(R.string.camera)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent pickPhoto = new Intent();
                        pickPhoto.setType("image/*");
                        pickPhoto.setAction(Intent.ACTION_GET_CONTENT);
                        // Both picture request codes differ from 170, so onActivityResult treats
                        // their results as pictures.
                        startActivityForResult(pickPhoto, 1024);
                        break;
                    case 1:
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera intent sets no output file, so the picture comes back as a
                        // bitmap extra and is handled by the null-URI branch in onActivityResult.
                        startActivityForResult(cameraIntent, 1023);
                        break;
                }
            }
        });
        builder.show();
    }
}
