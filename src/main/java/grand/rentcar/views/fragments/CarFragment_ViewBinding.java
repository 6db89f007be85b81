/*
 * Connects a CarFragment to the views of its inflated layout. The constructor looks up each view
 * by id in source, checks its type and writes it straight into the fragment's fields, which is why
 * those fields cannot be private. unbind clears the same fields and drops the fragment reference,
 * and it can succeed only once.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;

import grand.rentcar.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CarFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; set to null by unbind, which is how a second unbind is detected.
   */
  private CarFragment target;

  public CarFragment_ViewBinding(CarFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or has another view class, and the
    // quoted field name appears in that failure. All fourteen views are required, so fragment_car
    // must contain every id. Note that tv_car_year fills the field model.
    target.slider = Utils.findRequiredViewAsType(source, R.id.sl_car_slider, "field 'slider'", SliderLayout.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rb_car_rate, "field 'rate'", MaterialRatingBar.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_car_logo, "field 'logo'", ImageView.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.tv_car_details, "field 'details'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_car_price, "field 'price'", TextView.class);
    target.availability = Utils.findRequiredViewAsType(source, R.id.tv_car_availability, "field 'availability'", TextView.class);
    target.period = Utils.findRequiredViewAsType(source, R.id.tv_car_period, "field 'period'", TextView.class);
    target.model = Utils.findRequiredViewAsType(source, R.id.tv_car_year, "field 'model'", TextView.class);
    target.officeRate = Utils.findRequiredViewAsType(source, R.id.rb_car_office_rate, "field 'officeRate'", MaterialRatingBar.class);
    target.officeLogo = Utils.findRequiredViewAsType(source, R.id.iv_car_office_logo, "field 'officeLogo'", ImageView.class);
    target.rent = Utils.findRequiredViewAsType(source, R.id.tv_car_rent, "field 'rent'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_car_title, "field 'title'", TextView.class);
    target.addFavourite = Utils.findRequiredViewAsType(source, R.id.btn_car_add_favourite, "field 'addFavourite'", MaterialFavoriteButton.class);
    target.availabilityIcon = Utils.findRequiredViewAsType(source, R.id.iv_car_availability, "field 'availabilityIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarFragment target = this.target;
    // A second unbind throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that touches these views gets null.
    target.slider = null;
    target.rate = null;
    target.logo = null;
    target.details = null;
    target.price = null;
    target.availability = null;
    target.period = null;
    target.model = null;
    target.officeRate = null;
    target.officeLogo = null;
    target.rent = null;
    target.title = null;
    target.addFavourite = null;
    target.availabilityIcon = null;
  }
}
