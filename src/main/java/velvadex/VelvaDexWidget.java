/*
 * Contest bar view that renders an ActivePkEvent: avatars, nicknames, point totals, a split
 * progress bar, a leader marker, extra text lines, a countdown and result icons. It registers as a
 * live-agent delegate. onEvent passes contest events to applyEvent, which fills the views and
 * switches between the widget's own NONE, COUNTDOWN and RESULT phases. The countdown runs on a
 * handler that exists only for an Activity context. Each handler message re-reads the seconds from
 * FansDays3Mgr and reposts itself. Visibility depends on the user-dismiss flag in VelvaDexMgr, on
 * whether a link-mic bar is up, and on the phase.
 */
package velvadex;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.facebook.drawee.view.SimpleDraweeView;

import tv.douyu.business.businessframework.LiveAgentRelationCenter;
import tv.douyu.business.fansdays3.FansDays3Mgr;
import tv.douyu.business.fansdays3.model.beans.FanspdtEvent;
import tv.douyu.control.manager.LinkPkUserManager;

/**
 * 直播间主活动PK条
 */
public class VelvaDexWidget extends ConstraintLayout implements View.OnClickListener, DYIMagicHandler, LAEventDelegate {

    /**
     * Delay between countdown handler messages. Each message reposts itself with this delay, so
     * the text refreshes every half second.
     */
    private static final int TICK_DELAY_MS = 500;
    private static final int MS_PER_SECOND = 1000;
    /**
     * Share of the bar reserved at each end. A side with zero points still shows 14%, and the
     * leading side never fills more than 86%.
     */
    private static final float WINNER_MARGIN = 0.14f;

    /**
     * Message id posted for each tick. Removing it cancels any pending tick.
     */
    private static final int MSG_COUNTDOWN = 0x01;

    /**
     * Local phases. COUNTDOWN and RESULT use the same numbers as ActivePkEvent's constants, and
     * NONE (no live contest) makes shouldShow return false.
     */
    private static final int STATE_NONE = -1;
    private static final int STATE_COUNTDOWN = 1;
    private static final int STATE_RESULT = 2;

    /**
     * views
     */
    private ProgressBar mProgressBar;
    private SimpleDraweeView mLeftAvatar;
    private SimpleDraweeView mRightAvatar;
    private TextView mLeftNickname;
    private TextView mRightNickname;
    private TextView mLeftPoint;
    private TextView mRightPoint;

    private ImageView mClose;
    private ImageView mLeader;
    private TextView mCountdownView;
    private ImageView mLeftResultIcon;
    private ImageView mRightResultIcon;

    private TextView mExtraInfo;
    private TextView mExtraInfo2;

    /**
     * Last contest event received. The right-avatar click reads its uid.
     */
    private ActivePkEvent mCurrentEvent;
    /**
     * Null when the view was built with a non-Activity context. Every countdown method then does
     * nothing.
     */
    private DYMagicHandler mHandler;
    /**
     * Reused for each repositioning of the leader marker.
     */
    private ConstraintSet mConstraintSet;
    /**
     * Set by startCountdown and counted down by tickCountdown.
     */
    private int mRemainSeconds;
    /**
     * True while a link-mic bar is showing. While it is true, applyEvent will not make this bar
     * visible.
     */
    private boolean mLinkMicShow = false;
    private int mState = STATE_NONE;
    private Context mContext;

