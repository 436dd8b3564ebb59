/*
 * Shows a video's gift records one at a time as animated banners near the bottom of this layout. A
 * network request fills a FIFO queue, and the player lifecycle methods start, pause and reset
 * display through two handler messages. MSG_SHOW_NEXT takes the next record and either animates it
 * in or swaps it with the banner on screen. MSG_DISMISS_OLDEST animates the first child out once
 * the queue is empty. The end callback of each entry or swap schedules the next MSG_SHOW_NEXT 1600
 * ms later, so the loop keeps going until the queue runs dry; banner views are inflated once,
 * tagged with a holder, cached and reused after they are detached.
 */
package tv.douyu.vod.widget;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodGiftRecordBean;
import tv.douyu.model.bean.VodGiftRecordListBean;

public class VodGiftBannerView extends RelativeLayout implements DYIMagicHandler {
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_SMALL = 1;
    /**
     * Message codes handled by the listener in initHandler; MSG_SHOW_NEXT drives the display loop
     * and MSG_DISMISS_OLDEST removes the last banner once nothing is queued.
     */
    private static final int MSG_DISMISS_OLDEST = 1000;
    private static final int MSG_SHOW_NEXT = 1001;
    /**
     * Null when the context is not an Activity, since initHandler then returns early.
     */
    private DYMagicHandler handler;

    /**
     * Records waiting to be shown, taken in arrival order by showNextBanner and replaced as a
     * whole each time a request succeeds.
     */
    private Queue<VodGiftRecordBean> pendingGifts = new LinkedList<>();
    /**
     * Every banner ever inflated, attached or not; obtainBannerView reuses entries whose parent is
     * null, so the list grows only when every cached view of a type is attached.
     */
    private List<View> bannerViews = new ArrayList<>();
    /**
     * Set by stop and cleared by start; while it is set, a MSG_SHOW_NEXT only clears the screen.
     */
    private boolean isStopped;

    /**
     * Kept as the tag of each banner root so binding and animating need no repeated lookups;
     * viewType lets obtainBannerView match a cached view to the requested layout.
     */
    private static final class GiftBannerViewHolder {
        int viewType;
        View rootView;
        ConstraintLayout contentView;
        ImageView backgroundView;
        SimpleDraweeView giftView;
        SimpleDraweeView avatarView;
        TextView nicknameView;
        TextView messageView;
    }

