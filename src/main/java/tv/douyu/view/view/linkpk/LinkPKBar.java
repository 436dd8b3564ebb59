/*
 * A custom view that shows a two-sided PK contest bar, with the local (A) side on the left and the
 * other (B) side on the right. Server messages arrive as broadcast, state or notify beans, or as
 * raw strings. Each entry point unpacks its bean, refreshes the avatars and the marker showing
 * which side is the current room, then calls a string-based phase method. The phases are a 3-2-1
 * countdown, the live contest, the end result and dismissal. Each phase method sets pkState first.
 * The embedded countdown view calls back into onStart, onStartSixty and onFinish, and those
 * callbacks read pkState to decide which LinkPkStateCallback event to forward.
 */
package tv.douyu.view.view.linkpk;

import velvadex.VelvaDexWidget;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.manager.LinkPkUserManager;
import tv.douyu.view.view.CustomImageView;

/**
 * PK连麦进度条
 */
public class LinkPKBar extends RelativeLayout implements LinkPkCountDownView.CountDownCallBack {
    private Context context;
    private RelativeLayout centerContainer;
    private TextView homeField;
    private TextView guestField;
    private ImageView pkImage;
    private ImageView koImage;
    private LinkPkProgressBar progressBar;
    private CustomImageView homeAvatar;
    private CustomImageView guestAvatar;
    private ImageView homePkResult;//战榜
    private ImageView guestPkResult;
    private ImageView homeCrown;
    private ImageView guestCrown;
    private LinkPkCountDownView countDownView;
    private ImageView homeLeadView;
    private ImageView guestLeadView;
    /**
     * Phase values held in pkState. Every value except STATE_NONE makes isLinkPking return true.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_START_COUNT_DOWN = 1;
    public static final int STATE_START = 2;
    public static final int STATE_END = 3;
    /**
     * Cache of the last avatar URL applied to each side, starting empty. An image is reloaded only
     * when a new non-empty URL differs from this cache.
     */
    private String homeIconUrl = "";
    private String guestIconUrl = "";
    private TextView rejectCountDown;
    /**
     * Drives only the 3-2-1 pre-start countdown. The live and end timers run inside countDownView
     * and are cancelled separately in restore.
     */
    private CountDownTimer countDownTimer;
    /**
     * Written by every phase entry method. Read by the countdown view callbacks, which would
     * otherwise fire the wrong outer event.
     */
    private int pkState;
    private LinkPkStateCallback callback;
    /**
     * Starts as landscape, so a first onOrientationChanged call with landscape changes nothing.
     * Also picks the centre background drawable in onStartPk and onEndPk.
     */
    private int orientation = Configuration.ORIENTATION_LANDSCAPE;

    /**
     * Pre-start countdown used by the broadcast and notify entry points in place of a server
     * value. setCountDownView has images for 3, 2 and 1.
     */
    private static final String DEFAULT_COUNT_DOWN_SEED = "3";

