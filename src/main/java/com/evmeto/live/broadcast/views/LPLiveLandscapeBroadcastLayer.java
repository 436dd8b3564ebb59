/*
 * Shows broadcast notices as banners that slide across the width of the screen, one at a time, for
 * landscape live rooms. Incoming layer events are first filtered by the shield and broadcast
 * settings. Their beans then go into pendingQueue, and the head of the queue is turned into a view
 * by the getGiftView overload that matches its type. Each view gets an animation and a delayed
 * removal task, both posted on a main-looper handler. When the removal runs, the head is dropped
 * and the next item is shown. queueGeneration keeps removals that were scheduled before a clear
 * from advancing the new queue. A shared click listener reads each view's tag to open a room, a
 * web page or another route, and to send tracking dots.
 */
package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYHandler;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.live.broadcast.R;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.broadcast.events.EnergyAnchorTaskBroadcastEvent;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.broadcast.utils.AllBroadcastStyleUtils;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.common.events.GiftGlobalEvent;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.LPJumpWebRoomEvent;
import com.evmeto.live.common.events.LPLiveShieldGiftEvent;
import com.evmeto.live.common.events.LPPlatSuperDanmuEvent;
import com.evmeto.live.common.events.LPRcvAnbcEvent;
import com.evmeto.live.common.events.RbceSerialEvent;
import com.evmeto.live.common.events.SuperDanmuEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.manager.GiftEffectManager;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveagent.interfaces.base.LARtmpCommonDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.WelcomeEffectBean;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.facebook.datasource.DataSource;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import pl.droidsonroids.gif.GifImageView;

import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultStringCallback;

/**
 * 直播页面广播顶部信息滚动通知
 */
public class LPLiveLandscapeBroadcastLayer extends RelativeLayout implements LAEventDelegate, LARtmpCommonDelegate {

    //分级飞机连击
    private final int[] comboIconIds = {
            R.drawable.live_combo_0,
            R.drawable.live_combo_1,
            R.drawable.live_combo_2,
            R.drawable.live_combo_3,
            R.drawable.live_combo_4,
            R.drawable.live_combo_5,
            R.drawable.live_combo_6,
            R.drawable.live_combo_7,
            R.drawable.live_combo_8,
            R.drawable.live_combo_9,
    };

    private LayoutInflater inflater;

    /**
     * Speed of the banner in pixels per second. animateViewDirection divides the distance by this
     * value to get the duration.
     */
    private final int scrollSpeed = 330;
    /**
     * Base spacing unit in pixels, equal to 5dp. Banner padding and widths are multiples of it.
     */
    private int padding;
    /**
     * Set only from the shield config in onEvent and reset on room change. While it is true, both
     * add methods drop incoming items.
     */
    private boolean shieldAll = false; //是否屏蔽所有
    private Context context;

    /**
     * Suffixes appended to a GiftGlobalBean banner when its getGb() is "0" or "1".
     * buildHighlightText searches for them again to colour that part.
     */
    public static final String NO_GIFT_INFO = "！快来围观吧~";
    public static final String YES_GIFT_INFO = "！点击进入房间开启鱼丸宝箱~";

    /**
     * FIFO of beans to show. The element at index 0 is the one currently on screen, or the one
     * being built. It is removed only when its view fails to build or its removal task runs.
     */
    private List<Object> pendingQueue; //要显示的

    /**
     * Every view mutation and animation start is posted through this handler. It is set to null on
     * detach, after which postHandler and postHandlerDelayed drop their runnables.
     */
    private DYHandler handler;

    // Bumped on every clear, so removal tasks scheduled before it leave the new queue alone.
    private int queueGeneration;

    /**
     * Sets up the spacing, the inflater and an empty queue, then registers with the live agent so
     * that onEvent and the room callbacks start arriving.
     */
    public LPLiveLandscapeBroadcastLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.padding = DYDensityUtils.dip2px(5);
        inflater = LayoutInflater.from(this.context);
        this.pendingQueue = new ArrayList<>();


        // Bound to the main looper, so runnables posted from image-loader callbacks still touch
        // views on the UI thread.
        handler = new DYHandler(Looper.getMainLooper());

        LiveAgentHelper.registerDelegate(getContext(), this);
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {


    }

