/*
 * Builds one styled chat line on the inherited SpannableStringBuilder spanBuilder: badge methods
 * append label text and cover it with an image span, and url icons go through appendImageUrl. An
 * icon whose bitmap is not yet in IMAGE_CACHE is recorded in pendingImages with its character
 * range and scale. A later applyEffects call loads those images with DYImageLoader, caches each
 * bitmap and sets an image span over the recorded range. The ranges are offsets taken at append
 * time, so the line must be fully appended before applyEffects runs. Flags and levels such as
 * self, vip, pinned, fansLevel and nobleLevel are stored alongside the text and read back through
 * getters.
 */
package tv.douyu.model.bean;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.utils.DYBitmapUtils;
import com.evmeto.live.common.beans.ChatBaseBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.manager.MedalInfoManager;
import com.evmeto.live.common.views.MyImageSpan;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.RankInfoManager;

public class ChatBean extends ChatBaseBean {
    private boolean self;
    private String content;
    private int backgroundRes;
    private boolean highlighted;
    private int fansLevel;// 粉丝团等级
    private int nobleLevel;//贵族等级
    private boolean vip;
    private boolean pinned;
    private boolean fansDanmu;
    private UserInfoBean userInfo;
    /**
     * Url icons appended before their image was loaded: placeholder range, url and scale.
     */
    private transient java.util.List<PendingImage> pendingImages;

