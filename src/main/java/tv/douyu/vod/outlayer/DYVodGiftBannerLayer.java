/*
 * Plays back a video's gift records as a rotating banner at the bottom of the player. When video
 * info arrives, the gift list is fetched into a FIFO queue, and a show message on the layer
 * handler drives the loop. Each show step takes one gift and binds it into a pooled banner view,
 * then either animates it in or cross-animates it with the banner already shown. The last
 * animation of each step posts the next show message 1.6s later. When the queue runs dry, the
 * current banner animates out and the loop idles until another show message is posted; player
 * events pause, resume or reset the loop.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.res.Configuration;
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
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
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
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.widget.VodGiftBannerView;

/**
 * <p>
 * 视频回放时礼物飘萍
 *
 */
public class DYVodGiftBannerLayer extends DYVodAbsLayer {
    private static final int MSG_REMOVE_BANNER = 1000;
    private static final int MSG_SHOW_BANNER = 1001;

    /**
     * Set by stop() and cleared by start(). While set, a show step that still runs clears the
     * screen instead of showing a gift. The queue is kept, so resuming continues with the next
     * unshown gift.
     */
    private boolean stopped;

    /**
     * Gifts not yet shown, in the order the server returned them. The list is replaced wholesale
     * on each successful fetch and emptied only by clear(); showNextBanner consumes one per step.
     */
    private Queue<VodGiftRecordBean> pendingGifts = new LinkedList<>();

    /**
     * Every banner view ever inflated, of both layouts. A view is reusable once it has no parent,
     * and entries are only added, never removed.
     */
    private List<View> bannerViews = new ArrayList<>();

