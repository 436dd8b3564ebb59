/*
 * Overlays the player with status panels: a load-failure panel with a reload button, a show-end or
 * not-started panel, a ticket purchase strip, a room-password panel with its dialog, and a
 * ban-display layer. After inflation it looks up every child by id and registers itself with
 * LiveAgentHelper so layer events reach onEvent, so the inflated layout must contain all those
 * ids. Callers drive it through setPlayerStatus and the show/hide methods. setPlayerStatus,
 * showTicketTip and a reload click first reset through hideAllView. Panel changes stay local,
 * while state changes and button clicks go out through one PlayerStatusViewListener, skipped while
 * it is null. Show-end visibility is also broadcast on EventBus.
 */
package tv.douyu.view.view.player;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.beans.TicketBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.liveplayer.event.LPShowBanDisplayEvent;
import tv.douyu.liveplayer.outlayer.LPBanDisplayLayer;
import tv.douyu.model.bean.ClosedRoomRecoBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.view.dialog.EditPasswordDialog;
import tv.douyu.view.view.ShowEndViewLive;

public class PlayerStatusView extends RelativeLayout implements View.OnClickListener, LAEventDelegate {

    /**
     * Status codes for setPlayerStatus; any other value, and PLAYER_STATUS_LIVE_NOT_START, only
     * runs the hideAllView reset.
     */
    public static final int PLAYER_STATUS_LOADING = 1;
    public static final int PLAYER_STATUS_BUFFERING = 2;
    public static final int PLAYER_STATUS_LOADED_COMPLETE = 3;
    public static final int PLAYER_STATUS_LOADED_FAILED = 4;
    public static final int PLAYER_STATUS_LIVE_NOT_START = 5;
    public static final int PLAYER_STATUS_ROOM_LOADED_FAILED = 6;
    private DYImageView backgroundImage;
    private LPBanDisplayLayer banDisplayLayer;
    /**
     * Public so outside code can reach the failure panel; showLoadFailed shows it and hideAllView
     * hides it.
     */
    public LinearLayout loading_failed_view;
    private View reloadButton;
    private TextView failedText;
    private ShowEndViewLive showEndView;

    private RelativeLayout ticketChargeView;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView endWatchText;
    private TextView cancelText;
    private TextView buyText;
    /**
     * Replaced only by a non-null argument to one of the three ticket show methods, so a call with
     * null keeps the previous bean; passed back unchanged with every ticket click.
     */
    private TicketBean ticketBean;

    private LinearLayout passwordView;
    private EditPasswordDialog passwordDialog;
    private TextView exitText;
    private TextView inputText;

    private Context context;
    /**
     * Picks the audio or video failure text when setPlayerStatus receives
     * PLAYER_STATUS_LOADED_FAILED; false until setOnlyAudio is called.
     */
    private boolean onlyAudio;

    private PlayerStatusViewListener listener;

    public interface PlayerStatusViewListener {
        //加载时／是否显示界面提示
        void onShowEndChanged(boolean isShowed);
        //加载时／是否显示缓冲时的loading view
        void onBufferStateChanged(boolean isBuffering);
        //重新加载按钮被点击后触发
        void onReload();
        //显示暂离界面
        void onLeavingChanged(boolean isLeaving);
        //密码对话框中键入密码后触发
        void onPasswordEntered(String password);
        //显示房间密码界面时退出按钮点击后触发
        void onExit();
        //显示房间密码界面时输入密码按钮点击后触发
        void onInput();
        //ShowEnd播放结束后触发
        void onShowEndFinished();

        /**
         * onClick sends 1 for the buy button, and 2 or 3 for the cancel button depending on its
         * current label; ticketBean is the stored bean and may be null.
         */
        void onTicketAction(int action, TicketBean ticketBean);
    }

    public PlayerStatusView(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so lookups run here rather than in the
        // constructors; a view built in code without inflation never gets these fields set.
        initViews();
    }

    private void initViews() {
        LiveAgentHelper.registerDelegate(context, this);
        backgroundImage = (DYImageView) findViewById(R.id.player_status_bg);
        initFailedViews();
        initPlaceholder();
        initShowEndView();
        initTicketViews();
        initPasswordViews();
        initBanView();
    }

    //音频房间加载失败时显示音频的提示文字
    public void setOnlyAudio(boolean isOnlyAudio) {
        this.onlyAudio = isOnlyAudio;
    }

