/*
 * Shows a gift grid limited to gifts whose type code is "1", tracks the user's selection, and
 * sends it through a host-supplied listener. The bottom area shows either a buy-noble prompt or
 * the balances, recharge and task entries, depending on noble status. Data enters through
 * setGiftData, which filters the list, rebuilds the grid and refreshes the bottom area. A grid
 * click updates the shared giftPosition and giftInfo, and the send button later reads them.
 * setGiftData must run before a send, because sending searches displayGiftList.
 */
package tv.douyu.liveplayer.giftpanel.view;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.TaskActivity;

/**
 * Only the two constructors that take an AttributeSet call initView, so with the one-argument
 * constructor every view field stays null until initView is called explicitly.
 */
public class LPUINobleGiftWidget extends LinearLayout implements View.OnClickListener {

    protected LinearLayout newSendgiftTask;
    private Context context;
    public TextView btnBuyNoble;
    protected TextView tvYuwan;
    protected TextView tvYuchi;
    public LPNobleGiftGridViewGallery gvg;
    protected LinearLayout newSendGiftRecharge;
    private int screenType;
    /**
     * Row for the selected gift as delivered by the grid, read by index: slot 9 is compared with
     * GiftBean ids and slots 3, 4, 5, 6 and 10 are used when sending.
     */
    public Object[] giftInfo;
    private LPGiftSendBtn sendButton;
    /**
     * Stays -1 until a grid click, and sending is skipped while it is negative.
     */
    protected int giftPosition = -1;
    private VerticalGiftListener giftListener;
    /**
     * Analytics value chosen from screenType in initView; it stays empty for any screenType other
     * than 1, 2 or 3.
     */
    private String sType = "";
    private boolean connected = false;
    private MemberInfoResBean nobleInfo;

    /**
     * typeGiftList holds the gifts kept by filtrateGiftData, nonFaceGiftList holds those minus
     * face-effect gifts, and displayGiftList points at one of them, as chosen by showFaceGiftS.
     */
    private List<GiftBean> typeGiftList;    //已筛选的礼物栏目
    private List<GiftBean> displayGiftList;
    private List<GiftBean> nonFaceGiftList; //筛选闪动画礼物后的菜单

    public LPUINobleGiftWidget(Context context) {
        super(context);
        this.context = context;
    }