    public DYVodGiftBannerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent statusEvent = (DYPlayerStatusEvent) event;
            // Player status 6302 pauses the banner loop and 6303 resumes it; other statuses are
            // ignored here.
            if (statusEvent.status == 6302) {
                stop();
            } else if (statusEvent.status == 6303) {
                start();
            }
        }
    }

    @Override
    public void onStartPlay() {
        // A new playback drops queued gifts, pending show steps and anything on screen. The new
        // video's records arrive later through onVideoInfoConnect.
        clear();
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        clear();
    }

    @Override
    public void onVideoPrepared() {
        super.onVideoPrepared();
        // Starts the loop once the video is ready, and the check keeps a second show message from
        // being queued. If records have not arrived yet, the step finds an empty queue, and the
        // remove message it sends does nothing when no banner is attached.
        if (!getLayerHandler().hasMessages(MSG_SHOW_BANNER)) {
            getLayerHandler().sendEmptyMessage(MSG_SHOW_BANNER);
        }
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean data) {
        super.onVideoInfoConnect(data);
        requestGiftRecords(data.getHashId());
    }

    @Override
    public void onStopPlay() {
        super.onStopPlay();
        // Unlike clear(), this keeps the queue, so a later prepare or start picks up where the
        // loop stopped.
        clearOnScreen();
        getLayerHandler().removeMessages(MSG_SHOW_BANNER);
    }

    private void requestGiftRecords(String vid) {
        APIHelper.getInstance().getVodGiftRecords(vid, new DefaultCallback<VodGiftRecordListBean>() {
            @Override
            public void onSuccess(VodGiftRecordListBean data) {
                handleRecords(data);
            }

            @Override
            public void onFailure(String code, String msg) {

            }

            void handleRecords(VodGiftRecordListBean listBean) {
                // A missing body or list is ignored and any earlier queue stays in place. A failed
                // request is likewise ignored.
                if (listBean == null || listBean.getList() == null) {
                    return;
                }

                // The queue is replaced rather than appended to, so a repeated fetch restarts the
                // sequence from the first record.
                pendingGifts.clear();
                pendingGifts.addAll(listBean.getList());
                // The first banner appears one second after the records arrive. If a show step is
                // already pending, no new one is scheduled and that step reads the new queue.
                if (!getLayerHandler().hasMessages(MSG_SHOW_BANNER)) {
                    getLayerHandler().sendEmptyMessageDelayed(MSG_SHOW_BANNER, 1000);
                }
            }
        });
    }

    @Override
    public void layerHandleMessage(Message msg) {
        super.layerHandleMessage(msg);
        switch (msg.what) {
            case MSG_SHOW_BANNER:
                showNextBanner();
                break;
            case MSG_REMOVE_BANNER:
                // The exit runs only when a banner is attached. It does not schedule another show
                // message, so the loop idles afterwards.
                if (getChildCount() > 0) {
                    playExitAnimation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * These select which banner layout a pooled view was inflated from.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SMALL = 1;

    private void showNextBanner() {
        if (stopped) {
            clearOnScreen();
            return;
        }
        // A swap in progress schedules the next step when it ends, so the queue is left untouched.
        if (getChildCount() > 1) {
            return;
        }
        // When the queue is exhausted, the banner currently shown is told to animate out.
        if (pendingGifts.isEmpty()) {
            getLayerHandler().sendEmptyMessage(MSG_REMOVE_BANNER);
            return;
        }

        VodGiftRecordBean next = pendingGifts.poll();

        View bannerView;
        // Screen type "3" picks the small banner layout; every other value, including null, uses
        // the normal one.
        if (TextUtils.equals(getPlayer().getScreenType(), "3")) {
            bannerView = obtainBannerView(TYPE_SMALL);
        } else {
            bannerView = obtainBannerView(TYPE_NORMAL);
        }
        bindBannerData(bannerView, next);
        // With nothing on screen, the banner plays its full entry. With one banner showing, the
        // new one is added on top and the two cross-animate, leaving two children until the old
        // one is removed.
        if (getChildCount() == 0) {
            addView(bannerView, getBannerLayoutParams());
            playEnterAnimation(bannerView);
        } else if (getChildCount() == 1) {
            bindBannerData(bannerView, next);
            addView(bannerView, getBannerLayoutParams());
            swapBanners(getChildAt(0), bannerView);
        }
    }

    /**
     * Anchors the banner to the parent's bottom. The lift is 80dp for screen types "1" and "2",
     * and 44dp for type "3" or any other value.
     */
    private RelativeLayout.LayoutParams getBannerLayoutParams() {
        String roomType = getPlayer().getScreenType();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (TextUtils.equals(roomType, "3")) {
            params.bottomMargin = DYDensityUtils.dip2px(44.0f);
        } else if (TextUtils.equals(roomType, "2")) {
            params.bottomMargin = DYDensityUtils.dip2px(80.0f);
        } else if (TextUtils.equals(roomType, "1")) {
            params.bottomMargin = DYDensityUtils.dip2px(80.0f);
        } else {
            params.bottomMargin = DYDensityUtils.dip2px(44.0f);
        }
        return params;
    }

    private void bindBannerData(View bannerView, VodGiftRecordBean data) {
        // The view must come from obtainBannerView, which stores the holder as its tag; any other
        // view fails this cast.
        GiftBannerViewHolder holder = (GiftBannerViewHolder) bannerView.getTag();

        String nickname = data.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            int count = VodGiftBannerView.getStringRealLength(nickname);
            // A nickname longer than 18 by VodGiftBannerView's length measure is cut to that
            // length plus "...". For example, a measured length of 20 keeps the first 18 and gains
            // the ellipsis.
            if (count > 18) {
                nickname = VodGiftBannerView.getSubString(nickname, 0, 18) + "...";
            }
        }
        holder.nickname.setText(nickname);

        int count = data.getGiftCount();
        String countStr = String.valueOf(count);
        // Counts of 100 or more display as "99+", while 99 still shows as "99".
        if (count >= 100) {
            countStr = "99+";
        }
        // The count string and gift name fill the resource format, and the result is parsed as
        // HTML before display.
        String msg = getContext().getString(R.string.vod_gift_msg, countStr, data.getGiftName());
        holder.message.setText(Html.fromHtml(msg));

        // An empty URL leaves the image view as it already was.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            holder.avatar.setImageURI(Uri.parse(data.getAvatar()));
        }

        if (!TextUtils.isEmpty(data.getGiftIcon())) {
            holder.giftIcon.setImageURI(Uri.parse(data.getGiftIcon()));
        }

        // A pooled view that left the screen through the exit animation has its root set to GONE,
        // so a reused view must be made visible again.
        bannerView.setVisibility(VISIBLE);
    }

    /**
     * Staggered entry over 640ms: the avatar slides in from 1.5 widths to the left (0–200ms), and
     * the background fades in (280–560ms). The name and message then widen from zero (320–480ms),
     * and the gift icon grows from 70% while fading in (480–640ms). fillAfter keeps each final
     * state.
     */
    private void playEnterAnimation(final View bannerView) {
        GiftBannerViewHolder holder = (GiftBannerViewHolder) bannerView.getTag();
        holder.background.setBackgroundResource(R.drawable.bg_vod_gift_banner);

        /* 头像 init */
        TranslateAnimation t = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.5f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        t.setFillAfter(true);
        t.setDuration(200);
        holder.avatar.startAnimation(t);

        /* 昵称 */
        ScaleAnimation nickScaleAnima = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 0.5f, 0.5f);
        nickScaleAnima.setFillAfter(true);
        nickScaleAnima.setDuration(160);
        nickScaleAnima.setStartOffset(320);
        holder.nickname.startAnimation(nickScaleAnima);
        holder.message.startAnimation(nickScaleAnima);

        /* 背景 */
        AlphaAnimation backgroundAA = new AlphaAnimation(0.0f, 1.0f);
        backgroundAA.setFillAfter(true);
        backgroundAA.setDuration(280);
        backgroundAA.setStartOffset(280);
        holder.background.startAnimation(backgroundAA);

        /* 礼物*/
        AnimationSet as = new AnimationSet(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        as.addAnimation(scaleAnim);
        as.addAnimation(alphaAnim);
        as.setFillAfter(true);
        as.setDuration(160);
        as.setStartOffset(480);
        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each banner stays 1.6s after its entry finishes, so the next step runs about
                // 2240ms after this entry began.
                getLayerHandler().sendEmptyMessageDelayed(MSG_SHOW_BANNER, 1600);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        holder.giftIcon.startAnimation(as);
    }

    /**
     * Cross-animates two stacked banners. Over the first 160ms, the current name and message
     * collapse vertically, and its icon and avatar shrink to 70% and fade out. Over 160–320ms, the
     * new banner's parts grow back in.
     */
    private void swapBanners(final View currentBanner, final View futureBanner) {
        final GiftBannerViewHolder currentHolder = (GiftBannerViewHolder) currentBanner.getTag();
        final GiftBannerViewHolder futureHolder = (GiftBannerViewHolder) futureBanner.getTag();

        /* 当前的banner */
        ScaleAnimation nickScaleAnima = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        nickScaleAnima.setFillAfter(true);
        nickScaleAnima.setDuration(160);
        currentHolder.nickname.startAnimation(nickScaleAnima);
        currentHolder.message.startAnimation(nickScaleAnima);

        AnimationSet as = new AnimationSet(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        as.addAnimation(scaleAnim);
        as.addAnimation(alphaAnim);
        as.setFillAfter(true);
        as.setDuration(160);
        currentHolder.giftIcon.startAnimation(as);

        AnimationSet as2 = new AnimationSet(true);
        as2.addAnimation(scaleAnim);
        as2.addAnimation(alphaAnim);
        as2.setFillAfter(true);
        as2.setDuration(160);
        as2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is deferred to a posted runnable rather than done inside the animation
                // callback. Until it runs, the layer has two children and showNextBanner returns
                // early.
                futureHolder.root.setVisibility(VISIBLE);
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(currentBanner);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        currentHolder.avatar.startAnimation(as2);

        /* 即将显示的banner */
        ScaleAnimation nickScaleAnima2 = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        nickScaleAnima2.setFillAfter(true);
        nickScaleAnima2.setDuration(160);
        nickScaleAnima2.setStartOffset(160);
        futureHolder.nickname.startAnimation(nickScaleAnima2);
        futureHolder.message.startAnimation(nickScaleAnima2);

        AnimationSet as3 = new AnimationSet(true);
        AlphaAnimation alphaAnim3 = new AlphaAnimation(0.0f, 1.0f);
        ScaleAnimation scaleAnim3 = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        as3.addAnimation(alphaAnim3);
        as3.addAnimation(scaleAnim3);
        as3.setFillAfter(true);
        as3.setDuration(160);
        as3.setStartOffset(160);
        futureHolder.giftIcon.startAnimation(as3);

        AnimationSet as4 = new AnimationSet(true);
        as4.addAnimation(scaleAnim3);
        as4.addAnimation(alphaAnim3);
        as4.setFillAfter(true);
        as4.setDuration(160);
        as4.setStartOffset(160);
        as4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 显示下一个
                getLayerHandler().removeMessages(MSG_SHOW_BANNER);
                getLayerHandler().sendEmptyMessageDelayed(MSG_SHOW_BANNER, 1600);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        futureHolder.avatar.startAnimation(as4);
    }

    /**
     * Reverses the entry for the banner at index 0. The icon shrinks and fades (0–160ms), and the
     * background fades (80–360ms). The name and message then shrink toward their left edge
     * (320–480ms), and the avatar slides out (440–640ms).
     */
    private void playExitAnimation() {
        final View bannerView = getChildAt(0);
        final GiftBannerViewHolder holder = (GiftBannerViewHolder) bannerView.getTag();

        /* 昵称 */
        ScaleAnimation nickScaleAnima = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
        nickScaleAnima.setFillAfter(true);
        nickScaleAnima.setDuration(160);
        nickScaleAnima.setStartOffset(320);
        holder.nickname.startAnimation(nickScaleAnima);
        holder.message.startAnimation(nickScaleAnima);

        /* 背景 */
        AlphaAnimation backgroundAA = new AlphaAnimation(1.0f, 0.0f);
        backgroundAA.setFillAfter(true);
        backgroundAA.setDuration(280);
        backgroundAA.setStartOffset(80);
        holder.background.startAnimation(backgroundAA);

        /* 礼物*/
        AnimationSet as = new AnimationSet(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        as.addAnimation(scaleAnim);
        as.addAnimation(alphaAnim);
        as.setFillAfter(true);
        as.setDuration(160);
        holder.giftIcon.startAnimation(as);

        /* 头像 exit */
        TranslateAnimation t = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.5f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        t.setFillAfter(true);
        t.setDuration(200);
        t.setStartOffset(440);
        t.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the root at once takes the banner off screen before the posted removal
                // runs. bindBannerData makes the view visible again when it is reused.
                holder.root.setVisibility(GONE);

                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(bannerView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        holder.avatar.startAnimation(t);
    }

    /**
     * Walks the tree depth-first, and only non-group views have their animation stopped. The
     * listener is detached before cancel, so no end callback can post a show step or remove a view
     * during a clear.
     */
    private void cancelAnimations(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                cancelAnimations(child);
            }
        } else {
            Animation a = v.getAnimation();
            if (a != null) {
                a.setAnimationListener(null);
                a.cancel();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation the banner is rebuilt so it gets the layout and margin for the current
        // screen type. The gift that was on screen has already left the queue and is not shown
        // again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isInLayerManager()) {
                clearOnScreen();
                if (!getLayerHandler().hasMessages(MSG_SHOW_BANNER)) {
                    getLayerHandler().sendEmptyMessage(MSG_SHOW_BANNER);
                }
            }
        }
    }

    /**
     * Pauses the loop: pending show steps are dropped and the screen is cleared, but the queue
     * stays intact.
     */
    public void stop() {
        stopped = true;

        getLayerHandler().removeMessages(MSG_SHOW_BANNER);
        clearOnScreen();
    }

    /**
     * Resumes with an immediate show step unless one is already pending.
     */
    public void start() {
        stopped = false;
        if (!getLayerHandler().hasMessages(MSG_SHOW_BANNER)) {
            getLayerHandler().sendEmptyMessage(MSG_SHOW_BANNER);
        }
    }

    /**
     * 清理正在显示的控件
     */
    public void clearOnScreen() {
        // Animations are cancelled before the views are detached. The detached views stay in
        // bannerViews and become reusable because they no longer have a parent.
        cancelAnimations(this);
        removeAllViews();
    }

    /**
     * 清理所有的资源
     */
    public void clear() {
        // Full reset: no pending show step, no queued gifts and nothing on screen.
        getLayerHandler().removeMessages(MSG_SHOW_BANNER);

        pendingGifts.clear();
        clearOnScreen();
    }

    /**
     * Returns the first unattached pooled view of the requested layout. Otherwise it inflates a
     * new one, stores its child views in a holder set as the tag, and adds it to the pool. A view
     * still awaiting its posted removal counts as attached, so a new view is inflated in that
     * case.
     */
    private View obtainBannerView(int type) {
        if (!bannerViews.isEmpty()) {
            for (int i = 0; i < bannerViews.size(); i++) {
                View v = bannerViews.get(i);
                if (v != null && v.getParent() == null && ((GiftBannerViewHolder) v.getTag()).viewType == type) {
                    return v;
                }
            }
        }

        GiftBannerViewHolder holder = new GiftBannerViewHolder();
        View root;
        if (type == TYPE_SMALL) {
            root = inflate(getContext(), R.layout.vod_view_gift_banner_small, null);
            holder.viewType = TYPE_SMALL;
        } else {
            root = inflate(getContext(), R.layout.vod_view_gift_banner, null);
            holder.viewType = TYPE_NORMAL;
        }

        holder.root = root;
        holder.contentView = ButterKnife.findById(root, R.id.banner_content_view);
        holder.background = ButterKnife.findById(root, R.id.iv_background);
        holder.giftIcon = ButterKnife.findById(root, R.id.sdv_gift);
        holder.avatar = ButterKnife.findById(root, com.evmeto.bridge.R.id.iv_avatar);
        holder.nickname = ButterKnife.findById(root, com.evmeto.bridge.R.id.tv_nickname);
        holder.message = ButterKnife.findById(root, R.id.tv_msg);

        root.setTag(holder);
        bannerViews.add(root);

        return root;
    }

    /**
     * Holds the child views of one banner, looked up once at inflation. viewType records which
     * layout the banner came from, so the pool hands out only matching views.
     */
    private static final class GiftBannerViewHolder {
        View root;
        int viewType;
        ConstraintLayout contentView;
        ImageView background;

        SimpleDraweeView giftIcon;
        SimpleDraweeView avatar;
        TextView nickname;
        TextView message;
    }
}
