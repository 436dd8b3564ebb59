/*
 * Styles the base scrolling danmu with white text on a fixed dark pill that fades to transparent.
 * Scrolling comes unchanged from the base class.
 */
package tv.douyu.liveplayer.innerlayer.landscape.danma;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evmeto.yuba.util.DisplayUtil;

import tv.douyu.model.bean.DanmuBroadcastInfo;

public final class LPLuckyDanmuView extends BaseFansDanmuView{


    public LPLuckyDanmuView(Context context){
        super(context);
    }

    public LPLuckyDanmuView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public LPLuckyDanmuView(Context context, boolean isLandFull, boolean isRightToLeft){
        super(context, isLandFull, isRightToLeft);
    }

    @Override
    public void init(DanmuBroadcastInfo info){
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        SpannableStringBuilder builder = info.getDanmuContent();
        mContentWidth = (int)(getPaint().measureText(builder.toString()) + DisplayUtil.dip2px(mContext, 12f));
        setText(builder);
        setTextColor(Color.WHITE);
        // Unlike the colorful variant, the gradient's start color is fixed rather than taken from
        // the broadcast.
        int[] colors = { Color.parseColor("#4D000000"), Color.TRANSPARENT };
        GradientDrawable drawable = new GradientDrawable(isRightToLeft ? GradientDrawable.Orientation.LEFT_RIGHT
                : GradientDrawable.Orientation.RIGHT_LEFT, colors);
        // GradientDrawable limits the radius to the shape's size, so 100dp gives fully rounded
        // ends.
        drawable.setCornerRadius(DisplayUtil.dip2px(mContext, 100f));
        setBackground(drawable);
    }

}
