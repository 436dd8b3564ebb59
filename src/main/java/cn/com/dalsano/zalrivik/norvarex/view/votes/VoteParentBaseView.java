/*
 * Hosts a vote panel over the full screen: a bottom-aligned panel holding a portrait and a
 * landscape vote view, plus a floating icon that stands in for the panel while it is closed.
 * bindData must run first; it creates the child views, adding the portrait one only when the
 * location helper does not hide it. setLocation then shows the view that matches the orientation.
 * A 15 second countdown, restarted by scrolling, by vote completion and on reopening, closes the
 * panel through a hide animation that reveals the icon; tapping the icon plays the show animation,
 * which hides the icon again. A completed vote in either child view copies its results into the
 * other.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.controller.LiveAdsControllerImpl;
import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;
import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Monitor;
import cn.com.dalsano.zalrivik.norvarex.helper.RunnableHelper;
import cn.com.dalsano.zalrivik.norvarex.listener.OnDrawerListener;
import cn.com.dalsano.zalrivik.norvarex.listener.VoteCompletedListener;
import cn.com.dalsano.zalrivik.norvarex.util.AnimUtils;
import cn.com.dalsano.zalrivik.norvarex.util.FastClickUtil;
import cn.com.dalsano.zalrivik.norvarex.util.TimeCountUtil;
import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.norvarex.common.interf.NorvarexAnimationListener;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.List;

public abstract class VoteParentBaseView extends NorvarexAdsBaseView<MsgBean>
        implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * Countdown length in ms before an idle open panel closes itself.
     */
    protected static final int TIME_COUNT_DOWN = 15 * 1000;
    protected int mScreenHeight = 0;
    protected int height = 0;
    protected int width = 0;
    protected float scale = 0.32f;
    protected FrameLayout mRootLayout;
    protected VoteIconView mVoteIconView;
    /**
     * rootHeight is cached in onMeasure and read in onLayout to place the icon above the panel.
     */
    private int rootHeight, iconWidth, iconHeight;
    private VoteBaseView verticalVoteView, landscapeVoteView;//垂直方向视图,水平方向视图
    private Animation showAnim, hideAnim, iconShowAnim;
    private OnDrawerListener drawerListener;
    private TimeCountUtil countDownTimer;
    private String tagId, dgId, msgId;
    /**
     * True while the panel is open: set at the end of the show animation and cleared at the end of
     * the hide animation.
     */
    private boolean switchOn = true;
    private int anchorX, anchorY, location;
    private boolean hideOnLocation;
    private List<Monitor> monitors;

    public VoteParentBaseView(Context context) {
        super(context);
        initView();
        initAnims();
    }

    @Override
    public void onScrollChanged() {
        // Any scroll reported to this listener keeps the panel open for another full countdown.
        startDownTimer(TIME_COUNT_DOWN);
    }

    public void voteFinish(boolean active) {
        if (verticalVoteView != null) {
            verticalVoteView.voteFinish(active);
        }
        if (landscapeVoteView != null) {
            landscapeVoteView.voteFinish(active);
        }
    }

    @Override
    public void bindData(MsgBean msgBean) {
        AdsOrBallBean adsOrBallBean = msgBean.adsBean;
        tagId = msgBean.extra;
        dgId = adsOrBallBean.name;
        // msgId is the message's delay value as a decimal string, passed to the stat calls.
        msgId = String.valueOf(msgBean.delay);
        monitors = adsOrBallBean.monitors;
        // Read by startDownTimer, which schedules an extra runnable after this many seconds when
        // the value is positive.
        mDuration = msgBean.remainSeconds;

        // The iconUrl field is shown as the icon's text title.
        mVoteIconView.setIconTitle(adsOrBallBean.iconUrl);
        if (!mLocationHelper.isHideInVertical()) {
            addVerticalView(msgBean);
        }
        addLandscapeView(msgBean);
        startDownTimer(TIME_COUNT_DOWN);
    }

    public void updateVoteData(List<QoptionsBean> data) {
        if (verticalVoteView != null) {
            verticalVoteView.updateVoteList(data);
        }
        if (landscapeVoteView != null) {
            landscapeVoteView.updateVoteList(data);
        }
    }

    private void addLandscapeView(MsgBean msgBean) {
        landscapeVoteView = initLandscapeVoteView();
        // Starts hidden; setLocation decides which orientation view is shown.
        landscapeVoteView.setVisibility(GONE);
        landscapeVoteView.bindData(msgBean);
        landscapeVoteView.setOnCompletedListener(new VoteCompletedListener() {
            @Override
            public void onCompleted(List<QoptionsBean> data) {
                // A finished vote restarts the countdown and pushes the results into the portrait
                // view, so both views show the same state.
                startDownTimer(TIME_COUNT_DOWN);
                if (verticalVoteView != null) {
                    verticalVoteView.updateVoteList(data);
                }
            }
        });
        // Close and click from the child view are forwarded to this view's own controller
        // listener.
        landscapeVoteView.setAdsController(new LiveAdsControllerImpl() {
            @Override
            public void onClose() {
                mAdsControllerListener.onClose();
            }

            @Override
            public void onClick(String url) {
                mAdsControllerListener.onClick(url);
            }
        });
        mRootLayout.addView(landscapeVoteView);
    }

    private void addVerticalView(MsgBean msgBean) {
        verticalVoteView = initVerticalVoteView();
        verticalVoteView.setVisibility(GONE);
        verticalVoteView.bindData(msgBean);
        verticalVoteView.setOnCompletedListener(new VoteCompletedListener() {
            @Override
            public void onCompleted(List<QoptionsBean> data) {
                // Mirrors the landscape case and pushes the results into the landscape view.
                startDownTimer(TIME_COUNT_DOWN);
                if (landscapeVoteView != null) {
                    landscapeVoteView.updateVoteList(data);
                }
            }
        });
        verticalVoteView.setAdsController(new LiveAdsControllerImpl() {
            @Override
            public void onClose() {
                mAdsControllerListener.onClose();
            }

            @Override
            public void onClick(String url) {
                mAdsControllerListener.onClick(url);
            }
        });
        mRootLayout.addView(verticalVoteView);
    }

    protected abstract VoteBaseView initLandscapeVoteView();

    protected abstract VoteBaseView initVerticalVoteView();

    protected void initView() {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        mRootLayout = new FrameLayout(getContext());
        // Full width and content height, aligned to the bottom of the full-screen host.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mRootLayout.setLayoutParams(params);
        // Touches that reach the panel without a child consuming them are consumed; the tap's up
        // event closes it.
        mRootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    closeVote();
                }
                return true;
            }
        });
        mVoteIconView = new VoteIconView(getContext());
        // The icon is 140 x 60 dp and stays hidden until the first close.
        iconWidth = NorvarexUIUtil.dip2px(getContext(), 140.0F);
        iconHeight = NorvarexUIUtil.dip2px(getContext(), 60.0F);
        mVoteIconView.setIconSize(iconWidth, iconHeight);
        mVoteIconView.setVisibility(View.GONE);
        mVoteIconView.setClickable(true);
        mVoteIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 500 ms of the previous one are ignored, so the show animation and
                // the stats are not repeated.
                if (!FastClickUtil.isFastClick(500L)) {
                    // Makes the host clickable again, so a tap outside the panel reaches the
                    // host's click listener and closes the panel.
                    setClickable(true);
                    mRootLayout.startAnimation(showAnim);
                    CommonMonitorUtil.sendClickMonitors(getContext(), monitors);
                    LiveOsManager.getStatUtil().trackClick(tagId,dgId,"","",msgId);
                    LiveOsManager.getStatUtil().trackOpen(tagId,dgId,"",msgId);
                }
            }
        });
        addView(mRootLayout);
        addView(mVoteIconView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVote();
                // After closing, the host stops being clickable, so later touches on its empty
                // area are not consumed.
                setClickable(false);
            }
        });
    }

    public void setOnDrawerListener(OnDrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    public void closeVote() {
        // Only a visible panel is animated and tracked. The hide animation leaves it INVISIBLE, so
        // a call after that does nothing.
        if (mRootLayout.getVisibility() == VISIBLE) {
            mRootLayout.startAnimation(hideAnim);
            LiveOsManager.getStatUtil().trackClose(tagId,dgId,"",msgId);
        }
    }

    protected void startDownTimer(int time) {
        // Cancelling the old timer keeps a single countdown running; each call starts the full
        // time again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new TimeCountUtil(time, 1000) {
            @Override
            public void onFinish() {
                closeVote();
            }
        };
        countDownTimer.start();
        if (mDuration > 0) {
            // mDuration is in seconds: a remainSeconds of 30 posts the runnable after 30000 ms.
            postDelayed(new RunnableHelper(VoteParentBaseView.this), mDuration * 1000);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Also clears the child animations and stops the countdown, so a pending finish cannot
        // close the panel later.
        mRootLayout.clearAnimation();
        mVoteIconView.clearAnimation();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.cancel();
        }
    }

    private void initAnims() {
        showAnim = AnimUtils.scaleInFromTopRight();
        showAnim.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mRootLayout != null)
                    mRootLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Opening the panel restarts the countdown and hides the icon.
                startDownTimer(TIME_COUNT_DOWN);
                mVoteIconView.setVisibility(GONE);
                switchOn = true;
            }
        });
        hideAnim = AnimUtils.scaleOutToTopRight();
        hideAnim.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mRootLayout.clearAnimation();
                // INVISIBLE rather than GONE keeps the panel measured, so the rootHeight read in
                // onMeasure stays its real height for placing the icon.
                mRootLayout.setVisibility(INVISIBLE);
                mVoteIconView.setVisibility(VISIBLE);
                mVoteIconView.startAnimation(iconShowAnim);
                switchOn = false;
                if (drawerListener != null) {
                    drawerListener.onDrawerClosed();
                }
            }
        });
        // Created after the hide listener, which only reads it when that animation ends.
        iconShowAnim = AnimUtils.slideInFromRight();
    }

    @Override
    public void setLocation(int location) {
        hideOnLocation = mLocationHelper.isHideInVertical();
        this.location = location;
        // Location 0 with the helper hiding portrait hides the whole host.
        if (location == 0 && hideOnLocation) {
            this.setVisibility(View.GONE);
        } else {
            if (this.getVisibility() == View.GONE) {
                this.setVisibility(View.VISIBLE);
            }
            // landscapeVoteView is only created in bindData, so setLocation needs bindData to have
            // run first.
            if (location == 0) {
                //竖屏

                landscapeVoteView.setVisibility(GONE);
                if (verticalVoteView != null) {
                    verticalVoteView.setVisibility(VISIBLE);
                }

            } else {
                if (verticalVoteView != null) {
                    verticalVoteView.setVisibility(GONE);
                }
                landscapeVoteView.setVisibility(VISIBLE);
            }
            // The anchors come from the helper for each location; onLayout uses them to place the
            // icon.
            this.anchorX = mLocationHelper.getAnchorX(location);
            this.anchorY = mLocationHelper.getAnchorY(location);
        }
    }

    public boolean isSwitch() {
        return switchOn;
    }


    @Override
    public void callback(int mode) {
        // Closes through the controller listener when one is set; otherwise does nothing.
        if (mAdsControllerListener != null) {
            mAdsControllerListener.onClose();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        rootHeight = mRootLayout.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // In landscape the icon's right edge is pinned to the landscape width instead of the
        // helper's anchor.
        if (location == 1) {
            anchorX = NorvarexUIUtil.getLandscapeWidth(getContext());
        }

        int iconMargin = NorvarexUIUtil.dip2px(getContext(), 40.0F);
        // The icon's right edge is at anchorX, and it is iconHeight tall, iconMargin above the
        // panel. With 1 px per dp, anchorY 600 and rootHeight 200, it spans 300..360. Each layout
        // pass resets any drag.
        mVoteIconView.layout(anchorX - iconWidth, anchorY - rootHeight - iconMargin - iconHeight, anchorX, anchorY - rootHeight - iconMargin);
    }
}
