/*
 * Connects SearchFragment's eight bound view fields, among them the three spinners and their
 * surrounding layouts, to views found by id in the inflated layout, and unbind() clears them
 * again. The constructor runs from ButterKnife.bind in onCreateView.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when a view is missing or is not of the
    // named type, and quotes the field name in that message.
    target.search = Utils.findRequiredViewAsType(source, R.id.btn_search_search, "field 'search'", Button.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.et_search_search, "field 'searchText'", EditText.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_search_country, "field 'countrySpinner'", Spinner.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_search_city, "field 'citySpinner'", Spinner.class);
    target.countrySpinnerLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_country, "field 'countrySpinnerLayout'", RelativeLayout.class);
    target.citySpinnerLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_city, "field 'citySpinnerLayout'", RelativeLayout.class);
    target.officeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_search_office, "field 'officeSpinner'", Spinner.class);
    target.officeSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_office, "field 'officeSpinnerLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // target is nulled right after this check, so a second unbind() throws; once it returns, every
    // bound field is null, so the fragment holds no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.searchText = null;
    target.countrySpinner = null;
    target.citySpinner = null;
    target.countrySpinnerLayout = null;
    target.citySpinnerLayout = null;
    target.officeSpinner = null;
    target.officeSpinnerLayout = null;
  }
}