    public ChatBean(SpannableStringBuilder chatContent) {
        super(chatContent);
        backgroundRes = R.drawable.chat_item_common_bg;
        // Both levels stay at -1 until a setter stores another value, and the background starts as
        // the common chat item drawable.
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

    /**
     * Returns the nobleLevel field, the same int that setNobleBgColor stored, or -1 if it was
     * never set.
     */
    public int getNobleBgColor() {
        return nobleLevel;
    }

    public void setNobleBgColor(int nobleLevelRes) {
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
        addRankBadgeScaled(context, rank, 1);
    }

    /**
     * An empty rank, or a rank for which RankInfoManager returns no icon URL, appends nothing.
     * Otherwise two spaces are appended as the placeholder, and appendImageUrl records the icon as
     * pending if its bitmap is not cached.
     */
    public void addRankBadgeScaled(Context context, String rank, float scaleRatio) {
        if (!TextUtils.isEmpty(rank)) {
            String badgeUrl = RankInfoManager.getInstance(context).getLevelIconUrl(rank);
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
     * showType "5" overrides any level, so level "5" with showType "5" gives the 超管 badge. Any
     * other level with any other showType leaves text empty, and nothing is appended. The image
     * span covers the label text, two spaces then follow, and scaleRatio resizes the bitmap before
     * the span is built.
     */
    public void addRoleBadgeScaled(Context context, String level, String showType, float scaleRatio) {
        String text = "";
        // The -1 is never passed to getDrawable: it remains only while text is empty, and in that
        // case the drawing block is skipped.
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
            Bitmap bm = DYBitmapUtils.drawableToBitmap(context.getResources().getDrawable(badgeResId));
            MyImageSpan mImageSpan = new MyImageSpan(context, DYBitmapUtils.scaleBitmap(bm,scaleRatio));
            // The range is counted back from the end, so the span lands on the text just added.
            spanBuilder.setSpan(mImageSpan, spanBuilder.length() - text.length(), spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanBuilder.append("  ");

        }
    }

    /**
     * @param text      文本内容
     */
    public void addImageBadge(Context context, String text, Drawable badgeRes) {
        // Unlike the role badge, this bitmap is not scaled and only one space follows; an empty
        // text gives the span an empty range.
        spanBuilder.append(text);
        Bitmap bm = DYBitmapUtils.drawableToBitmap(badgeRes);

        MyImageSpan mImageSpan = new MyImageSpan(context, bm);
        spanBuilder.setSpan(mImageSpan, spanBuilder.length() - text.length(), spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.append(" ");
    }

    public boolean isFansDanmu() {
        return fansDanmu;
    }

    public void setFansDanmu(boolean fansDanmu) {
        this.fansDanmu = fansDanmu;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * A noble line is one whose user info carries a noble level other than empty or "0".
     */
    public boolean isNoble() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getNl()) && !TextUtils.equals("0", userInfo.getNl());
    }

    public SpannableStringBuilder getSpannableContent() {
        return spanBuilder;
    }

    /**
     * Returns the same builder as getSpannableContent, not a copy, so later appends and the spans
     * set by applyEffects show up in it.
     */
    public SpannableStringBuilder build() {
        return spanBuilder;
    }

    /**
     * The title is a medal id; an id with no known medal URL appends nothing.
     */
    public void appendUserTitle(Context context, String title, float scaleRatio) {
        // A title that is empty or "0" is skipped before MedalInfoManager is asked for a URL.
        if (!TextUtils.isEmpty(title) && !TextUtils.equals("0", title)) {
            String url = MedalInfoManager.getInstance().getMedalUrl(title);
            if (!TextUtils.isEmpty(url)) {
                appendImageUrl("  ", url, scaleRatio);
            }
        }
    }

    /**
     * The user info stored here is what isNoble reads, so the nickname appended this way decides
     * whether the line counts as noble.
     */
    public void appendNickName(String nickName, int color, UserInfoBean info) {
        appendText(nickName, color);
        setUserInfo(info);
    }

    /**
     * Shows the image at url once it is in the bitmap cache, no wider than maxWidth; until then the
     * placeholder drawable stands in.
     */
    public void appendImageWithPlaceholder(String placeholder, int placeholderRes, String url, float maxWidth) {
        // The placeholder resource is used both when url is empty and when its bitmap is not
        // cached yet; only a cached bitmap goes through appendImage and its width cap.
        if (TextUtils.isEmpty(url) || IMAGE_CACHE.get(url) == null) {
            appendImage(SoraApplication.getInstance(), placeholder, placeholderRes);
        } else {
            appendImage(placeholder, url, maxWidth);
        }
    }

    /**
     * Shows the image at url no wider than maxWidth once it is in the bitmap cache; until then the
     * placeholder text stays.
     */
    public void appendImage(String placeholder, String url, float maxWidth) {
        // Example: a cached bitmap 120 px wide with maxWidth 60 gives scale min(3, 3 × 60 / 120) =
        // 1.5 and is drawn at 120 × 1.5 / 3 = 60 px. A 40 px bitmap gives min(3, 4.5) = 3 and
        // stays 40 px. With no cached bitmap the scale is 1, so applyEffects later draws the
        // loaded image at a third of its width times scaleRatio.
        Bitmap bm = TextUtils.isEmpty(url) ? null : IMAGE_CACHE.get(url);
        // appendImageUrl draws at width * scale / 3, so scale 3 is the natural size.
        appendImageUrl(placeholder, url, bm == null ? 1f : Math.min(3f, 3f * maxWidth / bm.getWidth()));
    }

    /**
     * Remembers url icons whose image is not loaded yet, so applyEffects can load them later.
     */
    @Override
    public void appendImageUrl(String placeholder, String url, float scale) {
        // Pending status must be decided before the super call. A null placeholder or an empty url
        // is never recorded.
        boolean pending = placeholder != null && !TextUtils.isEmpty(url) && IMAGE_CACHE.get(url) == null;
        // start is taken before the append and end after it, so the pair brackets whatever super
        // appends for this icon.
        int start = spanBuilder.length();
        super.appendImageUrl(placeholder, url, scale);
        if (pending) {
            // The list is created on first use; it stays null when every icon was already cached,
            // which lets applyEffects return at once.
            if (pendingImages == null) {
                pendingImages = new java.util.ArrayList<>();
            }
            pendingImages.add(new PendingImage(start, spanBuilder.length(), url, scale));
        }
    }

    public void applyEffects(Context context, TextView textView, Runnable onLoaded) {
        // Uses spanBuilder itself with scaleRatio 1, so the recorded ranges match the text they
        // were taken from.
        applyEffects(context, 1f, spanBuilder, textView, onLoaded);
    }

    /**
     * Loads the images of the pending url icons and draws each over its placeholder in text, at
     * scale times scaleRatio; the text view is given the text again after each image.
     */
    public void applyEffects(final Context context, final float scaleRatio, final SpannableStringBuilder text,
                             final TextView textView, final Runnable onLoaded) {
        // Null means nothing was ever pending; an empty list just makes the loop below do nothing.
        if (pendingImages == null) {
            return;
        }
        // The loop runs over a copy because onBitmapReady removes entries from pendingImages, and
        // that would break iteration over the list itself if the loader called back during the
        // loop.
        for (final PendingImage image : new java.util.ArrayList<>(pendingImages)) {
            // An entry already loading is skipped, so repeated calls start no second load;
            // onFailed clears the flag so a later call tries again.
            if (image.loading) {
                continue;
            }
            image.loading = true;
            DYImageLoader.getInstance().loadBitmap(context, image.url, new DYImageLoader.OnBitmapListener() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    // The bitmap is cached before the span is set, so a later appendImageUrl for
                    // the same url is not recorded as pending.
                    IMAGE_CACHE.put(image.url, bitmap);
                    pendingImages.remove(image);
                    Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                    // Example: image.scale 1.5 and scaleRatio 2 give 1.5 × 2 / 3 = 1, so a 60×40
                    // bitmap is bounded at 60×40.
                    float scale = image.scale * scaleRatio / 3f;
                    d.setBounds(0, 0, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
                    // text may be a different builder from spanBuilder. When it is shorter than
                    // the recorded end, the span is skipped, but the view is still given the text
                    // and onLoaded still runs.
                    if (image.end <= text.length()) {
                        text.setSpan(new MyImageSpan(d), image.start, image.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (textView != null) {
                        textView.setText(text);
                    }
                    if (onLoaded != null) {
                        // onLoaded runs once for each image that loads, not once after all of
                        // them.
                        onLoaded.run();
                    }
                }

                @Override
                public void onFailed() {
                    image.loading = false;
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * One url icon waiting for its bitmap: start to end is its placeholder range in spanBuilder,
     * scale is the value passed to appendImageUrl, and loading marks a load in flight.
     */
    private static class PendingImage {
        final int start;
        final int end;
        final String url;
        final float scale;
        boolean loading;

        PendingImage(int start, int end, String url, float scale) {
            this.start = start;
            this.end = end;
            this.url = url;
            this.scale = scale;
        }
    }
}
