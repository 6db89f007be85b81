/*
 * Connects the fragment's three view fields to the views with matching ids in the inflated layout,
 * and disconnects them again. The constructor fails if any id is missing or has the wrong type.
 * unbind clears its own target reference before nulling the fields, so a second call throws.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class FavouriteCarsFragment_ViewBinding implements Unbinder {
  private FavouriteCarsFragment target;

  public FavouriteCarsFragment_ViewBinding(FavouriteCarsFragment target, View source) {
    this.target = target;

    target.carsList = Utils.findRequiredViewAsType(source, R.id.rv_cars_offices, "field 'carsList'", RecyclerView.class);
    target.noDetails = Utils.findRequiredViewAsType(source, R.id.tv_cars_no_details, "field 'noDetails'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_cars_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    FavouriteCarsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carsList = null;
    target.noDetails = null;
    target.title = null;
  }
}
