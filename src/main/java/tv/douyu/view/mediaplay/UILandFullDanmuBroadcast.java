/*
 * Shows special danmu during full-screen landscape play. The available height is split into rows
 * of fixed height, and each message scrolls across the next row in turn. addSpecialDanmu and
 * addLuckyKingDanmu turn incoming beans into DanmuBroadcastInfo objects and queue them through the
 * base class's addBroadcast. next() takes one queued info and builds the matching scroll view for
 * its type in the next row. setPosition rebuilds the rows for full, top-third or bottom-third
 * placement. enable(false) empties the queue, strips the rows and hides the area. needShow accepts
 * only noble, colorful or fans danmu while the area is enabled.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.DanmuBroadcastInfo;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;

public class UILandFullDanmuBroadcast extends UIDanmuBroadcastWidget {
    /**
     * 普通模式，播放器全屏
     */
    public static final int POS_DEFAULT = 0;
    /**
     * 播放器上半屏
     */
    public static final int POS_TOP = 1;
    /**
     * 播放器下半屏
     */
    public static final int POS_BOTTOM = 2;

    /**
     * This flag gates needShow. enable() sets it, and buildItems turns it on after it builds the
     * rows.
     */
    private boolean enabled = false;

    private List<UIDanmuBroadcastItem> itemList;

    /**
     * Index of the row used most recently. It starts at -1 so that the first call to getDanmaItem
     * picks row 0.
     */
    private int itemIndex = -1;

    /**
     * After buildItems this holds one of the POS_ constants. setPosition skips the rebuild when
     * the requested value matches it.
     */
    private int position = -1;

    public UILandFullDanmuBroadcast(Context context, AttributeSet attrs) {
        super(context, attrs);
        isLandFull = true;
    }

    public void enable(boolean isEnable) {
        enabled = isEnable;
        // Disabling drops every queued info and removes the views that are scrolling, so nothing
        // resumes when the area is enabled again.
        if (!isEnable) {
            broadcastInfoList.clear();
            clearItemViews();
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    private void clearItemViews() {
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); ++i) {
                UIDanmuBroadcastItem item = itemList.get(i);
                // The loop runs backwards so that removing a child does not shift the indexes of
                // the children still to visit. Each animation is cleared before its view is
                // removed.
                for (int j = item.getChildCount() - 1; j >= 0; --j) {
                    View view = item.getChildAt(j);
                    view.clearAnimation();
                    item.removeView(view);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        buildItems(POS_DEFAULT);
    }

    private void buildItems(int position) {
        // 记录当前位置
        this.position = position;
        // 每行弹幕高度38
        int gap = DYDensityUtils.dip2px(38);
        // Landscape Mode
        int height = DYWindowUtils.getScreenShortSide();
        if (position == POS_TOP) {
            // 上半视图
            height = (int) (height / 3.0);
            setGravity(Gravity.TOP);
        } else if (position == POS_BOTTOM) {
            // 下半视图
            height = (int) (height / 3.0);
            setGravity(Gravity.BOTTOM);
        } else {
            // 全屏模式
            // 弹幕布局居下
            setPadding(0, height % gap, 0, 0);
        }
        // This row count is the bound that getDanmaItem wraps around.
        mGallerySize = height / gap;
        if (itemList == null) {
            itemList = new ArrayList<>();
        } else {
            // Only the list is reset here. setPosition removes the old row views with
            // removeAllViews before it calls this method.
            itemList.clear();
        }
        for (int i = 0; i < mGallerySize; ++i) {
            UIDanmuBroadcastItem item = new UIDanmuBroadcastItem(getContext());
            item.setIndex(i);
            itemList.add(item);
            addView(item);
        }
        // Enabling here shows the area again and lets needShow accept danmu.
        enable(true);
    }

    public void setPosition(int position) {
        // Rows are rebuilt only when the position changes. enable(false) runs first, so queued and
        // scrolling danmu from the old layout are discarded.
        if (position != this.position) {
            enable(false);
            removeAllViews();
            buildItems(position);
        }
    }

    @Override
    protected boolean needShow(DanmukuBean danmuBean) {
        return (danmuBean.isNobleDanma()
                || danmuBean.isColorfulDanma() || danmuBean.isFansDanmu()) && enabled;
    }

    @Override
    public void onEventMainThread(DanmuSpeakEvent event) {
    }

    @Override
    public void onEventMainThread(GrabBoxEvent event) {
        super.onEventMainThread(event);
    }

    public void addSpecialDanmu(DanmukuBean danmuBean) {
        String content = danmuBean.getContent();
        // Emoticon tags such as "[emot:abc]" are removed, and the bean's own content is
        // overwritten. For example, "[emot:abc]hi" becomes "hi". If nothing is left, nothing is
        // queued.
        String contentStr = content.replaceAll("\\[emot:\\w+\\]", "");
        danmuBean.setContent(contentStr);
        if (TextUtils.isEmpty(contentStr)) {
            return;
        }
        addBroadcast(getStyleBroadcastInfo(danmuBean));
    }

    /**
     * 添加幸运捞鱼通知
     */
    public void addLuckyKingDanmu(GrabBoxBean grabBoxBean) {
        if (grabBoxBean == null) {
            return;
        }
        // The knock1 text is the default. The checks below start with the highest knock level, so
        // the first flag that matches sets the text.
        String text = getResources().getString(R.string.gift_box_tips_knock1);
        if (grabBoxBean.isKnock4()) {
            text = getResources().getString(R.string.gift_box_tips_knock4);
        } else if (grabBoxBean.isKnock3()) {
            text = getResources().getString(R.string.gift_box_tips_knock3);
        } else if (grabBoxBean.isKnock2()) {
            text = getResources().getString(R.string.gift_box_tips_knock2);
        } else if (grabBoxBean.isKnock1()) {
            text = getResources().getString(R.string.gift_box_tips_knock1);
        }
        String dnk = grabBoxBean.getDnk();
        String snk = grabBoxBean.getSnk();
        String sl = grabBoxBean.getSl();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        DanmuBroadcastInfo danmuBroadcastInfo = new DanmuBroadcastInfo(builder);
        // A knocking box builds a message with grey names and orange highlights. A lucky king
        // builds one with yellow names and a lucky-king title. If neither flag is set, nothing is
        // queued.
        if (grabBoxBean.isKnocking()) {
            danmuBroadcastInfo.appendText(getResources().getString(R.string.chat_msg_congratulations) + " ", Color.parseColor("#ffffff"));
            danmuBroadcastInfo.appendText(dnk, Color.parseColor("#cccccc"));
            danmuBroadcastInfo.appendText(" " + getResources().getString(R.string.gift_chat_collected) + " ", Color.parseColor("#ffffff"));
            danmuBroadcastInfo.appendText(snk, Color.parseColor("#cccccc"));
            danmuBroadcastInfo.appendText(" " + getResources().getString(R.string.gift_chat_give) + "，" + getResources().getString(R.string.gift_lead_to), Color.parseColor("#ffffff"));
            danmuBroadcastInfo.appendText(text + "! ", Color.parseColor("#ff5500"));
            danmuBroadcastInfo.appendText(" " + getResources().getString(R.string.gift_chat_obtain), Color.parseColor("#ffffff"));
            danmuBroadcastInfo.appendText(sl + getResources().getString(R.string.yuwan), Color.parseColor("#ff5500"));
            // This flag routes the info to UILuckyKingDanmuScrollLayout in next(), after the
            // colorful, noble and fans checks.
            danmuBroadcastInfo.setLuckyKingDanmu(true);
            addBroadcast(danmuBroadcastInfo);
        } else if (grabBoxBean.isLuckKing()) {
            danmuBroadcastInfo.appendText(getResources().getString(R.string.chat_msg_congratulations) + " ", Color.parseColor("#ffffff"));
            danmuBroadcastInfo.appendText(dnk, Color.parseColor("#fcff00"));
            danmuBroadcastInfo.appendText(" " + getResources().getString(R.string.gift_chat_collected) + " ", Color.parseColor("#ffffff"));
            danmuBroadcastInfo.appendText(snk, Color.parseColor("#fcff00"));
            danmuBroadcastInfo.appendText(" " + getResources().getString(R.string.gift_chat_give) + "，" + getResources().getString(R.string.gift_chat_obtain), Color.parseColor("#ffffff"));
            danmuBroadcastInfo.appendText(sl + getResources().getString(R.string.yuwan) + "，", Color.parseColor("#fcff00"));
            danmuBroadcastInfo.appendText(getResources().getString(R.string.gift_chat_become), Color.parseColor("#ffffff"));
            danmuBroadcastInfo.appendText(getResources().getString(R.string.gift_chat_lucky_king), Color.parseColor("#fcff00"));
            danmuBroadcastInfo.setLuckyKingDanmu(true);
            addBroadcast(danmuBroadcastInfo);
        }
    }

    @Override
    protected UIDanmuBroadcastItem getDanmaItem() {
        UIDanmuBroadcastItem broadcastItem = null;
        // Returns null when no rows exist. next() then consumes the info without showing it.
        if (itemList != null && itemList.size() != 0) {
            ++itemIndex;
            // The index wraps round-robin. With 3 rows, successive calls return rows 0, 1, 2, 0. A
            // negative index wraps to the last row.
            if (itemIndex >= mGallerySize) {
                itemIndex = 0;
            } else if (itemIndex < 0) {
                itemIndex = mGallerySize - 1;
            }
            broadcastItem = itemList.get(itemIndex);
        }
        return broadcastItem;
    }

    @Override
    public boolean next() {
        // The result reports whether the queue held anything, even if no row or view was used for
        // the polled info.
        boolean result = !broadcastInfoList.isEmpty();
        if (result) {
            final DanmuBroadcastInfo info = broadcastInfoList.poll();
            UIDanmuBroadcastItem item = getDanmaItem();
            if (item != null && info != null) {
                // Types are checked in a fixed order: colorful, noble, fans, then lucky king. Only
                // the first match builds a view. info.isShown() is passed through. For the fans
                // layout it is the scrollLeft direction.
                if (info.isColorfulDanmu()) {
                    UIColorfulDanmuScrollLayout uiDanmuScrollLayout = new UIColorfulDanmuScrollLayout(getContext(),
                            isLandFull, info.isShown());
                    uiDanmuScrollLayout.init(info, item, this);
                    uiDanmuScrollLayout.setGravity(Gravity.CENTER_VERTICAL);
                    item.addView(uiDanmuScrollLayout);
                    uiDanmuScrollLayout.startScroll(info.isShown());
                } else if (info.isNobleDanmu()) {
                    // The noble layout takes the noble flag, the land-full mode and a final true.
                    // It is set up through initView, not init.
                    UIDanmuScrollLayout danmuScrollLayout = new UIDanmuScrollLayout(getContext(), info.isNobleDanmu(), isLandFull, true);
                    danmuScrollLayout.initView(info, item, this);
                    danmuScrollLayout.setGravity(Gravity.CENTER_VERTICAL);
                    item.addView(danmuScrollLayout);
                    MasterLog.debug("noble_danmu", "show noble danmu...");
                    danmuScrollLayout.startScroll();
                } else if (info.isFansDanmu()) {
                    UIFansDanmuScrollLayout fansDanmuScrollLayout = new UIFansDanmuScrollLayout(getContext(), isLandFull, info.isShown());
                    fansDanmuScrollLayout.init(info, item, this);
                    fansDanmuScrollLayout.setGravity(Gravity.CENTER_VERTICAL);
                    item.addView(fansDanmuScrollLayout);
                    fansDanmuScrollLayout.startScroll();
                } else if (info.isLuckyKingDanmu()) {
                    UILuckyKingDanmuScrollLayout uiDanmuScrollLayout = new UILuckyKingDanmuScrollLayout(getContext(), isLandFull, info.isShown());
                    uiDanmuScrollLayout.init(info, item, this);
                    uiDanmuScrollLayout.setGravity(Gravity.CENTER_VERTICAL);
                    item.addView(uiDanmuScrollLayout);
                    uiDanmuScrollLayout.startScroll(info.isShown());
                }
            }
        }
        return result;
    }
}
