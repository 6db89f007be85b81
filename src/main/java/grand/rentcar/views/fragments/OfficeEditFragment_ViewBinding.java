/*
 * Binds the view fields of the office-editing screen to views in an inflated layout, and later
 * releases them. The constructor looks up each view by id under the given root, casts it to the
 * field's type and stores it on the target fragment. unbind clears every one of those fields and
 * drops the target, so each binding can be released only once.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class OfficeEditFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private OfficeEditFragment target;

  /**
   * Every lookup is required. Utils.findRequiredViewAsType throws if the id is not under source or
   * the view is not of the given class, and the quoted field name appears in that error. The
   * fragment's fields must be visible from this class, which shares its package.
   */
  public OfficeEditFragment_ViewBinding(OfficeEditFragment target, View source) {
    this.target = target;

    target.carsList = Utils.findRequiredViewAsType(source, R.id.rv_edit_office_cars, "field 'carsList'", RecyclerView.class);
    target.addCar = Utils.findRequiredViewAsType(source, R.id.ll_edit_office_add_car, "field 'addCar'", LinearLayout.class);
    target.uploadLogo = Utils.findRequiredViewAsType(source, R.id.ll_edit_office_upload_logo, "field 'uploadLogo'", LinearLayout.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.ll_edit_office_edit_name, "field 'editName'", LinearLayout.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.btn_edit_office_send, "field 'send'", Button.class);
    target.terms = Utils.findRequiredViewAsType(source, R.id.et_edit_office_terms, "field 'terms'", EditText.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.et_edit_office_about, "field 'about'", EditText.class);
    target.addSocial = Utils.findRequiredViewAsType(source, R.id.iv_edit_office_add_social, "field 'addSocial'", ImageView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.ll_edit_office_edit_email, "field 'editEmail'", LinearLayout.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.ll_edit_office_edit_address, "field 'editAddress'", LinearLayout.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.ll_edit_office_phone, "field 'editPhone'", LinearLayout.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_edit_office_country, "field 'countrySpinner'", Spinner.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_edit_office_city, "field 'citySpinner'", Spinner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_edit_office_name, "field 'name'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.tv_edit_office_email, "field 'email'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.tv_edit_office_phone, "field 'phone'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.tv_edit_office_address, "field 'address'", TextView.class);
    target.socialMedia = Utils.findRequiredViewAsType(source, R.id.ll_edit_office_social_media, "field 'socialMedia'", LinearLayout.class);
    target.uploadImage = Utils.findRequiredViewAsType(source, R.id.ll_edit_office_upload_image, "field 'uploadImage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the nulling below still
    // reaches the fragment.
    OfficeEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference is cleared so the fragment keeps no views from a released layout. Code
    // that reads these fields after unbind sees null.
    target.carsList = null;
    target.addCar = null;
    target.uploadLogo = null;
    target.editName = null;
    target.send = null;
    target.terms = null;
    target.about = null;
    target.addSocial = null;
    target.editEmail = null;
    target.editAddress = null;
    target.editPhone = null;
    target.countrySpinner = null;
    target.citySpinner = null;
    target.name = null;
    target.email = null;
    target.phone = null;
    target.address = null;
    target.socialMedia = null;
    target.uploadImage = null;
  }
}