    /**
     * Filters are applied in a fixed order: the shield event first, then the broadcast-visibility
     * setting, then a tablet check. Only after these does the event type pick which bean is
     * queued. A shield event that leaves shieldAll false falls through the filters but matches no
     * branch below, so nothing is queued for it.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof LPLiveShieldGiftEvent) {
            // Re-reads the config on each shield event. Turning on shield-all also wipes the views
            // and the queue at once, not only future items.
            shieldAll = Config.getInstance(context).getShieldEffect().isShieldAll();
            if (shieldAll) {
                clearGiftEffect();
                return;
            }
        }
        // This check runs for every event, so turning off broadcasts in settings stops new items
        // but leaves the current queue playing out.
        if (!Config.getInstance(context).getShieldEffect().isShowBroadcast()) {
            return;
        }
        if (DYWindowUtils.isTablet()) {
            return;
        }
        if (event instanceof GiftGlobalEvent) {
            GiftGlobalEvent giftGlobalEvent = ((GiftGlobalEvent) event);
            addOrderGiftView(giftGlobalEvent.getGiftGlobalBean());
            return;
        }
        if (event instanceof RbceSerialEvent) {
            RbceSerialEvent rbceSerialEvent = ((RbceSerialEvent) event);
            addOrderGiftView(rbceSerialEvent.getRbceSerialBean());
            return;
        }
        if (event instanceof SuperDanmuEvent) {
            SuperDanmuEvent superDanmuEvent = ((SuperDanmuEvent) event);
            addOrderGiftView(superDanmuEvent.getSuperDanmuBean());
            return;
        }
        if (event instanceof LPRcvAnbcEvent) {
            LPRcvAnbcEvent anbcEvent = ((LPRcvAnbcEvent) event);
            addOrderGiftView(anbcEvent.getAnbcBean());
            return;
        }
        if (event instanceof EnergyAnchorTaskBroadcastEvent) {
            EnergyAnchorTaskBroadcastEvent taskBroadcastEvent = ((EnergyAnchorTaskBroadcastEvent) event);
            addOrderGiftView(taskBroadcastEvent.getBean());
            return;
        }
        // Unlike the single-bean branches, a platform super-danmu event carries a list and is
        // queued in one batch. It has no return, but the next instanceof test cannot match the
        // same event.
        if (event instanceof LPPlatSuperDanmuEvent) {
            LPPlatSuperDanmuEvent danmuEvent = ((LPPlatSuperDanmuEvent) event);
            addOrderGiftViewList(danmuEvent.getPlatSuperDanmuBeans());
        }

        if (event instanceof LPLiveCateRankUpEvent) {
            LPLiveCateRankUpEvent rankNotice = (LPLiveCateRankUpEvent) event;
            addOrderGiftView(rankNotice.getBean());
        }
    }

    /**
     * 清空视图与缓存
     */
    public void clearGiftEffect() {
        // Removes the visible wrappers and their animations, bumps the generation and empties the
        // queue. Removal tasks already posted will still take their own view off, but the
        // generation check stops them from dropping or showing queue items.
        removeAllViews();
        clearAnimation();
        invalidate();
        queueGeneration++;
        if (pendingQueue != null) {
            pendingQueue.clear();
        }
    }

    /**
     * 添加礼物信息
     *
     * @param data
     */
    public void addOrderGiftView(Object data) {
        // Null beans are not filtered here. A null reaches showOrderGift, builds no view, and is
        // skipped there.
        if (shieldAll) {
            return;
        }
        pendingQueue.add(data);
        // A show starts only when the queue was empty, so nothing is showing or about to be.
        // Otherwise the item waits until the current view's removal moves the queue on.
        if (pendingQueue.size() == 1) {
            showOrderGift(pendingQueue.get(0));
        }
    }


    /**
     * 添加平台出的超弹数据
     *
     * @param list
     */
    public void addOrderGiftViewList(List list) {
        // The idle state is captured before addAll, because after adding, the size no longer tells
        // whether something was already showing. Example: with an empty queue and a list of three,
        // the first item is shown and the other two wait behind it.
        if (shieldAll) {
            return;
        }
        boolean idle = pendingQueue.isEmpty();
        pendingQueue.addAll(list);
        if (idle) {
            showOrderGift(pendingQueue.get(0));
        }
    }


    @Override
    public void onRoomChange() {
        // Clearing also advances the generation, so banners from the previous room cannot move the
        // new room's queue. The shield flag is reset until the next shield event reads the config
        // again.
        clearGiftEffect();
        shieldAll = false;
    }

    @Override
    public void onRoomInfoSuccess() {
    }

    @Override
    public void onRoomInfoFailed(String roomID, String errorCode) {

    }

    /**
     * 延时显示礼物信息
     *
     * @param object
     */
    private void showOrderGift(Object object) {
        // Dispatches on the runtime type of the head item. A type that matches no branch, or a
        // builder that returns null, leaves rsl null. Such an item is dropped and the next one is
        // tried at once, recursing once per item that cannot be built.
        View rsl = null;
        if (object instanceof GiftGlobalBean) {
            GiftGlobalBean globalBean = (GiftGlobalBean) object;
            rsl = getGiftView(globalBean);
        } else if (object instanceof RbceSerialBean) {
            RbceSerialBean serialBean = (RbceSerialBean) object;
            rsl = getGiftView(serialBean);
        } else if (object instanceof SuperDanmuBean) {
            SuperDanmuBean superDanmuBean = (SuperDanmuBean) object;
            rsl = getGiftView(superDanmuBean);
        } else if (object instanceof AnbcBean) {
            AnbcBean anbcBean = (AnbcBean) object;
            rsl = getGiftView(anbcBean);
        } else if (object instanceof EnergyAnchorTaskBroadcastBean) {
            EnergyAnchorTaskBroadcastBean taskBroadcastBean = (EnergyAnchorTaskBroadcastBean) object;
            rsl = getGiftView(taskBroadcastBean);
        } else if (object instanceof PlatSuperDanmuBean) {
            PlatSuperDanmuBean danmuBean = (PlatSuperDanmuBean) object;
            rsl = getGiftView(danmuBean);
        } else if (object instanceof CateRankUpBean) {
            CateRankUpBean rankNotice = (CateRankUpBean) object;
            rsl = getGiftView(rankNotice);
        }
        // With no view there is no removal task to advance the queue, so this branch has to
        // advance it itself, or the queue would stay stuck on this head.
        if (rsl == null) {
            if (pendingQueue.size() > 0) {
                pendingQueue.remove(0);
                if (pendingQueue.size() > 0) {
                    showOrderGift(pendingQueue.get(0));
                }
            }
        } else {
            // Goes through the overridden single-argument addView, which wraps the view and
            // attaches it on the handler. The animation and the removal were already scheduled
            // inside getGiftView.
            addView(rsl);
        }
    }

