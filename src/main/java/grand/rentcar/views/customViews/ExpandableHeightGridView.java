package grand.rentcar.views.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Grid view that takes the full height of all its rows instead of scrolling, for use inside
 * another scrolling container.
 */
public class ExpandableHeightGridView extends GridView {



    public ExpandableHeightGridView(Context context) {
        super(context);

    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with a very large height limit so every row is shown
        // AT_MOST with a huge bound lets GridView measure every row; MEASURED_SIZE_MASK is the
        // largest size that fits beside the mode bits in a measure spec.
        int heightSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Pins the layout height to the measured total; getLayoutParams is null until the view is
        // attached to a parent.
        params.height = getMeasuredHeight();
    }
}
