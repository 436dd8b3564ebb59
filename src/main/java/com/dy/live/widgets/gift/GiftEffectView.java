/*
 * Plays full-screen gift and noble-open animations one at a time from a single FIFO queue.
 * Broadcast beans come in through showGiftEffect or ShowAnbcBean and reach playEffect, which
 * dispatches on the gift's ef value. For "1" to "5", the bean is queued once its GIF files are on
 * disk, and they are downloaded first if missing. Unknown gifts and "101" go to the 2K controller,
 * and noble beans go to the noble controller; both hand beans back through delegates that append
 * to the same queue. playNextEffect starts the queue head only while isEffectPlaying is false, and
 * every animation listener and delegate end callback funnels into onEffectFinished, which hides
 * the view, drops the head and schedules the next effect after 800 ms.
 */
package com.dy.live.widgets.gift;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.common.manager.GiftEffectManager;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.dy.live.common.GiftInfoManager;
import tv.douyu.view.helper.LiveEffectAnimation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.ImageCallback;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.NobleOpenEffectController;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.NobleOpenEffectBean;
import tv.douyu.view.view.CustomImageView;

public class GiftEffectView extends RelativeLayout {
    // View
    private View rootView;
    // 礼物特效布局
    private RelativeLayout rocketLayout, shipLayout;
    private LinearLayout nobleOpenFlyLayout;
    private FrameLayout fly2kLayout;
    // 礼物GIF特效
    private GifImageView rocketBottomImage, planeRightImage, carCenterImage, kissCenterImage, shipBottomImage, waterBottomImage;
    private CustomImageView nobleAvatarImage,nobleOpenBgImage;
    // TextView
    private TextView nameText, contentText, nobleNameText, nobleEffectText;
    private TextView nameLandscapeText, contentLandscapeText;

    // Context
    private Context context;
    // Handler
    private Handler handler = new Handler();
    // 特效队列
    private List<GiftBroadcastBean> effectQueue;
    private LiveEffectAnimation effectAnimation;
    /**
     * Each set is built once and reused for every ship or car effect, so its listener is replaced
     * before each start rather than added to.
     */
    private AnimationSet shipAnimationSet, carAnimationSet;

    // 2K特效控制器
    private Gift2KEffectController gift2kController;
    // 贵族开通特效
    private NobleOpenEffectController nobleOpenController;

    // 偏移、宽高
    private int landscapeWidth, landscapeHeight;
    private int portraitOffsetX, portraitOffsetY;

    // 标志
    private boolean isEffectPlaying = false;
    /**
     * Taken from the first attribute of gift_banner_view in the layout XML, not from the current
     * screen orientation; it picks the rocket animation and the name-text rule.
     */
    private boolean isLandscape;

    public GiftEffectView(Context context) {
        this(context, null);
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // All setup runs from here, so the one- and two-argument constructors get the same
        // initialization with a null or plain attribute set.
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.gift_banner_view);
        // Index 0 is the first attribute declared in the styleable; it falls back to false when
        // the attribute is absent or attrs is null.
        isLandscape = ta.getBoolean(0, false);
        ta.recycle();

        // This must run before findViews, because it creates effectQueue, and the controller
        // delegates built in findViews add to that queue.
        initDimensions();

        // Inflating with this as the root attaches the layout to this view, and the returned
        // rootView is this view itself, so later lookups search its children.
        rootView = inflate(context, air.tv.douyu.comics.R.layout.gift_effect_view, this);

        findViews();

        initAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (gift2kController != null) {
            gift2kController.release();
        }
        