    public VodGiftBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    /**
     * The handler is built from the hosting Activity and this view, and its listener maps each
     * message code to the matching banner step; a dismiss is skipped when no banner is attached.
     */
    private void initHandler() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        handler = DYMagicHandlerFactory.create((Activity) getContext(), this);
        handler.setMessageListener(new DYMagicHandler.MessageListener() {
            @Override
            public void magicHandleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DISMISS_OLDEST:
                        if (getChildCount() > 0) {
                            dismissOldestBanner();
                        }
                        break;

                    case MSG_SHOW_NEXT:
                        showNextBanner();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Drops both pending messages, the queue and any banners, so records from a previous video do
     * not show.
     */
    public void onStartPlay() {
        clear();
    }

    /**
     * Starts the loop once the video is ready; the hasMessages check stops a second MSG_SHOW_NEXT
     * from being queued, which would run two show steps back to back.
     */
    public void onVideoPrepared() {
        if (!handler.hasMessages(MSG_SHOW_NEXT)) {
            handler.sendEmptyMessage(MSG_SHOW_NEXT);
        }
    }

    /**
     * Fetches gift records keyed by the video's hash id; display begins when the response arrives.
     */
    public void onVideoInfoConnect(VodDetailBean bean) {
        requestGiftRecords(bean.getHashId());
    }

    /**
     * Removes banners and the pending show but keeps the queue, so a later MSG_SHOW_NEXT continues
     * with the next unseen record; isStopped is left as it is.
     */
    public void onStopPlay() {
        clearOnScreen();
        handler.removeMessages(MSG_SHOW_NEXT);
    }

    private void requestGiftRecords(String videoId) {
        // On success the response replaces the queue; a failure leaves the queue and timers
        // untouched.
        APIHelper.getInstance().getVodGiftRecords(videoId, new DefaultCallback<VodGiftRecordListBean>() {
            @Override
            public void onSuccess(VodGiftRecordListBean data) {
                handleRecords(data);
            }

            @Override
            public void onFailure(String code, String msg) {

            }

            // A null response or null list is ignored. Otherwise the queue is replaced, not
            // appended to, and the first show is scheduled 1000 ms later unless one is already
            // pending, which would otherwise double the pace.
            private void handleRecords(VodGiftRecordListBean list) {
                if (list == null || list.getList() == null) {
                    return;
                }
                pendingGifts.clear();
                pendingGifts.addAll(list.getList());
                if (!handler.hasMessages(MSG_SHOW_NEXT)) {
                    handler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, 1000);
                }
            }
        });
    }

    /**
     * Runs on each MSG_SHOW_NEXT. A stopped view only clears. An empty queue requests a dismiss of
     * the oldest banner and schedules nothing further, which ends the loop. With no banner the
     * record enters, and with one banner it replaces that banner. Example: three queued records
     * give enter, swap, swap, then after the last 1600 ms pause the empty queue triggers the
     * dismiss.
     */
    private void showNextBanner() {
        if (isStopped) {
            clearOnScreen();
            return;
        }

        if (pendingGifts.isEmpty()) {
            handler.sendEmptyMessage(MSG_DISMISS_OLDEST);
            return;
        }
        // With two banners attached a swap is still running, and its end schedules the next show.
        if (getChildCount() > 1) {
            return;
        }
        // The record is taken only after the two-banner check, so a skipped step loses nothing
        // from the queue.
        VodGiftRecordBean bean = pendingGifts.poll();
        View v = obtainBannerView(VIEW_TYPE_NORMAL);
        bindBannerData(v, bean);
        if (getChildCount() == 0) {
            addView(v, getBannerLayoutParams());
            playEnterAnimation(v);
        } else if (getChildCount() == 1) {
            View oldV = getChildAt(0);
            bindBannerData(v, bean);
            addView(v, getBannerLayoutParams());
            // The new banner is added above the old one with the same placement, so the two
            // overlap until the old one is removed.
            playSwapAnimation(oldV, v);
        }
    }

    /**
     * Each call makes fresh params: wrap content, aligned to the parent bottom and raised 160 dp,
     * so every banner lands at the same spot.
     */
    private LayoutParams getBannerLayoutParams() {
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = DYDensityUtils.dip2px(160f);
        return params;
    }

    private void bindBannerData(View bannerView, VodGiftRecordBean bean) {
        // Expects a view from obtainBannerView, which sets the holder tag.
        GiftBannerViewHolder holder = (GiftBannerViewHolder) bannerView.getTag();
        String nickname = bean.getNickname();
        // Nicknames wider than 18 display units are cut to 18 units plus an ellipsis. For example,
        // ten CJK characters measure 20, so nine are kept before "...", while a 20-letter Latin
        // name keeps 18 letters.
        if (!TextUtils.isEmpty(nickname) && getStringRealLength(nickname) > 18) {
            nickname = getSubString(nickname, 0, 18) + "...";
        }
        holder.nicknameView.setText(nickname);

        int giftCount = bean.getGiftCount();
        String giftCountStr = String.valueOf(giftCount);
        // Counts of 100 or more show as "99+"; 99 stays "99".
        if (giftCount >= 100) {
            giftCountStr = "99+";
        }
        // The count and gift name fill a string resource that is parsed as HTML, so markup in the
        // resource styles the text.
        holder.messageView.setText(Html.fromHtml(getContext().getString(R.string.vod_gift_msg,
                giftCountStr, bean.getGiftName())));
        // Images are set only for non-empty URLs; otherwise the image view is left as it was.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            holder.avatarView.setImageURI(Uri.parse(bean.getAvatar()));
        }
        if (!TextUtils.isEmpty(bean.getGiftIcon())) {
            holder.giftView.setImageURI(Uri.parse(bean.getGiftIcon()));
        }
        // Reused views may have been hidden by dismissOldestBanner, so each bind makes the banner
        // visible again.
        bannerView.setVisibility(VISIBLE);
    }

