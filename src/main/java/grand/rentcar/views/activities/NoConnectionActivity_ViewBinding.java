/*
 * Used by ButterKnife.bind(this) in NoConnectionActivity to fill its retry field from the layout
 * and to clear it on unbind.
 */
package grand.rentcar.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class NoConnectionActivity_ViewBinding implements Unbinder {
  private NoConnectionActivity target;

  public NoConnectionActivity_ViewBinding(NoConnectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoConnectionActivity_ViewBinding(NoConnectionActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.retry = Utils.findRequiredViewAsType(source, R.id.tv_no_connection_retry, "field 'retry'", TextView.class);
  }

  @Override
  public void unbind() {
    NoConnectionActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.retry = null;
  }
}