        if (nobleOpenController != null) {
            nobleOpenController.release();
        }
    }

    private void initAnimations() {
        // 初始化动画
        effectAnimation = new LiveEffectAnimation();
        // false keeps each child animation's own interpolator, so the enter and exit parts in one
        // set do not share timing curves.
        shipAnimationSet = new AnimationSet(false);
        shipAnimationSet.addAnimation(effectAnimation.createShipEnterAnimation());
        shipAnimationSet.addAnimation(effectAnimation.createShipExitAnimation());

        effectAnimation = new LiveEffectAnimation();
        carAnimationSet = new AnimationSet(false);
        carAnimationSet.addAnimation(effectAnimation.createCarEnterAnimation());
        carAnimationSet.addAnimation(effectAnimation.createCarExitAnimation());
    }

    private void findViews() {
        // TextView
        nameText = (TextView) rootView.findViewById(air.tv.douyu.comics.R.id.name);
        contentText = (TextView) rootView.findViewById(com.evmeto.bridge.R.id.content);

        // ImageView
        rocketLayout = (RelativeLayout) rootView.findViewById(air.tv.douyu.comics.R.id.rocket_layout);
        rocketBottomImage = (GifImageView) rootView.findViewById(air.tv.douyu.comics.R.id.rocket_bottom_iv);
        planeRightImage = (GifImageView) rootView.findViewById(air.tv.douyu.comics.R.id.plane_right_iv);
        carCenterImage = (GifImageView) rootView.findViewById(air.tv.douyu.comics.R.id.car_center_iv);
        kissCenterImage = (GifImageView) rootView.findViewById(air.tv.douyu.comics.R.id.kiss_center_iv);

        shipBottomImage = (GifImageView) rootView.findViewById(air.tv.douyu.comics.R.id.ship_bottom_iv);
        waterBottomImage = (GifImageView) rootView.findViewById(air.tv.douyu.comics.R.id.water_bottom_iv);
        shipLayout = (RelativeLayout) rootView.findViewById(air.tv.douyu.comics.R.id.mainlayout_ship);

        // 横屏
        nameLandscapeText = (TextView) rootView.findViewById(air.tv.douyu.comics.R.id.name_landscape);
        contentLandscapeText = (TextView) rootView.findViewById(air.tv.douyu.comics.R.id.content_landscape);

        // 贵族开通特效文字
        nobleNameText = (TextView) rootView.findViewById(air.tv.douyu.comics.R.id.tv_noble_name);
        nobleEffectText = (TextView) rootView.findViewById(air.tv.douyu.comics.R.id.tv_noble_effect);

        fly2kLayout = (FrameLayout) rootView.findViewById(air.tv.douyu.comics.R.id.fly_2k);

        nobleOpenFlyLayout = (LinearLayout) rootView.findViewById(air.tv.douyu.comics.R.id.noble_open_fly);
        nobleAvatarImage = (CustomImageView) rootView.findViewById(air.tv.douyu.comics.R.id.noble_avatar_image);
        nobleOpenBgImage = (CustomImageView) rootView.findViewById(air.tv.douyu.comics.R.id.noble_open_bg);

        // 2K礼物飞入特效
        gift2kController = new Gift2KEffectController(fly2kLayout);
        gift2kController.setWifiOnly(false);
        // The delegate feeds 2K beans into effectQueue and reports start and end, so 2K effects
        // wait their turn behind GIF effects instead of overlapping them.
        gift2kController.setDelegate(new Gift2kEffectDelegateImpl());

        // 贵族开通特效
        nobleOpenController = new NobleOpenEffectController(context, nobleOpenFlyLayout);
        // As with the 2K controller, noble effects are serialized through the shared queue by this
        // delegate.
        nobleOpenController.setDelegate(new NobleOpenEffectDelegateImpl());
    }

    /**
     * 初始化尺寸
     */
    private void initDimensions() {
        // The head of the queue is the effect currently on screen: playNextEffect only reads it,
        // and onEffectFinished removes it.
        effectQueue = new ArrayList<GiftBroadcastBean>();

        // Converted from dp to pixels for the screen density; for example, 230 dp at density 2.0
        // gives 460 px.
        landscapeWidth = DYDensityUtils.dip2px(230f);
        landscapeHeight = DYDensityUtils.dip2px(235f);
        portraitOffsetX = DYDensityUtils.dip2px(50f);
        portraitOffsetY = DYDensityUtils.dip2px(40f);
    }

    /**
     * Looks the gift up by its gfid. An unknown gift goes straight to the 2K controller. A known
     * gift plays only when its ef is "1" to "5" or it is a 2K battlestar gift; any other gift is
     * dropped. A battlestar gift whose ef matches no case in playEffect also plays nothing.
     */
    public void showGiftEffect(GiftBroadcastBean bean) {
        if (bean == null) {
            return;
        }
        final GiftBean giftBean = GiftInfoManager.getInstance().getGift(bean.getGfid());
        if (giftBean == null){
            gift2kController.resolveAndPlay(bean);
        } else {
            String ef = giftBean.getEf();
            if (TextUtils.equals(ef, "1") ||
                    TextUtils.equals(ef, "2") ||
                    TextUtils.equals(ef, "3") ||
                    TextUtils.equals(ef, "4") ||
                    TextUtils.equals(ef, "5") ||
                    giftBean.is2kBattlestarGift()) {
                // applyEffectView switches on the bean's ef, not the gift's, so the value has to
                // be copied onto the bean here.
                bean.setEf(ef);
                playEffect(bean);
            }
        }
    }

    /**
     * Ignores a null bean or an empty nl. nl is parsed as an int to find that level's open effect,
     * and only levels marked as special build a synthetic broadcast bean. The nickname, uic and
     * uid carried over are later shown as the name and avatar.
     */
    public void ShowAnbcBean(final AnbcBean anbcBean) {
        if (anbcBean == null || TextUtils.isEmpty(anbcBean.getNl())) {
            return;
        }

        String nl = anbcBean.getNl();
        NobleOpenEffectBean nobleOpenEffectBean = NobleManager.getInstance().getNobleOpenEffect(DYNumberUtils.parseInt(nl));
        if(nobleOpenEffectBean != null && nobleOpenEffectBean.isSpecialEffect()) {
            GiftBroadcastBean bean = new GiftBroadcastBean();
            bean.setNobleEffect(true);
            bean.setNobleEffectZipUrl(nobleOpenEffectBean.getSpecialZip());
            // The empty ef matches no gift case; noble beans are routed by isNobleEffect before
            // any ef switch.
            bean.setEf("");
            bean.setNl(nobleOpenEffectBean.getLevel());
            bean.setNickName(anbcBean.getUnk());
            bean.setSpecialBg(nobleOpenEffectBean.getSpecialBg());
            bean.setNobleUic(anbcBean.getUic());
            bean.setNobleUid(anbcBean.getUid());
            playEffect(bean);
        }
    }

    /**
     * Copies eleven fields from the new broadcast format into the old bean. uid is stored as sid,
     * which setEffectTexts compares with the current user, and the level is stored through
     * setLever. The method is static and touches no view state; a null bean throws.
     */
    public static GiftBroadcastBean getOldGiftBroadcastBean(GiftNewBroadcastBean bean){
        GiftBroadcastBean giftBroadcastBean = new GiftBroadcastBean();

        giftBroadcastBean.setGfid(bean.getGfid());
        giftBroadcastBean.setGfcnt(bean.getGfcnt());
        giftBroadcastBean.setHits(bean.getHits());
        giftBroadcastBean.setSid(bean.getUid());
        giftBroadcastBean.setSrc_ncnm(bean.getSrc_ncnm());
        giftBroadcastBean.setDw(bean.getDw());
        giftBroadcastBean.setLever(bean.getLevel());
        giftBroadcastBean.setRg(bean.getRg());
        giftBroadcastBean.setPg(bean.getPg());
        giftBroadcastBean.setIc(bean.getIc());
        giftBroadcastBean.setCm(bean.getCm());

        return giftBroadcastBean;
    }

    private void playEffect(final GiftBroadcastBean bean) {
        // Any exception in dispatch is printed and swallowed, including a null ef in the switch,
        // so one bad bean cannot break the caller's message handling.
        try {
            if (bean.isNobleEffect()) {
                nobleOpenController.prepareEffect(bean);
                return;
            }
            final GiftBean giftBean = GiftInfoManager.getInstance().getGift(bean.getGfid());
            if (giftBean == null) {
                gift2kController.resolveAndPlay(bean);
                return;
            }

            // Kept on the bean so that the "101" case in applyEffectView can hand the zip to
            // playLocalEffect after the bean comes back through the queue.
            bean.setGiftEffectZipUrl(giftBean.getGiftEffectZipUrl());

            // This switches on the gift's current ef as looked up here, not on the ef stored on
            // the bean.
            switch (giftBean.getEf()) {
                case "5": {
                    prepareEffectFiles(bean);
                    break;
                }
                case "4": {
                    // The GIF is cached per gfid. A cached bean is queued at once; otherwise it is
                    // queued only when its download completes. This means beans can enter the
                    // queue in download-completion order rather than arrival order.
                    File file = GiftEffectManager.getInstance().getCarEffectFile(bean.getGfid());
                    if (file.isFile()) {
                        effectQueue.add(bean);
                        playNextEffect();
                    } else {
                        downloadAndQueue(giftBean.getM_ef_gif_1(), file, bean);
                    }
                    break;
                }
                case "3": {
                    File file = GiftEffectManager.getInstance().getKissEffectFile(bean.getGfid());
                    if (file.isFile()) {
                        effectQueue.add(bean);
                        playNextEffect();
                    } else {
                        downloadAndQueue(giftBean.getM_ef_gif_1(), file, bean);
                    }
                    break;
                }
                case "1": {
                    File file = GiftEffectManager.getInstance().getRocketEffectFile(bean.getGfid());
                    if (file.isFile()) {
                        effectQueue.add(bean);
                        playNextEffect();
                    } else {
                        downloadAndQueue(giftBean.getMobile_big_effect_icon_0(), file, bean);
                    }
                    break;
                }
                case "2": {
                    File file = GiftEffectManager.getInstance().getPlaneEffectFile(bean.getGfid());
                    if (file.isFile()) {
                        effectQueue.add(bean);
                        playNextEffect();
                    } else {
                        downloadAndQueue(giftBean.getMobile_big_effect_icon_0(), file, bean);
                    }
                    break;
                }
                case "101": {
                    // The controller resolves this bean itself and returns it, with any brother
                    // beans, through onGiftReady.
                    gift2kController.tryPlayBroadcast(bean);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ship effect needs two GIFs, a ship file and a water file. When either one is missing, both
     * are fetched in sequence: the ship GIF first, then the water GIF through downloadAndQueue,
     * which queues the bean. If the first download fails, onError does nothing and the bean is
     * never queued.
     */
    private void prepareEffectFiles(final GiftBroadcastBean giftBroadcastBean) {
        final GiftBean bean = GiftInfoManager.getInstance().getGift(giftBroadcastBean.getGfid());
        final String gifPng = bean.getM_ef_gif_2();
        final String gifJpg = bean.getM_ef_gif_1();

        final File path1 = GiftEffectManager.getInstance().getShipEffectFile(giftBroadcastBean.getGfid());
        final File path2 = GiftEffectManager.getInstance().getWaterEffectFile(giftBroadcastBean.getGfid());
        if (path1.isFile() && path2.isFile()) {
            effectQueue.add(giftBroadcastBean);
            playNextEffect();
        } else {
            // This is the same file as path1, so the ship GIF is written straight to the cache
            // location that is checked above.
            File temp = GiftEffectManager.getInstance().getShipEffectFile(giftBroadcastBean.getGfid());

            OkHttpUtils.get().url(gifPng).build().execute(new ImageCallback(temp.getParent(), temp.getName()) {
                @Override
                public void onResponse(Object response) {
                    onDownloadedFile((File) response);
                }

                @Override
                public void inProgress(float progress) {

                }

                @Override
                public void onError(Call call, Exception e) {

                }

                public void onDownloadedFile(File file) {
                    // The second download only starts after the first finishes, so by the time the
                    // bean is queued both files exist.
                    File temp = GiftEffectManager.getInstance().getWaterEffectFile(giftBroadcastBean.getGfid());
                    downloadAndQueue(gifJpg, temp, giftBroadcastBean);
                }
            });
        }
    }

    /**
     * Returns while an effect is playing or the queue is empty. Otherwise it reads the head
     * without removing it and sets the flag before starting, so calls made meanwhile by downloads
     * or delegates only enqueue.
     */
    private void playNextEffect() {
        if (isEffectPlaying || (effectQueue != null && effectQueue.size() < 0) || effectQueue == null || effectQueue.size() <= 0) {
            return;
        }

        GiftBroadcastBean giftBroadcastBean = effectQueue.get(0);
        isEffectPlaying = true;

        // Texts are set for every bean, noble ones included, before the view for its type is
        // started.
        setEffectTexts(giftBroadcastBean);

        applyEffectView(giftBroadcastBean);
    }

    private void applyEffectView(GiftBroadcastBean bean) {
        if (bean.isNobleEffect()) {
            // The controller plays the noble animation; its onEffectEnd callback finishes this
            // queue entry.
            nobleOpenController.playEffect(bean.getNl(), bean.getNobleEffectZipUrl());

            ImageLoader.getInstance().loadImage(nobleAvatarImage, AvatarUrlManager.getInstance().getAvatarUrl(bean.getNobleUic(),bean.getNobleUid()));
            nobleNameText.setText(bean.getNickName());

            NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getNobleSymbol(bean.getNl());

            if(nobleSymbolBean != null){
                // If no symbol is found for the level, this text keeps whatever the previous noble
                // effect set.
                nobleEffectText.setText(String.format(getResources().getString(air.tv.douyu.comics.R.string.noble_effect_noble_name), nobleSymbolBean.getSymbolName()));
            }
            ImageLoader.getInstance().loadImage(nobleOpenBgImage, bean.getSpecialBg());
        } else {
            String level = bean.getEf();
            switch (level) {
                case "5": {
                    // The listener hides the whole ship layout when the ship animation ends, even
                    // though only the ship image is animated.
                    shipAnimationSet.setAnimationListener(new VisibilityAnimationListener(shipLayout));

                    // Both GIFs are loaded, but only the ship image moves; the water image stays
                    // in place inside the shown layout.
                    loadGifIntoView(shipBottomImage, GiftEffectManager.getInstance().getShipEffectFile(bean.getGfid()), bean.getGfid());
                    loadGifIntoView(waterBottomImage, GiftEffectManager.getInstance().getWaterEffectFile(bean.getGfid()), bean.getGfid());

                    shipBottomImage.startAnimation(shipAnimationSet);
                    shipLayout.setVisibility(View.VISIBLE);
                    break;
                }
                case "4": {
                    startGifAnimation(carCenterImage, GiftEffectManager.getInstance().getCarEffectFile(bean.getGfid()), carAnimationSet, bean.getGfid());
                    break;
                }
                case "3": {
                    // Going from alpha 1 to 1 keeps the image fully opaque, so this animation only
                    // acts as a 3000 ms timer whose end finishes the effect.
                    Animation animation = new AlphaAnimation(1f, 1f);
                    animation.setDuration(3000);
                    // Clearing the drawable and the gfid tag makes loadGifIntoView build a fresh
                    // GifDrawable even when the same kiss gift repeats.
                    kissCenterImage.setImageDrawable(null);
                    kissCenterImage.setTag(air.tv.douyu.comics.R.id.effect_layout, null);
                    startGifAnimation(kissCenterImage, GiftEffectManager.getInstance().getKissEffectFile(bean.getGfid()), animation, bean.getGfid());
                    break;
                }
                case "1": {
                    // The choice follows the isLandscape attribute, not the device's current
                    // orientation.
                    int resID = isLandscape ? air.tv.douyu.comics.R.anim.rocket_rise_anim : air.tv.douyu.comics.R.anim.rocket_rise_live_anim;
                    Animation animation = AnimationUtils.loadAnimation(context, resID);
                    startGifAnimation(rocketBottomImage, GiftEffectManager.getInstance().getRocketEffectFile(bean.getGfid()), animation, bean.getGfid());
                    break;
                }
                case "2": {
                    Animation animation = AnimationUtils.loadAnimation(context, air.tv.douyu.comics.R.anim.anim_plane_rise);
                    startGifAnimation(planeRightImage, GiftEffectManager.getInstance().getPlaneEffectFile(bean.getGfid()), animation, bean.getGfid());
                    break;
                }
                case "101": {
                    // This case is reached only when the bean's ef is "101"; the controller's
                    // onEnd callback finishes the entry.
                    gift2kController.playLocalEffect(bean.getGiftEffectZipUrl(), bean.getGfid());
                    break;
                }
            }
        }

    }

    /**
     * The listener is attached before starting so that its start and end callbacks drive
     * isEffectPlaying and the queue; the view is hidden again when the animation ends.
     */
    private void startGifAnimation(GifImageView view, File file, Animation animation, String gfid) {
        animation.setAnimationListener(new VisibilityAnimationListener(view));
        loadGifIntoView(view, file, gfid);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * With the isLandscape attribute set, the names are updated only when the sender is not the
     * current user and the window is landscape right now; otherwise they keep their earlier
     * values. Content lines are always set; for example, a giftname of 火箭 gives 送出火箭, and a null
     * name gives the text null.
     */
    private void setEffectTexts(GiftBroadcastBean bean) {
        if (isLandscape) {
            if (!UserInfoManger.getInstance().isCurrentUser(bean.getSid())) {
                if (DYWindowUtils.isLandscape()) {
                    nameLandscapeText.setText(bean.getSrc_ncnm());
                    nameText.setText(bean.getSrc_ncnm());
                }
            }
        } else {
            nameLandscapeText.setText(bean.getSrc_ncnm());
            nameText.setText(bean.getSrc_ncnm());
        }
        contentLandscapeText.setText("送给主播一个" + bean.getGiftname());
        contentText.setText("送出" + bean.getGiftname());
    }

    /**
     * The gfid tag stops a repeat of the same gift from decoding its GIF again. A null gfid loads
     * nothing. If decoding fails, the view gets a null drawable while the tag still records the
     * gfid.
     */
    private void loadGifIntoView(GifImageView view, File file, String gfid) {
        if (gfid != null && !gfid.equals(view.getTag(air.tv.douyu.comics.R.id.effect_layout))){
            view.setTag(air.tv.douyu.comics.R.id.effect_layout, gfid);
            GifDrawable gifDrawable = null;
            try {
                gifDrawable = new GifDrawable(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            view.setImageDrawable(gifDrawable);
        }
    }

    /**
     * An empty url drops the bean without queueing it. The file is saved under the parent
     * directory and name of path, and the bean is queued only from onResponse; a failed download
     * leaves it unqueued.
     */
    private void downloadAndQueue(String url, File path, final GiftBroadcastBean broadcastBean) {
        if (!TextUtils.isEmpty(url)) {
            OkHttpUtils.get().url(url).build().execute(new ImageCallback(path.getParent(), path.getName()) {
                @Override
                public void onResponse(Object response) {
                    onDownloadedQueued((File) response);
                }

                @Override
                public void inProgress(float progress) {

                }

                @Override
                public void onError(Call call, Exception e) {

                }

                public void onDownloadedQueued(File file) {
                    effectQueue.add(broadcastBean);
                    playNextEffect();
                }
            });
        }
    }

    /**
     * 效果结束后，移除掉队列中的元素，800毫秒后，自动播放队列中的下一个效果
     */
    private void onEffectFinished(View view) {
        // Clearing the flag first lets the delayed playNextEffect start the next bean. With a null
        // view the queue is neither trimmed nor advanced.
        isEffectPlaying = false;

        if (view != null) {
            view.setVisibility(View.GONE);
            if (effectQueue != null && effectQueue.size() > 0) {
                // This removes the bean that just played, since playNextEffect left it at the
                // head. For example, with a queue of [A, B], A ends, A is removed, and B starts
                // 800 ms later.
                effectQueue.remove(0);
            }

            if (effectQueue != null && effectQueue.size() > 0) {
                // The Handler was created on the thread that built the view, so playNextEffect
                // runs on that thread's looper.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playNextEffect();
                    }
                }, 800);
            }
        }
    }

    /**
     * Ties an animation to the view it shows: its start marks an effect as playing, and its end
     * hides that view and advances the queue.
     */
    public class VisibilityAnimationListener implements Animation.AnimationListener {
        private View view;

        public VisibilityAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            isEffectPlaying = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onEffectFinished(view);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Noble beans arrive from prepareEffect in playEffect, come back here once ready, and are
     * queued with any brother beans. A null bean is ignored.
     */
    private class NobleOpenEffectDelegateImpl implements NobleOpenEffectController.NobleOpenEffectDelegate{

        @Override
        public void onEffectsReady(GiftBroadcastBean bean, List<GiftBroadcastBean> brotherBeans) {
            if (bean != null) {
                effectQueue.add(bean);
                if (brotherBeans != null && brotherBeans.size() > 0) {
                    effectQueue.addAll(brotherBeans);
                }
                playNextEffect();
            }
        }

        @Override
        public void onEffectStart() {
            isEffectPlaying = true;
        }

        @Override
        public void onEffectEnd() {
            onEffectFinished(nobleOpenFlyLayout);
        }
    }

    /**
     * This mirrors the noble delegate for 2K beans, and its end callback hides fly2kLayout before
     * the queue advances.
     */
    private class Gift2kEffectDelegateImpl implements Gift2KEffectController.Gift2kEffectDelegate{

        @Override
        public void onGiftReady(GiftBroadcastBean bean, List<GiftBroadcastBean> brotherBeans) {
            effectQueue.add(bean);
            if (brotherBeans != null && brotherBeans.size() > 0) {
                effectQueue.addAll(brotherBeans);
            }
            playNextEffect();
        }

        @Override
        public void onStart() {
            isEffectPlaying = true;
        }

        @Override
        public void onEnd() {
            onEffectFinished(fly2kLayout);
        }
    }
}
