/*
 * Looks up the six child views of one office row by resource id and stores them in the matching
 * fields of an OfficeAdapter2.ViewHolder, then nulls those fields again in unbind. The constructor
 * must run before any bind step reads the holder, and unbind works once only, because a second
 * call finds the target already null and throws.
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

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class OfficeAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private OfficeAdapter2.ViewHolder target;

  @UiThread
  public OfficeAdapter2$ViewHolder_ViewBinding(OfficeAdapter2.ViewHolder target, View source) {
    // The target is kept so unbind can reach the same holder later, and whether it is null shows
    // whether the bindings are still live.
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the row or the view is of
    // another class, so a layout mismatch fails here rather than as a null later.
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_item_office_logo, "field 'logo'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.iv_item_office_background, "field 'background'", ImageView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rb_item_office_ratingbar, "field 'rate'", MaterialRatingBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_item_office_title, "field 'title'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.tv_item_office_city, "field 'city'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.tv_item_office_phone, "field 'phone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficeAdapter2.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.background = null;
    target.rate = null;
    target.title = null;
    target.city = null;
    target.phone = null;
  }
}
