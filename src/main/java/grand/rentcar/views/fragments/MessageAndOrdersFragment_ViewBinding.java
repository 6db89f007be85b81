/*
 * Copies the five views of the messages-and-orders screen into the matching fields of a
 * MessageAndOrdersFragment. The constructor finds each view by id under the root view and casts it
 * to the field's type. unbind nulls the same fields, and only the first unbind call succeeds.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class MessageAndOrdersFragment_ViewBinding implements Unbinder {
  private MessageAndOrdersFragment target;

  @UiThread
  public MessageAndOrdersFragment_ViewBinding(MessageAndOrdersFragment target, View source) {
    this.target = target;

    // If a view is missing or has the wrong type, ButterKnife throws, and the quoted field name
    // appears in the error message.
    target.ordersList = Utils.findRequiredViewAsType(source, R.id.rv_message_and_orders_orders, "field 'ordersList'", RecyclerView.class);
    target.messagesList = Utils.findRequiredViewAsType(source, R.id.rv_message_and_orders_messages, "field 'messagesList'", RecyclerView.class);
    target.ordersTab = Utils.findRequiredViewAsType(source, R.id.rl_message_and_orders_tab_orders, "field 'ordersTab'", TextView.class);
    target.messagesTab = Utils.findRequiredViewAsType(source, R.id.rl_message_and_orders_tab_messages, "field 'messagesTab'", TextView.class);
    target.noDetails = Utils.findRequiredViewAsType(source, R.id.tv_cars_no_details, "field 'noDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageAndOrdersFragment target = this.target;
    // After the first unbind the target is null, so any later call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ordersList = null;
    target.messagesList = null;
    target.ordersTab = null;
    target.messagesTab = null;
    target.noDetails = null;
  }
}
