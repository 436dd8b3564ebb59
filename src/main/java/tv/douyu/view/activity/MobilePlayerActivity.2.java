package tv.douyu.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import butterknife.InjectView;
import butterknife.OnClick;

import air.tv.douyu.comics.R;
import com.alibaba.fastjson.JSON;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveuser.beans.TicketBean;
import com.quamedor.easyapp.common.singleton.CommonHandler;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.business.businessframework.h5jumper.H5JumperManager;
import tv.douyu.business.yearaward.hegemony.pk.mvp.define.HegemonyPkPresenter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.ticket.TicketDialogManager;
import tv.douyu.control.manager.ticket.TicketVideoManager;
import tv.douyu.enjoyplay.common.util.SharePreferenceUtils;
import tv.douyu.enjoyplay.energytask.manager.EnergyUserTaskManager;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserGuideDialog;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserInteractDialog;
import tv.douyu.enjoyplay.energytask.v3.ShowEnergyTips;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.dialog.GamePromotionTipDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.player.PlayerStatusView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler, ILiveRoomType.ILiveUserMobile {
    private static final String TAG11 = "MobilePlayerActivity";
        private static final int MSG_CHECK_FREE_FLOW = 819;


    private static final int MSG_REFRESH_PLAYER = 1907;
    private static final int DEFAULT_SWITCH_FLAG = 1;

    private boolean isInBackground = false;
    private boolean danmuClearedFlag = false;
    private boolean adImageShown = true;





    private GuideTipManager guideTipManager;
        public TicketDialogManager ticketTipManager;


    private HegemonyPkPresenter hegemonyPkPresenter;





      /**
       * Forwards ticket playback events from TicketVideoManager to the player status view, the
       * ticket dialogs and the stream info of this room.
       */
      TicketVideoManager.TicketListener ticketListener = new TicketVideoManager.TicketListener() {

        @Override
        public void onTicketRefresh() {
            refreshTicket();
        }



        @Override
        public void onTicketFinished() {
        }

        // type 7: login tip, 3: free watch ended, 4: ticket tip
        @Override
        public void onShowTicketTip(int type, boolean showContent, int getFlowEntranceV2, TicketBean ticketData) {
            switch (type) {
                //试看结束
                case 3:
                    // showContent and getFlowEntranceV2 are passed through unchanged; this class
                    // only picks which status view method gets them.
                    mPlayerStatusView.showEndFreeWatch(showContent, getFlowEntranceV2, ticketData);
                    break;
                case 4:
                    mPlayerStatusView.showTicketTip(showContent, getFlowEntranceV2, ticketData);
                    break;
                //登录提示
                case 7:
                    mPlayerStatusView.showTicketTipUnlogin(showContent);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTicketError(int code, String msg) {
            // Codes 0, 1 and 4 and any unknown code show the text of msg itself, so msg must be
            // readable text for those codes.
            switch (code) {
                case 0:
                case 1:
                case 4:
                    showMsg(msg);
                    break;
                //未登录
                case 110008:
                    showMsg("未登录");
                    // A not-logged-in error also raises the type 7 login tip, with 6 as the flow
                    // entrance value, the same value the two JSON cases below pass.
                    onShowTicketTip(7, true, 6, null);
                    break;
                case 110010:
                    showMsg("还未开播");
                    break;
                case 110013:
                    try {
                        // For this code and 110015 msg is not display text but a JSON body that is
                        // parsed into a TicketBean.
                        showMsg("无试看直播间");
                        TicketBean data = JSON.parseObject(msg, TicketBean.class);
                        // When the body has no id, the current room id is filled in so the tip
                        // still refers to this room.
                        if (TextUtils.isEmpty(data.getId())) {
                            data.setId(mRoomInfo.getRoomId());
                        }
                        onShowTicketTip(4, true, 6, data);
                    } catch (Exception e) {
                        MasterLog.c("Ticket", "解析无法试看JSON异常");
                    }
                    break;
                case 110015:
                    try {
                        showMsg("试看结束");
                        TicketBean data = JSON.parseObject(msg, TicketBean.class);
                        if (TextUtils.isEmpty(data.getId())) {
                            data.setId(mRoomInfo.getRoomId());
                        }
                        onShowTicketTip(3, true, 6, data);
                    } catch (Exception e) {
                        MasterLog.c("Ticket", "解析试看结束JSON异常 " + e.toString());
                    }
                    break;
                //检测到你通过多个IP登录付费房间，付费内容将无法观看
                case 110017:
                    showMsg("检测到您通过多个IP登录付费房间，付费内容将无法观看");
                    break;
                case 1000000:
                    showMsg("切流成功");
                    break;
                default:
                    showMsg(msg);
                    break;
            }
        }

        @Override
        public void onTicketStateChanged(int i) {
            switch (i) {
                //加载
                case 2:
                    showLoadingView();
                    break;
                case 3:
                    shouldShowTodayShareTip();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onShowTicketDialog(int i, TicketBean data) {
            // The index i is passed on unchanged to the matching TicketDialogManager method; other
            // values do nothing.
            switch (i) {
                case 0:
                    ticketTipManager.showReadyTip(i, data);
                    break;
                case 1:
                    ticketTipManager.showLookTip(i, data);
                    break;
                case 2:
                    ticketTipManager.showSpecialSuccessTip(i, data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTicketUrlReady(TicketBean data) {
                // Both stream fields are set before the message is sent, so whatever handles
                // MSG_CHECK_FREE_FLOW sees the new url and live flag together.
                mRoomRtmpInfo.setRtmpUrl(data.getUrl());
                mRoomRtmpInfo.setRtmpLive(data.getLive());
                updateHandler.sendEmptyMessage(MSG_CHECK_FREE_FLOW);
        }
    };



    private H5JumperManager h5JumperManager = null;

    private boolean isPortrait;
    private boolean isFirstLoad;
    private boolean isGiftPanelShowing = false;


    private boolean energyEntryNeedShow = false;
    private boolean energyTask4Shown = false;
    private boolean energyTask5Shown = false;
    private boolean energyUserOpen = false;
    private boolean energyUserIconShown = false;
    private boolean isPkRunning = false;
    private boolean anchorTaskTipsEnabled = false;

    private EnergyUserTaskManager energyUserTaskManager;
    /**
     * Dismisses the guide tip at most once per posting; it removes its own pending copy from
     * CommonHandler first.
     */
    private Runnable energyTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (guideTipManager != null) {
                CommonHandler.getInstance().removeCallbacks(energyTipsRunnable);
                Activity a = ShowEnergyTips.findActivity(guideTipManager.getContentView());
                // The tip is only dismissed while its host activity is neither finishing nor
                // destroyed, so no window is touched after teardown.
                if (a != null && !a.isFinishing() && !a.isDestroyed()) {
                    guideTipManager.dismissTip();
                }
            }
        }
    };
    @InjectView(R.id.mPlayerStatusView) public PlayerStatusView mPlayerStatusView;

    @OnClick(R.id.tv_widget_carousel)
    void onEnergyUserEntryClick(){
        // Without a nickname the user only gets the login dialog, and no click point is sent.
        if(!UserInfoManger.getInstance().hasNickname()){
            if(getActivity() != null){
                LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName());
            }
        }else {
            // The guide dialog appears on the first open only; the flag is cleared right after it
            // is shown, so later clicks open the interact dialog.
            boolean showGuid = SharePreferenceUtils.getBoolean(getActivity(), "sp_live_first_open_energy_us", true);
            MasterLog.g("EnergyUsGuide Right: " + showGuid);
            if(showGuid){


                EnergyUserGuideDialog.newInstance().show(getSupportFragmentManager(), "energyUserGuideDialog_Right");

                SharePreferenceUtils.putBoolean(getActivity(), "sp_live_first_open_energy_us", false);
            }else {
                EnergyUserInteractDialog.newInstance().show(getSupportFragmentManager(),
                        "energy_user_interact_dialog");

            }

            Map<String, String> map = new HashMap<>();
            map.put("s_type", "1");
            PointManager.getInstance().dot("click_interact_norm|page_studio_l", mCurrentRoomId, DotUtil.mapToJson(map));

        }

    }


    @OnClick(R.id.tv_energy_anchor_task_tip)
    void onEnergyAnchorTaskTipViewCarouselWidget(){
        // The click only posts BaseEvent(30) and sends a click point; the subscriber that handles
        // it decides what opens.
        EventBus.getDefault().d(new BaseEvent(30));

        Map<String, String> map = new HashMap<>();
        map.put("s_type", "1");
        PointManager.getInstance().dot("click_live_chargetask_icon|page_studio_l", DotUtil.mapToJson(map));
    }
    public static Intent getNewIntent(Context context, String roomId) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so it is added only then.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private CustomImageView giftIconView;
    /**
     * Blinks the gift icon: message 1 shows it and schedules 2 after 5000 ms, and 2 hides it and
     * schedules 1, giving 5 s visible and 5 s gone.
     */
    Handler penpenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (penpenHandler != null) {
                        // Both pending messages are cleared before the next one is queued, so
                        // repeated triggers keep a single cycle instead of stacking timers.
                        penpenHandler.removeMessages(2);
                        penpenHandler.removeMessages(1);
                    }
                    penpenHandler.sendEmptyMessageDelayed(2, 5000);
                    giftIconView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if (penpenHandler != null) {
                        penpenHandler.removeMessages(2);
                        penpenHandler.removeMessages(1);
                    }
                    penpenHandler.sendEmptyMessageDelayed(1, 5000);
                    giftIconView.setVisibility(View.GONE);
                    break;
            }
        }
    };
    public static void show(Context context, String roomId) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void show(Context context, String roomId, int action) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("action", action);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    public static void show(Context context, String roomId, String roomCover) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    public static void show(Context context, boolean isIjk, String roomId, String roomCover,String chanId) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("only_audio", isIjk);
        intent.putExtra("chanId", chanId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The view must already be laid out, since its width and height set the start bounds of the
     * scale-up animation.
     */
    public static void show(Context context, boolean isIjk, String roomId, String roomCover,String chanId,View view) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("only_audio", isIjk);
        intent.putExtra("chanId", chanId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int screenX = location[0];
        int screenY = location[1];

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        int x = (screenX + viewWidth) / 2;
        int y = (screenY + viewHeight) / 2;

        // The offsets 0, 0 with the view size make the new screen grow out of the whole view's
        // area.
        ActivityCompat.startActivity(context,intent,ActivityOptionsCompat.makeScaleUpAnimation(view,
                0,
                0,
                viewWidth,
                viewHeight).toBundle());
    }

    public static void show(Context context, boolean isIjk, String roomId, String roomCover) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("only_audio", isIjk);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added here; a caller with a non-Activity context has to pass it
     * in flags.
     */
    public static void showFlag(Context context, String roomId, String roomCover, int flags) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    public static void show(Context context, String roomId, String roomCover, int jumpPage) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("jumpPage", jumpPage);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only builds the intent and adds no flags; the caller sets any flags before using it.
     */
    public static Intent getPushIntent(Context context, String roomId, String roomCover) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        return intent;
    }

    /**
     * Unlike most overloads above, this one never adds FLAG_ACTIVITY_NEW_TASK, so it expects an
     * Activity context.
     */
    public static void show(Context context, String roomId, String roomCover, String type, String userName) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("noblePush", type);
        intent.putExtra("nobleRecNickname", userName);
        context.startActivity(intent);
    }

    public static void show(Context context, String roomId, String roomCover, boolean isJump) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("isJumpMobileplayerActivity", isJump);
        context.startActivity(intent);
    }

    // Logged-in users report the bid token before the room opens
    public static void show(Context context, String roomId, String roomCover, String type, String userName, String bidToken) {
        if(UserInfoManger.getInstance().hasNickname()){
            // The token is posted before the activity starts, and the start does not wait for the
            // result; without a nickname nothing is posted and the token only travels in the
            // intent.
            APIHelper.getHelper().postBidToken(bidToken ,new DefaultStringCallback());
        }
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("noblePush", type);
        intent.putExtra("nobleRecNickname", userName);
        intent.putExtra("bidToken", bidToken);
        context.startActivity(intent);
    }



    /**
     * Unlike the overload above, this one never posts the bid token; it only adds it to the
     * intent.
     */
    public static void show(Context context, String roomId, String roomCover, String type, String userName, String bidToken,String chanId) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("noblePush", type);
        intent.putExtra("nobleRecNickname", userName);
        intent.putExtra("bidToken", bidToken);
        intent.putExtra("chanId", chanId);
        context.startActivity(intent);
    }
    /**
     * run is marked for Lollipop and above, so it should only be posted on those API levels.
     */
    Runnable runnable = new Runnable() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void run() {
            performDelayedTask();
        }
    };
    private GamePromotionTipDialog gamePromotionDialog = null;

    /**
     * Returns this activity, so the null checks on getActivity() in the click handlers always
     * pass.
     */
    public Activity getActivity() {
        return this;
    }

}
