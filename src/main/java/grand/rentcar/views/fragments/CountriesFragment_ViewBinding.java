/*
 * Fills a CountriesFragment's grid and accept button from its layout by id and type. unbind clears
 * both fields once; a second call throws IllegalStateException.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class CountriesFragment_ViewBinding implements Unbinder {
  private CountriesFragment target;

  public CountriesFragment_ViewBinding(CountriesFragment target, View source) {
    this.target = target;

    // Fails if either id is missing or has another view class.
    target.countriesList = Utils.findRequiredViewAsType(source, R.id.lv_countries_flags, "field 'countriesList'", GridView.class);
    target.accept = Utils.findRequiredViewAsType(source, R.id.btn_countries_accept, "field 'accept'", Button.class);
  }

  @Override
  public void unbind() {
    CountriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countriesList = null;
    target.accept = null;
  }
}
