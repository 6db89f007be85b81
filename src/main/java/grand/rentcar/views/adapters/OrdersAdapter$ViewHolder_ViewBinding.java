/*
 * Resolves the six views of an order row, four text views and two images, into an
 * OrdersAdapter.ViewHolder by resource id, and nulls them again in unbind. The stored target marks
 * whether the bindings are live: unbind clears it first, so any later unbind throws instead of
 * doing nothing.
 */
package grand.rentcar.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class OrdersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrdersAdapter.ViewHolder target;

  @UiThread
  public OrdersAdapter$ViewHolder_ViewBinding(OrdersAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the requested class,
    // naming the field in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_item_order_title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_item_order_name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_item_order_date, "field 'date'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.tv_item_order_phone, "field 'phone'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.iv_item_order_delete, "field 'delete'", ImageView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.iv_item_order_photo, "field 'photo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name = null;
    target.date = null;
    target.phone = null;
    target.delete = null;
    target.photo = null;
  }
}
