/*
 * Lets the user add a car or edit an existing one, depending on the boolean argument "addCar". In
 * edit mode the car passed as "car_details" is read, its images are requested from the server, and
 * the form is filled once the reply arrives; in add mode the form starts empty. Each text field is
 * changed through one shared input dialog, the availability row toggles a 0/1 flag, and the
 * gallery picker adds up to nine local images. Saving builds a JSON request on the UI thread, adds
 * Base64 image data on a background thread, then sends it and calls FragmentHelper.popLastFragment
 * on state 101.
 */
package grand.rentcar.views.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import grand.rentcar.ImageCompression;
import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.imagepicker.CustomGallery;
import grand.rentcar.models.CarModel;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;
import grand.rentcar.views.adapters.CarGalleryAdapter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CarEditFragment extends Fragment {


    /**
     * Inflated layout; also supplies the window token used to hide the keyboard from the edit
     * dialog.
     */
    View rootView;
    String language;
    Handler handler;
    /**
     * Images shown by the grid and sent on save. Entries built from the picker have id -1 and a
     * local sdcardPath; in edit mode the server's list replaces this object.
     */
    ArrayList<CustomGallery> carImages;
    @BindView(R.id.iv_car_edit_add_image)
    ImageView addImage;
    @BindView(R.id.iv_car_edit_change_name)
    ImageView changeName;
    @BindView(R.id.iv_car_edit_change_details)
    ImageView changeDetails;
    @BindView(R.id.tv_car_edit_name)
    TextView name;
    @BindView(R.id.tv_car_edit_details)
    TextView details;
    @BindView(R.id.ll_car_edit_change_model)
    LinearLayout changeModel;
    @BindView(R.id.ll_car_edit_change_year)
    LinearLayout changeYear;
    @BindView(R.id.tv_car_edit_model)
    TextView model;
    @BindView(R.id.tv_car_edit_year)
    TextView year;
    @BindView(R.id.tv_car_edit_rent_per_day)
    TextView rentPerDay;
    @BindView(R.id.iv_car_edit_available)
    ImageView availableIcon;
    @BindView(R.id.tv_car_edit_delete)
    TextView delete;
    @BindView(R.id.tv_car_edit_save)
    TextView saveEdits;
    @BindView(R.id.tv_car_edit_available)
    TextView available;
    @BindView(R.id.ll_car_edit_available)
    LinearLayout avaliabilityChecker;
    /**
     * Price as a number, kept apart from the rentPerDay label because the label carries a dollar
     * suffix; this value is what save sends.
     */
    double rentPrice = 0.0;
    /**
     * 0 means available (free to rent), 1 means not available; toggled by the availability row and
     * sent as is.
     */
    int availablity = 0;
    /**
     * Looked up by hand in init rather than bound, and given a new adapter each time init runs.
     */
    GridView gridGallery;
    CarGalleryAdapter adapter;
    /**
     * Set only in edit mode from the "car_details" argument; the edit-mode save path and deleteCar
     * read it.
     */
    CarModel singleCar;
    /**
     * False unless the "addCar" argument says otherwise, so a missing argument means edit mode.
     */
    boolean addCar = false;

    public CarEditFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_car_edit, container, false);
        // Views must be bound before init and setEvents, which use them.
        ButterKnife.bind(this, rootView);
        MUT.closeKeyboard(getActivity());
        language = SharedPreferenceHelper.getCurrentLanguage(getActivity());
        // Created before init because the adapter wraps this list.
        carImages = new ArrayList<>();
        delete.setPaintFlags(delete.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        init();
        setEvents();

        // With no arguments the exception is swallowed and addCar stays false.
        try {
            addCar = getArguments().getBoolean("addCar",false);
        } catch (Exception e) {
            e.getStackTrace();
        }

        // In edit mode the fields stay empty until the server answers the request made by
        // getCarDetails.
        if (!addCar)
            getCarDetails();

        return rootView;
    }

    private void setEvents() {
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image picker by action name; its paths come back to onActivityResult
                // under request code 200.
                Intent intent = new Intent("imagepicker.ACTION_MULTIPLE_PICK");
                startActivityForResult(intent, 200);
            }
        });

        changeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field row opens the same dialog aimed at its own label, which the dialog
                // writes back into.
                showEditDialog(name, getResources().getString(R.string.enter_car_name));
            }
        });

        changeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(details, getResources().getString(R.string.enter_car_details));
            }
        });

        changeModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(model, getResources().getString(R.string.enter_car_model));
            }
        });

        changeYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(year, getResources().getString(R.string.enter_car_year));
            }
        });

        rentPerDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(rentPerDay, getResources().getString(R.string.enter_per_day));
            }
        });

        // Deletion asks for confirmation first; cancel only closes the dialog.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SweetAlertDialog deleteDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                deleteDialog.setTitleText(getResources().getString(R.string.delete_car));
                deleteDialog.setContentText(getResources().getString(R.string.sure_delete_car));
                deleteDialog.setConfirmText(getResources().getString(R.string.delete_car));
                deleteDialog.setCancelText(getResources().getString(R.string.cancel));
                deleteDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                });

                deleteDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Uses singleCar's id, which is set only in edit mode.
                        deleteCar();
                    }
                });
                deleteDialog.show();
            }
        });

        avaliabilityChecker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag; any value other than 1, such as 2 from the server, becomes 1.
                if (availablity == 1)
                    availablity = 0;
                else
                    availablity = 1;

                // Refreshes the label and icon to match; the flag itself is sent only on save.
                setupAvailablity();
            }
        });

        saveEdits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEdits();
            }
        });
    }

    /**
     * Runs once from onCreateView and again from setCarDetails; each run makes a new Handler and a
     * new adapter over the current carImages list, which is how the grid picks up the list the
     * server sent.
     */
    private void init() {
        handler = new Handler();
        gridGallery = rootView.findViewById(R.id.gv_car_edit_selected_images);
        gridGallery.setFastScrollEnabled(true);
        adapter = new CarGalleryAdapter(getActivity(), carImages);
        gridGallery.setAdapter(adapter);
    }

    private void showEditDialog(final TextView textView, String title) {
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open before the dialog is built.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_editor, null);
        builder.setTitle(title);
        builder.setView(dialogView);

        final EditText edittext = dialogView.findViewById(R.id.et_dialog_text);
        // Year and price take digits only.
        if (textView.getId() == R.id.tv_car_edit_year || textView.getId() == R.id.tv_car_edit_rent_per_day)
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Price is prefilled from rentPrice rather than its label, so the dollar suffix is not in
        // the editable text; rentPrice 150.0 shows "150.0".
        if (textView.getId() == R.id.tv_car_edit_rent_per_day)
            edittext.setText("" + rentPrice);
        else
            edittext.setText(textView.getText());

        // Not cancelable, so only the two buttons close the dialog.
        builder.setMessage("").setCancelable(false).setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // For every field but price this is the final label text as typed, so an empty
                // entry clears the label.
                String text = edittext.getText() + "";
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

                // A price that fails to parse leaves both rentPrice and the label unchanged.
                if (textView.getId() == R.id.tv_car_edit_rent_per_day) {
                    try {
                        // Input "200" sets rentPrice to 200.0 and the label to "200 $".
                        rentPrice = Double.parseDouble(edittext.getText() + "");
                        text = edittext.getText() + " $";
                    } catch (Exception e) {
                        e.getStackTrace();
                        return;
                    }
                }

                // Only the label changes here; nothing reaches the server until save.
                textView.setText(text);

            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Both paths hide the keyboard that was forced open above.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with RESULT_OK are handled; anything else has already gone to the
        // superclass call above.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {

            // paths of the images picked in the gallery
            String[] all_path = data.getStringArrayExtra("all_path");
            for (String string : all_path) {

                // Each path becomes a new entry with id -1, the value that appears for it in
                // un_deleted_images on save.
                CustomGallery item = new CustomGallery();
                item.sdcardPath = string;
                item.setId(-1);

                // The cap is checked per path: with 8 images and 3 new picks, the first is added
                // and the other two each raise the toast.
                if (carImages.size() < 9) {
                    boolean found = false;
                    for (int i = 0; i < carImages.size(); i++) {
                        // A path already in the list is skipped, so picking the same image twice
                        // adds it once.
                        if (TextUtils.equals(item.sdcardPath, carImages.get(i).sdcardPath)) {
                            found = true;
                            break;
                        }
                    }

                    if (!found)
                        carImages.add(item);

                } else
                    MUT.lToast(getActivity(), "sorry you can't add more thna 9 images");

            }
            // The grid refreshes once after all paths are processed.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fields are read on the UI thread into params; the background task then adds image data to
     * the same object, and onPostExecute sends it only after that work ends.
     */
    public void saveEdits() {
        final Dialog loadingBar = MUT.createLoadingBar(getActivity());
        final JSONObject params = new JSONObject();
        try {
            // The same text is sent for both languages since only one field is edited; an edited
            // car keeps its stored text in the other language.
            params.put("name_ar", name.getText() + "");
            params.put("name_en", name.getText() + "");
            params.put("details_ar", details.getText() + "");
            params.put("details_en", details.getText() + "");
            // In edit mode the other language's keys are overwritten with the stored car's text:
            // with language "en", name_ar and details_ar come from singleCar. Any language other
            // than "ar" makes the other side "ar".
            if (!addCar) {
                String other = language.equals("ar") ? "en" : "ar";
                params.put("name_" + other, singleCar.getTitle(other));
                params.put("details_" + other, singleCar.getDetails(other));
            }
            // The model label goes out as "mark" and the year label as "model", the same mapping
            // setCarDetails uses when filling them.
            params.put("mark", model.getText() + "");
            params.put("model", year.getText() + "");
            // Sent as text, e.g. 150.0 becomes "150.0".
            params.put("rent_price", rentPrice + "");
            // Counts every listed image, old or new, although image data is added only for entries
            // whose local file exists.
            params.put("images_size", carImages == null ? 0 : carImages.size());
            params.put("available", availablity);

            if (addCar) {
                params.put("method", "new_car");
                // A missing rentalId argument sends 0.
                params.put("rental_id", getArguments().getInt("rentalId",0));
            } else {
                params.put("car_id", singleCar.getId());
                params.put("method", "edit_car");

                // Comma-joined ids of all listed images in order, e.g. server images 12 and 15
                // plus one pick give "12,15,-1"; an empty list gives an empty string.
                String ids = "";

                for (int i = 0; i < carImages.size(); i++) {
                    ids += carImages.get(i).getId();
                    if (i < carImages.size() - 1) {
                        ids += ",";
                    }
                }

                params.put("un_deleted_images", ids);
            }

            // Shown before the background work and cancelled in both request callbacks.
            loadingBar.show();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // Keys use the list index, so entries without an existing file leave gaps:
                        // if only the second entry's file exists, only image_name_1 and
                        // image_data_1 are added.
                        for (int i = 0; i < carImages.size(); i++) {
                            // Per-image try, so one failing image does not stop the rest.
                            try {
                                String imagePath = carImages.get(i).sdcardPath;
                                File imageFile = new File(imagePath);

                                if (imageFile.exists()) {
                                    // Passes the file to ImageCompression and encodes the bytes it
                                    // returns.
                                    byte[] b = new ImageCompression(getActivity()).compressImage(carImages.get(i).sdcardPath, imageFile.getName()).getByteStream().toByteArray();
                                    params.put("image_name_" + i, imageFile.getName());
                                    // Base64.DEFAULT inserts line breaks in the output.
                                    params.put("image_data_" + i, Base64.encodeToString(b, Base64.DEFAULT));
                                }

                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Runs on the UI thread after every image has been tried, so params is
                    // complete when sent.
                    new ConnectionPresenter(getActivity(), new ConnectionView() {
                        @Override
                        public void onRequestSuccess(JSONObject response) {
                            loadingBar.cancel();
                            try {
                                // Only state 101 counts as success; any other state just closes
                                // the loading bar and leaves the form open.
                                if (response.getInt("state") == 101) {
                                    // The toast text depends on add or edit mode; either way the
                                    // fragment is popped afterwards.
                                    if (addCar)
                                        MUT.showToasty(getActivity(), 2, getResources().getString(R.string.car_added));
                                    else
                                        MUT.showToasty(getActivity(), 2, getResources().getString(R.string.updated));
                                    FragmentHelper.popLastFragment(getActivity());
                                }
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }

                        @Override
                        public void onRequestError(Object error) {
                            loadingBar.cancel();
                        }
                    }).connect(params, false);
                    super.onPostExecute(aVoid);
                }
            }.execute();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Reads the car from the arguments and requests its images; the form itself is filled only in
     * the success callback.
     */
    private void getCarDetails() {
        singleCar = (CarModel) getArguments().getSerializable("car_details");
        // setCarDetails reads this again when the reply arrives, undoing any toggle made before
        // then.
        availablity = singleCar.getAvailable();
        JSONObject params = new JSONObject();
        try {
            params.put("method", "car_images_and_office");
            params.put("car_id", singleCar.getId());
            params.put("office_id", singleCar.getOfficeId());

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    try {
                        if (response.getInt("state") == 101) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<CustomGallery>>() {

                            }.getType();

                            // Replaces the list object; the adapter still holds the old one until
                            // setCarDetails calls init.
                            carImages = gson.fromJson(response.getJSONArray("car_images").toString(), type);
                            setCarDetails();

                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                // Errors are ignored, leaving the form unfilled.
                @Override
                public void onRequestError(Object error) {

                }
            }).connect(params, true);

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Sends the car id as "id" and calls popLastFragment on state 101; other states and errors
     * leave the screen as it is.
     */
    private void deleteCar() {
        JSONObject params = new JSONObject();
        try {
            params.put("method", "delete_car");
            params.put("id", singleCar.getId());
            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    try {
                        if (response.getInt("state") == 101)
                            FragmentHelper.popLastFragment(getActivity());
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(params, true);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void setCarDetails() {
        // Name and details follow the current app language.
        details.setText(singleCar.getDetails(language));
        name.setText(singleCar.getTitle(language));
        // The sign goes straight after the number, e.g. 150.0 shows "150.0$", unlike the dialog's
        // "150.0 $".
        rentPerDay.setText(singleCar.getPrice() + "$");
        rentPrice = singleCar.getPrice();
        model.setText(singleCar.getMark());
        year.setText(singleCar.getModel());
        availablity = singleCar.getAvailable();
        setupAvailablity();
        // Rebuilds the adapter over the carImages list the server just sent.
        init();
    }

    /**
     * 0 shows the available text and icon; any other value shows not available.
     */
    private void setupAvailablity() {
        if (availablity == 0) {
            available.setText(getResources().getString(R.string.available));
            availableIcon.setImageResource(R.mipmap.ic_img_available);
        } else {
            available.setText(getResources().getString(R.string.not_available));
            availableIcon.setImageResource(R.mipmap.ic_img_not_available);
        }
    }
}
