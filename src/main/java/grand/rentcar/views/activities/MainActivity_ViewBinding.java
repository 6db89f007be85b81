/*
 * Used by ButterKnife.bind(this) in MainActivity to fill its three annotated view fields by id,
 * and to clear them again on unbind.
 */
package grand.rentcar.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_main_page_menu, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerList = Utils.findRequiredViewAsType(source, R.id.lv_main_page_menu_items, "field 'drawerList'", ListView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.iv_main_menu, "field 'menu'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.drawerList = null;
    target.menu = null;
  }
}
