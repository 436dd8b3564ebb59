/*
 * Builds the bottom gift panel for noble gifts in a live room. It inflates a horizontal or
 * vertical layout chosen by screenType, fills a grid gallery with the gifts whose gt is "1", and
 * switches the footer between a buy-noble prompt and the balance, recharge, task and send controls
 * according to noble status. Grid taps pass through ongiftImageClickListener into
 * onGiftItemSelected, which stores the position and giftInfo array that sendSelectedGift later
 * reads. setGiftData rebuilds faceGifts, nonFaceGifts and displayGifts together, and it must run
 * before sending, toggling face gifts or calling getGift. Only the constructors taking an
 * AttributeSet call initView, so after the single-argument one the view fields stay null until
 * initView is called.
 */
package tv.douyu.view.mediaplay;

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
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.GiftBean;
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
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.TaskActivity;
import tv.douyu.view.eventbus.PropBubbleShowEvent;
import tv.douyu.view.view.GiftSendBtn;
import tv.douyu.liveplayer.giftpanel.view.LPGridViewGallery;
import tv.douyu.liveplayer.giftpanel.view.LPNobleGiftGridViewGallery;

public class UINobleGiftWidget extends LinearLayout implements View.OnClickListener {

    protected TextView tvYuwan;
    protected TextView tvYuchi;
    public LPNobleGiftGridViewGallery gvg;
    private GiftSendBtn sendGiftBtn;
    public TextView btnBuyNoble;
    /**
     * Index of the selected grid item; -1 means nothing is selected, and sendSelectedGift does
     * nothing while it is negative.
     */
    protected int giftPosition = -1;
    protected LinearLayout newSendGiftRecharge;
    protected LinearLayout newSendgiftTask;
    protected UIBaseGiftWidget.VerticalGiftListener giftListener;
    /**
     * Array the grid hands over for the selected item: slot 9 is compared against gift ids, slot 6
     * is tested for "2", and slots 3, 4, 5 and 10 feed the bubble event and the affordability
     * check.
     */
    public Object[] giftInfo;
    /**
     * Values 1, 2 and 3 select the tracking tags below; only 2 picks the horizontal layout, and
     * any other value gets the vertical one.
     */
    private int screenType;
    private Context context;
    private List<GiftBean> faceGifts;
    private List<GiftBean> nonFaceGifts;
    /**
     * Always points at either faceGifts or nonFaceGifts, so right after setGiftData it is the same
     * list object as faceGifts.
     */
    private List<GiftBean> displayGifts;
    /**
     * Tag sent with the buy-noble click point; it stays empty when screenType is not 1, 2 or 3.
     */
    private String sType = "";
    private boolean connected = false;
    /**
     * Set by setNobleStatus; while it is null, updateBottomHint falls back to the logged-in user's
     * noble flag.
     */
    private MemberInfoResBean memberInfo;

    /**
     * Optional outside listener, told of each grid tap after this widget has updated its own
     * selection.
     */
    LPGridViewGallery.onGiftImageClickListener mListener;

    public UINobleGiftWidget(Context context) {
        super(context);
        this.context = context;
    }