    /**
     * The entry is staggered by start offsets. The avatar slides in from 1.5 widths to the left
     * over 0 to 200 ms, and the background fades in over 280 to 560 ms. The nickname and message
     * widen from zero over 320 to 480 ms, then the gift grows from 70 percent while fading in over
     * 480 to 640 ms. Fill-after holds each view at its end state.
     */
    private void playEnterAnimation(View v) {
        final GiftBannerViewHolder holder = (GiftBannerViewHolder) v.getTag();
        holder.backgroundView.setBackgroundResource(R.drawable.bg_vod_gift_banner);
        TranslateAnimation avatarAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                -1.5f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0);
        avatarAnim.setFillAfter(true);
        avatarAnim.setDuration(200);
        holder.avatarView.startAnimation(avatarAnim);
        // The last two arguments are pivots in absolute pixels, so the text grows from near its
        // left edge.
        ScaleAnimation titleAnim = new ScaleAnimation(0, 1, 1, 1, 0.5f, 0.5f);
        titleAnim.setFillAfter(true);
        titleAnim.setDuration(160);
        titleAnim.setStartOffset(320);
        holder.nicknameView.startAnimation(titleAnim);
        holder.messageView.startAnimation(titleAnim);
        AlphaAnimation bgAnim = new AlphaAnimation(0f, 1f);
        bgAnim.setFillAfter(true);
        bgAnim.setDuration(280);
        bgAnim.setStartOffset(280);
        holder.backgroundView.startAnimation(bgAnim);
        AnimationSet giftAnim = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        giftAnim.addAnimation(scaleAnim);
        giftAnim.addAnimation(alphaAnimation);
        giftAnim.setFillAfter(true);
        giftAnim.setDuration(160);
        giftAnim.setStartOffset(480);
        // The gift animation finishes last, so its end schedules the next show 1600 ms later and
        // gives each banner that long fully shown.
        giftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, 1600);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        holder.giftView.startAnimation(giftAnim);
    }

    /**
     * The old banner's parts shrink or fade out over the first 160 ms, and the new banner's parts
     * start at a 160 ms offset, so the new banner appears as the old one finishes. Titles collapse
     * and expand vertically around their centre, while gift and avatar scale between 70 and 100
     * percent with alpha.
     */
    private void playSwapAnimation(final View oldV, final View newV) {
        final GiftBannerViewHolder oldHolder = (GiftBannerViewHolder) oldV.getTag();
        final GiftBannerViewHolder newHolder = (GiftBannerViewHolder) newV.getTag();
        ScaleAnimation titleScaleAnim = new ScaleAnimation(1, 1, 1, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        titleScaleAnim.setFillAfter(true);
        titleScaleAnim.setDuration(160);
        oldHolder.nicknameView.startAnimation(titleScaleAnim);
        oldHolder.messageView.startAnimation(titleScaleAnim);
        AnimationSet oldGiftSetAnim = new AnimationSet(true);
        AlphaAnimation oldGiftAlphaAnim = new AlphaAnimation(1, 0);
        ScaleAnimation oldGiftScaleAnim = new ScaleAnimation(1, 0.7f, 1, 0.7f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        oldGiftSetAnim.addAnimation(oldGiftScaleAnim);
        oldGiftSetAnim.addAnimation(oldGiftAlphaAnim);
        oldGiftSetAnim.setFillAfter(true);
        oldGiftSetAnim.setDuration(160);
        oldHolder.giftView.startAnimation(oldGiftSetAnim);
        AnimationSet oldBannerSetAnim = new AnimationSet(true);
        oldBannerSetAnim.addAnimation(oldGiftScaleAnim);
        oldBannerSetAnim.addAnimation(oldGiftAlphaAnim);
        oldBannerSetAnim.setFillAfter(true);
        oldBannerSetAnim.setDuration(160);
        // The old avatar's animation marks the end of the old banner's exit, so its end is where
        // the old view is dropped.
        oldBannerSetAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                newHolder.rootView.setVisibility(VISIBLE);
                View v = oldV;
                // Removal is posted rather than done inside the animation callback, so the view
                // tree does not change while the callback runs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(v);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        oldHolder.avatarView.startAnimation(oldBannerSetAnim);

        ScaleAnimation newTitleScaleAnim = new ScaleAnimation(1, 1, 0, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        newTitleScaleAnim.setFillAfter(true);
        newTitleScaleAnim.setDuration(160);
        newTitleScaleAnim.setStartOffset(160);
        newHolder.nicknameView.startAnimation(newTitleScaleAnim);
        newHolder.messageView.startAnimation(newTitleScaleAnim);
        AnimationSet newGiftSetAnim = new AnimationSet(true);
        AlphaAnimation newGiftAlphaAnim = new AlphaAnimation(0, 1);
        ScaleAnimation newGiftScaleAnim = new ScaleAnimation(0.7f, 1, 0.7f, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        newGiftSetAnim.addAnimation(newGiftAlphaAnim);
        newGiftSetAnim.addAnimation(newGiftScaleAnim);
        newGiftSetAnim.setFillAfter(true);
        newGiftSetAnim.setDuration(160);
        newGiftSetAnim.setStartOffset(160);
        newHolder.giftView.startAnimation(newGiftSetAnim);
        AnimationSet newBannerSetAnim = new AnimationSet(true);
        newBannerSetAnim.addAnimation(newGiftScaleAnim);
        newBannerSetAnim.addAnimation(newGiftAlphaAnim);
        newBannerSetAnim.setFillAfter(true);
        newBannerSetAnim.setDuration(160);
        newBannerSetAnim.setStartOffset(160);
        // The new avatar's animation ends last, at 320 ms. Its end clears any pending show and
        // schedules one 1600 ms later, so only one show stays queued.
        newBannerSetAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.removeMessages(MSG_SHOW_NEXT);
                handler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, 1600);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        newHolder.avatarView.startAnimation(newBannerSetAnim);
    }

    /**
     * Reverses the entry on child 0. The gift shrinks and fades over 0 to 160 ms, and the
     * background fades over 80 to 360 ms. The text then narrows toward its left edge over 320 to
     * 480 ms, and the avatar slides 1.5 widths left over 440 to 640 ms. Nothing is scheduled
     * afterwards.
     */
    private void dismissOldestBanner() {
        final View bannerV = getChildAt(0);
        final GiftBannerViewHolder holder = (GiftBannerViewHolder) bannerV.getTag();
        ScaleAnimation titleAnim = new ScaleAnimation(1, 0, 1, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        titleAnim.setFillAfter(true);
        titleAnim.setDuration(160);
        titleAnim.setStartOffset(320);
        holder.nicknameView.startAnimation(titleAnim);
        holder.messageView.startAnimation(titleAnim);
        AlphaAnimation bgAnim = new AlphaAnimation(1f, 0f);
        bgAnim.setFillAfter(true);
        bgAnim.setDuration(280);
        bgAnim.setStartOffset(80);
        holder.backgroundView.startAnimation(bgAnim);
        AnimationSet giftAnim = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.7f, 1, 0.7f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        giftAnim.addAnimation(scaleAnimation);
        giftAnim.addAnimation(alphaAnimation);
        giftAnim.setFillAfter(true);
        giftAnim.setDuration(160);
        holder.giftView.startAnimation(giftAnim);
        TranslateAnimation avatarAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                -1.5f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0);
        avatarAnim.setFillAfter(true);
        avatarAnim.setDuration(200);
        avatarAnim.setStartOffset(440);
        avatarAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The banner is hidden at once and detached after the callback through post;
                // detaching returns it to the pool, because obtainBannerView only reuses views
                // without a parent.
                holder.rootView.setVisibility(GONE);
                View v = bannerV;
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(v);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        holder.avatarView.startAnimation(avatarAnim);
    }

    /**
     * Walks the tree and cancels animations on leaf views only. The listener is cleared before
     * cancel because cancelling a running animation fires its end callback, which here would
     * schedule a show or remove a view.
     */
    private void cancelAnimations(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                cancelAnimations(viewGroup.getChildAt(i));
            }
        } else {
            Animation anim = v.getAnimation();
            if (anim != null) {
                anim.setAnimationListener(null);
                anim.cancel();
            }
        }
    }

    /**
     * Pauses display. The queue is kept while the next show is cancelled and banners are removed,
     * so start resumes with the next queued record.
     */
    public void stop() {
        isStopped = true;
        handler.removeMessages(MSG_SHOW_NEXT);
        clearOnScreen();
    }

    /**
     * Clears the stop flag and starts the loop if no show is pending.
     */
    public void start() {
        isStopped = false;
        if (!handler.hasMessages(MSG_SHOW_NEXT)) {
            handler.sendEmptyMessage(MSG_SHOW_NEXT);
        }
    }

    /**
     * Only the banners on screen go; the queue and handler messages are untouched. Cancelling
     * first stops end callbacks from acting on views being removed.
     */
    public void clearOnScreen() {
        cancelAnimations(this);
        removeAllViews();
    }

    /**
     * Full reset: both message codes are removed, the queue is emptied and the banners are
     * removed.
     */
    public void clear() {
        handler.removeMessages(MSG_SHOW_NEXT);
        handler.removeMessages(MSG_DISMISS_OLDEST);
        pendingGifts.clear();
        clearOnScreen();
    }

    /**
     * Returns the first cached banner of the type that is not attached. Otherwise it inflates the
     * matching layout, fills a holder, tags the view and caches it. A reused view keeps the text
     * and images of its last bind until it is bound again.
     */
    private View obtainBannerView(int viewType) {
        if (!bannerViews.isEmpty()) {
            for (int i = 0; i < bannerViews.size(); i++) {
                View v = bannerViews.get(i);
                if (v != null && v.getParent() == null) {
                    GiftBannerViewHolder holder = (GiftBannerViewHolder) v.getTag();
                    if (holder.viewType == viewType) {
                        return v;
                    }
                }
            }
        }
        View contentView;
        GiftBannerViewHolder holder = new GiftBannerViewHolder();
        if (viewType == VIEW_TYPE_SMALL) {
            contentView = inflate(getContext(), R.layout.vod_view_gift_banner_small, null);
            holder.viewType = VIEW_TYPE_SMALL;
        } else {
            contentView = inflate(getContext(), R.layout.vod_view_gift_banner, null);
            holder.viewType = VIEW_TYPE_NORMAL;
        }

        holder.rootView = contentView;
        holder.contentView = ButterKnife.findById(contentView, R.id.banner_content_view);
        holder.backgroundView = ButterKnife.findById(contentView, R.id.iv_background);
        holder.giftView = ButterKnife.findById(contentView, R.id.sdv_gift);
        // Avatar and nickname ids come from a different R class than the other ids.
        holder.avatarView = ButterKnife.findById(contentView, com.evmeto.bridge.R.id.iv_avatar);
        holder.nicknameView = ButterKnife.findById(contentView, com.evmeto.bridge.R.id.tv_nickname);
        holder.messageView = ButterKnife.findById(contentView, R.id.tv_msg);
        contentView.setTag(holder);
        bannerViews.add(contentView);
        return contentView;
    }

    /**
     * Cuts the text by display width, counting characters above 0xff as two units.
     */
    public static String getSubString(String text, int start, int length) {
        // Example with start 0 and length 3: "a中b" gives "a中" (counts 1 then 3, and the loop
        // ends), while "ab中" gives "ab" because the wide character would reach 4. A high surrogate
        // also stops the loop when its low half could not fit, so a pair is never split at the
        // end.
        int end = start + length;
        StringBuffer result = new StringBuffer();
        int lenCount = 0;
        for (int index = 0; lenCount < end && index < text.length(); index++) {
            char word = text.charAt(index);
            if (word > 0xff) {
                lenCount += 2;
                if (lenCount > end || (Character.isHighSurrogate(word) && lenCount + 2 > end)) {
                    break;
                }
            } else {
                lenCount++;
            }
            // Characters are kept once the running count passes start, so a wide character that
            // straddles start is included.
            if (lenCount > start) {
                result.append(word);
            }
        }
        return result.toString();
    }

    /**
     * Display width of the text, counting code points above 255 as two units.
     */
    public static int getStringRealLength(String s) {
        // Each char index is counted, so "ab中" measures 4 and a supplementary character adds 4:
        // codePointAt on its high half returns the full code point, and on its low half returns
        // the surrogate value, both above 255.
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            int temp = Character.codePointAt(s, i);
            if (0 <= temp && temp <= 255) {
                count += 1;
            } else {
                count += 2;
            }
        }
        return count;
    }
}
