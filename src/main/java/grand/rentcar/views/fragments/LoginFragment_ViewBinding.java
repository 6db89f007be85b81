/*
 * Copies the login screen's views into the matching fields of a LoginFragment and clears them
 * again. The constructor looks up each view by id under the given root view and casts it to the
 * field's type. unbind nulls the same fields. Each binding object supports one unbind call.
 */
package grand.rentcar.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

import grand.rentcar.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // If the id is not found under source, ButterKnife throws, and the quoted text names the field
    // in the error message.
    target.mailOrPhone = Utils.findRequiredViewAsType(source, R.id.et_login_mail_or_phone, "field 'mailOrPhone'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'password'", EditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.btn_login_go, "field 'login'", Button.class);
    target.newAccount = Utils.findRequiredViewAsType(source, R.id.tv_login_new_account, "field 'newAccount'", TextView.class);
    target.facebookLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_facebook, "field 'facebookLogin'", LoginButton.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A null target means unbind has already run, so a second call fails here and the fields are
    // not cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mailOrPhone = null;
    target.password = null;
    target.login = null;
    target.newAccount = null;
    target.facebookLogin = null;
  }
}
