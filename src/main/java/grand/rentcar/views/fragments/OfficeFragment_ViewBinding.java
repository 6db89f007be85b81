/*
 * Binds the eleven view fields of the office-details screen to views in its inflated layout, and
 * clears them on unbind. Each lookup is by id and required type, so a missing id or a wrong view
 * class stops binding with an exception that names the field. unbind works once, because it drops
 * the target.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import grand.rentcar.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class OfficeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, so a second unbind throws
   * IllegalStateException.
   */
  private OfficeFragment target;

  public OfficeFragment_ViewBinding(OfficeFragment target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.iv_office_background, "field 'background'", ImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_office_logo, "field 'logo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_office_title, "field 'title'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rb_office_ratingbar, "field 'rate'", MaterialRatingBar.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.tv_office_details, "field 'details'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.tv_office_phone, "field 'phone'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.tv_office_address, "field 'address'", TextView.class);
    target.sendMessage = Utils.findRequiredViewAsType(source, R.id.btn_office_message, "field 'sendMessage'", Button.class);
    target.cars = Utils.findRequiredViewAsType(source, R.id.tv_office_cars, "field 'cars'", TextView.class);
    // The map view is bound like any other view. Its lifecycle calls come from the fragment.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mv_office_map, "field 'mapView'", MapView.class);
    target.socialMedia = Utils.findRequiredViewAsType(source, R.id.ll_office_social_media, "field 'socialMedia'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OfficeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every reference is cleared, so the fragment holds no views from a released layout.
    target.background = null;
    target.logo = null;
    target.title = null;
    target.rate = null;
    target.details = null;
    target.phone = null;
    target.address = null;
    target.sendMessage = null;
    target.cars = null;
    target.mapView = null;
    target.socialMedia = null;
  }
}
