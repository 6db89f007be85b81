/*
 * Collects a car-rental request: the two date rows share one DatePickerDialog, the radio group
 * sets withDriver, and the send button posts an "ask_for_rent" request through ConnectionPresenter
 * once validate() accepts the form. Each date row sets isTo just before calling showDateDialog(),
 * so the single date callback knows whether to fill fromDate or toDate. Once both dates are set,
 * that callback shows the day count in rentTime. The terms link fetches the office's conditions
 * with "office_terms" on its first tap, keeps them in termsString and opens them in a
 * TermsFragment. Both requests read office_id from the fragment arguments, and the rent request
 * also reads car_id.
 */
package grand.rentcar.views.fragments;

import android.app.DatePickerDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The view fields below are filled by ButterKnife.bind in onCreateView, so they are null before
 * that call.
 */
public class RentFragment extends Fragment {


    @BindView(R.id.rl_rent_to)
    RelativeLayout rentTo;
    @BindView(R.id.rl_rent_from)
    RelativeLayout rentFrom;
    @BindView(R.id.tv_rent_to)
    TextView rentToDate;
    @BindView(R.id.tv_rent_from)
    TextView rentFromDate;
    @BindView(R.id.et_rent_rent_time)
    EditText rentTime;
    @BindView(R.id.rg_rent_have_driver)
    RadioGroup haveDriver;
    @BindView(R.id.et_rent_notes)
    EditText notes;
    @BindView(R.id.tv_rent_terms)
    TextView terms;
    @BindView(R.id.btn_rent_send)
    Button send;

    View rootView;
    /**
     * Cached terms text; the empty string means not loaded yet, and while it stays empty a tap on
     * the terms link starts a request instead of showing the text.
     */
    String termsString = "";

    /**
     * Language code read from preferences when the view is created; it completes the "conditions_"
     * key read from the terms response.
     */
    String language = "";
    /**
     * Dates picked so far, as year-month-day without zero padding (e.g. "2024-3-4"). They are
     * empty until picked, or after an invalid range clears one, and are sent in this form in the
     * rent request.
     */
    String toDate = "";
    String fromDate = "";

    /**
     * True when the dialog was opened from the "to" row; onDateSet reads it to choose which date
     * to write.
     */
    boolean isTo = false;

