/*
 * Shows an ad message as a vertical stack of tappable text chains that collapse into a breath view
 * and expand again when it is tapped. bindData must run before setLocation: it creates
 * positionHelper, queues one ChainView per text through messageController, and accumulates
 * maxWidth and totalHeight, which setLocation turns into layout parameters. bindData also starts
 * three timers: auto-close after remainSeconds, a close-button reveal after count seconds, and a
 * 15-second countdown whose onCountDown collapses the chains. clearAnimation cancels the countdown
 * and drops chains not yet delivered.
 */
package cn.com.dalsano.zalrivik.norvarex.view.txt;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.dalsano.zalrivik.norvarex.controller.HandlerMessageController;
import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.TextBean;
import cn.com.dalsano.zalrivik.norvarex.domain.manguo.SideBarParams;
import cn.com.dalsano.zalrivik.norvarex.helper.RunnableHelper;
import cn.com.dalsano.zalrivik.norvarex.helper.XyAndSizeHelper;
import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;
import cn.com.dalsano.zalrivik.norvarex.listener.OnPinchListener;
import cn.com.dalsano.zalrivik.norvarex.listener.OnTimeCountDownListener;
import cn.com.dalsano.zalrivik.norvarex.theme.LiveTheme;
import cn.com.dalsano.zalrivik.norvarex.util.AnimUtils;
import cn.com.dalsano.zalrivik.norvarex.util.TimeCountUtil;
import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.dalsano.zalrivik.norvarex.view.ViewBreath;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.interf.NorvarexAnimationListener;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class MoreChainLayout extends NorvarexAdsBaseView<MsgBean> {
    /**
     * time before the chains collapse
     */
    private static final int COUNTDOWN_MS = 15000;
    /**
     * Ids stored in a RunnableHelper's callbackId before posting it; callback(int) switches on
     * them.
     */
    private static final int MSG_CLOSE = 1;
    private static final int MSG_SHOW_CLOSE = 2;
    /**
     * Visible only while the chains are collapsed; tapping it plays the expand animation.
     */
    private ViewBreath breathView;
    /**
     * close Button
     */
    private NorvarexImageView closeButton;
    /**
     * container
     */
    private LinearLayout chainContainer;

    /**
     * show chain animations
     */
    private Animation expandAnimRight;
    /**
     * hide chain animations
     */
    private Animation collapseAnimRight;
    private Animation expandAnimLeft;
    private Animation collapseAnimLeft;

    private HandlerMessageController messageController;

    /**
     * Created in bindData, so setLocation dereferences it and must not run before a bind.
     */
    private XyAndSizeHelper positionHelper;
    /**
     * whether chainContainer align left or right.
     */
    private boolean leftAligned;

    /**
     * Widest chain text width in pixels; addChain only raises it and bindData never resets it.
     */
    private int maxWidth;

    /**
     * Stays 0 unless initCloseButton ran, so setLocation then adds no room for the button.
     */
    private int closeButtonSize;

    /**
     * Sum of row heights plus 3dp gaps; three chains give 35 + 38 + 38 = 111dp.
     */
    private int totalHeight;
    /**
     * Shared by scheduleCloseButton, the expand listener, which re-posts it, and the collapse
     * listener, which removes it.
     */
    private RunnableHelper closeRunnable = new RunnableHelper(this);
    /**
     * Taken from messageBean.count; a negative value means no close button is ever created.
     */
    private int closeDelaySeconds;

    private TimeCountUtil countDownTimer;

    private MsgBean messageBean;

    /**
     * One instance handed to every chain click; each click overwrites its manguoBean before
     * passing it on.
     */
    private SideBarParams sideBarParams;

    private OnPinchListener pinchListener;

    public void setOnPinchListener(OnPinchListener pinchListener) {
        this.pinchListener = pinchListener;
    }

    public MoreChainLayout(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void bindData(MsgBean msgBean) {
        if (msgBean == null) {
            return;
        }
        messageBean = msgBean;
        AdsOrBallBean adsBean = messageBean.adsBean;
        // messageBean is already stored at this point, so a message without adsBean is kept but
        // shows no chains.
        if (adsBean == null) {
            return;
        }
        sideBarParams = new SideBarParams();
        sideBarParams.tagId = messageBean.extra;
        sideBarParams.dgId = adsBean.name;
        positionHelper = new XyAndSizeHelper(mLocationHelper);
        positionHelper.setConfig(messageBean.position);
        // Chains are added before the timers so maxWidth and totalHeight are final;
        // scheduleCloseButton also adds the close button after the container and breath view.
        addChains(adsBean);
        // auto close
        scheduleAutoClose();
        // close button
        scheduleCloseButton();
        // run countDownTimer
        startCountDown(COUNTDOWN_MS);
    }


    @Override
    public void setLocation(int position) {
        // Position 0 with the helper's hide-in-vertical flag hides the whole view; any other call
        // makes it visible again.
        if (mLocationHelper.isHideInVertical() && position == 0) {
            this.setVisibility(GONE);
            return;
        } else {
            if (getVisibility() == GONE) {
                this.setVisibility(VISIBLE);
            }

        }

        positionHelper.setLocation(position);
        positionHelper.updateLayout();
        int containerWidth = positionHelper.getWidth();

        // This local maxWidth is the shorter screen side for the position and shadows the field;
        // this.maxWidth below is still the widest chain.
        int maxWidth = mLocationHelper.getMinSideByType(position);
        int maxHeight = mLocationHelper.getMaxSideByType(position);
        int containerLeft = positionHelper.getOffsetX();
        int containerTop = positionHelper.getOffsetY();
        int leftMargin = 0;

        LayoutParams containerListParams = new FrameLayout.LayoutParams(this.maxWidth, totalHeight);
        chainContainer.setLayoutParams(containerListParams);
        //CloseButton setting
        int containerCenterX = containerLeft + (containerWidth >> 1);
        if (containerCenterX - (maxWidth >> 1) > 0) {
            leftAligned = false;
            alignCloseButtonRight();
        } else {
            leftAligned = true;
            alignCloseButtonLeft();
        }

        int breathWidth = NorvarexUIUtil.measureWidth(breathView);
        // Only position 1 with a helper width wider than the chains keeps that width plus 100px;
        // otherwise the width is the chains plus the close button.
        if (position == 1 && containerWidth > this.maxWidth) {
            containerWidth += 100;
        } else {
            // closeWidth
            containerWidth = this.maxWidth + closeButtonSize;
        }
        // A box reaching the short side is shifted to end there: left 900, width 300, side 1080
        // gives leftMargin 780. Top is clamped into the visible height only when left is
        // non-negative; a negative left keeps margin 0.
        if (containerLeft + containerWidth >= maxWidth) {
            leftMargin = maxWidth - containerWidth;
        } else if (containerLeft >= 0) {
            if (containerTop < 0) {
                containerTop = 0;
            } else if (containerTop + totalHeight > maxHeight) {
                containerTop = maxHeight - totalHeight;
            }
            leftMargin = containerLeft;
        }

        // The height is at least the breath view's measured width, so the collapsed icon is not
        // clipped.
        int containerHeight = totalHeight < breathWidth ? breathWidth : totalHeight;
        LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
        layoutParams.topMargin = containerTop;
        layoutParams.leftMargin = leftMargin;

        setLayoutParams(layoutParams);
    }

    @Override
    public void callback(int id) {
        // MSG_CLOSE reports closing to the controller listener; MSG_SHOW_CLOSE reveals the button
        // created by initCloseButton.
        switch (id) {
            case MSG_CLOSE:
                if (mAdsControllerListener != null) {
                    mAdsControllerListener.onClose();
                }
                break;
            case MSG_SHOW_CLOSE:
                closeButton.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The breath view is added after the container, so it draws above it; the close button is
     * added later, from bindData.
     */
    private void initViews() {
        initAnimations();
        initChainContainer();
        initMessageController();
        initBreathView();
        addView(chainContainer);
        addView(breathView);
    }

    /**
     * Runs on each bind whose count is not negative; the button starts hidden and only
     * callback(MSG_SHOW_CLOSE) shows it.
     */
    private void initCloseButton() {
        closeButton = new NorvarexImageView(getContext());
        closeButton.setVisibility(GONE);
        closeButtonSize = NorvarexUIUtil.dip2px(getContext(), 20);
        LinearLayout.LayoutParams closeButtonLayoutParams = new LinearLayout.LayoutParams(closeButtonSize, closeButtonSize);

        closeButton.loadImage("http://cdn.example/images/android/live_close.png");
        // A tap closes at once through the same listener call as the MSG_CLOSE timer.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdsControllerListener != null) {
                    mAdsControllerListener.onClose();
                }
            }
        });
        addView(closeButton, closeButtonLayoutParams);
    }

    private void initChainContainer() {
        chainContainer = new LinearLayout(getContext());
        chainContainer.setOrientation(LinearLayout.VERTICAL);
    }

    private void initMessageController() {
        messageController = new HandlerMessageController();
        messageController.setMessageListener(new HandleMessageListener() {
            @Override
            public void onMessage(Message msg) {
                // Each message carries a ChainView as obj; it starts sliding in as it is appended,
                // so rows arrive top to bottom.
                ChainView chainView = (ChainView) msg.obj;
                chainView.startLeftAnim();
                chainContainer.addView(chainView);
                LinearLayout.LayoutParams containerListParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                chainView.setLayoutParams(containerListParams);
            }
        });
    }

    private void initBreathView() {
        breathView = new ViewBreath(getContext());
        breathView.setVisibility(GONE);
        breathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // leftAligned picks the Right-named expand animation, and the Left one otherwise;
                // the collapse side in startCountDown is chosen the same way.
                if (leftAligned) {
                    chainContainer.startAnimation(expandAnimRight);
                } else {
                    chainContainer.startAnimation(expandAnimLeft);
                }
            }
        });

    }

    private void initAnimations() {
        // One listener instance serves both expand animations and another serves both collapse
        // animations; each holds the layout only weakly.
        ZoomAnimationListener animListener = new ZoomAnimationListener(this);
        ZoomOutAnimationListener animOutListener = new ZoomOutAnimationListener(this);
        expandAnimRight = AnimUtils.scaleIn();
        expandAnimRight.setAnimationListener(animListener);
        collapseAnimRight = AnimUtils.scaleOut();
        collapseAnimRight.setAnimationListener(animOutListener);

        expandAnimLeft = AnimUtils.scaleInFromTopRight();
        expandAnimLeft.setAnimationListener(animListener);
        collapseAnimLeft = AnimUtils.scaleOutToTopRight();
        collapseAnimLeft.setAnimationListener(animOutListener);
    }

    private void scheduleCloseButton() {
        closeDelaySeconds = messageBean.count;
        // Zero shows the button with no delay; count 5 posts the reveal at 5000ms.
        if (closeDelaySeconds >= 0) {
            //display close
            initCloseButton();
            closeRunnable.callbackId = MSG_SHOW_CLOSE;
            postDelayed(closeRunnable, closeDelaySeconds * 1000);
        }
    }

    private void scheduleAutoClose() {
        int autoCloseSeconds = messageBean.remainSeconds;
        if (autoCloseSeconds > 0) {
            // A separate RunnableHelper, so removeCallbacks(closeRunnable) on collapse never
            // cancels the auto-close; remainSeconds of 0 or less disables it.
            RunnableHelper closeRunnable = new RunnableHelper(this);
            closeRunnable.callbackId = MSG_CLOSE;
            postDelayed(closeRunnable, autoCloseSeconds * 1000);
        }
    }

    private void addChains(AdsOrBallBean adsBean) {
        List<TextBean> txts = adsBean.getTexts();

        int chainCount = txts.size();
        for (int i = 0; i < chainCount; i++) {
            addChain(txts.get(i), i);
        }
    }

    private TxtClickListener txtClickListener;

    public void setOnTxtClickListener(TxtClickListener txtClickListener) {
        this.txtClickListener = txtClickListener;
    }

    private void addChain(final TextBean bean, int index) {

        // type is a theme colour key for LiveTheme, font is the row text and url is passed on when
        // the row is tapped.
        int color = bean.type;
        String title = bean.font;
        final String url = bean.url;
        ChainView chainView = new ChainView(getContext());
        chainView.setBackgroundTextColor(LiveTheme.getColor(color));
        chainView.setTitle(title);
        chainView.setClickable(true);
        chainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the container is collapsed (GONE).
                if (chainContainer.getVisibility() != View.GONE) {
                    if (txtClickListener != null) {
                        SideBarParams params = sideBarParams;
                        params.manguoBean = bean.manguo;
                        // A tap restarts the 15-second countdown, so an active user keeps the
                        // chains open.
                        startCountDown(COUNTDOWN_MS);
                        txtClickListener.onChainClick(url, bean.fontSize, params);
                    }
                    // Click monitors are sent even when no TxtClickListener is set.
                    CommonMonitorUtil.sendClickMonitors(getContext(), bean.monitors);
                }
            }
        });

        int width = chainView.getTextWidth();
        int height = chainView.getTextHight();
        if (maxWidth < width) {
            maxWidth = width;
        }
        // Only rows after the first add the 3dp gap.
        if (index == 0) {
            totalHeight += height;
        } else {
            totalHeight += (height + NorvarexUIUtil.dip2px(getContext(), 3));

        }
        // what is the row index, used later by removeAllChains; row 2 appears after 1000ms.
        messageController.sendWhatObjectDelayed(chainView, index, index * 500);

    }

    /**
     * set close button to start
     */
    private void alignCloseButtonLeft() {
        // Only the close button moves, placed just past the container by a left margin of the
        // chain width; the container and breath view keep their default gravity.
        if (closeButton != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
            layoutParams.gravity = Gravity.START;
            layoutParams.leftMargin = maxWidth;
            closeButton.setLayoutParams(layoutParams);
        }

    }

    /**
     * set close button, breath view and container to end
     */
    private void alignCloseButtonRight() {
        // All three views are pinned to the end, and the close button's right margin of the chain
        // width puts it just left of the container.
        if (closeButton != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
            layoutParams.gravity = Gravity.END;
            layoutParams.rightMargin = maxWidth;
            closeButton.setLayoutParams(layoutParams);
        }
        FrameLayout.LayoutParams breathParams = (FrameLayout.LayoutParams) breathView.getLayoutParams();
        breathParams.gravity = Gravity.END;
        breathView.setLayoutParams(breathParams);
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) chainContainer.getLayoutParams();
        containerParams.gravity = Gravity.END;
        chainContainer.setLayoutParams(containerParams);
    }


    /**
     * count down window.
     */
    private void startCountDown(long countTime) {
        // Any running countdown is cancelled first, so at most one is live and a restart counts
        // the full time again.
        cancelCountDown();
        countDownTimer = new TimeCountUtil(countTime, 1000L);
        countDownTimer.setOnTimeCountDownListener(new OnTimeCountDownListener() {
            @Override
            public void onCountDown() {
                if (leftAligned) {
                    chainContainer.startAnimation(collapseAnimRight);
                } else {
                    chainContainer.startAnimation(collapseAnimLeft);
                }
            }

        });
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    /**
     * remove pending chain messages
     */
    private void removeAllChains() {
        // Removes pending messages whose what is 0 to n−1, so undelivered rows never appear after
        // teardown.
        int chainCount = messageBean.adsBean.getTexts().size();
        for (int i = 0; i < chainCount; i++) {
            messageController.removeMessages(i);
        }
    }

    /**
     * reset ChainView animation
     */
    private void clearChainAnimations() {
        int length = chainContainer.getChildCount();
        for (int i = 0; i < length; i++) {
            chainContainer.getChildAt(i).clearAnimation();
        }
    }


    @Override
    public void clearAnimation() {
        // Any exception stops the remaining steps here without propagating to the caller.
        try {
            super.clearAnimation();
            clearChainAnimations();
            breathView.clearAnimation();
            chainContainer.clearAnimation();
            cancelCountDown();
            removeAllChains();
        } catch (Exception ex) {

        }
    }

    /**
     * Called from a chain tap with that chain's url, its fontSize and the shared SideBarParams.
     */
    public interface TxtClickListener {
        void onChainClick(String oval, int valType, SideBarParams params);
    }

    /**
     * animation Expansion
     */
    static class ZoomAnimationListener extends NorvarexAnimationListener {

        private WeakReference<MoreChainLayout> layoutRef;


        public ZoomAnimationListener(MoreChainLayout moreChainLayout) {
            layoutRef = new WeakReference<>(moreChainLayout);
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // At the start of an expand, the breath view hides and the pinch listener is told.
            MoreChainLayout moreChainLayout = layoutRef.get();
            if (moreChainLayout != null) {
                moreChainLayout.breathView.setVisibility(View.GONE);
                if (moreChainLayout.pinchListener != null) {
                    moreChainLayout.pinchListener.onPinch();
                }
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            MoreChainLayout moreChainLayout = layoutRef.get();
            if (moreChainLayout != null) {
                // After an expand, the countdown restarts, the close-button reveal is re-posted
                // after closeDelaySeconds, and exposure monitors are sent for every text.
                moreChainLayout.startCountDown(COUNTDOWN_MS);
                moreChainLayout.chainContainer.setVisibility(View.VISIBLE);
                if (moreChainLayout.closeButton != null) {
                    moreChainLayout.closeRunnable.callbackId = MSG_SHOW_CLOSE;
                    moreChainLayout.postDelayed(moreChainLayout.closeRunnable, moreChainLayout.closeDelaySeconds * 1000);
                }

                if (moreChainLayout.messageBean != null && moreChainLayout.messageBean.adsBean != null) {
                    List<TextBean> textBeans = moreChainLayout.messageBean.adsBean.getTexts();

                    for (TextBean textBean : textBeans) {
                        CommonMonitorUtil.sendExposureMonitors(moreChainLayout.getContext(), textBean.monitors);
                    }
                }
            }
        }
    }

    /**
     * animation Narrowing
     */
    static class ZoomOutAnimationListener extends NorvarexAnimationListener {

        private WeakReference<MoreChainLayout> layoutRef;

        public ZoomOutAnimationListener(MoreChainLayout moreChainLayout) {

            layoutRef = new WeakReference<>(moreChainLayout);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            MoreChainLayout moreChainLayout = layoutRef.get();
            if (moreChainLayout != null) {
                // After a collapse, a pending close-button reveal is cancelled and the button
                // hidden; the breath view takes the container's place.
                if (moreChainLayout.closeButton != null) {
                    moreChainLayout.removeCallbacks(moreChainLayout.closeRunnable);
                    moreChainLayout.closeButton.setVisibility(View.GONE);
                }
                moreChainLayout.breathView.setVisibility(View.VISIBLE);
                moreChainLayout.chainContainer.setVisibility(View.GONE);
            }
        }

    }

}
