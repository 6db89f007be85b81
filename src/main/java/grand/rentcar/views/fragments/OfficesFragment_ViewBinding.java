/*
 * Binds the offices screen's list, new-office row and empty-state text to views found by id and
 * type in its layout. A missing or mistyped view throws an error naming the field. unbind clears
 * all three fields and can run only once.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class OfficesFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which makes a second call throw.
   */
  private OfficesFragment target;

  public OfficesFragment_ViewBinding(OfficesFragment target, View source) {
    this.target = target;

    target.officesList = Utils.findRequiredViewAsType(source, R.id.rv_offices_offices, "field 'officesList'", RecyclerView.class);
    target.newOffice = Utils.findRequiredViewAsType(source, R.id.ll_offices_new_office, "field 'newOffice'", LinearLayout.class);
    target.noOffices = Utils.findRequiredViewAsType(source, R.id.tv_offices_no_offices, "field 'noOffices'", TextView.class);
  }

  @Override
  public void unbind() {
    OfficesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.officesList = null;
    target.newOffice = null;
    target.noOffices = null;
  }
}
