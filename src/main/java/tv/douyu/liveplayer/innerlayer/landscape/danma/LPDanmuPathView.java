package tv.douyu.liveplayer.innerlayer.landscape.danma;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmeto.lib.utils.DYDensityUtils;

/**
 * One lane of the special-danmu layouts: a full-width row, 38 dp high; the layouts (vertical
 * LinearLayouts) stack the lanes in index order. The danmu views scroll inside it.
 */
public class LPDanmuPathView extends RelativeLayout {
    private static final float PATH_HEIGHT_DP = 38f;
    private int index;

    public LPDanmuPathView(Context context) {
        this(context, null);
    }

    public LPDanmuPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public static int getPathHeight() {
        return DYDensityUtils.dip2px(PATH_HEIGHT_DP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getPathHeight(), View.MeasureSpec.EXACTLY));
    }
}
