/*
 * A video ad container that plays full screen or as a picture-in-picture window. It stays
 * invisible until the player reports its first frame; then it shows and starts the close countdown
 * if closing is allowed. setLiveHotDataMsg must run before any layout or click work, since
 * xyHelper positioning, updateLocationParams and the root click listener all read msgBean. isPip
 * switches between a full-size layout and a window placed by margins. Inside the window, touches
 * drag the view within locationHelper's bounds, and a drag of five pixels or more suppresses the
 * ad click. Rotation recomputes the sizes and forwards them to the player through
 * setNotPipMediaSize or setPipMediaSize.
 */
package cn.com.dalsano.zalrivik.norvarex.view.wedge;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.controller.WedgeCloseableController;
import cn.com.dalsano.zalrivik.norvarex.controller.WedgeDurationController;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Wedge;
import cn.com.dalsano.zalrivik.norvarex.helper.LocationHelper;
import cn.com.dalsano.zalrivik.norvarex.helper.XyAndSizeHelper;
import cn.com.dalsano.zalrivik.norvarex.listener.INextWedgeListener;
import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.common.interf.IWidgetClickListener;
import cn.com.norvarex.common.interf.IWidgetLongClickListener;
import cn.com.norvarex.common.interf.WedgeListener;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

/**
 * 拖动布局
 */
public class VideoDragFrameLayout extends FrameLayout {

    private LocationHelper locationHelper;//  xy，宽高等提供帮助类
    private final int screenWidth;// 屏幕宽
    private final int screenHeight;// 屏幕高

    /**
     * Set from locationHelper.isPortrait() at construction and never changed. When true, the
     * full-screen layout is MATCH_PARENT and the player is sized from the real video dimensions.
     */
    private final boolean fixedLocation;// 是否固定小窗口位置

    private TextView tipView;// 广告倒计时
    private ImageView voiceView;// 声音按钮
    private ProgressBar loadView;// 加载view
    private TextView closeView;// 关闭视频view
    private WedgeMediaPlayer player; // 播放器

    /**
     * Chosen through isPip(boolean). It decides whether touches drag the view and which sizing
     * path each callback takes.
     */
    private boolean isPip = false;// 是否是画中画  默认是全屏
    private boolean allowClose;// 是否允许关闭
    /**
     * Guards onFirstFrame so that showing the view, starting the close countdown and calling
     * onWedgeShow happen only once.
     */
    private boolean firstFrameShown = false;// 是否是第一帧展示后完成操作
    /**
     * Holds the drawable name for the voice icon and also serves as the on/off state that the
     * toggle checks.
     */
    private String voiceIconName = "norvarex_live_wedge_voice_on";// 当前状态值 voice

    private int viewWidth;// view 的 width
    private int viewHeight;// view 的 heifht

    /**
     * Raw screen coordinates of the last handled touch. Each ACTION_MOVE shifts the view by the
     * distance from these.
     */
    private int lastRawX = 0;//  move 记录  x
    private int lastRawY = 0;//  move 记录  y

    /**
     * The window's left and top margin. updateLocationParams also stores them in msgBean as
     * fractions of the container size.
     */
    private int locationX = 0;// x 的坐标
    private int locationY = 0;// y 的坐标
    /**
     * The point where the gesture started. It is compared with the ACTION_UP point to tell a tap
     * from a drag.
     */
    private int downRawX;//  down的原始x坐标
    private int downRawY;//  down的原始的y坐标

    private XyAndSizeHelper xyHelper;// x y 帮助类
    private IWidgetClickListener outLinkClickListener;// 外链点击监听
    private IWidgetLongClickListener longClickListener;
    private WedgeCloseableController closeableController;// 关闭view的倒计时控制
    private WedgeListener wedgeListener;// 事件监听的接口
    private Context context;// 上下文

    /**
     * Read by the root click listener. handleDrag sets it to false after a drag, so the click
     * fired on release does not open the ad link.
     */
    private boolean canClick = true;// 是否是可以点击的 点击事件 。

