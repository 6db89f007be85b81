/*
 * Finds the photo, delete and title views of one gallery cell inside the cell's root, stores them
 * in the holder, and clears them on unbind. Every lookup is required, so a missing id or a wrong
 * view type fails when the holder is built.
 */
package grand.rentcar.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class CarGalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarGalleryAdapter.ViewHolder target;

  public CarGalleryAdapter$ViewHolder_ViewBinding(CarGalleryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.iv_item_car_edit_photo, "field 'photo'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.iv_item_car_edit_delete, "field 'delete'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_item_car_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    CarGalleryAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.delete = null;
    target.title = null;
  }
}
