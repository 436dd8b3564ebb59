/*
 * Queues broadcast entries and plays them one at a time as scrolling children of this layout.
 * addBroadcast stores each entry in broadcastInfoList under its lock, then does the view work on a
 * main-looper handler. Animated layers first slide in, and the end of that slide starts the scroll
 * chain; other layers start the chain at once. next polls one entry, builds and styles a scroll
 * view for it and starts its scroll. stopScroll either continues with the next entry or ends the
 * chain and, if animated, slides the layer out. The queue, isVisible, isStartScroll and
 * outAnimation are shared by these steps, and a room change clears them all.
 */
package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYHandler;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.broadcast.R;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.broadcast.dynamicbroadcast.AddBroadcastDelegate;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.LPJumpWebRoomEvent;
import com.evmeto.live.common.events.LPUIBroadToActPageEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.common.manager.GiftEffectManager;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveagent.interfaces.base.LARtmpCommonDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.WelcomeEffectBean;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.LinkedList;

import okhttp3.Call;

import tv.douyu.control.api.DefaultStringCallback;

/**
 * Registered as a live-agent delegate in its constructor, so room changes reach onRoomChange; the
 * event and room-info callbacks are left empty.
 */
public class LPUIBroadcastLayer extends RelativeLayout implements AddBroadcastDelegate, LAEventDelegate, LARtmpCommonDelegate {

    /**
     * Style codes read from the broadcast_state XML attribute; the constructor and next also test
     * the unnamed codes 4, 5 and 6 and the entry priorities 3, 4, 20 and 21.
     */
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NOBLE = 1;
    public static final int STYLE_SYSTEM_BROADCAST = 2;
    public static final int STYLE_PRIVILEGE = 3;

    protected Context mContext;
    /**
     * Pending entries in arrival order; every write and poll is done while synchronized on the
     * list itself, because addBroadcast may be called off the main thread.
     */
    protected LinkedList<LPBroadcastInfo> broadcastInfoList = new LinkedList<>();

    /**
     * Style code from XML, fixed after construction; it chooses animation, the scroll width and
     * which child view next builds.
     */
    protected int state;
    /**
     * True while a scroll chain is running, so addBroadcast does not start a second chain
     * alongside it.
     */
    protected boolean isStartScroll;
    /**
     * Set when the slide-in starts and cleared when the slide-out ends or a clear happens;
     * addBroadcast slides in only while it is false.
     */
    protected boolean isVisible;
    protected Animation inAnimation;
    /**
     * Kept so isOutAnimationEnd can tell whether a slide-out is still running.
     */
    protected Animation outAnimation;

    /**
     * 5dp in pixels; the extra scroll widths below are multiples of it, for example 4 times for
     * 20dp and 12 times for 60dp.
     */
    protected int mPadding;
    /**
     * Start offset handed to each child's scroll.
     */
    public int screenWidth;

    /**
     * While true, addBroadcast drops every entry; onRoomChange resets it to false.
     */
    protected boolean isShieldGift = false;

    /**
     * False for styles 2 to 6, which then neither slide in or out nor go GONE when cleared or
     * emptied.
     */
    protected boolean needAnimation = true;

    /**
     * Posts to the main looper; set to null on detach, after which postHandler and
     * sendHandlerMsgDelayed do nothing.
     */
    private DYHandler handler;