    /**
     * Media size passed to the player. It is filled from the player once the video size is known,
     * or from locationHelper or xyHelper when the screen rotates.
     */
    private int mediaWidth;//  视频宽
    private int mediaHeight;//  视频高

    private MsgBean msgBean;// 硬广数据存在地点

    /**
     * Kept so the close button can call it with a null MediaPlayer, which ends the ad the same way
     * as a finished video.
     */
    private MediaPlayer.OnCompletionListener completionListener;// player 的完成监听

    public VideoDragFrameLayout(Context context, LocationHelper locationHelper) {
        super(context);
        // The screen size is read only once here. The later size code therefore takes the min and
        // max of these two values to get the pair for the current orientation.
        screenWidth = NorvarexUIUtil.getScreenWidth(context);
        screenHeight = NorvarexUIUtil.getScreenHeight(context);
        this.locationHelper = locationHelper;
        this.fixedLocation = locationHelper.isPortrait();
        this.context = context;
        // initLayout creates the player and every overlay child, so the player-forwarding setters
        // below can be used straight after construction.
        initLayout();
    }

    /**
     * 外链点击
     */
    public void setOutLinkClickListener(IWidgetClickListener clickListener) {
        outLinkClickListener = clickListener;
    }

    public void setIWidgetLongClickListener(IWidgetLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 接口
     */
    public void setWedgeListener(WedgeListener wedgeListener) {
        this.wedgeListener = wedgeListener;
        // Also forwarded to the player, so its events reach the same listener.
        this.player.setWedgeListener(wedgeListener);
    }

    /**
     * 设置还有多少秒完成
     */
    public void setText(int seconds) {
        // For example, 5 gives "广告5秒". It is driven by the player's onPlaying callback.
        tipView.setText(String.format("广告%d秒", seconds));
    }


    public void setZorder() {
        // Raises the player's surface above the window and requests a transparent pixel format for
        // its holder.
        this.player.setZOrderOnTop(true);
        this.player.setZOrderMediaOverlay(true);
        this.player.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * 设置是否画中画
     */
    public void isPip(boolean isPip) {
        this.isPip = isPip;
        // This is also re-run from onMediaSizeReady with the current value, so the layout is
        // rebuilt once the video size is known.
        if (isPip) {// 切换成中插画
            NorvarexLog.e("----中插画中画----");
            enterPipLayout();
        } else {
            NorvarexLog.e("----中插全屏-----");
            resetNotPipSize();
        }

    }

    /**
     * 中插信息 （执行xy，固定xy，大小）
     */
    public void setLiveHotDataMsg(MsgBean msgBean) {
        this.msgBean = msgBean;
        // The order matters: load the position config first, then the orientation from
        // getDirection, then updateLayoutAlt. updateLayoutAlt produces the sizes and offsets that
        // enterPipLayout and applyPipSize read later.
        xyHelper.setConfig(this.msgBean.position);
        xyHelper.setLocation(getDirection());
        xyHelper.updateLayoutAlt();
        // The adsBean visible and scale values are passed straight into the player's volume
        // settings.
        player.setUsePlayerVolume(this.msgBean.adsBean.visible);
        player.setVolume(this.msgBean.adsBean.scale);
    }

    /**
     * 开始播放
     */
    public void play() {
        player.play();
    }


    /**
     * 总时长
     */
    public void setTotalDuration(int totalDuration) {
        player.setTotalDuration(totalDuration);

    }

    /**
     * 设置关闭倒计时时间
     */
    public void setCloseTime(int seconds) {
        closeableController.setCountdown(seconds);
    }

    /**
     * 设置视频源
     */
    public void setVideoSource(Wedge wedge) {
        player.setVideoSource(wedge);
    }

    /**
     * 改变是否可以关闭
     */
    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    /**
     * 设置监听
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        this.player.setOnCompletionListener(completionListener);
    }

    /**
     * 点击事件
     */
    public void setOnViewClickListener(IWidgetClickListener<WidgetInfo> clickListener) {
        player.setOutLinkListener(clickListener);
    }

    /**
     * 更新声音
     */
    public void updateVolume(float volume) {
        player.updateVolume(volume);
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        // Returns false when the player is null instead of calling into it.
        return player != null && player.isPlaying();
    }


    /**
     * 加载
     */
    public void showLoadView() {
        // The progress bar is created on the first call, 50dp square and centred. Later calls only
        // make it visible again.
        if (loadView != null) {
            loadView.setVisibility(VISIBLE);
        } else {
            loadView = new ProgressBar(context);
            int size = NorvarexUIUtil.dip2px(context, 50);
            LayoutParams layoutParams = new LayoutParams(size, size, Gravity.CENTER);
            addView(loadView, layoutParams);
        }
    }

    /**
     * 关闭加载
     */
    public void hideLoadView() {
        if (loadView != null) {
            loadView.setVisibility(GONE);
        }
    }


    public void setWedgeCount(int count) {
        if (player != null) {
            player.setWedgeCount(count);
        }
    }

    public void setOnNextController(INextWedgeListener nextWedgeListener) {
        player.setOnNextListener(nextWedgeListener);

    }

    /**
     * 监听touch 事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only in picture-in-picture mode do touches become drags. Full screen resets canClick so
        // every tap can open the link. super.onTouchEvent still runs, so the click and long-click
        // listeners fire in both modes.
        if (isPip) {// 中插画
            handleTouch(event);
        } else {// 全屏
            canClick = true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 横竖屏切换
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation comes from the new configuration rather than from the context-based
        // checks used elsewhere.
        final boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // xyHelper is refreshed for the new direction before the sizes are reapplied. This reads
        // msgBean.position, so setLiveHotDataMsg must have run first.
        xyHelper.setConfig(msgBean.position);
        xyHelper.setLocation(getDirection());
        xyHelper.updateLayoutAlt();
        if (!isPip) {
            applyNonPipLayout(isPortrait);
        } else {
            applyPipConfig(isPortrait);
        }
    }


    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Stops the close countdown so its ticks stop updating closeView after animations are
        // cleared.
        if (closeableController != null)
            closeableController.stop();
        player.clearAnimation();
    }

    /**
     * 设置非画中画大小
     */
    private void resetNotPipSize() {

        // Width and height are taken as min and max of the stored screen size, so the pair is
        // correct whichever orientation the constructor saw. For example, with a 1080x2340 screen,
        // this branch gives 1080 wide by 2340 high.
        if (isLandscape()) {
            viewWidth = Math.min(screenHeight, screenWidth);
            viewHeight = Math.max(screenHeight, screenWidth);
        } else {
            viewWidth = Math.max(screenHeight, screenWidth);
            viewHeight = Math.min(screenHeight, screenWidth);
        }
        ViewGroup.LayoutParams params;
        // The layout is MATCH_PARENT unless the location is not fixed and isLandscape() is true.
        // In that case it uses locationHelper's min side as width and max side as height.
        if (fixedLocation || !isLandscape()) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new FrameLayout.LayoutParams(locationHelper.getMinSide(), locationHelper.getMaxSide());
        }
        setLayoutParams(params);
    }

    /**
     * 固定的小窗口 下的处理
     */
    private void applyPipSize() {
        // The window size comes from xyHelper after updateLayoutAlt. When isLandscape() is true,
        // the width is capped at the stored screen width.
        viewWidth = xyHelper.getWidth();
        viewHeight = xyHelper.getHeight();
        if (isLandscape()) {
            viewWidth = Math.min(viewWidth, screenWidth);
        }
        NorvarexLog.e("中插的宽和高===" + viewWidth + "*" + viewHeight);
        // The view is placed by margins with wrap-content size. viewWidth and viewHeight reach the
        // player later, through onMediaSizeReady or applyPipConfig.
        updateLocationParams();
    }

    /**
     * 监听touch
     */
    private void handleDrag(MotionEvent event) {

        // DOWN records both the last and the start point. MOVE shifts and clamps the view. UP
        // stores the final position and decides whether the gesture was a tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the previous event, not from DOWN, so each move adds
                // only the new movement.
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;
                // Each edge is clamped to [0, limit] while the view keeps its size. For example,
                // with width 300 and a limit of 1080, a computed left of 900 gives right 1200,
                // which is clamped to right 1080 and left 780.
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                // type is 0 when isLandscape() is true and 1 otherwise. It picks which of
                // locationHelper's bounds apply.
                int type = isLandscape() ? 0 : 1;
                if (right > locationHelper.getSmallSideByType(type)) {
                    right = locationHelper.getSmallSideByType(type);
                    left = right - getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }

                if (bottom > locationHelper.getSmallMaxByType(type)) {
                    bottom = locationHelper.getSmallMaxByType(type);
                    top = bottom - getHeight();
                }
                // layout() moves the view at once. The margins are updated afterwards so the next
                // layout pass keeps the new place.
                layout(left, top, right, bottom);
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                // Read back after layout, so the stored location is the clamped position.
                locationX = getLeft();
                locationY = getTop();
                updateLocationParams();
                break;
            case MotionEvent.ACTION_UP:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                locationX = getLeft();
                locationY = getTop();
                updateLocationParams();
                int upRawX = (int) event.getRawX();
                int upRawY = (int) event.getRawY();
                // Movement under 5px on both axes since DOWN counts as a tap. For example, down at
                // (100,100) and up at (103,96) is a tap. Up at (106,100) is a drag, and the click
                // is blocked.
                if (Math.abs(upRawX - downRawX) < 5 && Math.abs(upRawY - downRawY) < 5) {
                    canClick = true;
                } else {
                    canClick = false;
                }
                break;
            default:
                break;
        }
    }