    public VelvaDexWidget(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public VelvaDexWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public VelvaDexWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * Registers for events before inflating the layout, then starts hidden with 0:0 points. The
     * bar appears only when applyEvent shows it.
     */
    private void initViews() {
        LiveAgentHelper.registerDelegate(getContext(), this);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_active_pk_bar, this, true);
        mProgressBar = findViewById(R.id.iv_point_bar);
        mLeftAvatar = findViewById(R.id.iv_left_avatar);
        mRightAvatar = findViewById(R.id.iv_right_avatar);
        mLeftNickname = findViewById(R.id.tv_left_nickname);
        mRightNickname = findViewById(R.id.tv_right_nickname);
        mLeftPoint = findViewById(R.id.tv_left_point);
        mRightPoint = findViewById(R.id.tv_right_point);
        mClose = findViewById(com.evmeto.bridge.R.id.iv_close);
        mLeader = findViewById(R.id.iv_leader);
        mCountdownView = findViewById(R.id.tv_countdown);
        mLeftResultIcon = findViewById(R.id.iv_result_left);
        mRightResultIcon = findViewById(R.id.iv_result_right);
        mExtraInfo = findViewById(R.id.tv_extra_info);
        mExtraInfo2 = findViewById(R.id.tv_extra_info_2);
        mClose.setOnClickListener(this);
        mRightAvatar.setOnClickListener(this);
        // Runs before mConstraintSet is created. That order holds only because equal points take
        // the branch that just hides the leader and never touches the constraint set.
        setPoints(0, 0);
        setVisibility(GONE);
        mConstraintSet = new ConstraintSet();

        if (getContext() instanceof Activity) {
            mHandler = DYMagicHandlerFactory.create((Activity) getContext(), this);
            mHandler.setMessageListener(new DYMagicHandler.MessageListener() {
                @Override
                public void magicHandleMessage(Message msg) {
                    scheduleTick();
                }
            });
        }
    }

