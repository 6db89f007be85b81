/*
 * Binds the name and message text views and the row's LinearLayout container into a
 * RepliesAdapter.ViewHolder, and nulls all three in unbind. The container id carries a tv_ prefix
 * but is looked up as a LinearLayout, so the layout must hold a LinearLayout under that id or the
 * lookup throws.
 */
package grand.rentcar.views.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class RepliesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RepliesAdapter.ViewHolder target;

  @UiThread
  public RepliesAdapter$ViewHolder_ViewBinding(RepliesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_item_reply_name, "field 'name'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.tv_item_reply_message, "field 'message'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.tv_item_reply_container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepliesAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, since the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.message = null;
    target.container = null;
  }
}
