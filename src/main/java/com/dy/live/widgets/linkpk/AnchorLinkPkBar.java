/*
 * A RelativeLayout that shows the anchor's side of a link PK: an invite-received prompt with
 * accept and refuse buttons, a local tip with one action button, the LinkPKBar score view, and a
 * collapsed "packup" strip. The host calls the public on* methods for each invite, reply,
 * countdown, start, contribution and end event. Each of these sets the state field and switches
 * which containers are visible, then passes the event data on to LinkPKBar. LinkPKBar reports its
 * own timing back through LinkPkStateCallback, which also updates state and pkActive. Button taps
 * become HandlePkCallBack calls chosen by the current state, and resetPkBar hides everything and
 * cancels the refusal countdown.
 */
package com.dy.live.widgets.linkpk;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;

import tv.douyu.view.view.linkpk.LinkPKBar;

public class AnchorLinkPkBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Values held in state. onClick reads STATE_INVITE, STATE_PK, STATE_END and STATE_REFUSED to
     * decide what the local button does, and updatePackup reads STATE_END.
     */
    private static final int STATE_INVITE = 1;
    private static final int STATE_RECEIVE = 2;
    private static final int STATE_PK = 3;
    private static final int STATE_REFUSED = 4;
    private static final int STATE_END = 5;
    private static final int STATE_CANCELLED = 6;

    /**
     * Values read from the ScreenType attribute into barMode. Only HORIZONTAL_MODE makes a tap on
     * the bar collapse it and switches the tips to wrap-content width.
     */
    private static final int DEFAULT_MODE = 3;
    private static final int HORIZONTAL_MODE = 2;

    private LinearLayout receiveTipContainer;
    private TextView receiveTipContent;
    private TextView refuseButton;
    private TextView acceptButton;

    private LinearLayout localTipContainer;
    private TextView localTip;
    private TextView localCancel;

    public LinkPKBar linkPKBar;

    public LinearLayout packupContainer;
    public TextView packupStatus;

    private int state;
    private int barMode;

    /**
     * Set true once the PK has started or reached its end phase. In HORIZONTAL_MODE a tap on
     * linkPKBar collapses the bar only while this is true.
     */
    private boolean pkActive = false; // 点击bar时是否可以收起

    private Context context;

    private HandlePkCallBack callback;

    /**
     * Only onReceiveRejectPk creates this timer. It is cancelled on reset, on a new received
     * invite and on detach, so its onFinish cannot later fire onPkEnd and hide a bar that is
     * showing something else.
     */
    private CountDownTimer countDownTimer;

    /**
     * No attributes are read here, so barMode stays 0, which matches neither mode constant and
     * takes the non-horizontal path.
     */
    public AnchorLinkPkBar(final Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AnchorLinkPkBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of ScreenType falls back to DEFAULT_MODE when the attribute is absent. barMode
        // must be read before initViews, which branches on it.
        TypedArray array = context.obtainStyledAttributes(attrs, air.tv.douyu.android.R.styleable.ScreenType);
        barMode = array.getInt(0, DEFAULT_MODE);
        this.context = context;
        initViews();
        array.recycle();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_anchor_linkpk_bar, this);
        receiveTipContainer = (LinearLayout) findViewById(R.id.linkpk_receive_tip_container);
        receiveTipContent = (TextView) findViewById(R.id.linkpk_receive_tip_content);
        refuseButton = (TextView) findViewById(R.id.linkpk_btn_refuse);
        acceptButton = (TextView) findViewById(R.id.linkpk_btn_accept);

        localTipContainer = (LinearLayout) findViewById(R.id.linkpk_local_tip_container);
        localTip = (TextView) findViewById(R.id.linkpk_local_tip);
        localCancel = (TextView) findViewById(R.id.linkpk_local_cancel);

        linkPKBar = (LinkPKBar) findViewById(R.id.link_pk_bar);

        packupContainer = (LinearLayout) findViewById(R.id.pk_packup_container);
        packupStatus = (TextView) findViewById(R.id.pk_packup_status);

        localCancel.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        packupContainer.setOnClickListener(this);
        // Outside horizontal mode the bar takes no clicks and the packup strip starts hidden. The
        // only packup call that can still happen is updatePackup(false), from pkBarOnEnd, which
        // keeps the strip GONE.
        if (barMode == HORIZONTAL_MODE) {
            linkPKBar.setOnClickListener(this);
        } else {
            packupContainer.setVisibility(GONE);
        }

        // LinkPKBar drives pkActive and the local tip text through the countdown, the PK, its
        // closing phase and its end.
        linkPKBar.setCallback(new LinkPKBar.LinkPkStateCallback() {
            @Override
            public void pkBarOnStartPk() {
                showPkStarted();
                pkActive = true;
            }

            @Override
            public void pkBarOnAboutToStart() {
                pkActive = false;
            }

            @Override
            public void pkBarOnAboutToEnd() {
                pkActive = true;
                localCancel.setVisibility(INVISIBLE);
                localTip.setText(context.getString(R.string.linkpk_about_to_end));
            }

            @Override
            public void pkBarOnEnd(String aName, String bName, String id, boolean isAnchorA) {
                pkActive = true;
                updatePackup(false);
            }

            @Override
            public void pkBarOnFinish() {
                pkActive = false;
            }

            @Override
            public void pkBarOnPkCountDownFinish() {
                // When the PK countdown ends, STATE_END turns the local button into "close", which
                // sends onPkEnd when tapped.
                state = STATE_END;
                pkActive = true;
                localCancel.setVisibility(VISIBLE);
                localCancel.setText(context.getString(R.string.linkpk_close_pk));
                localTip.setText(context.getString(R.string.linkpk_end));
            }
        });

        // In horizontal mode the tip containers shrink to their content and use the horizontal
        // background.
        if (barMode == HORIZONTAL_MODE) {
            receiveTipContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            localTipContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            receiveTipContent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            localTip.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            receiveTipContainer.setBackgroundResource(R.drawable.bg_linkpk_anchor_tip_horizontal);
            localTipContainer.setBackgroundResource(R.drawable.bg_linkpk_anchor_tip_horizontal);
        }
    }

    /**
     * State is left unchanged. The cancel button is hidden, so nothing can be cancelled during the
     * start countdown.
     */
    private void showAboutToStart() {
        receiveTipContainer.setVisibility(GONE);
        localTipContainer.setVisibility(VISIBLE);
        localCancel.setVisibility(INVISIBLE);
        linkPKBar.setVisibility(VISIBLE);
        localTip.setText(context.getString(R.string.linkpk_about_to_start));
    }

    /**
     * STATE_PK makes the local button send onCancelPk. Setting the top margin to 0 undoes the
     * -30dp shift applied by onReceiveInvitePk.
     */
    private void showPkStarted() {
        state = STATE_PK;
        receiveTipContainer.setVisibility(GONE);
        localTipContainer.setVisibility(VISIBLE);
        localTip.setText(context.getString(R.string.linkpk_anchor_tip_start));
        localCancel.setVisibility(VISIBLE);
        localCancel.setText(context.getString(R.string.linkpk_cancel_pk));
        linkPKBar.setVisibility(VISIBLE);
        showPkBar();
        LayoutParams params = (LayoutParams) linkPKBar.getLayoutParams();
        params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
    }

    /**
     * Hides the whole view and restores LinkPKBar but leaves state alone, so callers such as
     * onRejectPk set state before calling this. pkActive is cleared so a hidden bar cannot be
     * collapsed.
     */
    private void resetPkBar() {
        localTipContainer.setVisibility(GONE);
        receiveTipContainer.setVisibility(GONE);
        localCancel.setVisibility(VISIBLE);
        linkPKBar.restore();
        LayoutParams params = (LayoutParams) linkPKBar.getLayoutParams();
        params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
        setVisibility(GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        pkActive = false;
        linkPKBar.sendPKBarDismissEvent();
    }

    public void setHandlePkCallback(HandlePkCallBack callback) {
        this.callback = callback;
    }


    public void checkAvater(String aUrl1, String aUrl2, String bUrl1, String bUrl2) {
        linkPKBar.checkAvatar(aUrl1, aUrl2, bUrl1, bUrl2);
    }

    /**
     * Accept, refuse and local-button taps reach the host only when a callback is set. In
     * STATE_RECEIVE or STATE_CANCELLED the local button sends nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link_pk_bar:
                if (pkActive) {
                    updatePackup(true);
                }
                break;
            case R.id.linkpk_btn_accept:
                if (callback != null) {
                    callback.onAcceptInvite();
                }
                break;
            case R.id.linkpk_btn_refuse:
                if (callback != null) {
                    callback.onRefuseInvite();
                }
                break;
            case R.id.pk_packup_container:
                // A tap on the collapsed strip expands the bar and tip again.
                updatePackup(false);
                break;
            case R.id.linkpk_local_cancel:
                if (callback != null) {
                    if (state == STATE_INVITE) {
                        callback.onCancelInvite2();
                    } else if (state == STATE_PK) {
                        callback.onCancelPk();
                    } else if (state == STATE_END || state == STATE_REFUSED) {
                        callback.onPkEnd();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 房主邀请PK，显示“等待对方接受邀请”
     */
    public void onInvitePk(int count, boolean isAnchorA, String nickname) {
        // STATE_INVITE makes the local button send onCancelInvite2. pkActive is cleared so the bar
        // cannot be collapsed while waiting for a reply.
        pkActive = false;
        state = STATE_INVITE;
        localTipContainer.setVisibility(VISIBLE);
        receiveTipContainer.setVisibility(GONE);
        localCancel.setVisibility(VISIBLE);
        localTip.setText(String.format(context.getString(R.string.linkpk_invite_wait_tip), nickname));
        localCancel.setText(context.getString(R.string.linkpk_cancel_invite));
        showPkBar();
        linkPKBar.onInvite(isAnchorA);
        linkPKBar.setVisibility(VISIBLE);
    }


    public void onRejectPk(int count) {
        state = STATE_REFUSED;
        resetPkBar();
    }

    /**
     * 取消上次pk邀请
     */
    public void onCancelInvite(int count) {
        state = STATE_CANCELLED;
        resetPkBar();
    }

    /**
     * State is not changed here. It keeps its earlier value until showPkStarted sets STATE_PK, and
     * the local button stays hidden in the meantime.
     */
    public void onAgreePk(int count) {
        linkPKBar.onAgreePk();
        showAboutToStart();
    }

    public void onStopPk(int count) {
        resetPkBar();
    }

    public void onStopPkBar(int count) {
        resetPkBar();
    }

    /**
     * 恢复
     */
    public void onRecoverLastPk(int count) {
        // Shows the same countdown tip as a fresh start, but state is already STATE_PK, so a later
        // showPkStarted only re-shows the cancel button.
        state = STATE_PK;
        setVisibility(VISIBLE);
        // 与收到倒计时数据同样情况
        showAboutToStart();
    }


    /**
     * 收到主播邀请PK
     */
    public void onReceiveInvitePk(LinkPkNotifyBean data, boolean isAnchorA) {
        // pkActive is cleared before the null check, so even a null bean stops the bar from being
        // collapsed.
        pkActive = false;
        if (data == null) {
            //不做什么
            return;
        }
        state = STATE_RECEIVE;
        showPkBar();
        linkPKBar.onReceiveInvite(isAnchorA);
        linkPKBar.setVisibility(VISIBLE);
        localTipContainer.setVisibility(GONE);
        receiveTipContainer.setVisibility(VISIBLE);
        receiveTipContent.setText(String.format(context.getString(R.string.linkpk_receive_invite),
                data.getPinfo() == null ? "" : data.getPinfo().getNn()));
        // Cancels any pending refusal countdown so its onFinish does not hide the bar that is now
        // showing this invite.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 上移PK条，给邀请提示留出位置
        LayoutParams params = (LayoutParams) linkPKBar.getLayoutParams();
        // Raises the bar by 30dp to make room for the invite prompt. showPkStarted and resetPkBar
        // set the margin back to 0.
        params.setMargins(params.leftMargin, DYDensityUtils.dip2px(-30.0F), params.rightMargin, params.bottomMargin);
    }

    public void onReceiveRejectPk(LinkPkNotifyBean data, boolean isAnchorA) {
        pkActive = false;
        // STATE_REFUSED makes the local "close" button send onPkEnd. If it is not tapped, the
        // timer below sends onPkEnd and resets after about 3.2 seconds.
        state = STATE_REFUSED;
        localTipContainer.setVisibility(VISIBLE);
        receiveTipContainer.setVisibility(GONE);
        localTip.setText(context.getString(R.string.linkpk_refuse_tip));
        localCancel.setText(context.getString(R.string.linkpk_close_pk));
        linkPKBar.onReceiveRefusePk(isAnchorA);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // With 3200 ms and 1000 ms ticks, the ticks come at about 3200, 2200 and 1200 ms left,
        // which show 3, 2 and 1. The last 200 ms runs out without a tick before onFinish.
        countDownTimer = new CountDownTimer(3200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                linkPKBar.showRefuseView((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onPkEnd();
                }
                resetPkBar();
            }
        };
        //显示N..
        linkPKBar.showRefuseView(3);
        countDownTimer.start();
    }

    public void onReceiveStopPk(LinkPkNotifyBean data) {
        resetPkBar();
    }

    /**
     * Both overloads show the countdown tip without changing state and differ only in the bean
     * type passed to LinkPKBar.
     */
    public void onStartPkCountDown(LinkPkBroadcastBean data) {
        showAboutToStart();
        linkPKBar.onStartPkCountDown(data, null);
    }

    public void onStartPkCountDown(LinkPkNotifyBean data) {
        showAboutToStart();
        linkPKBar.onStartPkCountDown(data, null);
    }

    /**
     * showPkStarted runs before the data is forwarded, so the tip and state are already switched
     * when LinkPKBar starts the PK.
     */
    public void onStartPk(LinkPkBroadcastBean data) {
        showPkStarted();
        linkPKBar.onStartPk(data);
    }

    public void onUpdateContribution(LinkPkBroadcastBean data) {
        linkPKBar.onUpdateContribution(data);
    }

    public void onStopPk(LinkPkBroadcastBean data) {
        // Resets the view, then still passes the end data to LinkPKBar.
        resetPkBar();
        linkPKBar.onEndPk(data, null);
    }

    /**
     * data must be non-null. The winner is chosen by comparing getAc and getBc as floats: for
     * example "12" against "8.5" picks A and shows getAi's nickname, and equal values show the
     * draw text. A missing winner info inserts an empty string.
     */
    public void onEndPk(LinkPkBroadcastBean data) {
        state = STATE_END;
        localCancel.setVisibility(VISIBLE);
        localCancel.setText(context.getString(R.string.linkpk_close_pk));
        linkPKBar.onEndPk(data, null);
        String result = "";
        if (DYNumberUtils.parseFloat(data.getAc()) > DYNumberUtils.parseFloat(data.getBc())) {
            result = data.getAi() == null ? "" : data.getAi().getNn();
            localTip.setText(String.format(context.getString(R.string.linkpk_end_result_anchor), result));
        } else if (DYNumberUtils.parseFloat(data.getAc()) < DYNumberUtils.parseFloat(data.getBc())) {
            result = data.getBi() == null ? "" : data.getBi().getNn();
            localTip.setText(String.format(context.getString(R.string.linkpk_end_result_anchor), result));
        } else {
            localTip.setText(context.getString(R.string.linkpk_end_result_draw_anchor));
        }
    }

    /**
     * Same result logic as the broadcast overload, but this one uses the one-argument
     * LinkPKBar.onEndPk.
     */
    public void onEndPk(LinkPkNotifyBean data) {
        state = STATE_END;
        localCancel.setVisibility(VISIBLE);
        localCancel.setText(context.getString(R.string.linkpk_close_pk));
        linkPKBar.onEndPk(data);
        String result = "";
        if (DYNumberUtils.parseFloat(data.getAc()) > DYNumberUtils.parseFloat(data.getBc())) {
            result = data.getAi() == null ? "" : data.getAi().getNn();
            localTip.setText(String.format(context.getString(R.string.linkpk_end_result_anchor), result));
        } else if (DYNumberUtils.parseFloat(data.getAc()) < DYNumberUtils.parseFloat(data.getBc())) {
            result = data.getBi() == null ? "" : data.getBi().getNn();
            localTip.setText(String.format(context.getString(R.string.linkpk_end_result_anchor), result));
        } else {
            localTip.setText(context.getString(R.string.linkpk_end_result_draw_anchor));
        }
    }

    public boolean isLinkPking() {
        // Returns false when linkPKBar is null, otherwise the bar's own answer.
        return linkPKBar == null ? false : linkPKBar.isLinkPking();
    }

    /**
     * Collapsing hides the bar and tip and shows the strip. The strip says "ended" in STATE_END
     * and "in progress" otherwise.
     */
    private void updatePackup(boolean packup) {
        linkPKBar.setVisibility(packup ? GONE : VISIBLE);
        localTipContainer.setVisibility(packup ? GONE : VISIBLE);
        packupContainer.setVisibility(packup ? VISIBLE : GONE);
        packupStatus.setText(state == STATE_END ? R.string.link_pk_pkbar_packup_status_end : R.string.link_pk_pkbar_packup_status_start);
    }

    /**
     * Makes the whole view visible and notifies LinkPKBar. resetPkBar sends the matching dismiss
     * event.
     */
    private void showPkBar() {
        setVisibility(VISIBLE);
        linkPKBar.sendPKBarShowEvent();
    }

    /**
     * Implemented by the host. onClick calls every method here, and onPkEnd can also come from the
     * refusal countdown.
     */
    public interface HandlePkCallBack {
        void onCancelInvite2();

        void onCancelPk();

        void onRefuseInvite();

        void onAcceptInvite();

        void onPkEnd();
    }
}
