/*
 * Binds NewOfficeFragment's annotated view fields to the views inflated from its layout, and
 * clears them again. The constructor, run through ButterKnife.bind, looks up each id in the source
 * view and assigns it to the matching field; unbind() later sets every field to null. Each object
 * binds one fragment once: unbind drops the target, so a second call fails.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class NewOfficeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); null afterwards marks the bindings as cleared.
   */
  private NewOfficeFragment target;

  public NewOfficeFragment_ViewBinding(NewOfficeFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, naming the field in
    // the message, instead of leaving the field null.
    target.name = Utils.findRequiredViewAsType(source, R.id.et_new_office_name, "field 'name'", EditText.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.et_new_office_area, "field 'area'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.et_new_office_phone, "field 'phone'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.et_new_office_email, "field 'email'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.et_new_office_address, "field 'address'", EditText.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.et_new_office_about, "field 'about'", EditText.class);
    target.terms = Utils.findRequiredViewAsType(source, R.id.et_new_office_terms, "field 'terms'", EditText.class);
    target.socialMedia = Utils.findRequiredViewAsType(source, R.id.rl_new_office_social_media, "field 'socialMedia'", RelativeLayout.class);
    target.openMap = Utils.findRequiredViewAsType(source, R.id.tv_new_office_open_map, "field 'openMap'", TextView.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_new_office_country, "field 'countrySpinner'", Spinner.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_new_office_city, "field 'citySpinner'", Spinner.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.btn_new_office_send, "field 'send'", Button.class);
    target.uploadImage = Utils.findRequiredViewAsType(source, R.id.ll_new_office_upload_image, "field 'uploadImage'", LinearLayout.class);
    target.uploadedImge = Utils.findRequiredViewAsType(source, R.id.iv_new_office_upload_image, "field 'uploadedImge'", ImageView.class);
    target.uploadLogo = Utils.findRequiredViewAsType(source, R.id.ll_new_office_upload_logo, "field 'uploadLogo'", LinearLayout.class);
    target.uploadedLogo = Utils.findRequiredViewAsType(source, R.id.iv_new_office_upload_logo, "field 'uploadedLogo'", ImageView.class);
    target.termsAndConditions = Utils.findRequiredViewAsType(source, R.id.tv_new_office_terms, "field 'termsAndConditions'", TextView.class);
  }

  @Override
  public void unbind() {
    NewOfficeFragment target = this.target;
    // A second unbind() fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding no longer refers to the fragment.
    this.target = null;

    // Nulling the fields lets the views be released while the fragment lives on; code that touches
    // them after this gets null.
    target.name = null;
    target.area = null;
    target.phone = null;
    target.email = null;
    target.address = null;
    target.about = null;
    target.terms = null;
    target.socialMedia = null;
    target.openMap = null;
    target.countrySpinner = null;
    target.citySpinner = null;
    target.send = null;
    target.uploadImage = null;
    target.uploadedImge = null;
    target.uploadLogo = null;
    target.uploadedLogo = null;
    target.termsAndConditions = null;
  }
}
