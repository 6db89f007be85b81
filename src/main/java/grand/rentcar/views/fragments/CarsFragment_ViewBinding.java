/*
 * Fills a CarsFragment's list and message views from its layout by id and type. unbind clears both
 * fields once; a second call throws IllegalStateException.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class CarsFragment_ViewBinding implements Unbinder {
  private CarsFragment target;

  public CarsFragment_ViewBinding(CarsFragment target, View source) {
    this.target = target;

    // Fails if either id is missing or has another view class.
    target.carsList = Utils.findRequiredViewAsType(source, R.id.rv_cars_offices, "field 'carsList'", RecyclerView.class);
    target.noDetails = Utils.findRequiredViewAsType(source, R.id.tv_cars_no_details, "field 'noDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    CarsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carsList = null;
    target.noDetails = null;
  }
}
