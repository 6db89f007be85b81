/*
 * Binds the splash screen's logo, background image, two language labels and language bar from a
 * view tree into the activity's fields, and clears them again on unbind. The one-argument
 * constructor searches the window's decor view, so the activity's content view must already be
 * set. Every lookup is required and typed, so a missing id or a wrong view type fails while
 * binding. Each binding may be unbound only once.
 */
package grand.rentcar.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import grand.rentcar.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_splash_screen_logo, "field 'logo'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.iv_splash_screen_background, "field 'background'", ImageView.class);
    target.english = Utils.findRequiredViewAsType(source, R.id.tv_splash_screen_english, "field 'english'", TextView.class);
    target.arabic = Utils.findRequiredViewAsType(source, R.id.tv_splash_screen_arabic, "field 'arabic'", TextView.class);
    target.languageBar = Utils.findRequiredViewAsType(source, R.id.ll_splash_screen_language_bar, "field 'languageBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding needs exactly one
    // unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.background = null;
    target.english = null;
    target.arabic = null;
    target.languageBar = null;
  }
}