    /**
     * Stays -1 until a driver option is checked, then holds 1 for the with-driver button and 0 for
     * any other; validate() rejects -1.
     */
    int withDriver = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rent, container, false);
        // Binding has to come before setEvents(), which attaches listeners to the bound views.
        ButterKnife.bind(this, rootView);

        MUT.closeKeyboard(getActivity());

        setEvents();

        // ORs the underline flag into the existing paint flags, so the terms text is underlined
        // and its other flags are kept.
        terms.setPaintFlags(terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        language = SharedPreferenceHelper.getCurrentLanguage(getActivity());

        return rootView;
    }

    private void setEvents() {
        haveDriver.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the with-driver button counts as 0, so the group only
                // needs to know that one id.
                if (checkedId == R.id.rb_rent_with_driver) {
                    withDriver = 1;
                } else
                    withDriver = 0;
            }
        });

        // Each row sets isTo before opening the dialog; the flag keeps its value until the other
        // row is tapped.
        rentFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTo = false;
                showDateDialog();
            }
        });

        rentTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTo = true;
                showDateDialog();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate())
                    askForRent();
            }
        });

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a non-empty text has arrived, later taps show the cached text without a new
                // request.
                if (termsString.equals(""))
                    getTerms();
                else
                    showTerms();
            }
        });
    }

    private void getTerms() {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("method", "office_terms");
            // The arguments must hold office_id; Bundle.getInt gives 0 when the key is absent.
            parameter.put("id", getArguments().getInt("office_id"));

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jsonObject) {
                    try {
                        // Only state 101 is handled; any other state leaves termsString empty, so
                        // the next tap asks again.
                        if (jsonObject.getInt("state") == 101) {
                            JSONObject obj = jsonObject.getJSONArray("result").getJSONObject(0);
                            // Reads the first entry of result, under the key "conditions_" plus
                            // the stored language code.
                            termsString = obj.getString("conditions_" + language);

                            showTerms();
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                // A failed request shows nothing and leaves termsString empty, so the next tap
                // retries.
                @Override
                public void onRequestError(Object error) {

                }
            }).connect(parameter, true);

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void askForRent() {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("method", "ask_for_rent");
            parameter.put("user_id", SharedPreferenceHelper.getUserId(getActivity()));
            // rental_id is filled from the same office_id argument that the terms request uses.
            parameter.put("rental_id", getArguments().getInt("office_id"));
            parameter.put("note", notes.getText());
            parameter.put("first_date", fromDate);
            parameter.put("last_date", toDate);
            parameter.put("car_id", getArguments().getInt("car_id"));
            // validate() has already ensured this is 0 or 1.
            parameter.put("driver", withDriver);

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jsonObject) {
                    try {
                        // State 101 shows the success message, then removes this fragment through
                        // FragmentHelper.popLastFragment.
                        if (jsonObject.getInt("state") == 101) {
                            MUT.showToasty(getActivity(), 2, getResources().getString(R.string.rent_sucessfully));
                            FragmentHelper.popLastFragment(getActivity());
                        } else if (jsonObject.getInt("state") == 107) {
                            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.rent_before));
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {
                    // The cast expects ConnectionPresenter to report failures as a VolleyError;
                    // any other type would throw ClassCastException here.
                    VolleyError err = (VolleyError) error;
                    MUT.lToast(getActivity(), err.getMessage());
                }
            }).connect(parameter, true);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void showTerms() {
        // Passes the cached text and isOffice = true to a new TermsFragment, added through
        // FragmentHelper under the tag "termsFragment".
        TermsFragment termsFragment = new TermsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOffice", true);
        bundle.putString("terms", termsString);
        termsFragment.setArguments(bundle);
        FragmentHelper.addFragment(getActivity(), termsFragment, "termsFragment");
    }

    /**
     * Needs both dates and a driver choice; notes may be empty. Date order is checked in the
     * dialog, which clears an end date before the start date, or a start date after the end date.
     */
    private boolean validate() {
        if (toDate.equals("") || fromDate.equals("") || withDriver == -1) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.fill_data));
            return false;
        }

        return true;
    }

    private void showDateDialog() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // The picker opens on today; Calendar's month is zero-based, as DatePickerDialog expects.
        int month = c.get(Calendar.MONTH);
        // One listener serves both rows; its year and month parameters shadow the outer locals of
        // the same names.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (isTo) {
                    // month + 1 turns the zero-based month back into the calendar month, e.g.
                    // March arrives as 2 and is written as "2024-3-…".
                    toDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                    rentToDate.setText(toDate);
                } else {
                    fromDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                    rentFromDate.setText(fromDate);
                }

                // The day count needs both ends, so it is computed only when neither date is
                // empty; picking a single date only fills its own row.
                if (!toDate.equals("") && !fromDate.equals("")) {
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Read in UTC, so every day is 24 hours long and no daylight-saving shift
                    // changes the day count.
                    myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date1;
                    Date date2;

                    try {
                        date1 = myFormat.parse(fromDate);
                        date2 = myFormat.parse(toDate);

                        // Milliseconds from start to end; equal dates give 0, shown as "0 days".
                        long diff = date2.getTime() - date1.getTime();

                        // A negative range shows a warning and clears the date just picked, so
                        // validate() refuses the request until a valid one is chosen.
                        if (diff < 0) {
                            if (isTo) toDate = ""; else fromDate = "";
                            (isTo ? rentToDate : rentFromDate).setText("");
                            rentTime.setText("");
                            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.select_valid_date));
                        } else {
                            // DAYS.convert truncates, e.g. 2024-3-1 to 2024-3-4 is 259,200,000 ms,
                            // which gives 3 days.
                            long daysCount = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                            rentTime.setText(daysCount + " " + getResources().getString(R.string.days));
                        }
                    } catch (ParseException e) {
                        // Both strings come from this listener in a form this pattern parses, so
                        // this branch only logs.
                        e.printStackTrace();
                    }
                }
            }
        }, year, month, c.get(Calendar.DAY_OF_MONTH));

        // The lowest selectable date is one second before now, which keeps today selectable and
        // disables earlier days.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }
}
