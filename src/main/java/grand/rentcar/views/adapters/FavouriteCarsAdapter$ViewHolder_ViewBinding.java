/*
 * Wires the four views of one favourite-car row into a FavouriteCarsAdapter.ViewHolder and later
 * clears them. The constructor looks up each view by id under the source view and casts it to the
 * field's type. unbind nulls the same fields so the holder no longer refers to the views, and a
 * second unbind throws because target is already null.
 */
package grand.rentcar.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class FavouriteCarsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that null marks the bindings as cleared.
   */
  private FavouriteCarsAdapter.ViewHolder target;

  @UiThread
  public FavouriteCarsAdapter$ViewHolder_ViewBinding(FavouriteCarsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The ButterKnife lookup throws when the id is not found under source or the view has another
    // type, and the quoted field name goes into that error.
    target.photo = Utils.findRequiredViewAsType(source, R.id.iv_item_favourite_photo, "field 'photo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.iv_item_favourite_title, "field 'title'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.iv_item_favourite_ratingbar, "field 'ratingBar'", MaterialRatingBar.class);
    target.rent = Utils.findRequiredViewAsType(source, R.id.btn_item_favourite_car_rent, "field 'rent'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local first so that this.target can be cleared before the fields
    // are nulled.
    FavouriteCarsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.title = null;
    target.ratingBar = null;
    target.rent = null;
  }
}
