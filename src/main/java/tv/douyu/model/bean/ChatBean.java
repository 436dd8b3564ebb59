package tv.douyu.model.bean;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYBitmapUtils;
import com.evmeto.live.common.beans.ChatBaseBean;
import com.evmeto.live.common.views.MyImageSpan;

import tv.douyu.control.manager.RankInfoManager;

/**
 * One chat line. Each badge method appends to the inherited spanBuilder, so the order of the calls
 * is the order of the badges in the line.
 */
public class ChatBean extends ChatBaseBean {
    private boolean self;
    private String content;
    private int backgroundRes;
    private boolean highlighted;
    private int fansLevel;// 粉丝团等级
    private int nobleLevel;//贵族等级
    private boolean vip;
    private boolean pinned;

    public ChatBean(SpannableStringBuilder chatContent) {
        super(chatContent);
        backgroundRes = R.drawable.chat_item_common_bg;
        // -1 means no fans or noble level has been set.
        fansLevel = -1;
        nobleLevel = -1;
        pinned = false;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public void setFansLevel(int fansLevelRes) {
        this.fansLevel = fansLevelRes;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevelRes) {
        this.nobleLevel = nobleLevelRes;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void addRankBadge(Context context, String rank) {
        // A ratio of 1 keeps the badge bitmap at its drawn size.
        addRankBadgeScaled(context, rank, 1);
    }

    public void addRankBadgeScaled(Context context, String rank, float scaleRatio) {
        // Nothing is appended when rank is empty or has no icon URL.
        if (!TextUtils.isEmpty(rank)) {
            String badgeUrl = RankInfoManager.getInstance(context).getRankIcon(rank);
            if (!TextUtils.isEmpty(badgeUrl)) {
                appendImageUrl("  ", badgeUrl, scaleRatio);
            }
        }
    }

    /**
     * @param level     2：房管，4：房管，5：主播
     * @param showType  5：超管
     */
    public void addRoleBadge(Context context, String level, String showType) {
        addRoleBadgeScaled(context, level, showType, 1);
    }


    /**
     * Level "2" or "4" gives 房管 and "5" gives 主播. A showType of "5" gives 超管 and overrides the
     * level. Any other value appends nothing.
     */
    public void addRoleBadgeScaled(Context context, String level, String showType, float scaleRatio) {
        String text = "";
        int badgeResId = -1;
        if ("2".equals(level) || "4".equals(level)) {
            text = "房管";
            badgeResId = R.drawable.icon_fg;
        } else if ("5".equals(level)) {
            text = "主播";
            badgeResId = R.drawable.icon_zb;
        }

        if ("5".equals(showType)) {
            text = "超管";
            badgeResId = R.drawable.icon_cg;
        }

        if (!TextUtils.isEmpty(text)) {
            spanBuilder.append(text);
            // badgeResId is set whenever text is non-empty, so -1 is never looked up.
            Bitmap bm = DYBitmapUtils.drawableToBitmap(context.getResources().getDrawable(badgeResId));
            MyImageSpan mImageSpan = new MyImageSpan(context, DYBitmapUtils.scaleBitmap(bm,scaleRatio));
            // The span covers indexes 0 to text.length(). It lands on the text just added only
            // when the builder was empty before this call.
            spanBuilder.setSpan(mImageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanBuilder.append("  ");

        }
    }

    /**
     * @param text      文本内容
     */
    public void addImageBadge(Context context, String text, Drawable badgeRes) {
        spanBuilder.append(text);
        Bitmap bm = DYBitmapUtils.drawableToBitmap(badgeRes);

        MyImageSpan mImageSpan = new MyImageSpan(context, bm);
        // The range is counted back from the end, so the badge works at any position. With length
        // 10 after appending 2 chars, the span covers 8 to 10.
        spanBuilder.setSpan(mImageSpan, spanBuilder.length() - text.length(), spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.append(" ");
    }
}