    /**
     * 声音开关
     */
    private void initVoiceButton() {
        voiceView = new ImageView(context);
        int padding = NorvarexUIUtil.dip2px(context, 2);
        voiceView.setPadding(0, 0, padding, padding);
        voiceView.setClickable(true);
        int height = NorvarexUIUtil.dip2px(context, 35);
        int padding1 = NorvarexUIUtil.dip2px(context, 8);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(height, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        voiceView.setLayoutParams(layoutParams);
        voiceView.setPadding(padding1, padding1, padding1, padding1);
        // Starts with the "on" icon, matching the initial value of voiceIconName.
        voiceView.setImageDrawable(NorvarexResourceUtil.getDrawable(context, voiceIconName));
        voiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by comparing the current name, mutes or unmutes the player, and swaps
                // the icon to match.
                if (voiceIconName.equals("norvarex_live_wedge_voice_on")) {
                    voiceIconName = "norvarex_live_wedge_voice_off";
                    player.voiceOff();
                } else {
                    voiceIconName = "norvarex_live_wedge_voice_on";
                    player.voiceOn();
                }
                voiceView.setImageDrawable(NorvarexResourceUtil.getDrawable(context, voiceIconName));
            }
        });
    }

    /**
     * 广告倒计时
     */
    private void initTipView() {
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        int paddingLeftRight = NorvarexUIUtil.dip2px(context, 5);
        int paddingTopBottom = NorvarexUIUtil.dip2px(context, 2);
        tipView.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        // ARGB colour: black at alpha 0xA0, so the text sits on a semi-transparent backing.
        tipView.setBackgroundColor(Color.parseColor("#a0000000"));
        tipView.setTextSize(15);
        tipView.setGravity(Gravity.CENTER);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Bottom-left, opposite the voice button at bottom-right.
        params.gravity = Gravity.START | Gravity.BOTTOM;
        tipView.setLayoutParams(params);

    }

    /**
     * 改变layout 画中画的大小
     */
    private void enterPipLayout() {
        // The xyHelper offsets become the window's starting position, which updateLocationParams
        // applies as margins.
        locationX = xyHelper.getOffsetX();
        locationY = xyHelper.getOffsetY();
        // In this case the view takes the screen width and locationHelper's max side as its
        // height, without margins.
        if (isLandscape() && !fixedLocation) {
            viewWidth = screenWidth;
            viewHeight = screenHeight;
            setLayoutParams(new FrameLayout.LayoutParams(viewWidth, locationHelper.getMaxSide()));
        } else {
            applyPipSize();
        }

    }

    /**
     * 初始化player
     */
    private void initMediaPlayer() {
        player = new WedgeMediaPlayer(context);
        // Once the video size is known, the current mode is applied again and the player is told
        // how to fit the video.
        player.setMediaSizeListener(new WedgePrepareListener() {
            @Override
            public void onMediaSizeReady(MediaPlayer player) {
                NorvarexLog.e("- 视频准备好--");
                // Re-running isPip first refreshes viewWidth and viewHeight, which the player
                // calls below pass on.
                isPip(isPip);
                mediaWidth = player.getVideoWidth();
                mediaHeight = player.getVideoHeight();
                if (!isPip) {// full  screen
                    // Without a fixed location, locationHelper's min and max sides stand in as the
                    // media size, with the last flag false. With a fixed location, the real video
                    // size is used, with the flag true.
                    if (!fixedLocation) {
                        VideoDragFrameLayout.this.player.setNotPipMediaSize(locationHelper.getMinSide(), locationHelper.getMaxSide(), viewWidth, viewHeight, isLandscape(), false);
                    } else {
                        VideoDragFrameLayout.this.player.setNotPipMediaSize(mediaWidth, mediaHeight, viewWidth, viewHeight, isLandscape(), true);
                    }
                } else {
                    if (!fixedLocation) {
                        VideoDragFrameLayout.this.player.setPipMediaSize(locationHelper.getMinSide(), locationHelper.getMaxSide(), viewWidth, viewHeight, isLandscape(), false);
                    } else {
                        VideoDragFrameLayout.this.player.setPipMediaSize(mediaWidth, mediaHeight, viewWidth, viewHeight, isLandscape(), true);
                    }
                }
            }

            /**
             * 第一帧 （展示视频需要画面）
             */
            @Override
            public void onFirstFrame(MediaPlayer mediaPlayer) {
                NorvarexLog.e("-VideoFrame- 视频播放第一帧--");

                // firstFrameShown ensures this block runs only on the first frame callback.
                if (!firstFrameShown) {
                    firstFrameShown = true;
                    setVisibility(View.VISIBLE);
                    showAfterFirstFrame();
                    if (wedgeListener != null)
                        wedgeListener.onWedgeShow();
                }
            }
        });
        // onPlaying feeds the countdown text on each tick; onFinish does nothing here.
        player.setWedgePlayListener(new WedgeDurationController.WedgePlayFinishListener() {
            @Override
            public void onPlaying(int currentTime) {
                setText(currentTime);
            }

            @Override
            public void onFinish(int currentTime) {

            }
        });
    }

    /**
     * 关闭事件 （监听处理）
     */
    private void initCloseableController() {
        closeableController = new WedgeCloseableController();
        closeableController.setCloseableListener(new WedgeCloseableController.CloseableListener() {
            @Override
            public void onFinish() {
                // The button is enabled only when the countdown ends. Until then,
                // setEnabled(false) keeps taps from reaching its click listener.
                closeView.setClickable(true);
                closeView.setEnabled(true);
                closeView.setText("关闭");
            }

            @Override
            public void onTick(int currentTime) {
                // For example, 3 gives "3秒后可关闭".
                closeView.setText(String.format("%d秒后可关闭", currentTime));
            }
        });
    }

    /**
     * 关闭控件
     */
    private void initCloseView() {
        closeView = new TextView(context);
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.parseColor("#a0000000"));
        int paddingLeftRight = NorvarexUIUtil.dip2px(context, 3);
        int paddingTopBottom = NorvarexUIUtil.dip2px(context, 1);
        closeView.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        closeView.setTextSize(15);
        closeView.setClickable(true);
        // Starts disabled; only the closeable controller's onFinish enables it.
        closeView.setEnabled(false);
        closeView.setGravity(Gravity.CENTER);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Top-right, with the back button at top-left.
        params.gravity = Gravity.END | Gravity.TOP;
        closeView.setLayoutParams(params);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completionListener != null) {
                    // Passes null because no MediaPlayer is at hand, so the receiving listener
                    // must accept null.
                    completionListener.onCompletion(null);
                }
            }
        });
        addView(closeView);
    }

    /**
     * 初始化检测（点击事件等）
     */
    private void initLayout() {
        // Starts invisible; onFirstFrame shows it once video is drawn.
        setVisibility(INVISIBLE);
        setClickable(true);
        setBackgroundColor(Color.BLACK);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // canClick is false right after a drag, so releasing a dragged window does not
                // open the link.
                if (canClick) {
                    // The click needs msgBean.extra, so setLiveHotDataMsg must have run.
                    player.handleClick(msgBean.extra, outLinkClickListener);
                }

            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != longClickListener) {
                    longClickListener.onWidgetLongClick();
                }
                // Returning true consumes the long press, so no regular click follows it.
                return true;
            }
        });

        // closeView is added inside initViews, before the player, tip, voice and back views. Later
        // children draw on top, which is why showAfterFirstFrame brings closeView forward.
        initMediaPlayer();
        initViews();
        initTipView();
        initVoiceButton();

        // The player is added at 1x1 pixels; the other children use their own layout params.
        addView(player, new LayoutParams(1, 1));
        addView(tipView);
        addView(voiceView);
        initBackButton();
        // xyHelper is created last. setLiveHotDataMsg configures it before any positioning uses
        // it.
        xyHelper = new XyAndSizeHelper(locationHelper);
    }

    /**
     * 返回 退出 按钮
     */
    private void initBackButton() {
        ImageView backIv = new ImageView(context);
        backIv.setScaleType(ImageView.ScaleType.FIT_XY);
        int padding = NorvarexUIUtil.dip2px(context, 44);
        // A 44dp square at the top-left corner; the tap is forwarded to wedgeListener.goBack when
        // a listener is set.
        LayoutParams params = new LayoutParams(padding, padding, Gravity.TOP | Gravity.START);
        backIv.setLayoutParams(params);
        backIv.setImageDrawable(NorvarexResourceUtil.getDrawable(getContext(), "norvarex_live_xiongmao_back_button"));
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wedgeListener != null) {
                    wedgeListener.goBack();
                }
            }
        });

        addView(backIv);
    }

    /**
     * 处理控制事件
     */
    private void handleTouch(MotionEvent event) {
        // When both checks are true, dragging is disabled and every tap counts as a click. The
        // same condition pins the margins to zero in updateLocationParams.
        if (isLandscape() && locationHelper.isLandscape()) {
            canClick = true;
        } else {
            handleDrag(event);
        }
    }

    /**
     * 切换横竖屏
     */
    private void applyNonPipLayout(boolean isPortrait) {
        NorvarexLog.e("-----不是画中画(全屏播放)---");

        // Unlike resetNotPipSize, this uses the new configuration's portrait flag to pick the
        // longer side.
        if (!isPortrait) {
            viewWidth = Math.max(screenHeight, screenWidth);
            viewHeight = Math.min(screenHeight, screenWidth);
        } else {
            viewWidth = Math.min(screenHeight, screenWidth);
            viewHeight = Math.max(screenHeight, screenWidth);
        }
        ViewGroup.LayoutParams params;
        // When the location is not fixed and the screen is portrait, the view wraps its content.
        // The media size becomes locationHelper's min and max sides for the player.
        if (fixedLocation || !isPortrait) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mediaWidth = locationHelper.getMinSide();
            mediaHeight = locationHelper.getMaxSide();
        }

        setLayoutParams(params);
        // In the MATCH_PARENT branch, mediaWidth and mediaHeight keep their last values, from the
        // player or an earlier rotation.
        player.setNotPipMediaSize(mediaWidth, mediaHeight, viewWidth, viewHeight, isPortrait, fixedLocation);
    }

    /**
     * 处理画中画横竖屏设计
     */
    private void applyPipConfig(boolean isPortrait) {
        // In portrait with locationHelper in landscape, the view is measured long side by short
        // side. The media size comes from the xyHelper container.
        if (isPortrait && locationHelper.isLandscape()) {
            NorvarexLog.log("-----------videoDragFrameLayout-------mScreenHeight=" + screenHeight + "---mScreenWidth=" + screenWidth);

            viewWidth = Math.max(screenHeight, screenWidth);
            viewHeight = Math.min(screenHeight, screenWidth);
            setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mediaWidth = xyHelper.getContainerWidth();
            mediaHeight = xyHelper.getContainerHeight();

            player.setPipMediaSize(mediaWidth, mediaHeight, viewWidth, viewHeight, true, fixedLocation);

        } else {
            NorvarexLog.e("-scale-切换成横屏或者竖屏全ing-");
            viewWidth = xyHelper.getWidth();
            viewHeight = xyHelper.getHeight();

            // In portrait, the width is capped at the stored screen width.
            if (isPortrait) {
                viewWidth = Math.min(viewWidth, screenWidth);
            }

            NorvarexLog.e("--before--lastX,lastY=" + locationX + "," + locationY);
            // The view is first placed at the current or dragged location. restoreLocation may
            // then move it back to the xyHelper offsets.
            updateLocationParams();
            player.setPipMediaSize(mediaWidth, mediaHeight, viewWidth, viewHeight, isPortrait, fixedLocation);

            restoreLocation();
            NorvarexLog.e("----lastX,lastY=" + locationX + "," + locationY);
        }
    }

    /**
     * 改变位置参数
     */
    private void updateLocationParams() {
        NorvarexLog.e("====setRootSize==mLocationX=" + locationX + "====mLocationY===" + locationY);
        // The position is stored as a fraction of the container. For example, locationX 216 in a
        // container 1080 wide gives 0.2. A zero container size would produce Infinity or NaN.
        float x = locationX / (float) xyHelper.getContainerWidth();
        float y = locationY / (float) xyHelper.getContainerHeight();
        msgBean.setX(String.valueOf(x));
        msgBean.setY(String.valueOf(y));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When both checks are true, the window is pinned at 0,0; otherwise the stored location
        // becomes its margins.
        if (isLandscape() && locationHelper.isLandscape()) {
            params.leftMargin = 0;
            params.topMargin = 0;
        } else {
            params.leftMargin = locationX;
            params.topMargin = locationY;
        }
        setLayoutParams(params);
    }

    /**
     * 恢复位置
     */
    private void restoreLocation() {
        // Only a picture-in-picture window is reset to the xyHelper offsets, and only when
        // locationHelper is not landscape; this drops any dragged position.
        if (isPip && !locationHelper.isLandscape()) {
            locationX = xyHelper.getOffsetX();
            locationY = xyHelper.getOffsetY();
            updateLocationParams();
        }
    }

    /**
     * 第一帧准备好后显示需要的控件
     */
    private void showAfterFirstFrame() {
        // The close countdown runs only when closing is allowed. stop is called before start so
        // any earlier run is halted first.
        if (allowClose) {
            closeView.bringToFront();
            closeableController.stop();
            closeableController.start();
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        initCloseView();
        initCloseableController();
    }

    /**
     * 横竖屏   0  andriod-》》 portrait
     * 1 andriod -》》 landscape
     */
    private int getDirection() {
        // Returns 0 when NorvarexUIUtil.isPortrait is true and 1 otherwise; the value is passed to
        // xyHelper.setLocation.
        return NorvarexUIUtil.isPortrait(context) ? 0 : 1;
    }

    private boolean isLandscape() {
        // Returns NorvarexUIUtil.isPortrait for this view's context. Every isLandscape() check in
        // this class depends on exactly this value.
        return NorvarexUIUtil.isPortrait(getContext());
    }

}