    public LPUINobleGiftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        // The first ScreenType attribute defaults to 1 when it is absent.
        screenType = a.getInt(0, 1);
        initView();
        a.recycle();
    }

    public LPUINobleGiftWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        screenType = a.getInt(0, 1);
        initView();
        a.recycle();
    }

    public void initView() {
        // Value 2 selects a different layout, skips the light backgrounds below and uses a 12sp
        // send button.
        if (screenType == 2) {
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.lp_view_noble_gift_widget_horizontal, this);
        } else {
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.lp_view_noble_gift_widget_vertical, this);
        }

        gvg = (LPNobleGiftGridViewGallery) findViewById(air.tv.douyu.comics.R.id.hgvg);
        sendButton = (LPGiftSendBtn) findViewById(air.tv.douyu.comics.R.id.send_gift);
        btnBuyNoble = (TextView) findViewById(air.tv.douyu.comics.R.id.btn_buy_noble);
        tvYuwan = (TextView) findViewById(air.tv.douyu.comics.R.id.yuwan_info_yuwan_txt);
        tvYuchi = (TextView) findViewById(air.tv.douyu.comics.R.id.yuwan_info_yuchi_txt);
        newSendGiftRecharge = (LinearLayout) findViewById(air.tv.douyu.comics.R.id.new_sendgift_recharge);
        newSendgiftTask = (LinearLayout) findViewById(air.tv.douyu.comics.R.id.new_sendgift_task);
        newSendgiftTask.setOnClickListener(this);
        newSendGiftRecharge.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        btnBuyNoble.setOnClickListener(this);
        if (screenType != 2) {
            findViewById(air.tv.douyu.comics.R.id.yuwan_info_container).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_90));
            findViewById(air.tv.douyu.comics.R.id.gift_info_container).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_90));
            findViewById(air.tv.douyu.comics.R.id.divider_1).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.divider_color));
            findViewById(air.tv.douyu.comics.R.id.divider_2).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.divider_color));
            btnBuyNoble.setTextColor(getResources().getColor(com.evmeto.game.R.color.text_color_black));
        } else {
            sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        // The orange span covers characters 0 to 4 of the hint string, so that string must have at
        // least four characters or setSpan will throw.
        SpannableString content = new SpannableString(getResources().getString(air.tv.douyu.comics.R.string.hint_gift_buy_nobility));
        content.setSpan(new ForegroundColorSpan(getResources().getColor(air.tv.douyu.comics.R.color.text_color_orange)), 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnBuyNoble.append(content);

        // Starts in the non-noble state; updateBottomHint later switches to the balance entries if
        // the user is a noble.
        newSendGiftRecharge.setVisibility(View.GONE);
        newSendgiftTask.setVisibility(View.GONE);
        btnBuyNoble.setVisibility(View.VISIBLE);

        switch (screenType) {
            case 1:
                sType = "3";
                break;
            case 2:
                sType = "2";
                break;
            case 3:
                sType = "1";
                break;
        }
    }

    public void setGiftData(List<GiftBean> typeGiftList) {
        filtrateGiftData(typeGiftList);
        // Runs on the list just stored in displayGiftList, so the face-free list is derived from
        // the gifts whose type code is "1", not from the raw input.
        filtrateFaceGiftData(displayGiftList);
        refreshGiftGrid();

        // The grid is rebuilt first, then the bottom area is set from the noble status.
        updateBottomHint();
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    /**
     * The click listener is attached before initData so that clicks on the rebuilt grid reach
     * onGiftItemSelected; setSendBtn then matches the button to the grid's current check state.
     */
    private void refreshGiftGrid() {
        gvg.setOnGiftImageClickListener(ongiftImageClickListener);
        gvg.initData(context, displayGiftList, screenType);
        setSendBtn();
    }

    public void setmListener(LPGridViewGallery.onGiftImageClickListener mListener) {
        this.mListener = mListener;
    }

    LPGridViewGallery.onGiftImageClickListener mListener;
    /**
     * Widget-side handling runs first, then the optional external listener gets the same position
     * and row.
     */
    LPGridViewGallery.onGiftImageClickListener ongiftImageClickListener = new LPGridViewGallery.onGiftImageClickListener() {

        @Override
        public void onGiftImageClick(int position, Object[] giftInfo) {
            onGiftItemSelected(position, giftInfo);

            if (mListener != null)
                mListener.onGiftImageClick(position, giftInfo);

        }
    };

    public void setGiftListener(VerticalGiftListener listener) {
        this.giftListener = listener;
    }

    public void onGiftItemSelected(int position, Object[] giftInfo) {
        // The enabled state follows gvg.isChecked() before the new selection is stored.
        setSendBtn();
        giftPosition = position;
        this.giftInfo = giftInfo;
        // The button is reset when the row is null, nothing is checked, or no listener is set;
        // otherwise it shows the send label and reports the id taken from slot 9.
        if (this.giftInfo == null || !gvg.isChecked() || giftListener == null) {
            sendButton.release();
        } else {
            sendButton.setText(context.getString(air.tv.douyu.comics.R.string.gift_pannel_btn_send));
            giftListener.onGiftIdSelected(giftInfo[9].toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case air.tv.douyu.comics.R.id.new_sendgift_task:
                gotoTask();
                break;
            case air.tv.douyu.comics.R.id.new_sendgift_recharge:
                gotoRecharge();
                break;
            case air.tv.douyu.comics.R.id.btn_buy_noble:
                NoblePurchaseActivity.show(context, RoomInfoManager.getInstance().getRoomId());
                // The event is reported with the sType picked in initView, for example "3" when
                // screenType is 1.
                PointManager.getInstance().reportEvent("click_gift_noble_open|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", sType}));
                break;
            case air.tv.douyu.comics.R.id.send_gift:
                sendSelectedGift();
                break;
        }
    }

    public void gotoRecharge() {
        if (giftListener != null) {
            giftListener.onActionRequested();
        }
        // Screen types outside 1 to 3 fall back to the same event as type 1; the event is passed
        // only to the login dialog.
        String event = "";
        switch (screenType) {
            case 1:
                // 横屏
                event = "click_hgift_balance";
                break;
            case 2:
                // pannel
                event = "click_fgift_balance";
                break;
            case 3:
                // 竖屏
                event = "click_pgift_balance";
                break;
            default:
                event = "click_hgift_balance";
                break;
        }

        // Users with a nickname go to the payment module's recharge screen if the router finds
        // one; others get the login dialog, which needs the context to be a FragmentActivity.
        if (UserInfoManger.getInstance().hasNickname()) {
            IModulePaymentProvider iModulePaymentProvider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
            if (iModulePaymentProvider != null)
                iModulePaymentProvider.startRecharge(getContext());
        } else {
            LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, context.getClass().getName(),
                    event);
        }
    }

    /**
     * The listener is told first, then TaskActivity is started from the view's context.
     */
    public void gotoTask() {
        if (giftListener != null) {
            giftListener.onActionRequested();
        }
        getContext().startActivity(new Intent(getContext(), TaskActivity.class));
    }

    /**
     * For example, when screenType is 3 the analytics event is "click_pgift_send|page_studio_p|1".
     */
    private void sendSelectedGift() {
        String event = "";
        switch (screenType) {
            case 1:
                // 横屏
                event = "click_hgift_send|page_studio_l|1";
                break;
            case 2:
                // pannel
                event = "click_fgift_send|page_studio_l|1";
                break;
            case 3:
                // 竖屏
                event = "click_pgift_send|page_studio_p|1";
                break;
            default:
                event = "click_hgift_send|page_studio_l|1";
                break;
        }
        // A send needs a grid click, a stored row and a checked grid; giftListener is then called
        // with no null check.
        if (giftPosition >= 0 && giftInfo != null && gvg.isChecked()) {
            // When slot 6 is "2", the balance check uses slot 5 as the cost, and the send request
            // passes slots 4, 3 and the int array in slot 10.
            if ("2".equals(giftInfo[6].toString())) {
                if (UserInfoManger.getInstance().canAffordYuCi(giftInfo[5].toString())) {
                    giftListener.onGiftSendRequested(giftInfo[4].toString(), giftInfo[3].toString(), (int[]) giftInfo[10]);
                } else {
                    ToastUtils.show("数量不足");
                }
            }

            // The gift object is found by matching slot 9 against the ids in the list shown now,
            // so a gift that is not in that list ends the method with no analytics and no
            // onGiftSelected.
            GiftBean giftBean = null;
            for (GiftBean gb : displayGiftList) {
                if (TextUtils.equals(giftInfo[9].toString(), gb.getId())) {
                    giftBean = gb;
                    break;
                }
            }
            if (giftBean == null) return;
            PointManager.getInstance().dot(event, DotUtil.getRoomIdFromContext(context),
                    DotUtil.getGiftJson(giftBean, ""));
            // This call runs whatever the slot 6 result was, including right after
            // onGiftSendRequested or a shortage toast.
            giftListener.onGiftSelected(giftPosition, giftInfo);
        }
    }

    public Object[] getGiftInfo() {
        return giftInfo;
    }

    public boolean isChecked() {
        return gvg.isChecked();
    }

    public void setSendBtn() {
        if (gvg.isChecked()) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    /**
     * Reads both balances from UserInfoManger; the noble branch of showBottomByNobleStatus calls
     * it.
     */
    public void updateYuWanView() {
        MasterLog.debug("getUserInfo2", "getUserInfo2" + UserInfoManger.getInstance().getUserString("yu_ci"));
        tvYuwan.setText(UserInfoManger.getInstance().getGoldDisplay());
        tvYuchi.setText(UserInfoManger.getInstance().getUserString("yu_ci"));
    }

    public void setYuChi() {
        tvYuchi.setText(UserInfoManger.getInstance().getUserString("yu_ci"));
    }

    public void setYuChi(String ycStr) {
        tvYuchi.setText(ycStr);
    }

    public void setYuWan() {
        tvYuwan.setText(UserInfoManger.getInstance().getGoldDisplay());
    }

    public void setYuWan(String ywStr) {
        tvYuwan.setText(ywStr);
    }

    /**
     * A null argument is ignored, so an earlier status stays in place.
     */
    public void setNobleStatus(MemberInfoResBean info) {
        if (info != null) {
            nobleInfo = info;
            updateBottomHint();
        }
    }

    /**
     * A stored member status takes priority over the global user's noble flag.
     */
    public void updateBottomHint() {
        if (nobleInfo != null) {
            showBottomByNobleStatus(nobleInfo.isNoble());
        } else {
            showBottomByNobleStatus(UserInfoManger.getInstance().isNoble());
        }
    }

    public void showBottomByNobleStatus(boolean isNoble) {
        if (isNoble) {
            btnBuyNoble.setVisibility(View.GONE);
            newSendGiftRecharge.setVisibility(View.VISIBLE);
            newSendgiftTask.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            updateYuWanView();
        } else {
            btnBuyNoble.setVisibility(View.VISIBLE);
            newSendGiftRecharge.setVisibility(View.GONE);
            newSendgiftTask.setVisibility(View.GONE);
            // INVISIBLE, not GONE, so the send button still holds its space in the layout while
            // hidden.
            sendButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clicking the same position again enables the button only if the grid is now unchecked; any
     * other position enables it.
     */
    protected void setSendBtnChecked(int position) {
        if (giftPosition == position) {
            if (!gvg.isChecked()) {
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
            }
        } else {
            sendButton.setEnabled(true);
        }
    }

    /**
     * Callbacks from the widget to its host: action requests before leaving for recharge or tasks,
     * selection ids, and send requests.
     */
    public interface VerticalGiftListener {

        void onActionRequested();

        void onGiftIdSelected(String giftId);

        void onGiftSelected(int position, Object[] giftInfo);

        void onGiftSendRequested(String giftId, String giftName, int[] effectId);
    }

    public int getScreenType() {
        return screenType;
    }

    public void setConnect(boolean connected) {
        this.connected = connected;
    }

    /**
     * *筛选出正常的礼物栏目
     */
    public void filtrateGiftData(List<GiftBean> typeGiftData) {
        // A gift is kept only when getGt() is exactly "1"; the previous lists are replaced, not
        // added to.
        List<GiftBean> displays = new ArrayList<>();
        for (GiftBean gb : typeGiftData) {
            //gt ＝1 代表是普通礼物，其余展示的时候统一过滤掉。
            if ("1".equals(gb.getGt())) {
                displays.add(gb);
            }
        }
        this.typeGiftList = displays;
        // After this the display list is the filtered list itself, so showFaceGiftS(true) shows
        // this same list again.
        this.displayGiftList = typeGiftList;
    }

    /**
     * *过滤闪动画礼物
     */
    public void filtrateFaceGiftData(List<GiftBean> typeGiftData) {
        // Keeps gifts whose isFaceEffect() is false and stores them without changing
        // displayGiftList.
        List<GiftBean> nonFaceGiftData = new ArrayList<>();
        for (GiftBean gb : typeGiftData) {
            //isFaceEffect值为true的代表是闪动画礼物，展示的时候统一过滤掉。
            if (!gb.isFaceEffect()) {
                nonFaceGiftData.add(gb);
            }
        }
        this.nonFaceGiftList = nonFaceGiftData;
    }

    /**
     * *切换显示列表
     */
    public void showFaceGiftS(boolean showFaceGift) {
        // Gives the right list only after setGiftData has filled both lists; before that the
        // chosen list is null.
        if (showFaceGift) {
            this.displayGiftList = typeGiftList;
        } else {
            this.displayGiftList = nonFaceGiftList;
        }

        // This resets the grid's data but not giftInfo or giftPosition, so the stored selection
        // may point at a gift that is no longer shown.
        gvg.initData(context, displayGiftList, screenType);
    }

    public void refresh() {
        gvg.refresh();
    }

    public void setHasGiftRankAction(boolean action) {
        gvg.setHasGiftRankAction(action);
    }

    /**
     * *选中礼物与 giftId 一致时启动发送按钮的连击动画
     */
    public void startComboAnim(String giftId, long comboDelay, long comboInterval, long comboWait) {
        // Animates only when the grid is checked and the given id equals slot 9 of the stored row;
        // TextUtils.equals also lets a null id match nothing.
        if (gvg.isChecked() && giftInfo != null && TextUtils.equals(giftId, giftInfo[9].toString())) {
            sendButton.startComboAnim(comboDelay, comboInterval, comboWait);
        }
    }

    /**
     * Same reset that onGiftItemSelected uses when there is no valid selection.
     */
    public void resetGiftSendBtnState() {
        sendButton.release();
    }
}
