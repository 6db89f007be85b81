/*
 * Connects each annotated field of a RegisterFragment to its view in the inflated layout, and
 * later clears those fields again. The constructor looks up every view by id and checks its type,
 * failing when a required view is absent or of the wrong type. unbind drops the target and nulls
 * all the fields, and a second call throws IllegalStateException.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private RegisterFragment target;

  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.firstName = Utils.findRequiredViewAsType(source, R.id.et_register_first_name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.et_register_last_name, "field 'lastName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.et_register_email, "field 'email'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'phone'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'password'", EditText.class);
    target.cPassword = Utils.findRequiredViewAsType(source, R.id.et_register_cpassword, "field 'cPassword'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.btn_register_go, "field 'send'", Button.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.tv_register_login, "field 'login'", TextView.class);
    target.countrySpinnerText = Utils.findRequiredViewAsType(source, R.id.tv_register_country, "field 'countrySpinnerText'", TextView.class);
    target.citySpinnerText = Utils.findRequiredViewAsType(source, R.id.tv_register_city, "field 'citySpinnerText'", TextView.class);
    target.countrySpinnerLayout = Utils.findRequiredViewAsType(source, R.id.rl_register_country, "field 'countrySpinnerLayout'", RelativeLayout.class);
    target.areaSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.rl_register_city, "field 'areaSpinnerLayout'", RelativeLayout.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.rg_register_type, "field 'type'", RadioGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_register_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // Guards against a second unbind: the target is cleared on the first call, so any repeat call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree.
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.phone = null;
    target.password = null;
    target.cPassword = null;
    target.send = null;
    target.login = null;
    target.countrySpinnerText = null;
    target.citySpinnerText = null;
    target.countrySpinnerLayout = null;
    target.areaSpinnerLayout = null;
    target.type = null;
    target.title = null;
  }
}
