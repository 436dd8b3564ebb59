/*
 * Shows the player's gift panel. It inflates a full-screen or a vertical layout depending on
 * screenType, fills an LPGridViewGallery with a filtered gift list, and handles taps on the send,
 * recharge and task buttons. Gift data enters through setGiftsData, which builds allGifts, gifts
 * and nonFaceGifts before passing gifts to the grid; showFaceGiftS later switches which of these
 * lists the grid shows. A grid selection arrives in onGiftItemSelected, which stores giftPosition
 * and giftInfo for sendGift and startComboAnim to read, so send has no effect until something is
 * selected. Balances come from UserInfoManger, and the VerticalGiftListener is told about sends
 * and panel actions.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.businessframework.gifthandle.GiftHandleManager;
import tv.douyu.business.businessframework.gifthandle.GiftParamBean;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.TaskActivity;
import tv.douyu.view.eventbus.BunbbleShowEvent;
import tv.douyu.view.view.GiftSendBtn;
import tv.douyu.liveplayer.giftpanel.view.LPGridViewGallery;

public class UIBaseGiftWidget extends FrameLayout implements View.OnClickListener {
    /**
     * Screen type values read from the ScreenType attribute; they choose the layout in initView
     * and the dot event ids in sendGift and gotoRecharge.
     */
    public static final int TYPE_HORIZONTAL = 2;
    public static final int TYPE_VERTICAL = 1;
    public static final int TYPE_MOBILE = 3;

    //FullPlayer
    protected LinearLayout giftLayout;

    //VerticalPlayer
    protected FrameLayout mainlayoutGiftview;
    protected LinearLayout newSendGiftRecharge;
    protected GiftSendBtn tvSendGift;

    protected LinearLayout giftTip;
    protected LPGridViewGallery gvg;
    protected VerticalGiftListener giftListener;

    protected TextView tv_yuwan;
    protected TextView tv_yuchi;

    /**
     * Set by showView(boolean), cleared by hideView while the widget is visible, and returned by
     * checkGiftOpenStatus.
     */
    protected boolean isShow = false;

    boolean clickSend = false;

    /**
     * -1 means nothing is selected; sendGift returns early while this is negative.
     */
    protected int giftPosition = -1;
    /**
     * Row data for the selected gift from the grid: index 9 holds the id matched against GiftBean
     * ids, and sendGift also reads indexes 6, 5, 4, 3 and 1.
     */
    protected Object[] giftInfo = null;

    public interface VerticalGiftListener {//竖屏礼物面板显示控件，回调事件
        void onGiftSent(int giftPosition, Object[] giftInfo);

        void onPanelAction();//点击充值或任务时回调
    }

    LPGridViewGallery.onGiftImageClickListener mListener;
    protected Context mContext;
    protected int screenType;

    /**
     * screenType keeps its default of 0, which is not TYPE_HORIZONTAL, so initView inflates the
     * vertical layout.
     */
    public UIBaseGiftWidget(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public UIBaseGiftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        // Reads index 0 of the ScreenType styleable and falls back to TYPE_VERTICAL when the
        // attribute is absent; it must be set before initView because the layout choice depends on
        // it.
        screenType = array.getInt(0, TYPE_VERTICAL);
        initView();
        array.recycle();
    }

    /**
     * Each view looked up after the layout branch (grid, balances, send, recharge, task) must
     * exist in both layouts, since a null result would throw when its listener or background is
     * set.
     */
    public void initView() {
        if (screenType == TYPE_HORIZONTAL) {
            LayoutInflater.from(mContext).inflate(air.tv.douyu.comics.R.layout.view_player_yuwan_widget, this);
            giftLayout = (LinearLayout) findViewById(air.tv.douyu.comics.R.id.yuwan_widget_gift_layout);
        } else {
            LayoutInflater.from(mContext).inflate(air.tv.douyu.comics.R.layout.view_player_gift_vertical, this);
            mainlayoutGiftview = (FrameLayout) findViewById(air.tv.douyu.comics.R.id.mainlayout_giftview);
            mainlayoutGiftview.setOnClickListener(this);//无效点击拦截填补空洞
            giftTip = (LinearLayout) findViewById(air.tv.douyu.comics.R.id.first_tip);//首次送礼，新人福利显示
        }
        gvg = findViewById(air.tv.douyu.comics.R.id.hgvg);//礼物列表gridViewGallery
        tv_yuwan = findViewById(air.tv.douyu.comics.R.id.yuwan_info_yuwan_txt);
        tv_yuchi = findViewById(air.tv.douyu.comics.R.id.yuwan_info_yuchi_txt);
        tvSendGift = findViewById(air.tv.douyu.comics.R.id.send_gift);
        if (screenType != TYPE_HORIZONTAL) {//面板顶部背景，竖屏有  全屏没有
            findViewById(air.tv.douyu.comics.R.id.yuwan_info_container).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_90));
            findViewById(air.tv.douyu.comics.R.id.gift_info_container).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_90));
            findViewById(air.tv.douyu.comics.R.id.divider_1).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.divider_color));
            findViewById(air.tv.douyu.comics.R.id.divider_2).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.divider_color));
        } else {
            // Only the horizontal layout shrinks the send button text, to 12sp.
            tvSendGift.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        tvSendGift.setOnClickListener(this);
        newSendGiftRecharge = findViewById(air.tv.douyu.comics.R.id.new_sendgift_recharge);
        newSendGiftRecharge.setOnClickListener(this);
        findViewById(air.tv.douyu.comics.R.id.new_sendgift_task).setOnClickListener(this);
    }

    public int getScreenType() {
        return screenType;
    }

    /**
     * Setting the type after construction does not inflate again; it only affects methods that
     * read screenType when called, such as showGift, sendGift and gotoRecharge.
     */
    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public boolean checkGiftOpenStatus() {
        return isShow;
    }


    /**
     * 初始化显示
     *
     * @param isShow
     */
    public void initShow(boolean isShow) {
        showGift(isShow);
    }

    private List<GiftBean> gifts;//当前显示的礼物列表
    private List<GiftBean> allGifts;//过滤后的全部礼物
    private List<GiftBean> nonFaceGifts;//不含特效礼物的列表



    /**
     * Order matters: filtrateGiftData sets gifts, filtrateFaceGiftData then reads gifts, and only
     * after that is the grid rebuilt. Example: 5 gifts, one with gt "1" and one face effect, give
     * allGifts and gifts of 4 and nonFaceGifts of 3.
     */
    public void setGiftsData(List<GiftBean> newGifts) {
        filtrateGiftData(newGifts);
        filtrateFaceGiftData(gifts);
        refreshGridData();
    }

    public void setGiftListener(VerticalGiftListener giftListener) {
        this.giftListener = giftListener;
    }


    /**
     * Attaches the click listener again before initData so that the newly built pages report
     * selections.
     */
    private void refreshGridData() {//整页刷新
        gvg.setOnGiftImageClickListener(ongiftImageClickListener);//监听点击
        gvg.initData(mContext, gifts, screenType);
    }


    public void setmListener(LPGridViewGallery.onGiftImageClickListener mListener) {
        this.mListener = mListener;
    }


    /**
     * The internal selection update runs first, then the external listener from setmListener, if
     * set, receives the same arguments.
     */
    LPGridViewGallery.onGiftImageClickListener ongiftImageClickListener = new LPGridViewGallery.onGiftImageClickListener() {
        @Override
        public void onGiftImageClick(int giftPosition, Object[] giftInfo) {//每次选中均会执行
            onGiftItemSelected(giftPosition, giftInfo);

            if (mListener != null) {
                mListener.onGiftImageClick(giftPosition, giftInfo);
            }
        }
    };


    /**
     * Enables the send button from the grid's checked state, then stores the selection. If a gift
     * is checked, the button shows the send label and a combo animation may start; otherwise the
     * button's combo state is released.
     */
    public void onGiftItemSelected(int giftPosition, Object[] giftInfo) {
        setSendBtn();
        this.giftPosition = giftPosition;
        this.giftInfo = giftInfo;
        clickSend = true;
        if (this.giftInfo != null && gvg.isChecked()) {
            tvSendGift.setText(mContext.getString(air.tv.douyu.comics.R.string.gift_pannel_btn_send));
            //=====设置连送=======
            if (giftInfo[9] != null && !TextUtils.isEmpty(giftInfo[9].toString())) {
                GiftBean selectGift = null;
                // The cached gift comes from the host activity's gift manager; with any other
                // context selectGift stays null and no combo animation starts.
                if (mContext instanceof MobilePlayerActivity) {
                    selectGift = ((MobilePlayerActivity) mContext).mGiftManager.getCachedGifts().get(giftInfo[9].toString());
                } else if (mContext instanceof AudioPlayerActivity) {
                    selectGift = ((AudioPlayerActivity) mContext).mGiftManager.getCachedGifts().get(giftInfo[9].toString());
                }
                if (selectGift != null) {
                    // The hit interval and refresh time are parsed from strings, and server
                    // seconds become milliseconds, e.g. 100 s becomes 100000 ms. startComboAnim
                    // checks the id again against giftInfo[9].
                    startComboAnim(selectGift.getId(), DYNumberUtils.parseLong(selectGift.getHitInterval()), DYNumberUtils.parseLong(selectGift.getRefreshComboTime()), DYNetTime.getServerTimeSeconds() * 1000L);
                }
            }
        } else {
            tvSendGift.release();
        }
    }


    /**
     * 显示礼物面板
     *
     * @param isShow
     */
    public void showGift(boolean isShow) {
        // Toggles whichever root this screen type inflated, then syncs the send button with the
        // grid's checked state.
        if (screenType == TYPE_HORIZONTAL) {
            giftLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            mainlayoutGiftview.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        setSendBtn();
    }


    /**
     * Refreshes both balances before changing isShow; showing makes the widget VISIBLE, while
     * hiding goes through hideView.
     */
    public void showView(boolean isShow) {
        updateYuWanView();//更新余额
        this.isShow = isShow;
        if (isShow) {
            showView();
        } else {
            hideView();
        }
    }


    /**
     * 初始化余额视图
     */
    public void updateYuWanView() {
        MasterLog.debug("getUserInfo2", "getUserInfo2" + UserInfoManger.getInstance().getUserString("yu_ci"));
        this.tv_yuwan.setText(UserInfoManger.getInstance().getGoldDisplay());//鱼丸余额
        this.tv_yuchi.setText(UserInfoManger.getInstance().getUserString("yu_ci"));//鱼翅余额
    }

    public void setYuChi() {//更新鱼翅余额
        this.tv_yuchi.setText(UserInfoManger.getInstance().getUserString("yu_ci"));
    }


    public void setYuChi(String showString) {//更新余额
        this.tv_yuchi.setText(showString);
    }

    public void setYuWan() {//更新鱼丸余额
        this.tv_yuwan.setText(UserInfoManger.getInstance().getGoldDisplay());
    }


    /**
     * Builds a new list, so the caller's list is left unchanged; afterwards gifts and allGifts
     * refer to the same list. A null data throws NullPointerException in the loop.
     */
    public void filtrateGiftData(List<GiftBean> data) {//剔除gt为1的礼物
        List<GiftBean> filtratedData = new ArrayList<>();
        for (GiftBean giftBean : data) {
            if (!"1".equals(giftBean.getGt())) {
                filtratedData.add(giftBean);
            }
        }
        this.allGifts = filtratedData;
        this.gifts = filtratedData;
    }

    /**
     * Keeps the gifts that are not face effects as nonFaceGifts; gifts and allGifts are not
     * changed here.
     */
    public void filtrateFaceGiftData(List<GiftBean> data) {//筛掉特效礼物列表
        List<GiftBean> gifts = new ArrayList<>();
        for (GiftBean giftBean : data) {
            if (!giftBean.isFaceEffect()) {
                gifts.add(giftBean);
            }
        }
        this.nonFaceGifts = gifts;
    }


    /**
     * Switches the list the grid shows and rebuilds the grid; setGiftsData must have run first, or
     * the grid receives null.
     */
    public void showFaceGiftS(boolean isShow) {//是否显示特效礼物
        if (isShow) {
            gifts = allGifts;
        } else {
            gifts = nonFaceGifts;
        }
        gvg.initData(mContext, gifts, screenType);
    }

    //======================== view操作事件=============================================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case air.tv.douyu.comics.R.id.new_sendgift_task:
                gotoTask();
                break;
            case air.tv.douyu.comics.R.id.new_sendgift_recharge:
                gotoRecharge();
                break;
            case air.tv.douyu.comics.R.id.send_gift:
                sendGift();
                break;
        }
    }

    public void sendGift() {
        String eventID;
        // The dot event id is chosen from screenType, and unknown types reuse the vertical id.
        switch (screenType) {
            case TYPE_VERTICAL:
                eventID = "click_hgift_send|page_studio_l|1";
                break;
            case TYPE_HORIZONTAL:
                eventID = "click_fgift_send|page_studio_l|1";
                break;
            case TYPE_MOBILE:
                eventID = "click_pgift_send|page_studio_p|1";
                break;
            default:
                eventID = "click_hgift_send|page_studio_l|1";
                break;
        }
        if (giftPosition < 0 || giftInfo == null || !gvg.isChecked()) {//防止没点就点送
            return;
        }
        // When field 6 is "2", the amount in field 5 is checked with canAffordYuCi. If the user
        // can afford it, a BunbbleShowEvent built from fields 4 and 3 and the ImageView in field 1
        // is posted on EventBus; otherwise a toast is shown.
        if ("2".equals(giftInfo[6].toString())) {
            if (UserInfoManger.getInstance().canAffordYuCi(giftInfo[5].toString())) {
                EventBus.getDefault().post(new BunbbleShowEvent(giftInfo[4].toString(), giftInfo[3].toString(), (ImageView) giftInfo[1]));
            } else {
                ToastUtils.show("数量不足");
            }
        }
        GiftBean selectGift = null;
        // Finds the bean in the list currently shown by matching ids; if nothing matches, nothing
        // is dispatched, dotted or reported.
        for (GiftBean b : gifts) {
            if (TextUtils.equals(giftInfo[9].toString(), b.getId())) {
                selectGift = b;
                break;
            }
        }
        if (selectGift == null) {
            return;
        }

        // GiftParamBean(2), with type 7 for YUCHI gifts and 8 for the rest, goes to
        // GiftHandleManager; then the send is dotted and the listener is told.
        GiftHandleManager.getInstance(getContext()).dispatchGiftCheck(
                new GiftParamBean(2)
                        .setGiftBean(selectGift)
                        .setGiftType(selectGift.isYUCHI() ? 7 : 8)//在这配置商品类型
        );
        PointManager.getInstance().dot(eventID, DotUtil.getRoomIdFromContext(mContext), DotUtil.getGiftJson(selectGift, ""));
        if (giftListener != null) {
            giftListener.onGiftSent(giftPosition, giftInfo);
        }
    }

    /**
     * Resets the grid page and notifies the listener before the recharge flow starts.
     */
    public void gotoRecharge() {
        resetGVGGift();
        if (giftListener != null) {
            giftListener.onPanelAction();
        }
        String pageID = "";
        String clickCode;
        String clickEvent;
        switch (screenType) {
            case TYPE_VERTICAL:
                clickCode = "click_hgift_balance|page_studio_l";
                clickEvent = "click_hgift_balance";
                break;
            case TYPE_HORIZONTAL:
                clickCode = "click_fgift_balance|page_studio_l";
                clickEvent = "click_fgift_balance";
                break;
            case TYPE_MOBILE:
                clickCode = "click_pgift_balance|page_studio_p";
                clickEvent = "click_pgift_balance";
                break;
            default:
                clickCode = "click_hgift_balance|page_studio_l";
                clickEvent = "click_hgift_balance";

        }
        // pageID stays empty, so the dot carries an empty extra argument.
        PointManager.getInstance().dot(clickCode, DotUtil.getRoomIdFromContext(mContext), pageID);
        // A recharge starts only if the payment provider resolves through DYRouter; a null
        // provider does nothing.
        if (UserInfoManger.getInstance().hasNickname()) {//已登录则进入充值，否则弹出登录框
            IModulePaymentProvider module_payment = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
            if (null != module_payment) {
                module_payment.startRecharge(getContext());
            }
        } else {
            // mContext must be a FragmentActivity here, or the cast throws; the screen-specific
            // clickEvent is passed to the login dialog.
            LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) mContext, mContext.getClass().getName(), clickEvent);
        }
    }

    public void gotoTask() {
        resetGVGGift();
        if (giftListener != null) {
            giftListener.onPanelAction();
        }
        getContext().startActivity(new Intent(getContext(), TaskActivity.class));
    }

    ///////////////////////////////////////// 更新界面视图动画代码///////////////////////////////////////
    //设置送礼有效
    public void setSendBtn() {
        // The send button is enabled only while the grid reports a checked gift.
        if (gvg.isChecked()) {
            tvSendGift.setEnabled(true);
        } else {
            tvSendGift.setEnabled(false);
        }
    }


    //设置送礼有效   如果重复选中被点，状态会改变
    protected void setSendBtnChecked(int giftPosition) {
        // Example: with giftPosition 3 stored, a new tap on position 3 enables the button only if
        // the grid is now unchecked, and disables it if checked; any other position always enables
        // it.
        if (this.giftPosition == giftPosition) {
            if (!gvg.isChecked()) {
                tvSendGift.setEnabled(true);
            } else {
                tvSendGift.setEnabled(false);
            }
        } else {
            tvSendGift.setEnabled(true);
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast or a login dialog and returns
     * false: credit-illegal room, the user's own room, no login, then no gifts.
     */
    public boolean checkValid(RoomInfoBean roomInfoBean) {
        if (roomInfoBean != null && "1".equals(roomInfoBean.getCreditIllegal())) {
            ToastUtils.show("主播房间违规 积分过低 礼物系统不可用!");
            return false;
        }
        if (isOwnerRoom(roomInfoBean)) {
            ToastUtils.show("自己的房间不能送礼物!");
            return false;
        }
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) mContext, mContext.getClass().getName(), "click_pgift");
            return false;
        }

        // Both the local gifts and the LPGiftManager cache must be non-empty; null or empty gifts,
        // or an empty cache, show the msg_gift toast.
        if (gifts != null && gifts.size() > 0) {
            if (LPGiftManager.getInstance(getContext()).getCachedGifts().size() <= 0) {
                ToastUtils.show(getResources().getString(air.tv.douyu.comics.R.string.msg_gift));
                return false;
            }
        } else {
            ToastUtils.show(getResources().getString(air.tv.douyu.comics.R.string.msg_gift));
            return false;
        }
        return true;

    }

    public boolean isOwnerRoom(RoomInfoBean roomInfoBean) {
        // Null room info counts as not the owner's room; otherwise the room is compared with the
        // logged-in user's uid.
        return roomInfoBean == null ? false : roomInfoBean.isOwnerRoom(UserInfoManger.getInstance().getUserString("uid"));
    }


    public Object[] getGiftInfo() {
        return giftInfo;
    }

    public void resetGVGGift() {//重置礼物列表页
        gvg.setCurrentPage();
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    public void hideView() {
        MasterLog.verbose("ZC_", "hideView:" + getVisibility());
        // Clears isShow only when currently VISIBLE and does not change the visibility itself.
        if (getVisibility() == VISIBLE) {
            isShow = false;
        }
    }

    public List<GiftBean> getGiftList() {
        return gifts;
    }

    public void refresh() {
        gvg.refresh();
    }


    public void setHasGiftRankAction(boolean has) {
        gvg.setHasGiftRankAction(has);
    }


    /**
     * Returns true at the first rank gift in the current list; a null or empty list gives false.
     */
    public boolean hasRankGift() {
        if (gifts != null) {
            for (GiftBean gift : gifts) {
                if (gift.isRankGift()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isChecked() {
        return gvg.isChecked();
    }


    public void startComboAnim(String giftID, long newDraTime, long newcTime, long newsTime) {
        // Ignores combo requests unless a gift is checked and the given id equals the stored
        // selection's giftInfo[9].
        if (!gvg.isChecked() || giftInfo == null || !TextUtils.equals(giftID, giftInfo[9].toString())) {//选中了一个物品并且是当前选择的物品
            return;
        }
        tvSendGift.startComboAnim(newDraTime, newcTime, newsTime);
    }

    public void resetGiftSendBtnState() {
        tvSendGift.release();
    }

    /**
     * Linear search over the list currently shown, returning null when no id matches; gifts must
     * be set first.
     */
    public GiftBean getGift(String id) {
        for (GiftBean b : gifts) {
            if (b.getId().equals(id)) {
                return b;
            }
        }
        return null;
    }
}