    /**
     * Builds a plain text banner with a horn icon from rocket_plane_view. Its title image is
     * cleared, so only the text and its compound drawable show.
     */
    public View getGiftView(SuperDanmuBean superDanmuBean) {
        View giftView = inflater.inflate(R.layout.rocket_plane_view, null);
        GifImageView imageView = (GifImageView)giftView.findViewById(R.id.title_imageview);
        imageView.setImageDrawable(null);
        TextView textView = (TextView) giftView.findViewById(R.id.content_textview);
        Drawable drawable = context.getResources().getDrawable(R.drawable.horn_icon);
        // setCompoundDrawables uses the drawable's bounds as given, so they must be set to its
        // intrinsic minimum size first, or the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        String content = superDanmuBean.getContent();
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setCompoundDrawables(drawable, null, null, null);
        // With padding = 5dp this gives 15dp on each side and, after the int cast, 2dp top and
        // bottom. For example, at density 3, padding is 15 px, so the sides get 45 px and the top
        // and bottom get 6 px.
        textView.setPadding(padding * 3, (int) (padding / 2.5), padding * 3, (int) (padding / 2.5));

        textView.setBackgroundResource(R.drawable.mobile_scroll_txt_bg);
        // The listener and tag are on the TextView rather than the inflated root, so only the text
        // area responds to taps.
        textView.setTag(superDanmuBean);
        textView.setOnClickListener(clickListener);

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);