    public LPUIBroadcastLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIBroadcastWidget);
        // With no attribute given, the layer acts as STYLE_NOBLE.
        state = typedArray.getInt(R.styleable.UIBroadcastWidget_broadcast_state, STYLE_NOBLE);
        typedArray.recycle();

        if (state == STYLE_SYSTEM_BROADCAST || state == STYLE_PRIVILEGE || state == 4 || state == 5 || state == 6) {
            needAnimation = false;
        }

        // Styles 1, 2, 3 and 5 scroll across the shorter screen side and the rest across the
        // longer one; on a 1080 by 1920 screen that is 1080 and 1920 pixels.
        if (state == STYLE_NOBLE || state == STYLE_SYSTEM_BROADCAST || state == STYLE_PRIVILEGE || state == 5) {
            screenWidth = DYWindowUtils.getScreenWidth() > DYWindowUtils.getScreenHeight() ? DYWindowUtils.getScreenHeight() : DYWindowUtils.getScreenWidth();
        } else {
            screenWidth = DYWindowUtils.getScreenWidth() > DYWindowUtils.getScreenHeight() ? DYWindowUtils.getScreenWidth() : DYWindowUtils.getScreenHeight();
        }

        mPadding = DYDensityUtils.dip2px(5);

        handler = new DYHandler(Looper.getMainLooper());

        LiveAgentHelper.registerDelegate(getContext(), this);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {

    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    @Override
    public void onRoomChange() {
        // A new room starts with an empty queue, no children and gift shielding off.
        clearRocketBroadcast();
        isShieldGift = false;
    }

    @Override
    public void onRoomInfoSuccess() {

    }

    @Override
    public void onRoomInfoFailed(String errorCode, String msg) {

    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Stops everything at once: the slide animation, the queue, every child and the scroll flag,
     * so the next addBroadcast starts from the hidden state.
     */
    public void clearRocketBroadcast() {

        clearAnimation();

        // Cleared under the same lock addBroadcast and next use, so a concurrent offer or poll
        // cannot interleave with the clear.
        synchronized (broadcastInfoList) {
            broadcastInfoList.clear();
        }
        // Children are told to cancel their own animations and pending callbacks before they are
        // removed, so a removed LPUICateHornWidget cannot call next or stopScroll later.
        clearChildStates();
        removeAllViews();

        isStartScroll = false;
        isVisible = false;

        // Only animated layers are hidden here; the others stay visible with no children.
        if (needAnimation) {
            setVisibility(GONE);
        }

    }

    private void clearChildStates() {
        // Exceptions raised by a child's cleanup are swallowed, so clearRocketBroadcast always
        // goes on to remove the views.
        try {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                if (childView instanceof LPUIScrollText) {
                    ((LPUIScrollText) childView).clearALlState();
                } else if (childView instanceof LPUICateHornWidget) {
                    ((LPUICateHornWidget) childView).clearALlState();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Returns the live queue itself; callers that change it must synchronize on it as this class
     * does.
     */
    public LinkedList<LPBroadcastInfo> getBroadcastInfoList() {
        return broadcastInfoList;
    }

    @Override
    public void addBroadcast(final LPBroadcastInfo broadcastBean) {
        // Entries are dropped, not queued, while gifts are shielded or when the entry is null.
        if (isShieldGift) {
            return;
        }

        if (broadcastBean == null) {
            return;
        }

        synchronized (broadcastInfoList) {
            getBroadcastInfoList().offer(broadcastBean);
        }

        // All view changes run on the main looper, so this method can be called from any thread.
        postHandler(new Runnable() {
            @Override
            public void run() {
                //预先动画出来，tip滚动在其中
                if (needAnimation) {
                    // A slide-out still in progress is forgotten and the layer is treated as
                    // hidden, so the slide-in below runs again.
                    if (!isOutAnimationEnd()) {
                        outAnimation = null;
                        isVisible = false;
                    }

                    // When already visible or sliding in, nothing more is done; the running chain
                    // will poll the queued entry in its turn.
                    if (!isVisible) {
                        setVisibility(View.VISIBLE);
                        // Tells the module API that the broadcast bar is now showing; fadeOut
                        // sends the matching false event.
                        IBroadcastModuleApi moduleApi = LPManagerPolymer.getManager(getContext(), IBroadcastModuleApi.class);
                        if (moduleApi != null) {
                            moduleApi.dispatchEvent(new LPUIBroadToActPageEvent(true));
                        }
                        fadeIn();
                    }
                } else {
                    // Layers without animation start the chain directly, but only when it is not
                    // already running.
                    if (!isStartScroll) {
                        starScroll();
                    }
                }
            }
        });
    }

    /**
     * The flag is set before next so that posts arriving meanwhile do not start a second chain.
     */
    public void starScroll() {
        isStartScroll = true;
        next();
    }

    /**
     * Returns whether the queue held anything at call time; the poll itself runs later on the
     * handler, so the entry may be gone by then and the null check below covers that.
     * LPUICateHornWidget uses the result to decide whether it must call stopScroll when it ends.
     */
    public boolean next() {
        boolean hasMore = !(broadcastInfoList.isEmpty());

        if (hasMore) {
            postHandler(new Runnable() {
                @Override
                public void run() {
                    LPBroadcastInfo bianqianBroadcastInfo;
                    synchronized (broadcastInfoList) {
                        bianqianBroadcastInfo = broadcastInfoList.poll();
                    }

                    if (bianqianBroadcastInfo != null) {
                        LPUIScrollText wordsTv;

                        // System broadcasts use the mobile scroll view and are styled by priority;
                        // priorities other than 3 and 4 keep that view's own look.
                        if (state == STYLE_SYSTEM_BROADCAST) {
                            wordsTv = new LPUIMobileScrollText(mContext);

                            // Priority 4 removes the layer background, adds 20dp to the scroll
                            // distance and gets the noble styling, with the entry's index as the
                            // welcome-effect key.
                            if (bianqianBroadcastInfo.getPriority() == 4) {
                                setBackground(null);
                                wordsTv.setNeedAddWidth(mPadding * 4);
                                setTextViewStyle(STYLE_NOBLE, bianqianBroadcastInfo.getIndex(), wordsTv);
                            } else if (bianqianBroadcastInfo.getPriority() == 3) {

                                // Priority 3 adds 60dp to the scroll distance and uses getCount as
                                // the background drawable resource id.
                                wordsTv.setNeedAddWidth(mPadding * 12);
                                wordsTv.setBackgroundResource(bianqianBroadcastInfo.getCount());

                                // The show report sends radio_type 1 for the
                                // ic_system_broadcast_noti background and 2 for any other, with
                                // the entry URL as radio_id.
                                if (bianqianBroadcastInfo.getCount() == R.drawable.ic_system_broadcast_noti) {
                                    PointManager.getInstance().addDot("show_msg_sysradio|page_studio_p", DYDotUtils.buildParams("radio_type", "1", "radio_id", bianqianBroadcastInfo.getUrl()));
                                } else {
                                    PointManager.getInstance().addDot("show_msg_sysradio|page_studio_p", DYDotUtils.buildParams("radio_type", "2", "radio_id", bianqianBroadcastInfo.getUrl()));
                                }
                            }
                        } else {
                            wordsTv = new LPUIScrollText(mContext);

                            // Ready entries take their background color from the welcome effect
                            // for their index; a missing provider or bean or an unparsable color
                            // is caught and logged, and the current background stays.
                            if (bianqianBroadcastInfo.isReady()) {
                                wordsTv.setNeedAddWidth(mPadding * 4);
                                try {
                                    WelcomeEffectBean bean = DYRouter.getInstance().navigation(IModuleAppProvider.class).getWelcomeEffect(bianqianBroadcastInfo.getIndex() + "");
                                    setBackgroundColor(Color.parseColor(bean.getOpenNotifyBgColor()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                setBackgroundColor(Color.parseColor("#fee2ae"));
                            }

                        }

                        // The tag carries the entry with the view, so the entry can be read back
                        // from the view later.
                        wordsTv.setTag(bianqianBroadcastInfo);
                        wordsTv.initView(bianqianBroadcastInfo, LPUIBroadcastLayer.this);
                        // Every child shares one click listener, which turns clicks into jump
                        // events.
                        wordsTv.setOnClickView(clickListener);

                        addView(wordsTv);

                        // Priority 21 scrolls in the reverse direction, and priorities 20 and 21
                        // are also reported as super danmu shows.
                        if (bianqianBroadcastInfo.getPriority() == 21) {
                            wordsTv.startScrollReverse(screenWidth);
                        } else {
                            wordsTv.startScroll(screenWidth);
                        }
                        if (bianqianBroadcastInfo.getPriority() == 20 || bianqianBroadcastInfo.getPriority() == 21) {
                            reportSuperDanmu(bianqianBroadcastInfo.getPlatSuperDanmu());
                        }
                    }
                }
            });
        }
        return hasMore;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    @Override
    public int getChildCount() {
        return super.getChildCount();
    }

    /**
     * Called when a child finishes: a non-empty queue goes on to the next entry, and an empty one
     * ends the chain and, if animated, slides the layer out.
     */
    public void stopScroll() {
        boolean hasMore = !(broadcastInfoList.isEmpty());
        if (!hasMore) {
            isStartScroll = false;

            if (needAnimation) {
                fadeOut();
            }
        } else {
            next();
        }

    }

    /**
     * Peeks at the head of the queue without removing it, so the layer background matches the
     * first entry before it slides in.
     */
    protected void fadeIn() {
        if (broadcastInfoList.size() > 0) {
            LPBroadcastInfo bianqianBroadcastInfo;
            synchronized (broadcastInfoList) {
                bianqianBroadcastInfo = broadcastInfoList.get(0);
            }

            if (bianqianBroadcastInfo != null && bianqianBroadcastInfo.isReady()) {
                try {
                    WelcomeEffectBean bean = DYRouter.getInstance().navigation(IModuleAppProvider.class).getWelcomeEffect(bianqianBroadcastInfo.getIndex() + "");
                    setBackgroundColor(Color.parseColor(bean.getOpenNotifyBgColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                setBackgroundColor(Color.parseColor("#fee2ae"));
            }
        }


        // Moves from one own height above to the resting place, so the layer drops in from the top
        // over 1000 ms.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        inAnimation.setDuration(1000);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Marked visible at the start, not at the end, so addBroadcast calls during the
                // slide do not start it again.
                isVisible = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The scroll chain starts only once the layer has fully slid in.
                starScroll();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(inAnimation);
    }

    /**
     * True when no slide-out exists, including after addBroadcast has set it to null, or when the
     * last one has ended.
     */
    public boolean isOutAnimationEnd() {
        return outAnimation != null ? outAnimation.hasEnded() : true;
    }

    protected void fadeOut() {
        // Mirrors fadeIn: slides up by its own height over 1000 ms.
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        outAnimation.setDuration(1000);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the end of the slide hides the layer and clears isVisible, so an
                // addBroadcast during the slide-out goes through the restart path above.
                isVisible = false;
                setVisibility(GONE);
                IBroadcastModuleApi moduleApi = LPManagerPolymer.getManager(getContext(), IBroadcastModuleApi.class);
                if (moduleApi != null) {
                    moduleApi.dispatchEvent(new LPUIBroadToActPageEvent(false));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(outAnimation);
    }

    /**
     * Acts only for STYLE_NOBLE; other styles leave the view unchanged. It sets a temporary
     * background, then replaces it with a nine-patch image from the welcome effect for exp when
     * one is cached or can be downloaded.
     */
    public void setTextViewStyle(int style, int exp, TextView textView) {
        if (style == STYLE_NOBLE) {
            textView.setBackgroundResource(R.drawable.duke_broadcast_bg_temp);
            // Left padding is 150 raw pixels; right padding is 10dp.
            textView.setPadding(150, 0, mPadding * 2, 0);

            WelcomeEffectBean welcomeEffectBean = null;
            IModuleAppProvider hieradEntryModuleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            if (hieradEntryModuleAppProvider != null) {
                welcomeEffectBean = hieradEntryModuleAppProvider.getWelcomeEffect(exp + "");
            }
            if (welcomeEffectBean != null && welcomeEffectBean.getOpenNotifyBg() != null && !welcomeEffectBean.getOpenNotifyBg().isEmpty()) {
                // The cache file name is the MD5 of the image URL plus .png, so the download below
                // and later calls agree on the path and each later call reads the cached file.
                File openNotifyBg = new File(GiftEffectManager.getEffectDir() + File.separator + DYMD5Utils.md5(welcomeEffectBean.getOpenNotifyBg()) + ".png");
                if (openNotifyBg.exists()) {
                    Bitmap openNotifyBgb = BitmapFactory.decodeFile(openNotifyBg.getAbsolutePath());
                    if (openNotifyBgb != null) {
                        // A bitmap without nine-patch data is not applied, and the temporary
                        // background stays.
                        byte[] chunk = openNotifyBgb.getNinePatchChunk();// 重点：必须要调用getNinePatchChunk
                        if (chunk != null) {
                            NinePatchDrawable bg = new NinePatchDrawable(openNotifyBgb, chunk, new Rect(), null);
                            textView.setBackground(bg);
                        }
                    }
                } else {
                    // Downloads into the cache file; on error nothing changes and the temporary
                    // background stays.
                    OkHttpUtils.get()
                            .url(welcomeEffectBean.getOpenNotifyBg())
                            .build()
                            .execute(new FileCallBack(GiftEffectManager.getEffectDir(), DYMD5Utils.md5(welcomeEffectBean.getOpenNotifyBg()) + ".png") {

                                @Override
                                public void onError(Call call, Exception e) {
                                }

                                @Override
                                public void onResponse(Object response) {
                                    // The response is taken to be the saved File and is applied
                                    // the same way as a cached one.
                                    applyBackground((File) response);
                                }

                                @Override
                                public void inProgress(float progress) {
                                }

                                public void applyBackground(File openNotifyBg) {
                                    Bitmap openNotifyBgb = BitmapFactory.decodeFile(openNotifyBg.getAbsolutePath());
                                    if (openNotifyBgb != null) {
                                        byte[] chunk = openNotifyBgb.getNinePatchChunk();// 重点：必须要调用getNinePatchChunk
                                        if (chunk != null) {
                                            NinePatchDrawable bg = new NinePatchDrawable(openNotifyBgb, chunk, new Rect(), null);
                                            textView.setBackground(bg);
                                        }
                                    }
                                }
                            });
                }
            }

            textView.setGravity(Gravity.CENTER_VERTICAL);
            // On screens with density above 2 the height is 147 raw pixels, otherwise 60dp; at
            // density 2 that is 120 pixels.
            if (DYWindowUtils.getScreenDensity() > 2) {
                textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 147));
            } else {
                textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mPadding * 12));
            }

        }
    }

    /**
     * Shared by every child: a URL click posts a web-room jump event and a room-id click posts a
     * room jump event.
     */
    private OnClickViewListener clickListener = new OnClickViewListener() {

        @Override
        public void OnClickUrlView(String url) {
            LiveAgentHelper.postEvent(getContext(), new LPJumpWebRoomEvent(url, true));
        }

        @Override
        public void OnClickRoomIdView(String roomId) {
            LiveAgentHelper.postEvent(getContext(), new LPJumpRoomEvent(roomId));
        }
    };

    /**
     * Callbacks the children use to report which link in an entry was tapped.
     */
    public interface OnClickViewListener {
        void OnClickUrlView(String url);

        void OnClickRoomIdView(String roomId);
    }

    /**
     * Reports one super-danmu show twice: as a dot with the room's cid2 and as a booth show
     * through the app provider.
     */
    private void reportSuperDanmu(PlatSuperDanmuBean platSuperDanmuBean) {

        String roomId = RoomInfoManager.getInstance().getRoomId();
        String jumpUrl = "";
        String jumpRoomId = "";
        String jumpVideoId = "";

        String boothId;
        String supermsgOrReverse;

        // The reverse remark selects the reverse event name and booth id; any other remark selects
        // the common ones.
        if (TextUtils.equals(PlatSuperDanmuBean.KEY_REVERSE, platSuperDanmuBean.getRemark())) {
            supermsgOrReverse = "show_athena_msg_reverse|page_studio_l";
            boothId = PlatSuperDanmuBean.DOT_BOOTH_ID_REVERSE;
        } else {
            supermsgOrReverse = "show_athena_msg_supermsg|page_studio_l";
            boothId = PlatSuperDanmuBean.DOT_BOOTH_ID_COMMON;
        }

        // The jump target fills only the slot named by its jump type; the other two stay empty
        // strings, and an unknown type leaves all three empty.
        if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_URL, platSuperDanmuBean.getJumpType())) {
            jumpUrl = platSuperDanmuBean.getJumpTo();
        } else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_VOD, platSuperDanmuBean.getJumpType())) {
            jumpVideoId = platSuperDanmuBean.getJumpTo();
        } else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM, platSuperDanmuBean.getJumpType())) {
            jumpRoomId = platSuperDanmuBean.getJumpTo();
        }
        // The dot needs the room info bean for cid2, so it is skipped when the bean is absent; the
        // booth-show report below is still sent.
        if (RoomInfoManager.getInstance().getRoomInfoBean() != null){
            PointManager.getInstance().addDot(supermsgOrReverse,
                    DYDotUtils.buildParams("3",
                            platSuperDanmuBean.getBid(),
                            boothId,
                            platSuperDanmuBean.getRulesetId(),
                            platSuperDanmuBean.getConId(),
                            jumpUrl,
                            jumpRoomId,
                            jumpVideoId,
                            RoomInfoManager.getInstance().getRoomInfoBean().getCid2())
            );
        }

        IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (appProvider != null) {
            appProvider.reportBoothShow(platSuperDanmuBean.getBid(), boothId, roomId, platSuperDanmuBean.getConId(), new tv.douyu.control.api.DefaultStringCallback());
        }
    }

    public boolean isBroadcastEmpty() {
        return broadcastInfoList.isEmpty();
    }

    /**
     * Messages whose object is not an LPBroadcastInfo are ignored.
     */
    public void layerHandleMessage(Message message) {
        if (message.obj != null && message.obj instanceof LPBroadcastInfo) {
            addBroadcast((LPBroadcastInfo) message.obj);
        }
    }

    /**
     * Silently drops the work once the handler is cleared on detach.
     */
    protected void postHandler(Runnable runnable) {
        if (handler != null && runnable != null) {
            handler.post(runnable);
        }
    }

    protected void sendHandlerMsgDelayed(Message message, long delayMillis) {
        if (handler != null) {
            handler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * After detach, addBroadcast still queues entries but no view work runs for them.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler = null;
    }
}
