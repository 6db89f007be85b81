/*
 * Fills the logo and title fields of an OfficeEditAdapter.ViewHolder from its row view by id,
 * checking each view's class, and nulls both in unbind. A second unbind throws, since the first
 * one clears the stored target.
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

public class OfficeEditAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OfficeEditAdapter.ViewHolder target;

  @UiThread
  public OfficeEditAdapter$ViewHolder_ViewBinding(OfficeEditAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class throws, with the field name in the message.
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_item_office_logo, "field 'logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_item_office_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficeEditAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.title = null;
  }
}
