/*
 * A banner container that inflates a main layout holding two LinearLayouts, one for gift banners
 * and one for welcome banners. The getters hand these layouts to other code, which adds views to
 * them. clearAllEffectView stops and removes the children of both and redraws.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evmeto.lib.utils.DYDensityUtils;

/**
 * 横幅布局
 */
public class GiftLiveLinearLayout extends LinearLayout {
    private LinearLayout giftLiveLayout;
    private LinearLayout mainLayout;
    private LinearLayout welcomeLiveLayout;

    public GiftLiveLinearLayout(Context context) {
        super(context);
        initView();
    }

    public GiftLiveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_giftlive_view, this);
        mainLayout = (LinearLayout) findViewById(R.id.mainlayout_giftlive);
        giftLiveLayout = (LinearLayout) findViewById(R.id.ly_gift_Liveview);
        welcomeLiveLayout = (LinearLayout) findViewById(R.id.ly_welcome_Liveview);
        // Gives the welcome layout a 15 dp top padding converted to pixels. This replaces all four
        // padding values from the layout file.
        welcomeLiveLayout.setPadding(0, DYDensityUtils.dip2px(15.0F), 0, 0);
    }

    public LinearLayout getMainlayout_giftlive() {
        return mainLayout;
    }

    public LinearLayout getLy_gift_Liveview() {
        return giftLiveLayout;
    }

    public LinearLayout getLy_welcome_Liveview() {
        return welcomeLiveLayout;
    }

    /**
     * 清除所有动画view
     */
    public void clearAllEffectView() {
        // findViewById returns null if the inflated layout lacks the id, so each layout is checked
        // first.
        if (giftLiveLayout != null) {
            // 清除所有子view的动画
            try {
                // Clears each child's animation before removal, and swallows any exception so
                // removeAllViews below still runs.
                for (int i = 0; i < giftLiveLayout.getChildCount(); i++) {
                    giftLiveLayout.getChildAt(i).clearAnimation();
                }
            } catch (Exception e) {
            }
            giftLiveLayout.removeAllViews();
            giftLiveLayout.invalidate();
        }
        if (welcomeLiveLayout != null) {
            welcomeLiveLayout.removeAllViews();
            welcomeLiveLayout.invalidate();
        }
        // Redraws the container itself after both child layouts are emptied.
        invalidate();
    }
}
