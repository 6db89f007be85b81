/*
 * Connects each of the home fragment's seven view fields to the view with the matching id in the
 * inflated layout, and disconnects them again. The constructor fails on the first id that is
 * missing or has the wrong type, and the error names the field. unbind clears its own target
 * reference before nulling the fields, so a second call finds null and throws instead of touching
 * the fragment again.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.lastAddedCarsList = Utils.findRequiredViewAsType(source, R.id.rv_home_last_added_cars, "field 'lastAddedCarsList'", RecyclerView.class);
    target.favouriteCarsList = Utils.findRequiredViewAsType(source, R.id.rv_home_favourite_cars, "field 'favouriteCarsList'", RecyclerView.class);
    target.officesList = Utils.findRequiredViewAsType(source, R.id.rv_home_offices, "field 'officesList'", RecyclerView.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.iv_home_background, "field 'headerImage'", ImageView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.rl_home_background, "field 'headerLayout'", RelativeLayout.class);
    // The search box is bound as an EditText to match its field type, so a view of another type at
    // that id fails here.
    target.searchText = Utils.findRequiredViewAsType(source, R.id.et_home_search, "field 'searchText'", EditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.iv_home_search, "field 'search'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // This guard makes unbind work only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastAddedCarsList = null;
    target.favouriteCarsList = null;
    target.officesList = null;
    target.headerImage = null;
    target.headerLayout = null;
    target.searchText = null;
    target.search = null;
  }
}