    /**
     * Removes any pending tick first, so repeated calls never run two loops. Zero or negative
     * seconds only cancel.
     */
    public void startCountdown(int seconds) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_COUNTDOWN);
            if (seconds > 0) {
                this.mRemainSeconds = seconds;
                scheduleTick();
            }
        }
    }

    public void stopCountdown() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_COUNTDOWN);
        }
    }

    /**
     * Shows mRemainSeconds and then decrements it. With 2 it shows 00:02, 00:01 and 00:00. At -1
     * it hides the bar if the result phase is showing and posts no more ticks.
     */
    private void tickCountdown() {
        if (mHandler != null) {
            if (mRemainSeconds >= 0) {
                mCountdownView.setText(formatTime(mRemainSeconds));
                mRemainSeconds--;
                mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, TICK_DELAY_MS);
            } else {
                if (STATE_RESULT == mState) {
                    mState = STATE_NONE;
                    hide();
                }
                mHandler.removeMessages(MSG_COUNTDOWN);
            }
        }
    }

    /**
     * The message listener calls back into this method, which forms a repeating loop driven by the
     * handler.
     */
    private void scheduleTick() {
        if (mHandler != null) {
            refreshCountdown();
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, TICK_DELAY_MS);
        }
    }

    public void setLeftAvatar(String url) {
        mLeftAvatar.setImageURI(url);
    }

    public void setRightAvatar(String url) {
        mRightAvatar.setImageURI(url);
    }

    private void setLeftPoint(String point) {
        mLeftPoint.setText(point);
    }

    private void setRightPoint(String point) {
        mRightPoint.setText(point);
    }

    /**
     * Updates both labels, the split and the leader marker together, so they always describe the
     * same totals.
     */
    public void setPoints(long left, long right) {
        setLeftPoint(String.valueOf(left));
        setRightPoint(String.valueOf(right));
        updateProgressBar(left, right);
        updateLeaderIcon(left, right);
    }

    public void setLeftNickname(String name) {
        mLeftNickname.setText(name);
    }

    public void setRightNickname(String name) {
        mRightNickname.setText(name);
    }

    /**
     * Hides the bar as GONE and cancels pending ticks. hide uses INVISIBLE instead and leaves the
     * timer running.
     */
    public void dismiss() {
        setVisibility(GONE);
        clear();
    }

    public void clear() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_COUNTDOWN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.iv_close:
                // Recorded in VelvaDexMgr, which applyEvent and the link-PK dismiss event check
                // before showing the bar again.
                markDismissed();
                dismiss();
                break;
            case R.id.iv_right_avatar:
                // Acts only when there is a current event with a non-empty right uid and the
                // relation center is registered.
                if (mCurrentEvent != null && !DYStrUtils.isEmpty(mCurrentEvent.getRightUid())) {
                    LiveAgentRelationCenter relationCenter =
                            LPManagerPolymer.getManager(mContext, LiveAgentRelationCenter.class);
                    if (relationCenter != null) {
                        relationCenter.handleAvatarClick(mCurrentEvent.getRightUid());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The left share of the total is scaled into the band between the two margins. Left 30 and
     * right 10 give progress 0.75, and the bar then shows about 68: 0.14 + 0.75 × 0.72, truncated
     * by the int cast.
     */
    private void updateProgressBar(long left, long right) {
        // Checking for a tie first also covers 0 and 0, so the division below never has a zero
        // total in that case.
        if (left == right) {
            mProgressBar.setSecondaryProgress(50);
        } else {
            float value = 1.0f - WINNER_MARGIN * 2;
            float progress = (float) left / (left + right);
            mProgressBar.setSecondaryProgress((int) (100 * (WINNER_MARGIN + progress * value)));
        }
    }

    /**
     * In the result phase the marker is always hidden. Otherwise it is centred over the side with
     * more points, and it is hidden on a tie.
     */
    private void updateLeaderIcon(long left, long right) {
        if (mState == STATE_RESULT) {
            mLeader.setVisibility(GONE);
        } else if (left > right) {
            mLeader.setVisibility(VISIBLE);
            // Cloning the current layout first means applyTo changes only the marker's horizontal
            // centring and keeps every other constraint.
            mConstraintSet.clone(this);
            mConstraintSet.centerHorizontally(mLeader.getId(), mLeftAvatar.getId());
            mConstraintSet.applyTo(this);
        } else if (right > left) {
            mLeader.setVisibility(VISIBLE);
            mConstraintSet.clone(this);
            mConstraintSet.centerHorizontally(mLeader.getId(), mRightAvatar.getId());
            mConstraintSet.applyTo(this);
        } else {
            mLeader.setVisibility(GONE);
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof ActivePkEvent) {
            mCurrentEvent = (ActivePkEvent) event;
            applyEvent((ActivePkEvent) event);
        } else if (event instanceof LinkPkUserManager.LinkPkBarShowEvent) {
            mLinkMicShow = true;
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
        } else if (event instanceof LinkPkUserManager.LinkPkBarDismissEvent) {
            mLinkMicShow = false;
            // Reappears only if the user has not closed the bar and a contest phase is active.
            if (!isDismissedByUser() && shouldShow() && getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    /**
     * Empty names and avatars keep their previous values, so a partial update does not blank them.
     * The extra-info lines are hidden when empty instead.
     */
    private void applyEvent(ActivePkEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getLeftNickname())) {
                setLeftNickname(event.getLeftNickname());
            }
            if (!TextUtils.isEmpty(event.getLeftAvatar())) {
                setLeftAvatar(event.getLeftAvatar());
            }
            if (!TextUtils.isEmpty(event.getRightNickname())) {
                setRightNickname(event.getRightNickname());
            }
            if (!TextUtils.isEmpty(event.getRightAvatar())) {
                setRightAvatar(event.getRightAvatar());
            }
            if (!TextUtils.isEmpty(event.getExtraInfo())) {
                mExtraInfo.setVisibility(VISIBLE);
                mExtraInfo.setText(event.getExtraInfo());
            } else {
                mExtraInfo.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(event.getExtraInfo2())) {
                mExtraInfo2.setVisibility(VISIBLE);
                mExtraInfo2.setText(event.getExtraInfo2());
            } else {
                mExtraInfo2.setVisibility(GONE);
            }

            // Points are set before the phase changes below, so the leader marker is placed using
            // the previous mState. The RESULT branch hides it again afterwards.
            setPoints(event.getLeftPoints(), event.getRightPoints());
            if (getVisibility() != VISIBLE && !isDismissedByUser() && !mLinkMicShow) {
                setVisibility(VISIBLE);
            }

            if (ActivePkEvent.STATE_RESULT == event.getState()) {
                mCountdownView.setText("");
                stopCountdown();
                mState = STATE_RESULT;
                mLeader.setVisibility(GONE);
                // A null, empty or "0" winner counts as a draw: both icons are hidden and the draw
                // text is shown.
                if (TextUtils.isEmpty(event.getWinnerUid()) || "0".equals(event.getWinnerUid())) {
                    mRightResultIcon.setVisibility(GONE);
                    mLeftResultIcon.setVisibility(GONE);
                    mCountdownView.setText(mContext.getString(R.string.pk_bar_result_draw));
                } else {
                    mRightResultIcon.setVisibility(VISIBLE);
                    mLeftResultIcon.setVisibility(VISIBLE);
                    mCountdownView.setText(mContext.getString(R.string.pk_bar_result));
                }
                // Icons are assigned even on a draw, where they stay hidden. A winner equal to the
                // right uid marks the right side as the winner, and any other value marks the left
                // side.
                if (TextUtils.equals(event.getRightUid(), event.getWinnerUid())) {
                    mLeftResultIcon.setImageResource(R.drawable.active_pk_bar_lose);
                    mRightResultIcon.setImageResource(R.drawable.active_pk_bar_win);
                } else {
                    mLeftResultIcon.setImageResource(R.drawable.active_pk_bar_win);
                    mRightResultIcon.setImageResource(R.drawable.active_pk_bar_lose);
                }
            } else if (ActivePkEvent.STATE_COUNTDOWN == event.getState()) {
                mCountdownView.setVisibility(VISIBLE);
                mRightResultIcon.setVisibility(GONE);
                mLeftResultIcon.setVisibility(GONE);
                mState = STATE_COUNTDOWN;
                // Starting the countdown also removes any tick left over from an earlier event.
                startCountdown(event.getCountdownSeconds());
            } else if (ActivePkEvent.STATE_END == event.getState()) {
                // Moving to NONE makes shouldShow false, so a later link-mic dismiss cannot bring
                // the bar back.
                mState = STATE_NONE;
                stopCountdown();
                hide();
            }

            // Checked after the phase branch, so a missing opponent hides the bar even in
            // countdown or result. The timer is not stopped here.
            if (!event.hasOpponent()) {
                hide();
            }
        }
    }

    /**
     * Creates a manager when none is found, then sets the flag on it.
     */
    private void markDismissed() {
        VelvaDexMgr pkBarMgr = LPManagerPolymer.getManager(mContext, VelvaDexMgr.class);
        if (pkBarMgr == null) {
            pkBarMgr = new VelvaDexMgr(mContext);
        }
        pkBarMgr.setDismissed(true);
    }

    /**
     * False when no manager is found, so the bar counts as not closed.
     */
    private boolean isDismissedByUser() {
        VelvaDexMgr pkBarMgr = LPManagerPolymer.getManager(mContext, VelvaDexMgr.class);
        return pkBarMgr != null && pkBarMgr.isDismissed();
    }

    /**
     * Zero-pads to mm:ss, so 125 gives 02:05. Minutes are not capped, so 6000 gives 100:00.
     */
    private String formatTime(int seconds) {
        int minute = seconds / 60;
        int second = seconds % 60;
        StringBuilder timeText = new StringBuilder();
        if (minute < 10) {
            timeText.append("0");
        }
        timeText.append(minute);
        timeText.append(":");
        if (second < 10) {
            timeText.append("0");
        }
        timeText.append(second);
        return timeText.toString();
    }

    /**
     * True only in the countdown or result phase and when the user has not closed the bar.
     */
    public boolean shouldShow() {
        return mState != STATE_NONE && !isDismissedByUser();
    }

    /**
     * Sets the flag without changing visibility. It takes effect at the next applyEvent.
     */
    public void setLinkMic(boolean show) {
        mLinkMicShow = show;
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, and the phase and timer stay as they are.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Parses the remaining seconds from the FansDays3Mgr event's text with DYNumberUtils.parseInt.
     * The view changes only when both the manager and its event exist, and 0 is returned
     * otherwise.
     */
    private int refreshCountdown() {
        int seconds = 0;
        FansDays3Mgr pkBarMgr = LPManagerPolymer.getManager(mContext, FansDays3Mgr.class);
        if (pkBarMgr != null) {
            FanspdtEvent event = pkBarMgr.getFanspdtEvent();
            if (event != null) {
                seconds = DYNumberUtils.parseInt(event.getPkecd());
                mCountdownView.setText(formatTime(seconds));
            }
        }
        return seconds;
    }

}
