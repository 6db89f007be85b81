/*
 * A form for sending a message to an office. The send button first validates the four fields. Only
 * when validation passes does it post a "new_message" request with the form text, the office id
 * and rental user id from the arguments, and the stored user id. A state of 101 in the reply shows
 * a toast and pops this fragment.
 */
package grand.rentcar.views.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import grand.rentcar.Check;
import grand.rentcar.MUT;
import grand.rentcar.R;
import grand.rentcar.SharedPreferenceHelper;
import grand.rentcar.presenters.ConnectionPresenter;
import grand.rentcar.views.ConnectionView;

import org.json.JSONObject;

public class MessageFragment extends Fragment {

    @BindView(R.id.et_messages_phone)
    EditText phone;
    @BindView(R.id.et_messages_email)
    EditText email;
    @BindView(R.id.et_messages_title)
    EditText title;
    @BindView(R.id.et_messages_message)
    EditText message;
    @BindView(R.id.btn_messages_send)
    Button send;

    View rootView;

    /**
     * Loaded in onCreateView and used only as the source of the sender's user id.
     */
    SharedPreferences userDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, rootView);
        MUT.closeKeyboard(getActivity());
        userDetails = SharedPreferenceHelper.getUserDetails(getActivity());
        setEvents();
        return rootView;
    }

    private void setEvents() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    sendMessage();
                }
            }
        });
    }

    private void sendMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "new_message");
            // Missing argument keys fall back to 0. If there are no arguments at all, the
            // NullPointerException is caught by the outer catch and no request is sent.
            jsonObject.put("rental_id", getArguments().getInt("office_id", 0));
            // Adding "" turns the Editable into a String before it goes into the JSON.
            jsonObject.put("subject", title.getText() + "");
            jsonObject.put("email", email.getText() + "");
            jsonObject.put("mobile", phone.getText() + "");
            jsonObject.put("text", message.getText());
            jsonObject.put("user_id", userDetails.getInt("id", 0));
            jsonObject.put("send", 1);
            jsonObject.put("rental_user_id", getArguments().getInt("rental_user_id", 0));

            new ConnectionPresenter(getActivity(), new ConnectionView() {
                @Override
                public void onRequestSuccess(JSONObject jsonObject) {
                    try {
                        // Only state 101 leads to any action. Any other state leaves the form open
                        // with no message.
                        if (jsonObject.getInt("state") == 101) {
                            MUT.showToasty(getActivity(), 2, getActivity().getResources().getString(R.string.message_sent));
                            FragmentHelper.popLastFragment(getActivity());
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                @Override
                public void onRequestError(Object error) {

                }
            }).connect(jsonObject, true);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * The checks run in order: all four fields must be filled, then the email format is checked,
     * then the phone format. The first failure shows its toast and returns false, so one click
     * shows at most one toast.
     */
    public boolean validate() {
        if (Check.isEmpty(title.getText() + "") || Check.isEmpty(message.getText() + "") || Check.isEmpty(email.getText() + "") || Check.isEmpty(phone.getText() + "")) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.fill_data));
            return false;
        } else if (!Check.isMail(email.getText())) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.wrong_email));
            return false;
        } else if (!Check.isPhone(phone.getText())) {
            MUT.showToasty(getActivity(), 1, getResources().getString(R.string.wrong_phone));
            return false;
        } else
            return true;
    }
}
