/*
 * Binds the twelve views of one message row into a MessagesAdapter.ViewHolder by id and clears
 * them again. The constructor must run before the holder's fields are read, since
 * MessagesAdapter's bind code uses every one of them. unbind sets all twelve to null and drops
 * target, so a second call throws IllegalStateException. Each lookup checks the view's type, so a
 * layout whose id points at another kind of widget fails here rather than at first use.
 */
package grand.rentcar.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class MessagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind. Its null value is what makes a repeat unbind
   * throw.
   */
  private MessagesAdapter.ViewHolder target;

  @UiThread
  public MessagesAdapter$ViewHolder_ViewBinding(MessagesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_item_message_title, "field 'title'", TextView.class);
    target.repliesList = Utils.findRequiredViewAsType(source, R.id.rv_item_message_replies, "field 'repliesList'", RecyclerView.class);
    target.repliesContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_message_replies, "field 'repliesContainer'", LinearLayout.class);
    target.messageContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_message_message, "field 'messageContainer'", LinearLayout.class);
    target.fakeClicker = Utils.findRequiredViewAsType(source, R.id.rl_item_message_fake_clicker, "field 'fakeClicker'", RelativeLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_item_message_date, "field 'date'", TextView.class);
    // Looked up and cast as a TextView. MessagesAdapter sets text on it.
    target.phone = Utils.findRequiredViewAsType(source, R.id.img_item_message_phone, "field 'phone'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_item_message_name, "field 'name'", TextView.class);
    target.replyMessage = Utils.findRequiredViewAsType(source, R.id.et_item_message_reply, "field 'replyMessage'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.tv_item_message_message, "field 'message'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.btn_item_message_send, "field 'send'", Button.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.iv_item_message_delete, "field 'delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local so that this.target is cleared before the twelve fields are
    // nulled.
    MessagesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.repliesList = null;
    target.repliesContainer = null;
    target.messageContainer = null;
    target.fakeClicker = null;
    target.date = null;
    target.phone = null;
    target.name = null;
    target.replyMessage = null;
    target.message = null;
    target.send = null;
    target.delete = null;
  }
}
