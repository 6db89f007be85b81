/*
 * Finds an office row's logo image and rating bar by id and stores them on an
 * OfficeAdapter.ViewHolder. unbind nulls both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package grand.rentcar.views.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class OfficeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value here means the bindings are already gone.
   */
  private OfficeAdapter.ViewHolder target;

  @UiThread
  public OfficeAdapter$ViewHolder_ViewBinding(OfficeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.img_item_rent_office_logo, "field 'logo'", ImageView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rb_item_rent_office_rate, "field 'rate'", MaterialRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.rate = null;
  }
}
