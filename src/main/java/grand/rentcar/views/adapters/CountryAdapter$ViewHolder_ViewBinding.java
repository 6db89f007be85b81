/*
 * Finds one country row's name label, flag image and selection mark inside the row's root view and
 * stores them in the holder, nulling them on unbind. Every lookup is required, so the row layout
 * must hold all three ids with these view types, or building the holder fails.
 */
package grand.rentcar.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class CountryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CountryAdapter.ViewHolder target;

  public CountryAdapter$ViewHolder_ViewBinding(CountryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_item_country_name, "field 'name'", TextView.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.img_item_country_flag, "field 'flag'", ImageView.class);
    target.selected = Utils.findRequiredViewAsType(source, R.id.tv_item_country_selected, "field 'selected'", ImageView.class);
  }

  @Override
  public void unbind() {
    CountryAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.flag = null;
    target.selected = null;
  }
}
