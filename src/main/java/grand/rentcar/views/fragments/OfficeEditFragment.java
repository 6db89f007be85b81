/*
 * Lets a user edit the office passed in through the fragment's arguments. The stored values are
 * shown at once. Name, email, address and phone change through a small editor dialog, social links
 * through a full-screen dialog, and the logo or cover image through a gallery or camera pick that
 * is compressed and Base64-encoded. An office_details request fills the car list and the country
 * and city spinners when its response arrives. All these callbacks write into fields that
 * updateOffice reads together when Send is tapped: it posts one update_office request and, on
 * success, pops all fragments.
 */
package grand.rentcar.views.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import grand.rentcar.CompressObject;
import grand.rentcar.FileOperations;
import grand.rentcar.ImageCompression;
import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.models.CarModel;
import grand.rentcar.models.OfficeModel;
import grand.rentcar.models.SpinnerModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;
import grand.rentcar.views.adapters.CarAdapter2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every edit is kept in the views and fields below until Send; nothing reaches the server before
 * updateOffice runs.
 */
public class OfficeEditFragment extends Fragment {

    @BindView(R.id.tv_edit_office_name)
    TextView name;
    @BindView(R.id.tv_edit_office_address)
    TextView address;
    @BindView(R.id.tv_edit_office_phone)
    TextView phone;
    @BindView(R.id.tv_edit_office_email)
    TextView email;

    @BindView(R.id.et_edit_office_about)
    EditText about;
    @BindView(R.id.et_edit_office_terms)
    EditText terms;
    @BindView(R.id.spinner_edit_office_city)
    Spinner citySpinner;
    @BindView(R.id.spinner_edit_office_country)
    Spinner countrySpinner;
    /**
     * Filled from the office_details response and null until then; while null, updateOffice leaves
     * out un_deleted_cars.
     */
    ArrayList<CarModel> cars;

    @BindView(R.id.ll_edit_office_add_car)
    LinearLayout addCar;
    @BindView(R.id.rv_edit_office_cars)
    RecyclerView carsList;

    @BindView(R.id.iv_edit_office_add_social)
    ImageView addSocial;
    @BindView(R.id.ll_edit_office_social_media)
    LinearLayout socialMedia;
    /**
     * Built once by createSocialDialog during onCreateView, so the addSocial listener can show it
     * without a null check.
     */
    Dialog socialDialog;
    /**
     * Created with the social dialog and kept for the fragment's life; updateOffice reads their
     * current text directly.
     */
    EditText facebook, linkedIn, twitter, googlePlus, instagram, youtube, whatsApp;

    @BindView(R.id.ll_edit_office_edit_name)
    LinearLayout editName;
    @BindView(R.id.ll_edit_office_phone)
    LinearLayout editPhone;
    @BindView(R.id.ll_edit_office_edit_address)
    LinearLayout editAddress;
    @BindView(R.id.ll_edit_office_edit_email)
    LinearLayout editEmail;

    @BindView(R.id.btn_edit_office_send)
    Button send;

    int city = -1;
    /**
     * Backs citySpinner position for position; replaced wholesale by getAreas and by the
     * office_details response.
     */
    ArrayList<SpinnerModel> areas;
    /**
     * Backs countrySpinner position for position; an index from the spinner is only meaningful
     * against this list.
     */
    ArrayList<SpinnerModel> countries;
    View rootView;
    /**
     * Deserialized from the office_details argument; the social dialog's Save writes links into
     * it, and updateOffice reads the other-language texts from it.
     */
    OfficeModel singleOffice;

    @BindView(R.id.ll_edit_office_upload_image)
    LinearLayout uploadImage;
    @BindView(R.id.ll_edit_office_upload_logo)
    LinearLayout uploadLogo;

    FileOperations fileOperations;
    String file;
    CompressObject compressObject;
    /**
     * Compressed bytes of the most recent pick whose file exists; the preview's confirm button
     * encodes whatever this holds when tapped.
     */
    byte[] bytes;
    /**
     * Base64 text of the confirmed logo; stays empty, and is sent empty, until a logo is
     * confirmed.
     */
    String logo = "";
    String image = "";
    String logoName = "";
    String imageName = "";
    /**
     * Comma-joined ids of the cars currently in the list, rebuilt on every send.
     */
    String unDeletedCars = "";

