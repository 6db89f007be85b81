/*
 * Copies the five views of the message form into the matching fields of a MessageFragment, finding
 * each by id under the root view. unbind nulls those fields again, and only the first call
 * succeeds.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // If the id is absent under source or the view has another type, ButterKnife throws, naming
    // the field in its message.
    target.phone = Utils.findRequiredViewAsType(source, R.id.et_messages_phone, "field 'phone'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.et_messages_email, "field 'email'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.et_messages_title, "field 'title'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.et_messages_message, "field 'message'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.btn_messages_send, "field 'send'", Button.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A null target means the fields were already cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.email = null;
    target.title = null;
    target.message = null;
    target.send = null;
  }
}
