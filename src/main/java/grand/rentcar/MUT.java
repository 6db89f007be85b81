/*
 * Each helper is a stateless static call wrapping one Android API. The only stored effect is in
 * changeLanguage, which saves the choice through SharedPreferenceHelper and also changes the live
 * resources.
 */
package grand.rentcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import grand.rentcar.models.SpinnerModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers the screens share: messages, navigation, language, sizes and list setup.
 */
public class MUT {

    /**
     * Always a long toast, whatever the text.
     */
    public static void lToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * type 1 is an error, 2 a success and 4 a warning; a success shows as a short toast, the
     * others as a long one.
     */
    public static void showToasty(Context context, int type, String text) {
        // Only type 2 is short, so any other number, unknown ones included, shows long.
        Toast.makeText(context, text, type == 2 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /**
     * Saves the language and applies its locale, so the screens created next come up in it.
     */
    public static void changeLanguage(String language, Activity activity) {
        SharedPreferenceHelper.setLanguage(activity, language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Both the activity's and the application's resources are updated, since each keeps its
        // own Configuration; setLayoutDirection lays views out from the right for right-to-left
        // languages such as Arabic.
        for (Resources resources : new Resources[]{activity.getResources(), activity.getApplicationContext().getResources()}) {
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            config.setLayoutDirection(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    public static void startActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK or Android throws.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void makeCall(Context context, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setGlideImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static Dialog createLoadingBar(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // Back and outside taps cannot dismiss it, so whoever shows it must cancel or dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Pixels from the current display metrics, so the values follow the orientation at call time.
     */
    public static ScreenDimensions getScreenDimintions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenDimensions(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Replaces any layout params the view had, margins and weight included; LinearLayout params
     * suit a view whose parent is a LinearLayout.
     */
    public static void setLinearViewSize(View view, int width, int height) {
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /**
     * Same, with RelativeLayout params for a child of a RelativeLayout; earlier alignment rules
     * are dropped.
     */
    public static void setRelativeViewSize(View view, int width, int height) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    public static void closeKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void setRVHorzontial(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Titles keep the order of items, so spinner position i maps back to items.get(i) for its id.
     */
    public static void setSpinnerData(Context context, ArrayList<SpinnerModel> items, Spinner spinner) {
        ArrayList<String> titles = new ArrayList<>();
        for (SpinnerModel item : items)
            titles.add(item.getTitle());
        spinner.setAdapter(new ArrayAdapter<>(context, R.layout.item_spinner, titles));
    }

    /**
     * Multiplies by the display density, with no rounding; at density 2.0, 16 dp gives 32 px.
     */
    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