    public UINobleGiftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        // Attribute index 0 defaults to 1, so the vertical layout is used when the attribute is
        // missing; screenType must be read before initView because it picks the layout.
        screenType = ta.getInt(0, 1);
        initView();
        ta.recycle();
    }

    public UINobleGiftWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        screenType = ta.getInt(0, 1);
        initView();
        ta.recycle();
    }

    public void initView() {

        if (screenType == 2){
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.view_noble_gift_widget_horizontal, this);
        }else {
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.view_noble_gift_widget_vertical, this);
        }

        gvg = (LPNobleGiftGridViewGallery) findViewById(air.tv.douyu.comics.R.id.hgvg);
        sendGiftBtn = (GiftSendBtn) findViewById(air.tv.douyu.comics.R.id.send_gift);
        btnBuyNoble = (TextView) findViewById(air.tv.douyu.comics.R.id.btn_buy_noble);
        tvYuwan = (TextView) findViewById(air.tv.douyu.comics.R.id.yuwan_info_yuwan_txt);
        tvYuchi = (TextView) findViewById(air.tv.douyu.comics.R.id.yuwan_info_yuchi_txt);
        newSendGiftRecharge = (LinearLayout) findViewById(air.tv.douyu.comics.R.id.new_sendgift_recharge);
        newSendgiftTask = (LinearLayout) findViewById(air.tv.douyu.comics.R.id.new_sendgift_task);

        newSendgiftTask.setOnClickListener(this);
        newSendGiftRecharge.setOnClickListener(this);
        sendGiftBtn.setOnClickListener(this);
        btnBuyNoble.setOnClickListener(this);

        // Vertical layouts get light backgrounds and dark button text, while the horizontal one
        // only shrinks the send text to 12sp.
        if (screenType != 2) {
            findViewById(air.tv.douyu.comics.R.id.yuwan_info_container).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_90));
            findViewById(air.tv.douyu.comics.R.id.gift_info_container).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_90));
            findViewById(air.tv.douyu.comics.R.id.divider_1).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.divider_color));
            findViewById(air.tv.douyu.comics.R.id.divider_2).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.divider_color));
            btnBuyNoble.setTextColor(getResources().getColor(com.evmeto.game.R.color.text_color_black));
        } else {
            sendGiftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        String nobleStart = getResources().getString(air.tv.douyu.comics.R.string.hint_gift_buy_nobility);
        SpannableString spannableString = new SpannableString(nobleStart);
        // Colours characters 0 to 3 of the hint orange; setSpan throws if the string is shorter
        // than four characters.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(air.tv.douyu.comics.R.color.text_color_orange)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended rather than set, so any text the layout already gives the button stays in front
        // of the hint.
        btnBuyNoble.append(spannableString);
        // The panel starts in the non-noble footer state until updateBottomHint decides otherwise.
        newSendGiftRecharge.setVisibility(View.GONE);
        newSendgiftTask.setVisibility(View.GONE);
        btnBuyNoble.setVisibility(View.VISIBLE);

        // The tag runs in reverse of the screen type: 1 gives "3", 2 gives "2" and 3 gives "1".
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
            default:
                break;
        }
    }

    /**
     * Order matters, because the face filter works on the list the first filter just built.
     * Example: gifts with gt "1", "2", "1", where the last has a face effect, give faceGifts of
     * two and nonFaceGifts of one.
     */
    public void setGiftData(List<GiftBean> list) {
        filtrateGiftData(list);
        filtrateFaceGiftData(displayGifts);
        refreshGiftGrid();
        updateBottomHint();
    }

    /**
     * Only stores the value; the inflated layout stays as it is, but later grid loads and tracking
     * tags use the new type.
     */
    public void setScreenType(int type) {
        screenType = type;
    }

    /**
     * 刷新礼物列表
     */
    private void refreshGiftGrid() {
        // The listener is attached before initData, so taps on the freshly loaded items reach
        // onGiftItemSelected.
        gvg.setOnGiftImageClickListener(ongiftImageClickListener);
        gvg.initData(context, displayGifts, screenType);
        setSendBtn();
    }

    public void setmListener(LPGridViewGallery.onGiftImageClickListener listener) {
        mListener = listener;
    }

    public void setGiftListener(UIBaseGiftWidget.VerticalGiftListener giftListener) {
        this.giftListener = giftListener;
    }

    LPGridViewGallery.onGiftImageClickListener ongiftImageClickListener = new LPGridViewGallery.onGiftImageClickListener() {

        @Override
        public void onGiftImageClick(int position, Object[] giftInfo) {
            onGiftItemSelected(position,giftInfo);
            if(mListener!= null){
                mListener.onGiftImageClick(position, giftInfo);
            }

        }
    };


    public void onGiftItemSelected(int position, Object[] giftInfo) {

        // Button enablement follows the grid's checked state and is applied before the new
        // selection is stored.
        setSendBtn();
        giftPosition = position;
        this.giftInfo = giftInfo;
        if (this.giftInfo != null && gvg.isChecked()) {
            sendGiftBtn.setText(context.getString(air.tv.douyu.comics.R.string.gift_pannel_btn_send));
            // Slot 9 is looked up in the hosting player activity's gift map; in any other host
            // activity no lookup happens, so no combo animation starts.
            if (giftInfo[9] != null && !TextUtils.isEmpty(giftInfo[9].toString())) {
                GiftBean giftBean = null;
                if (context instanceof MobilePlayerActivity) {
                    giftBean = ((MobilePlayerActivity) context).mGiftManager.getGiftMap().get(giftInfo[9].toString());
                } else if (context instanceof AudioPlayerActivity) {
                    giftBean = ((AudioPlayerActivity) context).mGiftManager.getGiftMap().get(giftInfo[9].toString());
                }

                if (giftBean != null) {
                    // Server time comes in seconds and is scaled to milliseconds, e.g. 1000 s
                    // becomes 1000000 ms.
                    startComboAnim(giftBean.getId(), DYNumberUtils.toLong(giftBean.getHitInterval())
                            , DYNumberUtils.toLong(giftBean.getRefreshComboTime()), DYNetTime.getServerTimeSeconds() * 1000L);
                }
            }
        } else {
            // An unchecked grid or a null giftInfo releases the button from any combo state.
            sendGiftBtn.release();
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
                // Opens the purchase screen for the current room and reports a click point that
                // carries sType.
                NoblePurchaseActivity.show(context, DotUtil.getRoomIdFromContext(context));
                PointManager.getInstance().reportPoint("click_gift_noble_open|page_studio_l",DotUtil.toJsonPairs(new String[]{"s_type", sType}));
                break;
            case air.tv.douyu.comics.R.id.send_gift:
                sendSelectedGift();
                break;
            default:
                break;
        }
    }

    public void gotoRecharge() {
        // The listener is told before navigation begins.
        if (giftListener != null) {
            giftListener.onPanelAction();
        }

        // Tag passed to the login dialog; unknown screen types reuse the type-1 tag.
        String rfrRoomTag = null;
        switch (screenType) {
            case 1:
                rfrRoomTag = "click_hgift_balance";
                break;
            case 2:
                rfrRoomTag = "click_fgift_balance";
                break;
            case 3:
                rfrRoomTag = "click_pgift_balance";
                break;
            default:
                rfrRoomTag = "click_hgift_balance";
                break;
        }

        // Users without a nickname get the login dialog instead, which casts the context to
        // FragmentActivity, so on this path the widget must live in one.
        if (UserInfoManger.getInstance().hasNickname()) {
            // The payment provider is resolved through the router, and recharge is skipped quietly
            // when none is registered.
            IModulePaymentProvider moduleWalletProvide = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
            if (moduleWalletProvide != null) {
                moduleWalletProvide.startRecharge(getContext());
            }
        } else {
            LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, context.getClass().getName(), rfrRoomTag);
        }
    }

    public void gotoTask() {
        if (giftListener != null) {
            giftListener.onPanelAction();
        }
        getContext().startActivity(new Intent(getContext(), TaskActivity.class));
    }


    private void sendSelectedGift() {
        String pointForGift = null;
        switch (screenType) {
            case 1:
                pointForGift = "click_hgift_send|page_studio_l|1";
                break;
            case 2:
                pointForGift = "click_fgift_send|page_studio_l|1";
                break;
            case 3:
                pointForGift = "click_pgift_send|page_studio_p|1";
                break;
            default:
                pointForGift = "click_hgift_send|page_studio_l|1";
                break;
        }
        // Nothing is sent unless a position was stored, giftInfo exists and the grid still has a
        // checked item.
        if (giftPosition >= 0 && giftInfo != null && gvg.isChecked()) {

            // When slot 6 is "2", a bubble event is posted if the user can afford slot 5, and a
            // shortage toast is shown otherwise; in both cases execution goes on to the gift check
            // below.
            if ("2".equals(giftInfo[6].toString())) {
                if (UserInfoManger.getInstance().canAffordYuCi(giftInfo[5].toString())) {
                    EventBus.getDefault().post(new PropBubbleShowEvent(giftInfo[4].toString(), giftInfo[3].toString(),
                            (int[]) giftInfo[10]));
                } else {
                    ToastUtils.show("数量不足");
                }
            }

            GiftBean giftBean = null;
            // The gift is resolved from displayGifts by slot 9, so a gift hidden by the face
            // filter is not sent.
            for (GiftBean temp : displayGifts) {
                if (TextUtils.equals(giftInfo[9].toString(), temp.getId())) {
                    giftBean = temp;
                    break;
                }
            }
            if (giftBean == null) {
                return;
            }

            // The gift type is 7 when isYUCHI() is true and 8 otherwise.
            GiftHandleManager.getInstance(getContext()).dispatchGiftCheck(new GiftParamBean(2).setGiftBean(giftBean)
                    .setGiftType(giftBean.isYUCHI() ? 7 : 8));
            PointManager.getInstance().dot(pointForGift, DotUtil.getRoomIdFromContext(context), DotUtil.getGiftJson(giftBean, ""));
            // giftListener is called without a null check, so it must be set before a send gets
            // this far.
            giftListener.onGiftSent(giftPosition, giftInfo);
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
            sendGiftBtn.setEnabled(true);
        } else {
            sendGiftBtn.setEnabled(false);
        }
    }


    /**
     * Refreshes both balance labels; showBottomByNobleStatus calls it each time the noble footer
     * is shown.
     */
    public void updateYuWanView() {
        MasterLog.debug("getUserInfo2", "getUserInfo2" + UserInfoManger.getInstance().getUserString("yu_ci"));
        tvYuwan.setText(UserInfoManger.getInstance().getGoldDisplay());
        tvYuchi.setText(UserInfoManger.getInstance().getUserString("yu_ci"));
    }

    public void setYuChi() {
        tvYuchi.setText(UserInfoManger.getInstance().getUserString("yu_ci"));
    }

    public void setYuChi(String yuchi) {
        tvYuchi.setText(yuchi);
    }

    public void setYuWan() {
        tvYuwan.setText(UserInfoManger.getInstance().getGoldDisplay());
    }

    public void setNobleStatus(MemberInfoResBean data) {

        // Null data is ignored, which keeps the previous member info.
        if (data == null) {
            return;
        }

        this.memberInfo = data;
        updateBottomHint();
    }

    public void updateBottomHint() {
        if (memberInfo != null) {
            showBottomByNobleStatus(memberInfo.isNoble());
        } else {
            showBottomByNobleStatus(UserInfoManger.getInstance().isNoble());
        }
    }

    /**
     * 根据权限显示贵族或者普通状态栏
     *
     * @param isNoble 是否贵族
     */
    public void showBottomByNobleStatus(boolean isNoble) {
        if (isNoble) {
            btnBuyNoble.setVisibility(View.GONE);
            newSendGiftRecharge.setVisibility(View.VISIBLE);
            newSendgiftTask.setVisibility(View.VISIBLE);
            sendGiftBtn.setVisibility(View.VISIBLE);
            updateYuWanView();
        } else {
            btnBuyNoble.setVisibility(View.VISIBLE);
            newSendGiftRecharge.setVisibility(View.GONE);
            newSendgiftTask.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the send button's space in the layout.
            sendGiftBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For the stored position the button takes the opposite of the grid's checked state; for any
     * other position it is enabled.
     */
    protected void setSendBtnChecked(int position) {
        if (giftPosition == position) {
            if (!gvg.isChecked()) {
                sendGiftBtn.setEnabled(true);
            } else {
                sendGiftBtn.setEnabled(false);
            }
        } else {
            sendGiftBtn.setEnabled(true);
        }
    }

    public int getScreenType() {
        return screenType;
    }

    public void setConnect(boolean isConnected) {
        connected = isConnected;
    }

    /**
     * The list must be non-null; faceGifts and displayGifts end up sharing one new list.
     */
    public void filtrateGiftData(List<GiftBean> list) {
        List<GiftBean> faceList = new ArrayList<GiftBean>();
        for (GiftBean bean : list) {
            String giftType = bean.getGt();
            if ("1".equals(giftType)) {
                faceList.add(bean);
            }
        }
        faceGifts = faceList;
        displayGifts = faceList;
    }

    /**
     * Builds nonFaceGifts as a new list and leaves the input list untouched.
     */
    public void filtrateFaceGiftData(List<GiftBean> list) {
        List<GiftBean> faceList = new ArrayList<GiftBean>();
        for (GiftBean bean : list) {
            if (!bean.isFaceEffect()) {
                faceList.add(bean);
            }
        }
        nonFaceGifts = faceList;
    }


    /**
     * Shows all gifts, or only the gifts without a face effect.
     *
     * @param isChecked whether gifts with a face effect are shown
     */
    public void showFaceGiftS(boolean isChecked) {
        if (isChecked) {
            displayGifts = faceGifts;
        } else {
            displayGifts = nonFaceGifts;
        }
        // Only the grid data is reloaded, and the stored selection and send button are left as
        // they are, so giftInfo may refer to a gift that is no longer shown.
        gvg.initData(context, displayGifts, screenType);
    }

    public void resetGiftSendBtnState() {
        sendGiftBtn.release();
    }

    public void refresh() {
        gvg.refresh();
    }

    public void setHasGiftRankAction(boolean action) {
        gvg.setHasGiftRankAction(action);
    }

    public void startComboAnim(String giftId, long hitInterval, long refreshComboTime, long serverTime) {
        // Animates only when the grid has a checked item whose slot 9 matches giftId, so a combo
        // for another gift is ignored.
        if (!gvg.isChecked() || giftInfo == null || !TextUtils.equals(giftId, giftInfo[9].toString())) {
            return;
        }
        sendGiftBtn.startComboAnim(hitInterval, refreshComboTime, serverTime);
    }


    /**
     * Linear search over the shown list only; returns null when the id is absent or filtered out.
     */
    public GiftBean getGift(String giftid) {
        for (GiftBean gift : displayGifts) {
            if (gift.getId().equals(giftid)) {
                return gift;
            }
        }
        return null;
    }
}