    public LinkPKBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LinkPKBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Binds all child views from the inflated layout. The countDownView listener is set here, so
     * its callbacks reach this bar from construction onward.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_linkpk_bar, this);
        centerContainer = (RelativeLayout) findViewById(R.id.center_container);
        homeField = (TextView) findViewById(R.id.pkbar_home_field);
        guestField = (TextView) findViewById(R.id.pkbar_guest_field);
        pkImage = (ImageView) findViewById(R.id.pkbar_img);
        koImage = (ImageView) findViewById(R.id.pkbar_ko);
        progressBar = (LinkPkProgressBar) findViewById(com.evmeto.bridge.R.id.progressbar);
        homeAvatar = (CustomImageView) findViewById(R.id.home_avatar);
        guestAvatar = (CustomImageView) findViewById(R.id.guest_avatar);
        homePkResult = (ImageView) findViewById(R.id.home_pk_result);
        guestPkResult = (ImageView) findViewById(R.id.guest_pk_result);
        homeCrown = (ImageView) findViewById(R.id.home_crown);
        guestCrown = (ImageView) findViewById(R.id.guest_crown);
        countDownView = (LinkPkCountDownView) findViewById(R.id.count_down);
        homeLeadView = (ImageView) findViewById(R.id.home_lead_view);
        guestLeadView = (ImageView) findViewById(R.id.guest_lead_view);
        rejectCountDown = (TextView) findViewById(R.id.pkbar_reject_count_down);
        countDownView.setCallback(this);
    }

    /**
     * Does nothing unless both user infos are present, so a message missing one side leaves both
     * avatars unchanged.
     */
    private void updateAvatars(LinkPkUserInfo authorInfo, LinkPkUserInfo otherInfo) {
        if (null != authorInfo && null != otherInfo) {
            checkAvatar(authorInfo.getIcon(), authorInfo.getId(), otherInfo.getIcon(), otherInfo.getId());
        }
    }

    /**
     * An empty URL never clears an avatar, and a repeated URL skips the reload. The host image is
     * requested only when the URL string actually changes.
     */
    public void checkAvatar(String hostAvatar, String hostUid, String guestAvatar, String guestUid) {
        if (!TextUtils.isEmpty(hostAvatar) && !TextUtils.equals(homeIconUrl, hostAvatar)) {
            homeIconUrl = hostAvatar;
            homeAvatar.setImageURI(AvatarUrlManager
                    .getInstance().getAvatarUrl(homeIconUrl, hostUid));
        }

        // The guestAvatar parameter shadows the view field, so the view is reached through this.
        // The parameter is reused to hold the resolved URL.
        if (!TextUtils.isEmpty(guestAvatar) && !TextUtils.equals(this.guestIconUrl, guestAvatar)) {
            this.guestIconUrl = guestAvatar;
            guestAvatar = AvatarUrlManager
                    .getInstance().getAvatarUrl(guestAvatar, guestUid);
            this.guestAvatar.setImageURI(guestAvatar);
        }
    }

    /**
     * 进入准备状态
     */
    private void showReadyState() {
        this.setVisibility(VISIBLE);
        homeField.setText(context.getString(R.string.linkpk_ready));
        guestField.setText(context.getString(R.string.linkpk_wait));
        guestField.setTextColor(context.getResources().getColor(R.color.fc_08));
        homeField
                .setBackgroundResource(R.drawable.bg_black_40_corner_15);
        guestField
                .setBackgroundResource(R.drawable.bg_black_40_corner_15);
        pkImage.setVisibility(View.VISIBLE);
    }

    /**
     * 主播发PK
     */
    public void onStartPkCountDown(String countDownSeconds, final String hostContribution, final String guestContribution, final String liveTime) {
        // Set before any view work, so countdown view callbacks triggered during this call already
        // see the countdown phase.
        pkState = STATE_START_COUNT_DOWN;
        showBar();
        homeField.setText(context.getString(R.string.linkpk_ready));
        guestField.setText(context.getString(R.string.linkpk_ready));
        guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
        homeField
                .setBackgroundResource(R.drawable.bg_black_40_corner_15);
        guestField
                .setBackgroundResource(R.drawable.bg_black_40_corner_15);
        // No centre background during the countdown. onOrientationChanged swaps backgrounds only
        // when one is present, so this state stays without one after rotation.
        centerContainer.setBackground(null);
        pkImage.setVisibility(View.VISIBLE);
        pkImage.setImageResource(R.drawable.icon_pkbar_3);
        progressBar.setVisibility(View.GONE);
        // Cancels any earlier pre-start timer. Otherwise a repeated countdown message would leave
        // two timers, each calling onStartPk when it ends.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        //获取后台回传的倒计时时长，如果经过过滤后为0，表示数据有异常，直接走开始PK状态
        if (DYNumberUtils.parseInt(countDownSeconds) == 0) {
            onStartPk(hostContribution, guestContribution, liveTime);
        } else {
            //显示3、2、1倒计时
            setCountDownView(DYNumberUtils.parseInt(countDownSeconds));
            // One extra second is added so the last tick can still show the plain PK image before
            // onFinish. With seed 3 the timer runs 4000 ms at 1000 ms steps. Ticks near 3999, 2999
            // and 1999 ms divide down to 3, 2 and 1, a tick under 1000 ms gives 0 (default image),
            // and then onFinish starts the PK.
            countDownTimer = new CountDownTimer((DYNumberUtils.parseInt(countDownSeconds) + 1) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setCountDownView((int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    onStartPk(hostContribution, guestContribution, liveTime);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 开始PK
     */
    public void onStartPk(String hostContribution, String guestContribution, String liveTime) {
        // Cancels the pre-start timer because a server start message can arrive mid-countdown.
        // Without this the timer's onFinish would call onStartPk a second time.
        pkState = STATE_START;
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        showBar();
        homeField.setText("");
        guestField.setText("");
        homeField.setBackground(null);
        guestField.setBackground(null);
        // Centre background follows the stored orientation. This matches the drawables
        // onOrientationChanged applies when rotating with a background present.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            centerContainer.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        } else {
            centerContainer.setBackgroundResource(R.drawable.bg_black_40_corner_12_thin);
        }
        progressBar.setVisibility(View.VISIBLE);
        // The lead marker goes to the larger parsed contribution. Equal values, including both
        // unparseable, hide both markers.
        if (DYNumberUtils.parseNumber(hostContribution) > DYNumberUtils.parseNumber(guestContribution)) {
            homeLeadView.setVisibility(View.VISIBLE);
            guestLeadView.setVisibility(View.GONE);
        } else if (DYNumberUtils.parseNumber(hostContribution) < DYNumberUtils.parseNumber(guestContribution)) {
            homeLeadView.setVisibility(View.GONE);
            guestLeadView.setVisibility(View.VISIBLE);
        } else {
            homeLeadView.setVisibility(View.GONE);
            guestLeadView.setVisibility(View.GONE);
        }
        // The progress bar is updated only if either side parses to a non-zero int. When both are
        // 0 the bar keeps whatever values it already holds.
        if (DYNumberUtils.parseInt(hostContribution) != 0 || DYNumberUtils.parseInt(guestContribution) != 0) {
            progressBar.updateContribution(DYNumberUtils.parseLong(hostContribution), DYNumberUtils.parseLong(guestContribution));
        }
        countDownView.setVisibility(View.VISIBLE);
        koImage.setVisibility(View.VISIBLE);
        koImage.setImageResource(R.drawable.icon_pkbar_vs);
        // INVISIBLE rather than GONE keeps the PK image's layout space while the VS image and the
        // countdown take the centre.
        pkImage.setVisibility(View.INVISIBLE);
        // Starts the live countdown from the server's remaining time. When it runs out,
        // countDownView calls onFinish, which forwards pkBarOnPkCountDownFinish because pkState is
        // STATE_START.
        countDownView.onStartCountDown(DYNumberUtils.parseLong(liveTime), true, pkState, false);

    }

    public void onUpdateContribution(String hostContribution, String guestContribution, String liveTime) {
        // Forces the live phase even if this bar never went through onStartPk, so later countdown
        // callbacks are handled as live.
        pkState = STATE_START;
        progressBar.updateContribution(DYNumberUtils.parseLong(hostContribution), DYNumberUtils.parseLong(guestContribution));
        progressBar.setVisibility(View.VISIBLE);
        if (DYNumberUtils.parseNumber(hostContribution) > DYNumberUtils.parseNumber(guestContribution)) {
            homeLeadView.setVisibility(View.VISIBLE);
            guestLeadView.setVisibility(View.GONE);
        } else if (DYNumberUtils.parseNumber(hostContribution) < DYNumberUtils.parseNumber(guestContribution)) {
            homeLeadView.setVisibility(View.GONE);
            guestLeadView.setVisibility(View.VISIBLE);
        } else {
            homeLeadView.setVisibility(View.GONE);
            guestLeadView.setVisibility(View.GONE);
        }

        MasterLog.debug("linkpk-", "当前倒计时：" + countDownView.getCurTimeLeft() + " | 后台返回剩余倒计时：" + liveTime);
        // Resyncs only when the server is ahead by at least one unit. Example: server 120 and
        // local 118 gives 2, so the countdown restarts at 120. Server 120 and local 121 gives -1,
        // so the local countdown is left running.
        if (DYNumberUtils.parseLong(liveTime) - countDownView.getCurTimeLeft() >= 1) {
            countDownView.onStartCountDown(DYNumberUtils.parseLong(liveTime), true, pkState, false);
        }
    }

    /**
     * 关闭本次pk
     */
    public void onStopPk() {
        // Stopping goes through onDismiss, so the bar is reset and hidden and the outer finish
        // callback and dismiss event fire.
        pkState = STATE_NONE;
        onDismiss();
    }

    /**
     * 主播pk实时结果
     */
    public void onEndPk(String countDownSeconds, String hostContribution, String guestContribution) {
        // The end countdown's onFinish sees STATE_END and dismisses the bar, so the result shows
        // only for the countDownSeconds period.
        pkState = STATE_END;
        showBar();
        koImage.setVisibility(View.VISIBLE);
        koImage.setImageResource(R.drawable.icon_pkbar_ko);
        countDownView.setVisibility(View.VISIBLE);
        // The last argument marks a draw by exact string equality of the two contributions. This
        // is separate from the numeric comparison used further down.
        countDownView.onStartCountDown(DYNumberUtils.parseLong(countDownSeconds), false, pkState, TextUtils.equals(hostContribution, guestContribution));
        homeLeadView.setVisibility(View.GONE);
        guestLeadView.setVisibility(View.GONE);
        pkImage.setVisibility(View.INVISIBLE);
        homeField.setText("");
        guestField.setText("");
        homeField.setBackground(null);
        guestField.setBackground(null);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            centerContainer.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        } else {
            centerContainer.setBackgroundResource(R.drawable.bg_black_40_corner_12_thin);
        }
        homePkResult.setVisibility(View.VISIBLE);
        guestPkResult.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        if (DYNumberUtils.parseInt(hostContribution) != 0 || DYNumberUtils.parseInt(guestContribution) != 0) {
            progressBar.updateContribution(DYNumberUtils.parseLong(hostContribution), DYNumberUtils.parseLong(guestContribution));
        }
        // The winner gets a crown and the win image, and the other side gets the lose image. On a
        // draw the KO image becomes the draw image and both result images are hidden.
        if (DYNumberUtils.parseNumber(hostContribution) > DYNumberUtils.parseNumber(guestContribution)) {//主播赢
            homeCrown.setVisibility(View.VISIBLE);
            homePkResult.setImageResource(R.drawable.icon_pkbar_win);
            guestPkResult.setImageResource(R.drawable.icon_pkbar_lose);
        } else if (DYNumberUtils.parseNumber(hostContribution) < DYNumberUtils.parseNumber(guestContribution)) {//嘉宾赢
            guestCrown.setVisibility(View.VISIBLE);
            homePkResult.setImageResource(R.drawable.icon_pkbar_lose);
            guestPkResult.setImageResource(R.drawable.icon_pkbar_win);
        } else {//平局
            koImage.setImageResource(R.drawable.icon_pkbar_draw);
            homePkResult.setVisibility(View.INVISIBLE);
            guestPkResult.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reset happens before the outer callback, so the listener sees the bar already cleared and
     * hidden, with its timers cancelled.
     */
    public void onDismiss() {
        pkState = STATE_NONE;
        restore();
        setVisibility(View.GONE);
        //通知外面放假也该工作了
        if (null != callback){
            callback.pkBarOnFinish();
        }
        sendPKBarDismissEvent();
    }


    /**
     * Returns every child to the pre-invite look and cancels both the pre-start timer and the
     * countDownView timer. Nothing started earlier can fire after a reset. pkState is left to the
     * caller.
     */
    public void restore() {
        homeField.setText(context.getString(R.string.linkpk_ready));
        guestField.setText(context.getString(R.string.linkpk_wait));
        homeField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
        guestField.setTextColor(context.getResources().getColor(R.color.fc_08));
        homeField
                .setBackgroundResource(R.drawable.bg_black_40_corner_15);
        guestField
                .setBackgroundResource(R.drawable.bg_black_40_corner_15);
        countDownView.setVisibility(View.GONE);
        koImage.setVisibility(View.GONE);
        koImage.setImageResource(R.drawable.icon_pkbar_vs);
        // Zeroing the progress bar here matters because onStartPk and onEndPk skip updating it
        // when both contributions parse to 0.
        progressBar.updateContribution(0L, 0L);
        progressBar.setVisibility(View.GONE);
        homePkResult.setVisibility(View.INVISIBLE);
        homeCrown.setVisibility(View.INVISIBLE);
        guestPkResult.setVisibility(View.INVISIBLE);
        guestCrown.setVisibility(View.INVISIBLE);
        centerContainer.setBackground(null);
        homeLeadView.setVisibility(View.GONE);
        guestLeadView.setVisibility(View.GONE);
        pkImage.setImageResource(R.drawable.icon_pkbar_pk);
        koImage.setImageResource(R.drawable.icon_pkbar_vs);
        rejectCountDown.setVisibility(View.GONE);
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownView.cancelTimer();

    }

    /**
     * Maps the remaining whole seconds to an image. Any value other than 3, 2 or 1, such as 0 on
     * the last tick, shows the plain PK image.
     */
    private void setCountDownView(int seconds) {
        switch (seconds) {
            case 3:
                pkImage.setImageResource(R.drawable.icon_pkbar_3);
                break;
            case 2:
                pkImage.setImageResource(R.drawable.icon_pkbar_2);
                break;
            case 1:
                pkImage.setImageResource(R.drawable.icon_pkbar_1);
                break;
            default:
                pkImage.setImageResource(R.drawable.icon_pkbar_pk);
                break;
        }
    }


    /**
     * Shows ready on the local party's side and wait on the other. isHost true puts ready on the
     * home (left) field.
     */
    public void onInvite(boolean isHost) {
        if (isHost) {
            homeField.setText(context.getString(R.string.linkpk_ready));
            homeField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            guestField.setText(context.getString(R.string.linkpk_wait));
            guestField.setTextColor(context.getResources().getColor(R.color.fc_08));

        } else {
            guestField.setText(context.getString(R.string.linkpk_ready));
            guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            homeField.setText(context.getString(R.string.linkpk_wait));
            homeField.setTextColor(context.getResources().getColor(R.color.fc_08));
        }
        progressBar.setVisibility(View.GONE);
        pkImage.setVisibility(View.VISIBLE);
        pkImage.setImageResource(R.drawable.icon_pkbar_pk);
        rejectCountDown.setVisibility(View.GONE);
        homeField
                .setBackgroundResource(R.drawable.bg_black_40_corner_15);
        guestField
                .setBackgroundResource(R.drawable.bg_black_40_corner_15);
        centerContainer.setBackground(null);
    }

    /**
     * Mirror of onInvite from the receiver's view. isGuest true puts ready on the guest (right)
     * field and wait on the home field.
     */
    public void onReceiveInvite(boolean isGuest) {
        if (isGuest) {
            guestField.setText(context.getString(R.string.linkpk_ready));
            guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            homeField.setText(context.getString(R.string.linkpk_wait));
            homeField.setTextColor(context.getResources().getColor(R.color.fc_08));
        } else {
            homeField.setText(context.getString(R.string.linkpk_ready));
            homeField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            guestField.setText(context.getString(R.string.linkpk_wait));
            guestField.setTextColor(context.getResources().getColor(R.color.fc_08));
        }
        progressBar.setVisibility(View.GONE);
        pkImage.setVisibility(View.VISIBLE);
        pkImage.setImageResource(R.drawable.icon_pkbar_pk);
        rejectCountDown.setVisibility(View.GONE);
        homeField
                .setBackgroundResource(R.drawable.bg_black_40_corner_15);
        guestField
                .setBackgroundResource(R.drawable.bg_black_40_corner_15);
        centerContainer.setBackground(null);
    }


    /**
     * The refusing side shows the red refuse text and the other shows ready. isHost true marks the
     * home field as refused.
     */
    public void onRefusePk(boolean isHost) {
        if (isHost) {
            homeField.setText(context.getString(R.string.linkpk_refuse));
            homeField.setTextColor(context.getResources().getColor(R.color.color_red_ff1212));
            guestField.setText(context.getString(R.string.linkpk_ready));
            guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
        } else {
            homeField.setText(context.getString(R.string.linkpk_ready));
            homeField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            guestField.setText(context.getString(R.string.linkpk_refuse));
            guestField.setTextColor(context.getResources().getColor(R.color.color_red_ff1212));
        }
    }

    /**
     * Reverse of onRefusePk. With isHost true the guest field shows refuse, since the refusal came
     * from the other side.
     */
    public void onReceiveRefusePk(boolean isHost) {
        if (isHost) {
            homeField.setText(context.getString(R.string.linkpk_ready));
            homeField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            guestField.setText(context.getString(R.string.linkpk_refuse));
            guestField.setTextColor(context.getResources().getColor(R.color.color_red_ff1212));
        } else {

            homeField.setText(context.getString(R.string.linkpk_refuse));
            homeField.setTextColor(context.getResources().getColor(R.color.color_red_ff1212));
            guestField.setText(context.getString(R.string.linkpk_ready));
            guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
        }
    }

    /**
     * Only the guest field changes to ready. The home field keeps its current text and colour.
     */
    public void onAgreePk() {
        guestField.setText(context.getString(R.string.linkpk_ready));
        guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
    }

    /**
     * Uses the fixed seed of 3 instead of a server countdown. The home marker is placed before the
     * countdown starts, so it shows during the 3-2-1.
     */
    public void onStartPkCountDown(LinkPkBroadcastBean linkPkBroadcastBean, String roomId) {
        if (null != linkPkBroadcastBean) {
            updateAvatars(linkPkBroadcastBean.getAi(), linkPkBroadcastBean.getBi());
            checkHomeBanner(roomId, linkPkBroadcastBean.getArid(), linkPkBroadcastBean.getBrid());
            onStartPkCountDown(DEFAULT_COUNT_DOWN_SEED, linkPkBroadcastBean.getAc(), linkPkBroadcastBean.getBc(), linkPkBroadcastBean.getLt());
        }
    }

    /**
     * Marks whichever side's room id equals the current room with the home image and hides the
     * other side's result image. An empty current id, or one matching neither side, hides both.
     */
    public void checkHomeBanner(String roomId, String homeId, String homeB) {
        MasterLog.info("bod", "current room id: " + roomId + ", a room id: " + homeId + ", b room id: " + homeB);
        if (TextUtils.isEmpty(roomId)) {
            homePkResult.setVisibility(View.INVISIBLE);
            guestPkResult.setVisibility(View.INVISIBLE);
        } else {
            if (roomId.equals(homeId)) {
                homePkResult.setVisibility(View.VISIBLE);
                homePkResult.setImageResource(R.drawable.icon_pkbar_home);
                guestPkResult.setVisibility(View.INVISIBLE);
            } else if (roomId.equals(homeB)) {
                guestPkResult.setVisibility(View.VISIBLE);
                guestPkResult.setImageResource(R.drawable.icon_pkbar_home);
                homePkResult.setVisibility(View.INVISIBLE);
            } else {
                homePkResult.setVisibility(View.INVISIBLE);
                guestPkResult.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Refreshes avatars only and does not move the home marker. Whatever marker the countdown
     * phase set stays visible.
     */
    public void onStartPk(LinkPkBroadcastBean linkPkBroadcastBean) {
        if (null != linkPkBroadcastBean) {
            updateAvatars(linkPkBroadcastBean.getAi(), linkPkBroadcastBean.getBi());
            onStartPk(linkPkBroadcastBean.getAc(), linkPkBroadcastBean.getBc(), linkPkBroadcastBean.getLt());
        }
    }

    public void onUpdateContribution(LinkPkBroadcastBean linkPkBroadcastBean) {
        if (null != linkPkBroadcastBean) {
            updateAvatars(linkPkBroadcastBean.getAi(), linkPkBroadcastBean.getBi());
            onUpdateContribution(linkPkBroadcastBean.getAc(), linkPkBroadcastBean.getBc(), linkPkBroadcastBean.getLt());
        }
    }

    /**
     * The bean is ignored, and stopping always runs the full dismiss path.
     */
    public void onStopPk(LinkPkBroadcastBean linkPkBroadcastBean) {
        onStopPk();
    }

    public void onEndPk(LinkPkBroadcastBean linkPkBroadcastBean, String roomId) {
        if (null != linkPkBroadcastBean) {
            updateAvatars(linkPkBroadcastBean.getAi(), linkPkBroadcastBean.getBi());
            // rt is passed as the end countdown length, so it controls how long the result stays
            // on screen.
            onEndPk(linkPkBroadcastBean.getRt(), linkPkBroadcastBean.getAc(), linkPkBroadcastBean.getBc());
            // On a draw onEndPk hid both result images, so the home marker is placed again. After
            // a win or loss the win and lose images stay as set.
            if (DYNumberUtils.parseNumber(linkPkBroadcastBean.getAc()) == DYNumberUtils.parseNumber(linkPkBroadcastBean.getBc())) {
                checkHomeBanner(roomId, linkPkBroadcastBean.getArid(), linkPkBroadcastBean.getBrid());
            }
            if (null != callback) {
                if (DYNumberUtils.parseNumber(linkPkBroadcastBean.getAc()) > DYNumberUtils.parseNumber(linkPkBroadcastBean.getBc())) {//A胜
                    // Side A won. The callback gets A's nickname, the contribution value from the
                    // ua entry, and its nickname. The contribution falls back to "0" and the name
                    // to an empty string when ua is absent.
                    callback.pkBarOnEnd(linkPkBroadcastBean.getAi() == null ? "" : linkPkBroadcastBean.getAi().getNn(), linkPkBroadcastBean.getUa() == null ? "0" : linkPkBroadcastBean.getUa().getCb(), linkPkBroadcastBean.getUa() == null ? "" : linkPkBroadcastBean.getUa().getNn(), false);
                } else if (DYNumberUtils.parseNumber(linkPkBroadcastBean.getAc()) < DYNumberUtils.parseNumber(linkPkBroadcastBean.getBc())) {//B胜
                    callback.pkBarOnEnd(linkPkBroadcastBean.getBi() == null ? "" : linkPkBroadcastBean.getBi().getNn(), linkPkBroadcastBean.getUb() == null ? "0" : linkPkBroadcastBean.getUb().getCb(), linkPkBroadcastBean.getUb() == null ? "" : linkPkBroadcastBean.getUb().getNn(), false);
                } else {//平局
                    // A draw sends empty strings for all three texts with isEqual true.
                    callback.pkBarOnEnd("", "", "", true);
                }
            }
        }
    }

    /**
     * Called by countDownView. During the pre-start countdown this reports about-to-start, and
     * during the live phase it reports started. Other phases forward nothing.
     */
    @Override
    public void onStart() {
        if (null != callback) {
            if (pkState == STATE_START_COUNT_DOWN) {
                callback.pkBarOnAboutToStart();

            } else if (pkState == STATE_START) {
                callback.pkBarOnStartPk();
            }

        }
    }

    @Override
    public void onStartSixty() {
        //约定pk状态不是正在PK状态，还走这个方法的话，则不抛出给外部
        if (pkState != STATE_START) {
            return;
        }
        if (null != callback) {
            callback.pkBarOnAboutToEnd();
        }
    }

    @Override
    public void onFinish() {
        // In the end phase the result countdown finishing closes the bar. In the live phase only
        // the outer callback is notified, and the bar stays until an end or stop message arrives.
        if (pkState == STATE_END) {
            onDismiss();
        } else if (pkState == STATE_START) {
            if (null != callback) {
                //PK倒计时结束后，也需要返回给外部，外部需要知道啥时候倒计时结束
                callback.pkBarOnPkCountDownFinish();
            }
        }
    }

    /**
     * @param linkPkBroadcastBean 关闭PK结果的广播
     */
    public void onClosePkResult(LinkPkBroadcastBean linkPkBroadcastBean) {
        //收到这个需要隐藏掉
        onDismiss();
    }


    public void onStartPkCountDown(LinkPkStateBean linkPkStateBean, String roomId) {
        if (null != linkPkStateBean) {
            new LinkPkUserInfo();
            updateAvatars(linkPkStateBean.getAi(), linkPkStateBean.getBi());
            checkHomeBanner(roomId, linkPkStateBean.getArid(), linkPkStateBean.getBrid());
            // Unlike the broadcast and notify entries, this uses the server's countdown ct. A ct
            // that parses to 0 goes straight to the live phase.
            onStartPkCountDown(linkPkStateBean.getCt(), linkPkStateBean.getAc(), linkPkStateBean.getBc(), linkPkStateBean.getLt());
        }
    }

    public void onStartPk(LinkPkStateBean linkPkStateBean) {
        if (null != linkPkStateBean) {
            new LinkPkUserInfo();
            updateAvatars(linkPkStateBean.getAi(), linkPkStateBean.getBi());
            // Takes the current room id from the room info manager, because this entry point
            // receives no roomId parameter.
            checkHomeBanner(RoomInfoManager.getInstance().getRoomId(), linkPkStateBean.getArid(), linkPkStateBean.getBrid());
            onStartPk(linkPkStateBean.getAc(), linkPkStateBean.getBc(), linkPkStateBean.getLt());
        }
    }

    public void onEndPk(LinkPkStateBean linkPkStateBean, String roomId) {
        if (null != linkPkStateBean) {
            new LinkPkUserInfo();
            updateAvatars(linkPkStateBean.getAi(), linkPkStateBean.getBi());
            // Same end flow as the broadcast version, but the draw check and winner choice read
            // this bean's ac and bc.
            onEndPk(linkPkStateBean.getRt(), linkPkStateBean.getAc(), linkPkStateBean.getBc());
            if (DYNumberUtils.parseNumber(linkPkStateBean.getAc()) == DYNumberUtils.parseNumber(linkPkStateBean.getBc())) {
                checkHomeBanner(roomId, linkPkStateBean.getArid(), linkPkStateBean.getBrid());
            }
            if (null != callback) {
                if (TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), linkPkStateBean.getArid())) {
                }
                if (null != callback) {
                    // The winner's contribution comes straight from ac or bc, and the top name
                    // comes from the single ui entry. Broadcast and notify beans use per-side ua
                    // and ub entries instead.
                    if (DYNumberUtils.parseNumber(linkPkStateBean.getAc()) > DYNumberUtils.parseNumber(linkPkStateBean.getBc())) {//A胜
                        callback.pkBarOnEnd(linkPkStateBean.getAi() == null ? "" : linkPkStateBean.getAi().getNn(), linkPkStateBean.getAc(), linkPkStateBean.getUi() == null ? "" : linkPkStateBean.getUi().getNn(), false);
                    } else if (DYNumberUtils.parseNumber(linkPkStateBean.getAc()) < DYNumberUtils.parseNumber(linkPkStateBean.getBc())) {//B胜
                        callback.pkBarOnEnd(linkPkStateBean.getBi() == null ? "" : linkPkStateBean.getBi().getNn(), linkPkStateBean.getBc(), linkPkStateBean.getUi() == null ? "" : linkPkStateBean.getUi().getNn(), false);
                    } else {//平局
                        callback.pkBarOnEnd("", "", "", true);
                    }
                }
            }
        }
    }

    public void onStartPkCountDown(LinkPkNotifyBean linkPkNotifyBean, String roomId) {
        if (null != linkPkNotifyBean) {
            updateAvatars(linkPkNotifyBean.getAi(), linkPkNotifyBean.getBi());
            checkHomeBanner(roomId, linkPkNotifyBean.getArid(), linkPkNotifyBean.getBrid());
            // Also uses the fixed 3-second seed, the same as the broadcast entry point.
            onStartPkCountDown(DEFAULT_COUNT_DOWN_SEED, linkPkNotifyBean.getAc(), linkPkNotifyBean.getBc(), linkPkNotifyBean.getLt());
        }
    }

    public void onEndPk(LinkPkNotifyBean linkPkNotifyBean) {
        if (null != linkPkNotifyBean) {
            updateAvatars(linkPkNotifyBean.getAi(), linkPkNotifyBean.getBi());
            onEndPk(linkPkNotifyBean.getRt(), linkPkNotifyBean.getAc(), linkPkNotifyBean.getBc());
            if (null != callback) {
                // Winner detail is read the same way as in the broadcast end handler, from ua or
                // ub, with "0" and empty-string fallbacks.
                if (DYNumberUtils.parseNumber(linkPkNotifyBean.getAc()) > DYNumberUtils.parseNumber(linkPkNotifyBean.getBc())) {//A胜
                    callback.pkBarOnEnd(linkPkNotifyBean.getAi() == null ? "" : linkPkNotifyBean.getAi().getNn(), linkPkNotifyBean.getUa() == null ? "0" : linkPkNotifyBean.getUa().getCb(), linkPkNotifyBean.getUa() == null ? "" : linkPkNotifyBean.getUa().getNn(), false);
                } else if (DYNumberUtils.parseNumber(linkPkNotifyBean.getAc()) < DYNumberUtils.parseNumber(linkPkNotifyBean.getBc())) {//B胜
                    callback.pkBarOnEnd(linkPkNotifyBean.getBi() == null ? "" : linkPkNotifyBean.getBi().getNn(), linkPkNotifyBean.getUb() == null ? "0" : linkPkNotifyBean.getUb().getCb(), linkPkNotifyBean.getUb() == null ? "" : linkPkNotifyBean.getUb().getNn(), false);
                } else {//平局
                    callback.pkBarOnEnd("", "", "", true);
                }
            }
        }
    }


    /**
     * 显示拒绝倒计时
     */
    public void showRefuseView(int countDown) {
        // The PK image is hidden so the refusal countdown text takes its place. onInvite,
        // onReceiveInvite and restore hide this text again.
        pkImage.setVisibility(View.INVISIBLE);
        rejectCountDown.setVisibility(View.VISIBLE);
        // countDown is inserted into the string resource through String.format, so the resource
        // needs a matching integer placeholder.
        rejectCountDown.setText(String.format(context.
                getString(R.string.linkpk_push_refuse_count_down), countDown));

    }

    public void setCallback(LinkPkStateCallback callback) {
        this.callback = callback;
    }

    /**
     * 横竖屏切换
     */
    public void onOrientationChanged(int orientation) {
        // Runs only on a real change. The layout params are edited in place, which assumes the
        // parents are the FrameLayout and RelativeLayout the casts name.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (null != koImage) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) koImage.getLayoutParams();
                    lp.height = DYDensityUtils.dip2px(20);
                    lp.topMargin = DYDensityUtils.dip2px(10);
                }
                // The background is swapped only when one is set, which happens only in the live
                // and end phases. The countdown and invite states keep no centre background.
                if (null != centerContainer && null != centerContainer.getBackground()) {
                    centerContainer.setBackgroundResource(R.drawable.bg_black_40_corner_12_thin);
                }
                if (null != progressBar) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                    lp.height = DYDensityUtils.dip2px(15);
                    View progressview = progressBar.findViewById(R.id.ll_pk_progress_parent);
                    if (null != progressview) {
                        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) progressview.getLayoutParams();
                        lp2.height = DYDensityUtils.dip2px(15);
                    }
                }
            } else {
                if (null != koImage) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) koImage.getLayoutParams();
                    lp.height = DYDensityUtils.dip2px(30);
                    lp.topMargin = DYDensityUtils.dip2px(5);
                }
                if (null != centerContainer && null != centerContainer.getBackground()) {
                    centerContainer.setBackgroundResource(R.drawable.bg_black_40_corner_15);
                }
                if (null != progressBar) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                    lp.height = DYDensityUtils.dip2px(24);
                    View progressview = progressBar.findViewById(R.id.ll_pk_progress_parent);
                    if (null != progressview) {
                        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) progressview.getLayoutParams();
                        lp2.height = DYDensityUtils.dip2px(24);
                    }
                }
            }
            // Editing a LayoutParams object does not relayout the view by itself, so a layout pass
            // is requested once after all edits.
            requestLayout();
        }
    }

    /**
     * 显示bar，并通知外部显示事件
     */
    private void showBar() {
        // The show event is sent on every phase change that calls this, even when the bar is
        // already visible.
        setVisibility(View.VISIBLE);
        sendPKBarShowEvent();
    }

    public void sendPKBarShowEvent() {
        // Show and dismiss events go to VelvaDexWidget through LiveAgentHelper, so other
        // widgets can react to the bar's visibility.
        LiveAgentHelper.sendEvent(context, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarShowEvent());
    }

    public void sendPKBarDismissEvent() {
        LiveAgentHelper.sendEvent(context, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarDismissEvent());
    }

    /**
     * True from the start of the pre-start countdown until dismissal, the end phase included.
     */
    public boolean isLinkPking() {
        return pkState != STATE_NONE;
    }

    /**
     * Listener for outer code, notified of phase transitions. Most calls are driven by
     * countDownView callbacks filtered through pkState, and pkBarOnEnd and pkBarOnFinish come from
     * the end and dismiss paths.
     */
    public interface LinkPkStateCallback {
        void pkBarOnStartPk();

        /**
         * On a draw all three strings are empty and isEqual is true. Otherwise the strings carry
         * the winner's name, a contribution value and a top contributor's name.
         */
        void pkBarOnEnd(String winnerName, String contirbution, String topMVPName, boolean isEqual);

        void pkBarOnAboutToStart();

        void pkBarOnAboutToEnd();

        void pkBarOnFinish();

        //PK倒计时结束回调
        void pkBarOnPkCountDownFinish();

    }
}
