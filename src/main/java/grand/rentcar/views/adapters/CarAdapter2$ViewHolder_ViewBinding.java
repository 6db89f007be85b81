/*
 * Finds the photo, delete and edit image views of one editable car row inside the row's root and
 * stores them in the holder, then nulls them on unbind. Each lookup is required, so a missing id
 * or a non-ImageView at that id fails when the holder is constructed.
 */
package grand.rentcar.views.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class CarAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private CarAdapter2.ViewHolder target;

  public CarAdapter2$ViewHolder_ViewBinding(CarAdapter2.ViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.iv_item_car_edit_photo, "field 'photo'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.iv_item_car_edit_delete, "field 'delete'", ImageView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.iv_item_car_edit_edit, "field 'edit'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarAdapter2.ViewHolder target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.delete = null;
    target.edit = null;
  }
}