        // The travel width is 100dp plus the text width measured with the 12sp size set above. It
        // controls both the off-screen end point and the duration.
        int length = DYDensityUtils.dip2px(100) + measureWidth(textView, ssb);
        animateView(giftView, length);
        return giftView;
    }

    /**
     * Builds a gift banner whose icon is loaded from getGiftUrl(). getEs() equal to "1" picks
     * rocket_icon as the fallback drawable; anything else picks plane_icon. Both branches build
     * the same text.
     */
    public View getGiftView(GiftGlobalBean globalBean) {
        View giftView = inflater.inflate(R.layout.rocket_plane_view, null);
        TextView textView = (TextView) giftView.findViewById(R.id.content_textview);
        GifImageView imageView = (GifImageView)giftView.findViewById(R.id.title_imageview);
        String content;
        if (globalBean.getEs().equals("1")) {
            // 火箭
            loadImage(globalBean.getGiftUrl(), imageView, textView, R.drawable.rocket_icon, true);
            content = globalBean.getSn() + "赠送给" + globalBean.getDn() + "一个" + globalBean.getGn();
        } else {
            loadImage(globalBean.getGiftUrl(), imageView, textView, R.drawable.plane_icon, true);
            content = globalBean.getSn() + "赠送给" + globalBean.getDn() + "一个" + globalBean.getGn();
        }
        // getGb() chooses which suffix, if any, is appended and highlighted. The content string
        // updated here is also what gets measured below, so the suffix counts toward the travel
        // width.
        if (TextUtils.equals(globalBean.getGb(), "0")) {
            content = content + NO_GIFT_INFO;
            textView.setText(buildHighlightText(globalBean.getSn(), globalBean.getDn(), content, NO_GIFT_INFO));
        } else if (TextUtils.equals(globalBean.getGb(), "1")) {
            // 鱼丸宝箱
            content = content + YES_GIFT_INFO;
            textView.setText(buildHighlightText(globalBean.getSn(), globalBean.getDn(), content, YES_GIFT_INFO));
        } else {
            textView.setText(buildHighlightText(globalBean.getSn(), globalBean.getDn(), content, ""));
        }
        // The exposure dot is sent as soon as the view is built, before it is posted or shown.
        reportShowGift(globalBean);
        int length = DYDensityUtils.dip2px(100) + measureWidth(textView, new SpannableStringBuilder(content));
        // Here the tag and listener are on the whole inflated view, so a tap anywhere on the
        // banner goes to the GiftGlobalBean branch of clickListener.
        giftView.setTag(globalBean);
        giftView.setOnClickListener(clickListener);
        animateView(giftView, length);
        return giftView;
    }

    /**上报显示数据*/
    private void reportShowGift(GiftGlobalBean globalBean) {
        // Sends one exposure dot built from the bean's fields plus the current time in
        // milliseconds. The dot name depends only on whether getGb() is "1".
        if (null == globalBean) {
            return;
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("sid", globalBean.getSn());
        eventMap.put("srid", globalBean.getDrid());
        eventMap.put("stid", "");
        eventMap.put("gfid", globalBean.getGfid());
        eventMap.put("rocc", globalBean.getBgl());
        eventMap.put("rocid", "");
        eventMap.put("st", "" + System.currentTimeMillis());
        if ("1".equals(globalBean.getGb())) {
            //宝箱
            PointManager.getInstance().dot("show_box_outside_giftbox|page_studio_l", DYDotUtils.fromMap(eventMap));
        } else {
            PointManager.getInstance().dot("show_box_outside_giftwatch|page_studio_l", DYDotUtils.fromMap(eventMap));
        }
    }

    /**
     * Builds a combo banner. The gift icon comes from getGiftUrl() with rocket_icon as fallback,
     * and the hit count getHc() is drawn as one image per digit in hit_layout.
     */
    public View getGiftView(RbceSerialBean serialBean) {
        View giftView = inflater.inflate(R.layout.gift_serial_view, null);
        TextView textView = (TextView) giftView.findViewById(R.id.content_textview);
        GifImageView imageView = (GifImageView) giftView.findViewById(R.id.title_imageview);
        LinearLayout liner = (LinearLayout)giftView.findViewById(R.id.hit_layout);
        // Adds six hidden ImageViews to hold the digits. setHitNumber uses them by index, so a
        // count has one slot for each of up to six digits.
        for (int i = 0; i < 6; i++) {
            ImageView iv = new ImageView(context);
            iv.setVisibility(GONE);
            liner.addView(iv);
        }
        setHitNumber(liner, serialBean.getHc());
        // isPlane is false, so the text padding from the layout is kept and the loaded image is
        // only set into the icon view.
        loadImage(serialBean.getGiftUrl(), imageView, textView, R.drawable.rocket_icon, false);
        String content;
        // Uses a two-character joining word between the first two values, which is why
        // buildGiftText offsets by 2 rather than 3.
        content = serialBean.getSn() + "送给" + serialBean.getDn() + "一个" + serialBean.getGn();
        textView.setText(buildGiftText(serialBean.getSn(), serialBean.getDn(), content));
        int length = DYDensityUtils.dip2px(100) + measureWidth(textView, new SpannableStringBuilder(content));
        animateView(giftView, length);
        return giftView;
    }

    /**
     * Builds the banner inside a RelativeLayout so the text can be centred vertically with a fixed
     * height. It returns null, and showOrderGift skips the item, when the app provider is missing,
     * when it has no symbol for getNl(), or when no broadcast style is built.
     */
    public View getGiftView(AnbcBean anbc) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        MyLandBroadTextView contentText = new MyLandBroadTextView(context);
        relativeLayout.addView(contentText);

        IModuleAppProvider nmlProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);

        // 贵族信息
        if ((nmlProvider != null ? nmlProvider.getNobleSymbol(anbc.getNl()) : null) == null) {
            MasterLog.info("BroadcastInfo","myDukeBean:空" );
            return null;
        }
        // LPBroadcastInfo supplies both the spannable that is shown and measured, and the bindView
        // step applied further down.
        LPBroadcastInfo broadInfo = AllBroadcastStyleUtils.buildNobleBroadcast(AllBroadcastStyleUtils.STYLE_1, anbc);
        if (null == broadInfo) {
            return null;
        }
        contentText.setText(broadInfo.getSpannable());

        // This resource is the default. It is replaced only if a nine-patch image for getNl() is
        // found in the effect directory or is downloaded there.
        contentText.setBackgroundResource(R.drawable.duke_broadcast_bg_temp);
        if (nmlProvider != null) {
            WelcomeEffectBean noticeEffectBean =  nmlProvider.getWelcomeEffect(anbc.getNl());//贵族开通通知背景效果Bean
            if (noticeEffectBean != null && noticeEffectBean.getOpenNotifyBg() != null && !noticeEffectBean.getOpenNotifyBg().isEmpty()) {
                // The cache file name is the MD5 of the background URL plus ".png". The download
                // below writes to the same name, so a later banner for the same URL finds the file
                // and skips the download.
                File file = new File(GiftEffectManager.getEffectDir() + File.separator + DYMD5Utils.md5(noticeEffectBean.getOpenNotifyBg()) + ".png");
                if (file.exists()) {
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bmp != null) {
                        byte[] chunk = bmp.getNinePatchChunk();
                        // A decoded PNG carries a nine-patch chunk only if it was compiled as one.
                        // Without the chunk the default background is kept, because a plain bitmap
                        // cannot be stretched this way.
                        if (chunk != null) {
                            NinePatchDrawable drawble = new NinePatchDrawable(bmp, chunk, new Rect(), null);
                            contentText.setBackground(drawble);
                        }
                    }
                } else {
                    if (noticeEffectBean != null) {
                        // Downloads the background for later use. This banner is already
                        // animating, so the background is swapped in mid-scroll when the file
                        // arrives, and download errors are ignored.
                        OkHttpUtils.get().url(noticeEffectBean.getOpenNotifyBg())
                                .build()
                                .execute(new FileCallBack(GiftEffectManager.getEffectDir(), DYMD5Utils.md5(noticeEffectBean.getOpenNotifyBg()) + ".png") {

                                    @Override
                                    public void inProgress(float progress) {
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(Object response) {
                                        File noticeFile = (File) response;
                                        applyBackground(noticeFile);
                                    }

                                    // Same decoding as the cached-file path above: a background is
                                    // set only when the file decodes and has a nine-patch chunk.
                                    public void applyBackground(File file) {
                                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        if (bmp != null) {
                                            byte[] chunk = bmp.getNinePatchChunk();
                                            if (chunk != null) {
                                                NinePatchDrawable drawble = new NinePatchDrawable(bmp, chunk, new Rect(), null);
                                                contentText.setBackground(drawble);
                                            }
                                        }
                                    }

                                });
                    }
                }
            }
        }
        contentText.setTag(anbc);
        // The height of 147 and the left padding of 150 below are raw pixels, not dp, so their
        // on-screen size changes with screen density.
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 147);
        flp.addRule(RelativeLayout.CENTER_VERTICAL);
        contentText.setLayoutParams(flp);
        contentText.setPadding(150, 0, padding * 2, 0);
        //控件内容
        broadInfo.bindView(this.context, contentText);
        // Width is 50dp plus the measured plain text. The 150 px left padding is not included, so
        // the text can still be on screen when the animation ends.
        int width = padding * 10 + measureWidth(contentText, broadInfo.getSpannable());
        animateView(relativeLayout, width);

        return relativeLayout;
    }

    /**
     * Returns null for a null bean or for an unbuildable style, which lets showOrderGift move to
     * the next item. MyLandBroadTextView already attaches clickListener, so the tag set here
     * routes taps to the matching branch.
     */
    public View getGiftView(EnergyAnchorTaskBroadcastBean broadcastBean) {
        View giftView = null;
        if (broadcastBean != null) {
            // 横屏模式下使用 MyLandBroadTextView
            MyLandBroadTextView broadTextView = new MyLandBroadTextView(context);
            LPBroadcastInfo broadInfo = AllBroadcastStyleUtils.buildEnergyTask(broadcastBean);
            if (broadInfo != null) {
                broadTextView.setText(broadInfo.getSpannable());
                broadTextView.setTag(broadcastBean);
                int py = DYDensityUtils.dip2px(2);
                int px = DYDensityUtils.dip2px(15);
                broadTextView.setPadding(px, py, px, py);
                broadTextView.setBackgroundResource(R.drawable.mobile_scroll_txt_bg);
                // padding * 8 is 40dp of extra travel on top of the measured text width.
                int width = padding * 8 + measureWidth(broadTextView, broadInfo.getSpannable());
                animateView(broadTextView, width);
                giftView = broadTextView;
            }
        }
        return giftView;
    }

    /**
     * Builds a platform super-danmu banner from a string resource filled with getTitle(). A remark
     * equal to KEY_REVERSE switches the background, reverses the text and makes the banner move
     * left to right.
     */
    public View getGiftView(PlatSuperDanmuBean superDanmuBean) {
        View giftView = inflater.inflate(R.layout.rocket_plane_view, null);
        GifImageView imageView = (GifImageView) giftView.findViewById(R.id.title_imageview);
        imageView.setImageDrawable(null);
        TextView textView = (TextView) giftView.findViewById(R.id.content_textview);

        int py = DYDensityUtils.dip2px(2);
        int px = DYDensityUtils.dip2px(60);
        // StringBuffer.reverse() changes the buffer in place. So in the reverse case, the builder
        // made below for measuring also holds the reversed text, with the same width.
        StringBuffer stringBuffer = new StringBuffer(context.getString(R.string.super_danmu_tail, superDanmuBean.getTitle()));
        if (TextUtils.equals(superDanmuBean.getRemark(), PlatSuperDanmuBean.KEY_REVERSE)) {
            textView.setBackgroundResource(R.drawable.bg_plat_super_danmu_reverse);
            textView.setText(stringBuffer.reverse());
        } else {
            textView.setBackgroundResource(R.drawable.bg_plat_super_danmu);
            textView.setText(stringBuffer);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        // 60dp on each side and 2dp top and bottom, applied after the background so they replace
        // any padding the background brought.
        textView.setPadding(px, py, px, py);
        textView.setTag(superDanmuBean);
        textView.setOnClickListener(clickListener);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        SpannableStringBuilder ssb = new SpannableStringBuilder(stringBuffer);

        int length = DYDensityUtils.dip2px(100) + measureWidth(textView, ssb);
        animateViewDirection(giftView, length, TextUtils.equals(superDanmuBean.getRemark(), PlatSuperDanmuBean.KEY_REVERSE));
        // Sends the exposure report, isClick false, while the view is being built, before it
        // appears on screen.
        reportSuperDanmu(superDanmuBean, false);
        return giftView;
    }

    /**
     * 渲染跑马灯信息
     *
     * @param cateRankUpBean
     * @return
     */
    public View getGiftView(CateRankUpBean cateRankUpBean) {
        // Only type "pgbc" is rendered. Any other type returns null, so the queue skips it.
        if (!TextUtils.equals(cateRankUpBean.getType(), "pgbc")) {
            return null;
        }
        // 横屏模式下使用 MyLandBroadTextView
        MyLandBroadTextView broadTextView = new MyLandBroadTextView(context);
        LPBroadcastInfo broadInfo = AllBroadcastStyleUtils.buildCateRankUp(cateRankUpBean, cateRankUpBean.getType());
        if (null == broadInfo) {
            return null;
        }
        if (TextUtils.equals(cateRankUpBean.getType(), "pgbc")) {
            broadTextView.setText(broadInfo.getSpannable());
        } else {
            return broadTextView;
        }
        broadTextView.setTag(cateRankUpBean);
        int py = DYDensityUtils.dip2px(2);
        int px = DYDensityUtils.dip2px(15);
        broadTextView.setPadding(px, py, px, py);
        broadTextView.setBackgroundResource(R.drawable.mobile_scroll_txt_bg);
        // As for energy-task banners, the travel width is 40dp plus the measured text.
        int width = padding * 8 + measureWidth(broadTextView, broadInfo.getSpannable());
        animateView(broadTextView, width);
        return broadTextView;
    }

    /**
     * 曝光点击点位
     *
     * @param isClick
     */
    private void reportSuperDanmu(PlatSuperDanmuBean danmu, boolean isClick) {
        // Sends a tracking dot and a server report for one platform super-danmu, either an
        // exposure or a click. The remark chooses the booth id and dot name. The jump type decides
        // which one of the three jump parameters carries getJumpTo(); the other two stay empty
        // strings.
        String dotBoothId;
        String showDotTag;
        String roomJumpUrl = "";
        String webJumpUrl = "";
        String starSpaceJumpUrl = "";
        String currentRoomId = RoomInfoManager.getInstance().getRoomId();
        if (TextUtils.equals(PlatSuperDanmuBean.KEY_REVERSE, danmu.getRemark())) {
            dotBoothId = PlatSuperDanmuBean.DOT_BOOTH_ID_REVERSE;
            showDotTag = isClick ? "click_athena_msg_reverse|page_studio_l" : "show_athena_msg_reverse|page_studio_l";
        } else {
            dotBoothId = PlatSuperDanmuBean.DOT_BOOTH_ID_COMMON;
            showDotTag = isClick ? "click_athena_msg_supermsg|page_studio_l" : "show_athena_msg_supermsg|page_studio_l";
        }

        if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_URL, danmu.getJumpType())) {
            webJumpUrl = danmu.getJumpTo();
        } else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_VOD, danmu.getJumpType())) {
            starSpaceJumpUrl = danmu.getJumpTo();
        } else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM, danmu.getJumpType())) {
            roomJumpUrl = danmu.getJumpTo();
        }

        // The dot is sent only when room info and its getCid2() are present. The provider report
        // below does not depend on this check.
        if (null != RoomInfoManager.getInstance().getRoomInfoBean() && null != RoomInfoManager.getInstance().getRoomInfoBean().getCid2()) {
            PointManager.getInstance().dot(showDotTag, DYDotUtils.buildParams("2",
                    danmu.getBid(),
                    dotBoothId,
                    danmu.getRulesetId(),
                    danmu.getConId(),
                    webJumpUrl,
                    roomJumpUrl,
                    starSpaceJumpUrl,
                    RoomInfoManager.getInstance().getRoomInfoBean().getCid2()));
        }

        // A click goes to requestWithCallback and an exposure goes to reportBoothShow. Both get
        // the same bid, booth id, current room id and con id.
        if (isClick) {
            // 点击上报
            IModuleAppProvider nmlProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            if (nmlProvider != null) {
                nmlProvider.requestWithCallback(danmu.getBid(), dotBoothId, currentRoomId, danmu.getConId(), new DefaultStringCallback());
            }
        } else {
            // 曝光上报
            IModuleAppProvider nmlProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            if (nmlProvider != null) {
                nmlProvider.reportBoothShow(danmu.getBid(), dotBoothId, currentRoomId, danmu.getConId(), new tv.douyu.control.api.DefaultStringCallback());
            }
        }
    }

    /**
     * 加载图片样式
     *
     * @param url        图片地址
     * @param imageView  image显示控件
     * @param textView   文字显示控件
     * @param drawableId 默认显示图片
     * @param isPlane    是否按图片宽度设置文字内边距
     */
    private void loadImage(String url, final GifImageView imageView, final TextView textView, final int drawableId, final boolean isPlane) {
        // Loads url as a bitmap and, on the main thread, puts it or the fallback drawableId into
        // imageView. With isPlane, the text's left padding becomes half the shown image's width,
        // so the text starts under the image's right half. Example: a 120 px wide bitmap gives 60
        // px of left padding.
        ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {

            @Override
            public void onSuccess(final Bitmap bitmap) {
                postHandler(new Runnable() {
                    @Override
                    public void run() {
                        // A successful load can still deliver a null bitmap. That case is handled
                        // like a failure, using the fallback resource.
                        if (bitmap == null) {
                            if (isPlane) {
                                //按默认图片宽度设置内边距
                                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                                // inJustDecodeBounds makes decodeResource fill outWidth without
                                // creating a bitmap, so only the fallback's width is read for the
                                // padding.
                                bmpFactoryOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeResource(context.getResources(), drawableId,
                                        bmpFactoryOptions);
                                textView.setPadding(bmpFactoryOptions.outWidth / 2, padding, padding, padding);
                            }
                            imageView.setImageResource(drawableId);
                        } else {
                            if (isPlane) {
                                textView.setPadding(bitmap.getWidth() / 2, padding, padding, padding);
                            }
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onFailure(DataSource dataSource) {
                postHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (isPlane) {
                            //按默认图片宽度设置内边距
                            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                            bmpFactoryOptions.inJustDecodeBounds = true;
                            BitmapFactory.decodeResource(context.getResources(), drawableId,
                                    bmpFactoryOptions);
                            textView.setPadding(bmpFactoryOptions.outWidth / 2, padding, padding, padding);
                        }
                        imageView.setImageResource(drawableId);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 设置描述部分的样式
     *
     * @param senderName
     * @param receiveName
     * @param content
     * @param subText
     * @return
     */
    private SpannableStringBuilder buildHighlightText(String senderName, String receiveName, String content, String subText) {
        // Colours three ranges of content: the sender at the start, the receiver after the
        // three-character joining word, and subText when it is non-empty. Example: with sender
        // "ab" and receiver "xyz", the spans are [0,2) and [5,8). Empty inputs become "" so the
        // lengths are zero.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(senderName)) {
            senderName = "";
        }
        if (TextUtils.isEmpty(receiveName)) {
            receiveName = "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        int start = 0;
        int end = senderName.length();

        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The offset 3 matches the length of the joining word used by the GiftGlobalBean banner.
        // Content built with another separator would shift this span.
        start = end + 3;
        end = start + receiveName.length();

        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(subText)) {
            // Finds the first occurrence of subText. The span begins one character after its
            // start, so its first character keeps the normal colour.
            start = content.indexOf(subText);
            end = start + subText.length();
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Same colouring as buildHighlightText but with a two-character gap between the names and no
     * suffix. Example: sender "ab" and receiver "xyz" give spans [0,2) and [4,7).
     */
    private SpannableStringBuilder buildGiftText(String senderName, String receiveName, String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(senderName)) {
            senderName = "";
        }
        if (TextUtils.isEmpty(receiveName)) {
            receiveName = "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        int start = 0;
        int end = senderName.length();

        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = end + 2;
        end = start + receiveName.length();

        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Hides the whole row while updating, hides every slot, then shows one slot per character of
     * number. Example: "12" shows slot 0 with live_combo_1 and slot 1 with live_combo_2; the other
     * four stay GONE.
     */
    private void setHitNumber(LinearLayout linearLayout, String number) {
        linearLayout.setVisibility(GONE);
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = linearLayout.getChildAt(i);
            child.setVisibility(GONE);
        }
        int length = number.length();
        for (int i = 0; i < length; i++) {
            String numberStr = String.valueOf(number.charAt(i));
            // The parsed digit is used as an index into comboIconIds, so each character must be a
            // digit from 0 to 9.
            int comboType = DYNumberUtils.parseInt(numberStr);
            ImageView imageView = (ImageView) linearLayout.getChildAt(i);
            imageView.setVisibility(VISIBLE);
            // The tag holds the digit already shown in this slot, so the image resource is set
            // again only when the digit changes.
            if (imageView.getTag() == null || ((int) imageView.getTag()) != comboType) {
                imageView.setImageResource(comboIconIds[comboType]);
                imageView.setTag(comboType);
            }
        }
        linearLayout.setVisibility(VISIBLE);
    }


    /**
     * 测量显示的内容的宽度
     *
     * @param tv
     * @param builder
     * @return
     */
    protected int measureWidth(TextView tv, SpannableStringBuilder builder) {
        // Measures only the plain characters with the view's current Paint. Span styling and
        // padding are not counted, so callers add their own margin, and any text size must be set
        // before this call.
        return (int) tv.getPaint().measureText(builder.toString());
    }

    /**
     * 动画方式显示控件（向左滑动）
     *
     * @param child 子控件
     * @param width 控件内容宽度
     */
    private void animateView(final View child, int width) {
        animateViewDirection(child, width, false);
    }

    /**
     * 显示跑马灯动画
     *
     * @param child
     * @param width
     * @param isFromLeft true - 从左向右，false - 从右向左
     */
    private void animateViewDirection(final View child, int width, final boolean isFromLeft) {
        // Builds a linear translationX animation over the screen width plus the content width. The
        // start is posted to the handler, and a removal is scheduled for when the animation ends.
        int wSW = DYWindowUtils.getScreenWidth();// 屏幕宽度
        ObjectAnimator animator;
        if (isFromLeft) {// 从左向右流动
            // Left to right runs from -width to wSW + width, so the banner starts and ends fully
            // off screen.
            animator = ObjectAnimator.ofFloat(child, "translationX", new float[]{0 - width, wSW + width});
        } else {
            // Right to left runs from the right screen edge to -width, so the banner ends just
            // past the left edge.
            animator = ObjectAnimator.ofFloat(child, "translationX", new float[]{wSW, -width});
        }
        animator.setInterpolator(new LinearInterpolator());
        // Duration in milliseconds is the distance divided by scrollSpeed, with integer division.
        // Example: wSW = 1920 and width = 600 give 2520 * 1000 / 330 = 7636 ms.
        animator.setDuration(((wSW + width) * 1000) / scrollSpeed);
        final ObjectAnimator temp = animator;
        postHandler(new Runnable() {
            @Override
            public void run() {
                temp.start();
            }
        });
        // The removal and the queue step are scheduled together with the animation. Every view
        // that gets here will later free the slot for the next item, unless the queue was cleared
        // in between.
        final int generation = queueGeneration;
        postHandlerDelayed(new Runnable() {
            @Override
            public void run() {
                // The view is taken off before the generation check, so a banner from before a
                // clear is still removed even though it no longer moves the queue.
                removeView(child);
                if (generation != queueGeneration) {
                    return;
                }
                // Drops the item that was on screen and shows the next. The removal is what keeps
                // the rule that index 0 is always the displayed item.
                if (pendingQueue.size() > 0) {
                    pendingQueue.remove(0);
                    if (pendingQueue.size() > 0) {
                        showOrderGift(pendingQueue.get(0));
                    }
                }
            }
        }, animator.getDuration());
    }

    /**
     * 添加视图
     *
     * @param child
     */
    @Override
    public void addView(final View child) {
        // Posting defers the attach to the main thread. Each child is wrapped in its own
        // LPAutoHorizontalScrollView, and that wrapper, not the child, is what this layer holds.
        postHandler(new Runnable() {
            @Override
            public void run() {
                LPAutoHorizontalScrollView scrollView = new LPAutoHorizontalScrollView(context);
                scrollView.addView(child);
                LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.addRule(CENTER_VERTICAL);
                // Calls the two-argument addView, which is not overridden here, so this does not
                // loop back into the posting override.
                LPLiveLandscapeBroadcastLayer.this.addView(scrollView, params);
            }
        });
    }

    /**
     * 移除视图
     *
     * @param view
     */
    @Override
    public void removeView(View view) {
        // Because addView wraps each child, the view to remove from this layer is the child's
        // parent. So the argument must be a child that has already been wrapped.
        View p = (View) view.getParent();
        super.removeView(p);
    }

    /**
     * 移除全部视图
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    /**
     * 获取子视图个数
     *
     * @return
     */
    @Override
    public int getChildCount() {
        return super.getChildCount();
    }

    /**
     * Empty room ids are ignored. Otherwise a jump event is sent through the live agent for the
     * host to handle.
     */
    public void onClickRoomIdView(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            LiveAgentHelper.sendEvent(getContext(), new LPJumpRoomEvent(roomId));
        }
    }

    /**
     * Empty URLs are ignored. Otherwise a web jump event is sent, with true as its second
     * argument.
     */
    public void onClickUrlView(String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {
            LiveAgentHelper.sendEvent(getContext(), new LPJumpWebRoomEvent(webUrl, true));
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        // Dispatches on the tag's runtime type, which each builder set to its own bean. Views
        // without a tag do nothing.
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                if (v.getTag() instanceof SuperDanmuBean) {
                    SuperDanmuBean superDanmuBean = (SuperDanmuBean) v.getTag();
                    String type = superDanmuBean.getJmptp();
                    // getJmptp() "0" opens getUrl() as a web page, and "1" jumps to room
                    // getTrid(). Other values do nothing.
                    if (TextUtils.equals(type, "0")) {
                        onClickUrlView(superDanmuBean.getUrl());
                    } else if (TextUtils.equals(type, "1")) {
                        onClickRoomIdView(superDanmuBean.getTrid());
                    }
                } else if (v.getTag() instanceof GiftGlobalBean) {
                    GiftGlobalBean giftGlobalBean = (GiftGlobalBean) v.getTag();
                    // Both the jump and the click dot need a non-empty getDrid(). The dot name
                    // depends on getGb() in the same way as reportShowGift.
                    if (!TextUtils.isEmpty(giftGlobalBean.getDrid())) {
                        onClickRoomIdView(giftGlobalBean.getDrid());

                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("sid", giftGlobalBean.getSn());
                        eventMap.put("srid", giftGlobalBean.getDrid());
                        eventMap.put("stid", "");
                        eventMap.put("gfid", giftGlobalBean.getGfid());
                        eventMap.put("rocc", giftGlobalBean.getBgl());
                        eventMap.put("rocid", "");
                        eventMap.put("st", "" + System.currentTimeMillis());
                        if ("1".equals(giftGlobalBean.getGb())) {
                            //宝箱
                            PointManager.getInstance().dot("click_box_outside_giftbox|page_studio_l",
                                    DYDotUtils.fromMap(eventMap));
                        } else {
                            PointManager.getInstance().dot("click_box_outside_giftwatch|page_studio_l",
                                    DYDotUtils.fromMap(eventMap));
                        }

                    }
                } else if (v.getTag() instanceof AnbcBean) {
                    AnbcBean anbcBean = (AnbcBean) v.getTag();
                    // A getDrid() of "0" is treated like an empty one: no jump and no dot.
                    if (!TextUtils.isEmpty(anbcBean.getDrid()) && !TextUtils.equals(anbcBean.getDrid(), "0")) {
                        onClickRoomIdView(anbcBean.getDrid());
                        PointManager.getInstance().dot("click_outside_noblebroadcast|page_studio_l",
                                DYDotUtils.buildParams("s_type", "2", "uid", anbcBean.getUid(), "srid", anbcBean.getDrid(), "st", anbcBean.getTs()));
                    }
                } else if (v.getTag() instanceof EnergyAnchorTaskBroadcastBean) {
                    EnergyAnchorTaskBroadcastBean taskBroadcastBean = (EnergyAnchorTaskBroadcastBean) v.getTag();
                    if (!TextUtils.isEmpty(taskBroadcastBean.getDRid())) {
                        onClickRoomIdView(taskBroadcastBean.getDRid());
                    }
                } else if (v.getTag() instanceof PlatSuperDanmuBean) {
                    // 平台超弹
                    PlatSuperDanmuBean danmu = (PlatSuperDanmuBean) v.getTag();
                    // Each known jump type opens its own destination through the live agent or the
                    // app provider. The click report at the end runs for every jump type, even one
                    // that matches no branch.
                    String type = danmu.getJumpType();
                    if (TextUtils.equals(type, PlatSuperDanmuBean.KEY_JUMP_TYPE_URL)) {
                        // 打开 web 页面
                        onClickUrlView(danmu.getJumpTo());
                    } else if (TextUtils.equals(type, PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM)) {
                        // 打开房间
                        onClickRoomIdView(danmu.getJumpTo());
                    } else if (TextUtils.equals(type, PlatSuperDanmuBean.KEY_JUMP_TYPE_VOD)) {
                        // 打开视频
                        IModuleAppProvider nmlProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                        if (nmlProvider != null) {
                            nmlProvider.showRouteTwo(context, danmu.getJumpTo(), null);
                        }
                    } else if (TextUtils.equals(type, PlatSuperDanmuBean.KEY_JUMP_TYPE_HOME)) {
                        // 跳转的首页
                        IModuleAppProvider nmlProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                        if (nmlProvider != null) {
                            nmlProvider.showWelcome(context);
                        }

                    } else if (TextUtils.equals(type, PlatSuperDanmuBean.KEY_JUMP_TYPE_TOPIC)) {
                        // 跳转专题页面
                        IModuleAppProvider nmlProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                        if (nmlProvider != null) {
                            nmlProvider.showRouteF(context, danmu.getJumpTo());
                        }
                    }
                    reportSuperDanmu(danmu, true);
                } else if (v.getTag() instanceof CateRankUpBean) {
                    CateRankUpBean cateRankUpBean = (CateRankUpBean) v.getTag();
                    // 跳转直播间
                    if (!TextUtils.isEmpty(cateRankUpBean.getDrid())) {
                        onClickRoomIdView(cateRankUpBean.getDrid());
                    }
                }
            }
        }
    };


    /**
     * Drops the runnable when the handler is gone after detach, or when the runnable is null,
     * instead of throwing.
     */
    protected void postHandler(Runnable runnable) {
        if (handler == null || runnable == null)
            return;
        handler.post(runnable);
    }

    protected void postHandlerDelayed(Runnable runnable, long delayMillis) {
        if (handler == null || runnable == null)
            return;
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only later posts are dropped. Runnables already queued on the main looper, such as
        // pending removals, still run.
        handler = null;
    }

    /**
     * Single-line, vertically centred, 12sp white text with the scroll background. Every instance
     * gets clickListener, so the builders that use this class only need to set a tag.
     */
    private class MyLandBroadTextView extends TextView {
        public MyLandBroadTextView(Context context) {
            super(context);
            initDefault();
        }

        public MyLandBroadTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initDefault();
        }

        public MyLandBroadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initDefault();
        }

        private void initDefault() {
            setGravity(Gravity.CENTER_VERTICAL);
            setLines(1);
            setTextSize(12);
            setTextColor(Color.WHITE);
            setBackgroundResource(R.drawable.mobile_scroll_txt_bg);
            // Uses this layer's RelativeLayout.LayoutParams with wrap_content.
            // getGiftView(AnbcBean) replaces them with a fixed height and vertical centring.
            setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            setOnClickListener(clickListener);
        }
    }
}
