/*
 * Binds the annotated view fields of CarEditFragment from the inflated layout and clears them
 * again. The constructor looks up each view by id and assigns it to the fragment; unbind nulls the
 * same fields and can run only once.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class CarEditFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind, which marks the binding as cleared.
   */
  private CarEditFragment target;

  @UiThread
  public CarEditFragment_ViewBinding(CarEditFragment target, View source) {
    this.target = target;

    target.addImage = Utils.findRequiredViewAsType(source, R.id.iv_car_edit_add_image, "field 'addImage'", ImageView.class);
    target.changeName = Utils.findRequiredViewAsType(source, R.id.iv_car_edit_change_name, "field 'changeName'", ImageView.class);
    target.changeDetails = Utils.findRequiredViewAsType(source, R.id.iv_car_edit_change_details, "field 'changeDetails'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_car_edit_name, "field 'name'", TextView.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.tv_car_edit_details, "field 'details'", TextView.class);
    target.changeModel = Utils.findRequiredViewAsType(source, R.id.ll_car_edit_change_model, "field 'changeModel'", LinearLayout.class);
    target.changeYear = Utils.findRequiredViewAsType(source, R.id.ll_car_edit_change_year, "field 'changeYear'", LinearLayout.class);
    target.model = Utils.findRequiredViewAsType(source, R.id.tv_car_edit_model, "field 'model'", TextView.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.tv_car_edit_year, "field 'year'", TextView.class);
    target.rentPerDay = Utils.findRequiredViewAsType(source, R.id.tv_car_edit_rent_per_day, "field 'rentPerDay'", TextView.class);
    target.availableIcon = Utils.findRequiredViewAsType(source, R.id.iv_car_edit_available, "field 'availableIcon'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.tv_car_edit_delete, "field 'delete'", TextView.class);
    target.saveEdits = Utils.findRequiredViewAsType(source, R.id.tv_car_edit_save, "field 'saveEdits'", TextView.class);
    target.available = Utils.findRequiredViewAsType(source, R.id.tv_car_edit_available, "field 'available'", TextView.class);
    target.avaliabilityChecker = Utils.findRequiredViewAsType(source, R.id.ll_car_edit_available, "field 'avaliabilityChecker'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first so its fields can still be cleared after this.target is
    // nulled; a second call finds null and throws.
    CarEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the views so they are not held after unbinding.
    target.addImage = null;
    target.changeName = null;
    target.changeDetails = null;
    target.name = null;
    target.details = null;
    target.changeModel = null;
    target.changeYear = null;
    target.model = null;
    target.year = null;
    target.rentPerDay = null;
    target.availableIcon = null;
    target.delete = null;
    target.saveEdits = null;
    target.available = null;
    target.avaliabilityChecker = null;
  }
}
