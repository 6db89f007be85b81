/*
 * A check box that loads the app's "font.ttf" asset as its typeface whenever it runs outside the
 * layout editor; each of the three constructors calls the matching superclass constructor and then
 * init to apply the font.
 */
package grand.rentcar.views.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

public class CustomCheckBox extends AppCompatCheckBox {


    public CustomCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomCheckBox(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context mContext) {
        // The layout editor preview skips the asset load, so the designer draws it with the
        // default typeface.
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                    "font.ttf");
            setTypeface(tf);
        }
    }

}