    public EditPasswordDialog getPasswordDialog() {
        return passwordDialog;
    }

    private void initFailedViews() {
        loading_failed_view = (LinearLayout) findViewById(R.id.loading_failed_view);
        reloadButton = findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);
        failedText = (TextView) findViewById(R.id.tv_failed);
    }

    private void initPlaceholder(){
    }

    private void initShowEndView() {
        showEndView = (ShowEndViewLive) findViewById(R.id.live_show_endView);
        // When the recommendation animation ends, the panel hides and hideAllView reports
        // onShowEndChanged(false); the listener then gets onShowEndChanged(true) and finally
        // onShowEndFinished.
        showEndView.setCallback(new ShowEndViewLive.ShowEndEventListener.LiveEvent() {
            @Override
            public void onRecoAnimaitonFinished() {
                setEndViewVisible(false);
                hideAllView();
                if (listener != null) {
                    listener.onShowEndChanged(true);
                    listener.onShowEndFinished();
                }
            }

            @Override
            public void onExitClicked() {
                if (listener != null) {
                    listener.onExit();
                }
            }
        });
    }

    private void initTicketViews() {
        ticketChargeView = (RelativeLayout) findViewById(R.id.ticket_charge);
        startTimeText = (TextView) findViewById(R.id.start_time);
        endTimeText = (TextView) findViewById(R.id.end_time);
        endWatchText = (TextView) findViewById(R.id.end_watch);
        cancelText = (TextView) findViewById(R.id.cancel);
        buyText = (TextView) findViewById(R.id.buy);

        cancelText.setOnClickListener(this);
        buyText.setOnClickListener(this);
    }

    private void initPasswordViews(){
        passwordView = (LinearLayout) findViewById(R.id.live_password_view);
        exitText = (TextView) findViewById(R.id.btnExit);
        inputText = (TextView) findViewById(R.id.btnInput);
        exitText.setOnClickListener(this);
        inputText.setOnClickListener(this);

        // One dialog per inflation, reused: showPasswordInput shows it and hidePasswordView
        // dismisses it.
        passwordDialog = new EditPasswordDialog(context, R.style.MyDialogPasswordStyle);
        passwordDialog.setOnClickPasswordListener(new EditPasswordDialog.OnClickPasswordListener() {
            @Override
            public void onClickPassword(String ps) {
                if (listener != null) {
                    listener.onPasswordEntered(ps);
                }
            }
        });
        passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs 100 ms after dismissal on a Handler bound to the dismissing thread,
                // clearing the field and hiding the keyboard so the next show starts empty.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordDialog.getEditText().setText("");
                        DYKeyboardUtils.hideKeyboard(context);
                    }
                }, 100);

            }
        });
    }

    private void initBanView() {
        banDisplayLayer = (LPBanDisplayLayer) findViewById(R.id.live_ban_view);
    }

    public void hideTicketView(){
        ticketChargeView.setVisibility(GONE);
    }

    /**
     * 收费试看结束后显示
     * @param isShow
     * @param randomNum
     * @param ticketBean
     */
    public void showEndFreeWatch(boolean isShow, int randomNum, TicketBean ticketBean){
        // A null bean makes the whole call a no-op, leaving the strip as it was, even when isShow
        // is false.
        if(ticketBean != null){
            this.ticketBean = ticketBean;
            if(isShow){
                ticketChargeView.setVisibility(VISIBLE);
                cancelText.setVisibility(VISIBLE);
                // onClick compares the cancel button against this exact label to choose action 2.
                cancelText.setText("退出");
                endWatchText.setVisibility(VISIBLE);
                // Show start and end are numeric strings parsed with Long.parseLong; a non-numeric
                // or null value throws here.
                startTimeText.setText(DYDateUtils.formatDateTime(Long.parseLong(ticketBean.getShowStart())));
                endTimeText.setText(DYDateUtils.formatDateTime(Long.parseLong(ticketBean.getShowEnd())));
            } else {
                ticketChargeView.setVisibility(GONE);
            }
        }
    }

    /**
     * 显示免费试看的几分钟
     * @param randomNum
     * @param ticketBean
     */
    public void showFreeTimeDialog(int randomNum, TicketBean ticketBean){
        if(ticketBean != null){
            this.ticketBean = ticketBean;
            ticketChargeView.setVisibility(VISIBLE);
            cancelText.setVisibility(VISIBLE);
            // Expire time is divided by 60 with integer division, e.g. 150 gives 2; this label
            // differs from the exit label, so a cancel click then sends action 3.
            cancelText.setText("免费试看"+ DYNumberUtils.toInt(ticketBean.getExpire_time())/60 + "分钟");
            startTimeText.setText(DYDateUtils.formatDateTime(Long.parseLong(ticketBean.getShowStart())));
            endTimeText.setText(DYDateUtils.formatDateTime(Long.parseLong(ticketBean.getShowEnd())));
        }
    }


    /**
     * Unlike the other two ticket methods it first resets every panel through hideAllView, and it
     * hides the cancel button so only buy remains.
     */
    public void showTicketTip(boolean isShow, int randomNum, TicketBean ticketBean){
        if(ticketBean != null){
            MasterLog.debug("showend", "[hideAllView] 11111");
            hideAllView();
            this.ticketBean = ticketBean;
            if(isShow){
                ticketChargeView.setVisibility(VISIBLE);
                cancelText.setVisibility(GONE);
                startTimeText.setVisibility(VISIBLE);
                endTimeText.setVisibility(VISIBLE);
                startTimeText.setText(DYDateUtils.formatDateTime(Long.parseLong(ticketBean.getShowStart())));
                endTimeText.setText(DYDateUtils.formatDateTime(Long.parseLong(ticketBean.getShowEnd())));
                endWatchText.setVisibility(GONE);
            } else {
                ticketChargeView.setVisibility(GONE);
            }
        }
    }

    /**
     * The stored ticketBean is not touched here. A later buy click passes whatever bean was stored
     * last, which is null if none was ever set; the listener asks this visitor to log in.
     */
    public void showTicketTipUnlogin(boolean isShow){
        MasterLog.verbose("Ticket","竖屏到购票时间未登录"+isShow);
        if(isShow){
            // Start time, end time, cancel and end-watch texts are all hidden, leaving only the
            // strip with its buy button.
            ticketChargeView.setVisibility(VISIBLE);
            startTimeText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            endWatchText.setVisibility(View.GONE);
        } else {
            ticketChargeView.setVisibility(View.GONE);
        }
    }

    public void setPlayerStatus(int status) {
        MasterLog.debug("showend", "[hideAllView] 22222");
        // Every status starts from a reset, so the listener first receives onShowEndChanged(false)
        // and onBufferStateChanged(false) synchronously.
        hideAllView();
        switch (status) {
            case PLAYER_STATUS_LOADING:
                // LOADING and BUFFERING both report buffering true; they differ only in the
                // show-end flag, true for LOADING and false for BUFFERING.
                notifyLoading(true);
                break;
            case PLAYER_STATUS_BUFFERING:
                notifyLoading(false);
                break;
            case PLAYER_STATUS_LOADED_COMPLETE:
                notifyLoadComplete();
                break;
            case PLAYER_STATUS_LOADED_FAILED:
                showLoadFailed(onlyAudio);
                break;
            case PLAYER_STATUS_LIVE_NOT_START:
                break;
            case PLAYER_STATUS_ROOM_LOADED_FAILED:
                onRoomLoadFailed();
                break;
        }
    }

    public void setPlayerBg(String bgUrl) {
        // Loads the URL with a blur into the background image; this class only hides that image,
        // in hidePasswordView and in hideAllView.
        DYImageLoader.getInstance().displayUrlWithBlur(getContext(), backgroundImage, 30, bgUrl);
    }

    private void notifyLoading(final boolean isShow) {
        // Posting to the main looper defers the listener calls until after the current call
        // returns, even on the main thread, so they land after hideAllView's synchronous false
        // values.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowEndChanged(isShow);
                    listener.onBufferStateChanged(true);
                }
            }
        });
    }

    private void notifyLoadComplete() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Buffering is cleared before show-end, the reverse of the order used while
                    // loading.
                    listener.onBufferStateChanged(false);
                    listener.onShowEndChanged(false);
                }
            }
        });
    }

    private void onRoomLoadFailed(){
    }

    private void showLoadFailed(boolean isAudioRoom) {
        if (isAudioRoom) {
            failedText.setText(R.string.audio_load_failed);
        } else {
            failedText.setText(R.string.video_load_failed);
        }
        // The failure panel is shown and the listener told synchronously, unlike the posted
        // loading notices.
        loading_failed_view.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShowEndChanged(true);
        }
    }

    public boolean getPasswordState() {
        // Also false when inflation never set the panel.
        return passwordView != null && passwordView.getVisibility() == VISIBLE;
    }

    public void showPasswordView() {
        // The password panel is refused while the show-end panel is up, so show-end takes
        // priority.
        if (!isEndViewVisible()) {
            passwordView.setVisibility(VISIBLE);
        }
    }

    public void hidePasswordView() {
        // Dismisses the dialog and hides the background as well, which hideAllView keeps while
        // this panel is visible.
        passwordView.setVisibility(GONE);
        passwordDialog.dismiss();
        backgroundImage.setVisibility(GONE);
    }

    public void showPasswordInput() {
        if (passwordDialog != null) {
            passwordDialog.show();
        }
    }

    public void setLeavingView(final boolean isShow) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLeavingChanged(isShow);
                }
            }
        });
    }

    /**
     * 隐藏所有的view
     */
    public void hideAllView() {
        // The background is kept while the password panel is visible, so it stays behind that
        // panel.
        if (passwordView.getVisibility() == GONE) {
            backgroundImage.setVisibility(GONE);
        }
        loading_failed_view.setVisibility(GONE);
        if (listener != null) {
            listener.onShowEndChanged(false);
            listener.onBufferStateChanged(false);
        }
        // Hiding the show-end panel always posts ShowEndViewEvent(false), even when it was already
        // hidden.
        setEndViewVisible(false);
    }

    public void setOnPlayerStatusViewListener(PlayerStatusViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if(listener!=null){
                    // The label set by showEndFreeWatch gives action 2; any other label, such as
                    // the free-minutes one from showFreeTimeDialog, gives 3.
                    if("退出".equals(cancelText.getText())){
                        listener.onTicketAction(2, ticketBean);
                    } else {
                        listener.onTicketAction(3, ticketBean);
                    }
                }
                break;
            case R.id.btn_reload:
                if (listener != null) {
                    // Without a listener the click does nothing; with one, panels reset before
                    // onReload so the reload starts from a clean state.
                    hideAllView();
                    MasterLog.debug("showend", "[hideAllView] 44444");
                    listener.onReload();
                }
                break;
            case R.id.buy:
                if(listener!=null){
                    listener.onTicketAction(1, ticketBean);
                }
                break;
            case R.id.btnExit:
                if (listener != null) {
                    listener.onExit();
                }
                break;
            case R.id.btnInput:
                if (listener != null) {
                    listener.onInput();
                }
                break;
            default:
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // Only LPShowBanDisplayEvent is acted on; other layer events are ignored.
        if (event instanceof LPShowBanDisplayEvent) {
            showBanDisplayView(event);
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    /**
     * 显示禁言显示的控件
     */
    public void showBanDisplayView(DYAbsLayerEvent event) {
        if (banDisplayLayer != null) {
            banDisplayLayer.onEvent(event);
        }
    }

    /**
     * The listener hears onShowEndChanged(true) before the anchor and recommendation data are set
     * and the panel is shown.
     */
    public void showNotStartView(RoomInfoBean anchorRoomInfo, LiveShowEndRecoListBean endRecoList) {
        if(listener != null){
            listener.onShowEndChanged(true);
        }
        showEndView.setAnchorRoomInfo(anchorRoomInfo);
        showEndView.setRecoData(endRecoList);
        setEndViewVisible(true);
    }

    /**
     * Same sequence as the other overload, with closed-room recommendations as the data.
     */
    public void showNotStartView(RoomInfoBean anchorRoomInfo,ClosedRoomRecoBean closedRecoBean) {
        if (listener != null) {
            listener.onShowEndChanged(true);
        }
        showEndView.setAnchorRoomInfo(anchorRoomInfo);
        showEndView.setRecoData(closedRecoBean);
        setEndViewVisible(true);
    }

    private void setEndViewVisible(boolean isVisible) {
        showEndView.setVisibility(isVisible ? VISIBLE : GONE);
        // Each call is broadcast on the default EventBus, so other components can follow the
        // show-end panel without holding this view.
        EventBus.getDefault().post(new ShowEndViewEvent(isVisible));
    }

    public boolean isEndViewVisible() {
        return showEndView != null && showEndView.getVisibility() == View.VISIBLE;
    }
}