    /**
     * Set by selectImage before the picker opens and read only when the preview is confirmed, so
     * it decides whether the result becomes logo or image.
     */
    boolean isLogo = false;
    /**
     * Id of the last country chosen in the spinner; updateOffice reads the spinner position
     * instead of this value.
     */
    int country = -1;
    /**
     * Id of the last city chosen; updateOffice reads citySpinner's position instead.
     */
    int area = -1;
    int selectedType = -1;
    /**
     * Language code from shared preferences; it is appended to JSON keys, so "en" reads country_en
     * and region_en from responses.
     */
    String language = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_office, container, false);
        ButterKnife.bind(this, rootView);
        MUT.closeKeyboard(getActivity());

        language = SharedPreferenceHelper.getCurrentLanguage(getActivity());
        // The arguments must hold an OfficeModel under office_details; every later step reads
        // singleOffice, so a missing entry fails here or soon after.
        singleOffice = (OfficeModel) getArguments().getSerializable("office_details");

        fileOperations = new FileOperations();

        // Only attaches listeners; the social dialog that one of them opens is built by
        // setOfficeDetails on the next line, before any click can arrive.
        setEvents();
        setOfficeDetails();
        // The displayed values come from singleOffice first; this request then adds cars and
        // spinner data in its success callback.
        getOfficeDetails();

        return rootView;
    }

    /**
     * Wires every button to its dialog or action; no listener here sends data except Send.
     */
    private void setEvents() {
        addCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("addCar", true);
                // The car editor receives this office's id as rentalId with addCar set to true,
                // and replaces this fragment.
                bundle.putInt("rentalId", singleOffice.getId());
                CarEditFragment carEditFragment = new CarEditFragment();
                carEditFragment.setArguments(bundle);
                FragmentHelper.replaceFragment(getActivity(), carEditFragment, "carEditFragment");
            }
        });

        editName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name, email, address and phone all open the same editor, which writes back into
                // the TextView that was tapped.
                updateDataDialog(name);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateOffice();
            }
        });

        editEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDataDialog(email);
            }
        });

        editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDataDialog(address);
            }
        });

        editPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDataDialog(phone);
            }
        });

        addSocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                socialDialog.show();
            }
        });

        uploadLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true routes the confirmed picture to logo, false to image.
                selectImage(true);
            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(false);
            }
        });
    }

    /**
     * Records which picture is being chosen, then offers gallery or camera; the result comes back
     * through onActivityResult.
     */
    private void selectImage(boolean uploadLogo) {
        this.isLogo = uploadLogo;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.select_image));

        String[] items = {getResources().getString(R.string.gallery),
                getResources().getString(R.string.camera)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Item 0 is the gallery and 1 the camera; the request codes differ, but
                // onActivityResult never checks them and handles both alike.
                switch (i) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, 1024);
                        break;
                    case 1:
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(camera, 1023);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Builds the social-links dialog once, pre-filled from singleOffice, with a Save button that
     * copies the fields back and redraws the icon row.
     */
    private void createSocialDialog() {
        socialDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        socialDialog.setCancelable(false);
        socialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_social_media,
                null);

        facebook = view.findViewById(R.id.et_social_media_facebook);
        linkedIn = view.findViewById(R.id.et_social_media_linkedin);
        twitter = view.findViewById(R.id.et_social_media_twitter);
        googlePlus = view.findViewById(R.id.et_social_media_google_plus);
        instagram = view.findViewById(R.id.et_social_media_instgram);
        youtube = view.findViewById(R.id.et_social_media_youtube);
        whatsApp = view.findViewById(R.id.et_social_media_whatsapp);

        // Overrides the setCancelable(false) above, so the back key closes the dialog without
        // running Save.
        socialDialog.setCancelable(true);
        socialDialog.setContentView(view);
        socialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#0e000000")));

        // Pre-filled from the office; there is no field for skype, so its stored value can only
        // appear as an icon.
        facebook.setText(singleOffice.getFacebook());
        linkedIn.setText(singleOffice.getLinkedIn());
        twitter.setText(singleOffice.getTwitter());
        instagram.setText(singleOffice.getInstagram());
        youtube.setText(singleOffice.getYoutube());
        whatsApp.setText(singleOffice.getWhatsapp());
        googlePlus.setText(singleOffice.getGoogleplus());

        Button save = view.findViewById(R.id.btn_social_media_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save copies every field into singleOffice; closing the dialog any other way
                // leaves singleOffice unchanged but keeps the typed text in the fields.
                singleOffice.setFacebook(facebook.getText() + "");
                singleOffice.setLinkedIn(linkedIn.getText() + "");
                singleOffice.setTwitter(twitter.getText() + "");
                singleOffice.setGoogleplus(googlePlus.getText() + "");
                singleOffice.setInstagram(instagram.getText() + "");
                singleOffice.setYoutube(youtube.getText() + "");
                singleOffice.setWhatsapp(whatsApp.getText() + "");

                setOfficeSocialMedia();

                socialDialog.cancel();
            }
        });
    }

    /**
     * Rebuilds the icon row from scratch; clearing it first stops repeated saves from stacking
     * icons. Each getter must return non-null, since length() is called on it; an empty value
     * becomes "" and is skipped. The last icon depends on the phone value.
     */
    private void setOfficeSocialMedia() {
        socialMedia.removeAllViews();

        newSocialMedia((singleOffice.getFacebook().length() > 0) ? singleOffice.getFacebook() : "",
                R.drawable.ic_img_facebook);
        newSocialMedia((singleOffice.getInstagram().length() > 0) ? singleOffice.getInstagram() : "",
                R.drawable.ic_img_instgram);
        newSocialMedia((singleOffice.getLinkedIn().length() > 0) ? singleOffice.getLinkedIn() : "",
                R.drawable.ic_img_linked_in);
        newSocialMedia((singleOffice.getSkype().length() > 0) ? singleOffice.getSkype() : "",
                R.drawable.ic_img_star);
        newSocialMedia((singleOffice.getGoogleplus().length() > 0) ? singleOffice.getGoogleplus() : "",
                R.drawable.ic_img_google_plus);
        newSocialMedia((singleOffice.getYoutube().length() > 0) ? singleOffice.getYoutube() : "",
                R.drawable.ic_img_you_tube);
        newSocialMedia((singleOffice.getTwitter().length() > 0) ? singleOffice.getTwitter() : "",
                R.drawable.ic_img_twitter);
        newSocialMedia((singleOffice.getPhone().length() > 0) ? singleOffice.getPhone() : "",
                R.drawable.ic_img_whats);
    }

    /**
     * Appends one icon, 45 dp square, for a non-empty value; its click listener is empty, so the
     * icons only show which links exist.
     */
    private void newSocialMedia(String social, int image) {
        if (social.equals("")) return;
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) MUT.pxFromDp(getActivity(),
                45), (int) MUT.pxFromDp(getActivity(), 45)));
        imageView.setImageResource(image);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        socialMedia.addView(imageView);
    }

    /**
     * Opens an editor pre-filled with the TextView's text; Save copies the edited text back into
     * that TextView, which is what updateOffice later sends.
     */
    private void updateDataDialog(TextView tv) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app
                .AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_editor, null);

        builder.setTitle(getResources().getString(R.string.rate));
        builder.setView(view);

        final EditText editText = view.findViewById(R.id.et_dialog_text);
        editText.setText(tv.getText());
        builder.setMessage(getResources().getString(R.string.want_rate))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Changes only the on-screen text; the server sees it when Send is tapped.
                        tv.setText(editText.getText());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // Overrides the builder's setCancelable(false); back or an outside tap closes the editor
        // and, like Cancel, keeps the old text.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Resets countries to an empty list and posts a countries request whose success callback reads
     * only the state, so no spinner data comes from it.
     */
    private void getCountries() {
        countries = new ArrayList<>();
        JSONObject object = new JSONObject();
        try {
            object.put("method", "countries");

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jsonRootObject) {
                    try {
                        jsonRootObject.getInt("state");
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
     * Requests the areas of one country; a successful reply replaces areas and the city spinner's
     * data together, then re-attaches the city listener.
     */
    private void getAreas(int countryId) {
        JSONObject object = new JSONObject();
        try {
            object.put("method", "areas");
            object.put("country_id", countryId);

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jsonRootObject) {
                    try {
                        // 101 is the success state every request here checks; any other state
                        // leaves areas and the spinner as they were.
                        if (jsonRootObject.getInt("state") == 101) {
                            JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                            areas = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                SpinnerModel spinnerModel = new SpinnerModel();
                                spinnerModel.setId(object.getInt("id"));
                                // With language "ar" the title is read from region_ar.
                                spinnerModel.setTitle(object.getString("region_" + language));
                                areas.add(spinnerModel);
                            }

                            MUT.setSpinnerData(getActivity(), areas, citySpinner);
                            setAreaSpinner();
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

    private void setCountrySpinner() {
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The same index goes into countries, which must match the spinner's data; the
                // areas reply then replaces the city list, so an earlier city choice is dropped.
                country = countries.get(i).getId();
                getAreas(countries.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setAreaSpinner() {
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads from areas, which getAreas replaces together with the spinner's data when
                // its response arrives, so the index always refers to the list shown.
                area = areas.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Asks for the office's cars, countries and cities in one request and fills the car list and
     * both spinners from the reply.
     */
    private void getOfficeDetails() {
        JSONObject object = new JSONObject();
        try {
            object.put("method", "office_details");
            object.put("rental_id", singleOffice.getId());

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jsonRootObject) {
                    try {
                        if (jsonRootObject.getInt("state") == 101) {
                            Gson gson = new Gson();
                            Type carType = new TypeToken<ArrayList<CarModel>>() {
                            }.getType();
                            // Gson maps each element of cars to a CarModel; the list backs the
                            // RecyclerView and later un_deleted_cars.
                            cars = gson.fromJson(jsonRootObject.getJSONArray("cars").toString(),
                                    carType);
                            setCarsList();

                            // Both lists are rebuilt from empty, so a repeated response replaces
                            // rather than appends.
                            countries = new ArrayList<>();
                            areas = new ArrayList<>();

                            JSONArray countriesArray = jsonRootObject.getJSONArray("countries");
                            for (int i = 0; i < countriesArray.length(); i++) {
                                JSONObject json = countriesArray.getJSONObject(i);

                                SpinnerModel spinnerModel = new SpinnerModel();
                                spinnerModel.setId(json.getInt("id"));
                                spinnerModel.setTitle(json.getString("country_" + language));
                                countries.add(spinnerModel);
                            }

                            MUT.setSpinnerData(getActivity(), countries, countrySpinner);
                            // The listener is attached after the data is set; when the spinner
                            // reports its selection, getAreas runs for that country and can
                            // replace the cities loaded below.
                            setCountrySpinner();

                            JSONArray cities = jsonRootObject.getJSONArray("cities");
                            for (int i = 0; i < cities.length(); i++) {
                                JSONObject json = cities.getJSONObject(i);

                                SpinnerModel spinnerModel = new SpinnerModel();
                                spinnerModel.setId(json.getInt("id"));
                                spinnerModel.setTitle(json.getString("region_" + language));
                                areas.add(spinnerModel);
                            }

                            MUT.setSpinnerData(getActivity(), areas, citySpinner);
                            setAreaSpinner();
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
     * Creates a new adapter over cars on each call and lays out carsList through
     * MUT.setRVHorzontial, so a later call shows the current list.
     */
    private void setCarsList() {
        CarAdapter2 adapter = new CarAdapter2(cars, getActivity());
        MUT.setRVHorzontial(getActivity(), carsList);
        carsList.setAdapter(adapter);
    }

    /**
     * Turns a successful gallery or camera result into a compressed preview; confirming it stores
     * the Base64 bytes in logo or image according to isLogo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, and a camera that answers without data, leave logo, image and bytes
        // untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();

            // camera results carry only a thumbnail bitmap, no URI
            if (selectedImageUri == null) {
                // The bitmap in the data extra goes to FileOperations.specialCameraSelector, and
                // the URI it returns takes the same path lookup as a gallery pick.
                selectedImageUri = FileOperations.specialCameraSelector(
                        getActivity(), (Bitmap) data.getExtras().get("data"));
            }

            // file is the filesystem path that the rest of this method compresses and names the
            // upload after.
            file = fileOperations.getPath(getActivity(), selectedImageUri);

            final Dialog dialogPhoto = new Dialog(getActivity());
            dialogPhoto.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogPhoto.setContentView(R.layout.dialog_attach_image);

            try {
                dialogPhoto.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
            } catch (Exception e) {
                e.getStackTrace();
            }

            final ImageView photo = dialogPhoto.findViewById(R.id.iv_attach_image_photo);
            Button confirm = dialogPhoto.findViewById(R.id.btn_attach_image_confirm);
            Button cancel = dialogPhoto.findViewById(R.id.btn_attach_image_cancel);

            // The preview and bytes are filled only when the resolved path exists; a pick whose
            // file is missing opens no dialog, so nothing is confirmed for it.
            File fi = new File(file);
            if (fi.exists()) {
                ImageCompression compression = new ImageCompression(getActivity());
                // Compression runs before the dialog opens, so bytes already holds the final data
                // and confirm only encodes it.
                compressObject = compression.compressImage(file, fi.getName());
                photo.setImageBitmap(compressObject.getImage());
                bytes = compressObject.getByteStream().toByteArray();
            } else {
                return;
            }

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isLogo is read at tap time, so it reflects the last selectImage call.
                    if (isLogo) {
                        // Base64.DEFAULT inserts line breaks every 76 characters; the server
                        // receives the string exactly as encoded here.
                        logo = Base64.encodeToString(bytes, Base64.DEFAULT);
                        // Only the file's name, not its path, is sent, as logo_name.
                        logoName = fi.getName();
                    } else {
                        image = Base64.encodeToString(bytes, Base64.DEFAULT);
                        imageName = fi.getName();
                    }

                    dialogPhoto.cancel();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogPhoto.cancel();
                }
            });
            dialogPhoto.show();
        }
    }

    /**
     * Localised fields use the current language; email and phone have a single value each.
     */
    private void setOfficeDetails() {
        name.setText(singleOffice.getTitle(language));
        address.setText(singleOffice.getAddress(language));
        email.setText(singleOffice.getEmail());
        phone.setText(singleOffice.getPhone());
        about.setText(singleOffice.getDetails(language));
        terms.setText(singleOffice.getConditions(language));

        setOfficeSocialMedia();

        // Must run before any Send, because updateOffice reads the dialog's EditTexts even if the
        // dialog was never opened.
        createSocialDialog();
    }

    /**
     * Collects every edited value into one update_office request; only a state of 101 in the reply
     * counts as success.
     */
    private void updateOffice() {
        JSONObject object = new JSONObject();
        try {
            object.put("method", "update_office");
            object.put("id", singleOffice.getId());
            // These come from the dialog fields, not singleOffice, so text typed there is sent
            // even if the dialog was closed without Save.
            object.put("facebook", facebook.getText() + "");
            object.put("linkedin", linkedIn.getText() + "");
            object.put("twitter", twitter.getText() + "");
            object.put("google_plus", googlePlus.getText() + "");
            object.put("instagram", instagram.getText() + "");
            object.put("youtube", youtube.getText() + "");
            object.put("whatsapp", whatsApp.getText() + "");
            // The shown text is sent for both language variants of name, address, details and
            // conditions; the other language's stored text then takes its own keys back.
            object.put("name_ar", name.getText() + "");
            object.put("name_en", name.getText() + "");
            object.put("phone", phone.getText() + "");
            object.put("email", email.getText() + "");
            object.put("address_ar", address.getText() + "");
            object.put("address_en", address.getText() + "");
            object.put("details_ar", about.getText() + "");
            object.put("details_en", about.getText() + "");
            object.put("conditions_ar", terms.getText() + "");
            object.put("conditions_en", terms.getText() + "");
            // With language "en", other is "ar", so name_ar is set to getTitle("ar") after the
            // line above put the shown text there. Any language except "ar", including "", makes
            // "ar" the other.
            String other = language.equals("ar") ? "en" : "ar";
            object.put("name_" + other, singleOffice.getTitle(other));
            object.put("address_" + other, singleOffice.getAddress(other));
            object.put("details_" + other, singleOffice.getDetails(other));
            object.put("conditions_" + other, singleOffice.getConditions(other));
            // Appending "" keeps both data keys present, with empty strings when nothing was
            // confirmed.
            object.put("image_data", image + "");
            object.put("logo_data", logo + "");
            object.put("logo_name", logoName);
            object.put("image_name", imageName);

            // If countries or areas is still null, or a spinner reports no selection (-1), the
            // lookup throws and is caught here. Both ids are then left out, or only city_id if the
            // country lookup succeeded.
            try {
                object.put("country_id", (countries.get(countrySpinner.getSelectedItemPosition())
                        .getId()));
                object.put("city_id", (areas.get(citySpinner.getSelectedItemPosition())
                        .getId()));
            } catch (Exception e) {
                e.getStackTrace();
            }

            if (cars != null) {
                // Reset before each send so a second tap does not append to the earlier string;
                // with car ids 4, 9 and 12 the loop builds "4,9,12", and an empty list sends "".
                unDeletedCars = "";
                for (int i = 0; i < cars.size(); i++) {
                    unDeletedCars += cars.get(i).getId();
                    if (i < cars.size() - 1) {
                        unDeletedCars += ",";
                    }
                }
                object.put("un_deleted_cars", unDeletedCars);
            }

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jsonRootObject) {
                    try {
                        // Success shows a toast and pops every fragment; other states give no
                        // feedback and keep the screen open.
                        if (jsonRootObject.getInt("state") == 101) {
                            MUT.showToasty(getActivity(), 2,
                                    getResources().getString(R.string.office_details_sent));

                            FragmentHelper.popAllFragments(getActivity());
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {
                    // The error object's text is shown as is through MUT.lToast.
                    MUT.lToast(getActivity(), error.toString());
                }
            }).connect(object, true);
        } catch (Exception e) {
            // An exception while building the request or starting the connection lands here, and
            // its message is shown with a ">> " prefix.
            MUT.lToast(getActivity(), ">> " + e.getMessage());
            e.getStackTrace();
        }
    }
}
