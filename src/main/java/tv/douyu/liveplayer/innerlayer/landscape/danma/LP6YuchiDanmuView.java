/*
 * Shows a fixed-size heart image instead of text. init replaces the base behaviour by setting
 * 64x24dp layout params and the background, with no text. It leaves mContentWidth at its stored
 * value, so the scroll span is the screen width plus that value.
 */
package tv.douyu.liveplayer.innerlayer.landscape.danma;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.DYDensityUtils;

import tv.douyu.model.bean.DanmuBroadcastInfo;

public final class LP6YuchiDanmuView extends BaseFansDanmuView {

    public LP6YuchiDanmuView(Context context) {
        super(context);
    }

    public LP6YuchiDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LP6YuchiDanmuView(Context context, boolean isLandFull, boolean isRightToLeft) {
        super(context, isLandFull, isRightToLeft);
    }

    @Override
    public void init(DanmuBroadcastInfo info) {
        setLayoutParams(new FrameLayout.LayoutParams(DYDensityUtils.dip2px(64f), DYDensityUtils.dip2px(24f)));
        setBackgroundResource(R.drawable.may_love_heart);
    }
}
