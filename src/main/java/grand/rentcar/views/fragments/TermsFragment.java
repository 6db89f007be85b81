/*
 * Inflates the terms layout and fills its one text view from the fragment arguments. When the
 * boolean isOffice is true it shows the string argument terms, empty if that key is absent.
 * Otherwise, including when no arguments were set, it shows the app_terms string resource.
 */
package grand.rentcar.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import grand.rentcar.R;

/**
 * Shows an office's terms ("terms" with "isOffice" true), else the app's own terms.
 */
public class TermsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terms, container, false);
        TextView terms = rootView.findViewById(R.id.tv_terms_text);
        // The null check must come first because a fragment built without setArguments has null
        // arguments. An isOffice key that was never put reads as false and falls through to the
        // app's terms.
        if (getArguments() != null && getArguments().getBoolean("isOffice", false))
            terms.setText(getArguments().getString("terms", ""));
        else
            terms.setText(getResources().getString(R.string.app_terms));
        return rootView;
    }
}
