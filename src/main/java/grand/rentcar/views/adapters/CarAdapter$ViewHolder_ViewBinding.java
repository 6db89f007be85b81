/*
 * Looks up the seven views of one car row inside the row's root view, stores them in the holder's
 * fields, and nulls them on unbind. Each lookup is required and typed. A layout that lacks one of
 * these ids, or has a different view type there, fails while the holder is being built rather than
 * later when it is bound. The stored target serves as the guard for unbind and is also the only
 * link from the binding to the holder.
 */
package grand.rentcar.views.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;

import grand.rentcar.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarAdapter.ViewHolder target;

  public CarAdapter$ViewHolder_ViewBinding(CarAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_item_car_title, "field 'title'", TextView.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.tv_item_car_details, "field 'details'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_item_car_price, "field 'price'", TextView.class);
    target.per = Utils.findRequiredViewAsType(source, R.id.tv_item_car_per, "field 'per'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rb_item_car_ratingbar, "field 'rate'", MaterialRatingBar.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.img_item_car_photo, "field 'photo'", SelectableRoundedImageView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.rl_item_car, "field 'containerLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CarAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means a repeated unbind throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.details = null;
    target.price = null;
    target.per = null;
    target.rate = null;
    target.photo = null;
    target.containerLayout = null;
  }
}
