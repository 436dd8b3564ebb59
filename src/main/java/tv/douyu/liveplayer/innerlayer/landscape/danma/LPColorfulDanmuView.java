/*
 * Styles the base scrolling danmu with white text on a pill whose color comes from the broadcast
 * and fades to transparent. Only init is replaced; the scroll logic is the base class's.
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

public final class LPColorfulDanmuView extends BaseFansDanmuView{


    public LPColorfulDanmuView(Context context){
        super(context);
    }

    public LPColorfulDanmuView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public LPColorfulDanmuView(Context context, boolean isLandFull, boolean isRightToLeft){
        super(context, isLandFull, isRightToLeft);
    }

    @Override
    public void init(DanmuBroadcastInfo info){
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        SpannableStringBuilder builder = info.getDanmuContent();
        // Text width plus 12dp, which startScroll uses for the travel distance and the duration.
        mContentWidth = (int)(getPaint().measureText(builder.toString()) + DisplayUtil.dip2px(mContext, 12f));
        setText(builder);
        setTextColor(Color.WHITE);
        int[] colors = { info.getBackgroundColor(), Color.TRANSPARENT };
        // The solid color sits on the leading edge, left for right-to-left movement and right
        // otherwise, and fades toward the trailing side.
        GradientDrawable drawable = new GradientDrawable(isRightToLeft ? GradientDrawable.Orientation.LEFT_RIGHT
                : GradientDrawable.Orientation.RIGHT_LEFT, colors);
        drawable.setCornerRadius(DisplayUtil.dip2px(mContext, 100f));
        setBackground(drawable);
    }
}
