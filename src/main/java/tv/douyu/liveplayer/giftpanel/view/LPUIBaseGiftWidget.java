/*
 * Implements a live-room gift panel as a FrameLayout. It inflates one of two layouts depending on
 * the screen type, shows two balances read from the user-info singleton, filters incoming gifts
 * and hands them to the grid gallery. Gift data flows setGiftsData → two filters → grid, and grid
 * taps flow into onGiftItemSelected, which stores the position and info array that sendGift later
 * reads. screenType must be known before initView, because it decides which views exist. The
 * one-argument constructor leaves it at 0, so that widget gets the vertical layout.
 */
package tv.douyu.liveplayer.giftpanel.view;

import air.tv.douyu.comics.R;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.TaskActivity;

public class LPUIBaseGiftWidget extends FrameLayout implements View.OnClickListener {
    /**
     * Only TYPE_HORIZONTAL changes the inflated layout; TYPE_VERTICAL and TYPE_MOBILE share the
     * vertical layout and differ only in the tracking tags built in sendGift and gotoRecharge.
     */
    public static final int TYPE_VERTICAL = 1;// 竖屏


    public static final int TYPE_HORIZONTAL = 2;// 横屏

    public static final int TYPE_MOBILE = 3;// 手游

    private static final String TAG = LPUIBaseGiftWidget.class.getSimpleName();


    protected TextView tv_yuwan, tv_yuchi;

    protected LPGiftSendBtn btnSendGift;

    /**
     * giftList points at either allGifts or faceGifts; after filtrateGiftData it is the very same
     * list instance as allGifts.
     */
    private List<GiftBean> giftList;// 正常展示的礼物列表

    private List<GiftBean> faceGifts;// 不含表情礼物的列表

    private List<GiftBean> allGifts;// 过滤后的全部礼物

    protected LPGridViewGallery gvg;

    protected boolean isShow = false;
    boolean clickSend = false;// 是否选中过礼物

    protected VerticalGiftListener giftListener;

    /**
     * -1 means nothing selected; sendGift acts only when this is zero or more.
     */
    protected int giftPosition = -1;
    /**
     * Read positionally: index 9 is matched against GiftBean.getId, 6 is compared with "2", 5 goes
     * to canAffordYuCi, 4 and 3 go to onGiftSendConfirmed, and 10 is cast to int[].
     */
    public Object[] giftInfo = null;

    protected int screenType;// 屏幕类型

    protected Context mContext;

    protected FrameLayout mainlayoutGiftview;

    protected LinearLayout giftTip;

    protected LinearLayout giftLayout;

    protected LinearLayout newSendGiftRecharge;


    /**
     * 固定返回竖屏类型
     */
    public int getScreenType() {
        // The screenType field, whether from XML or setScreenType, is not consulted here.
        return TYPE_VERTICAL;
    }

    public void setScreenType(int screenType) {
        // The layout was already inflated in initView, so changing this later does not re-inflate;
        // later calls to showGift, showFaceGiftS and the tracking switches read the new value.
        this.screenType = screenType;
    }

    public boolean checkGiftOpenStatus() {
        return isShow;
    }

    public void initShow(boolean isShow) {
        showGift(isShow);
    }

    /**
     * Order matters: the face filter runs on the output of the type filter. For example, gifts
     * with gt "1", gt "0" with face effect, and gt "0" plain give allGifts of 2 and faceGifts of
     * 1, and the grid starts with all 2.
     */
    public void setGiftsData(List<GiftBean> giftsBeen) {
        filtrateGiftData(giftsBeen);
        filtrateFaceGiftData(giftList);
        initGiftGrid();
    }

    public void setGiftListener(VerticalGiftListener giftListener) {
        this.giftListener = giftListener;
    }

    public LPUIBaseGiftWidget(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public LPUIBaseGiftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Reads index 0 of the ScreenType styleable, defaulting to vertical; this must come before
        // initView, which branches on screenType, and the array is recycled only afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                air.tv.douyu.android.R.styleable.ScreenType);
        this.screenType = typedArray.getInt(0, TYPE_VERTICAL);
        initView();
        typedArray.recycle();
    }

    public void initView() {
        // The horizontal layout sets only giftLayout, while the other branch sets
        // mainlayoutGiftview and giftTip, so each mode leaves the other mode's fields null;
        // showGift branches on the same test.
        if (screenType == TYPE_HORIZONTAL) {
            LayoutInflater.from(mContext).inflate(
                    R.layout.lp_view_player_yuwan_widget, this);
            giftLayout = (LinearLayout) findViewById(R.id.yuwan_widget_gift_layout);
        } else {
            LayoutInflater.from(mContext).inflate(
                    R.layout.lp_view_player_gift_vertical, this);
            mainlayoutGiftview = (FrameLayout) findViewById(R.id.mainlayout_giftview);
            // onClick has no case for this container's id, so a click on it is consumed without
            // further action.
            mainlayoutGiftview.setOnClickListener(this);
            giftTip = (LinearLayout) findViewById(R.id.first_tip);
        }

        gvg = (LPGridViewGallery) findViewById(R.id.hgvg);
        tv_yuwan = (TextView) findViewById(R.id.yuwan_info_yuwan_txt);
        tv_yuchi = (TextView) findViewById(R.id.yuwan_info_yuchi_txt);
        btnSendGift = (LPGiftSendBtn) findViewById(R.id.send_gift);
        // Non-horizontal modes recolor backgrounds and dividers; horizontal mode instead shrinks
        // the send button text to 12sp.
        if (screenType != TYPE_HORIZONTAL) {
            findViewById(R.id.yuwan_info_container).setBackgroundColor(getResources().getColor(R.color.white_transparent_90));
            findViewById(R.id.gift_info_container).setBackgroundColor(getResources().getColor(R.color.white_transparent_90));
            findViewById(R.id.divider_1).setBackgroundColor(getResources().getColor(R.color.divider_color));
            findViewById(R.id.divider_2).setBackgroundColor(getResources().getColor(R.color.divider_color));
        } else {
            btnSendGift.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }
        btnSendGift.setOnClickListener(this);

        newSendGiftRecharge = (LinearLayout) findViewById(R.id.new_sendgift_recharge);
        newSendGiftRecharge.setOnClickListener(this);

        findViewById(R.id.new_sendgift_task).setOnClickListener(this);

    }

    private void initGiftGrid() {

        // The listener is attached before initData so clicks from the freshly built grid are
        // routed here.
        gvg.setOnGiftImageClickListener(ongiftImageClickListener);
        gvg.initData(mContext, giftList, screenType);
    }

    LPGridViewGallery.onGiftImageClickListener mListener;

    public void setmListener(LPGridViewGallery.onGiftImageClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Updates the widget's own selection first, then forwards to the external mListener, so that
     * listener already sees the new giftPosition and giftInfo.
     */
    LPGridViewGallery.onGiftImageClickListener ongiftImageClickListener = new LPGridViewGallery.onGiftImageClickListener() {
        @Override
        public void onGiftImageClick(int postion, Object[] giftInfo) {
            onGiftItemSelected(postion, giftInfo);

            if (null != mListener) {
                mListener.onGiftImageClick(postion, giftInfo);
            }
        }
    };

    public void onGiftItemSelected(int pos, Object[] giftInfo) {
        // Runs before the fields are assigned because it depends only on the grid's checked state.
        setSendBtn();
        giftPosition = pos;
        this.giftInfo = giftInfo;
        clickSend = true;
        // A checked grid with non-null info relabels the button and reports the gift id from index
        // 9; otherwise the button is released.
        if (null != this.giftInfo && gvg.isChecked()) {
            btnSendGift.setText(mContext.getString(R.string.gift_pannel_btn_send));
            giftListener.onGiftIdSelected(giftInfo[9].toString());
        } else {
            btnSendGift.release();
        }
    }

    /**
     * Toggles the inner container for the current mode, not the widget itself, then syncs the send
     * button with the grid.
     */
    public void showGift(boolean show) {
        if (screenType == TYPE_HORIZONTAL) {
            giftLayout.setVisibility(show ? VISIBLE : GONE);
        } else {
            mainlayoutGiftview.setVisibility(show ? VISIBLE : GONE);
        }
        setSendBtn();
    }

    public void showView(boolean isShow) {
        // Balances are refreshed on every call, whether showing or hiding.
        updateYuWanView();
        this.isShow = isShow;
        if (isShow) {
            showView();
        } else {
            hideView();
        }
    }

    public void updateYuWanView() {
        MasterLog.debug("getUserInfo2", "getUserInfo2" + UserInfoManger.getInstance().getUserString("yu_ci"));
        tv_yuwan.setText(UserInfoManger.getInstance().getGoldDisplay());
        tv_yuchi.setText(UserInfoManger.getInstance().getUserString("yu_ci"));
    }

    public void setYuChi() {
        tv_yuchi.setText(UserInfoManger.getInstance().getUserString("yu_ci"));
    }

    public void setYuChi(String yuchi) {
        tv_yuchi.setText(yuchi);
    }

    public void setYuWan() {
        tv_yuwan.setText(UserInfoManger.getInstance().getGoldDisplay());
    }

    public void setYuWan(String yuwan) {
        tv_yuwan.setText(yuwan);
    }

    public void filtrateGiftData(List<GiftBean> data) {
        List<GiftBean> gifts = new ArrayList<>();
        // data must not be null, as the for-each would throw; a gift whose getGt is null is kept,
        // because the literal is the receiver of equals.
        for (GiftBean gift : data) {
            String giftType = gift.getGt();
            // Drops gifts whose type string is "1"; e.g. types "1", "2", "0" leave the latter two.
            if (!"1".equals(giftType)) {
                gifts.add(gift);
            }
        }
        allGifts = gifts;
        giftList = gifts;
    }

    public void filtrateFaceGiftData(List<GiftBean> data) {
        List<GiftBean> gifts = new ArrayList<>();
        for (GiftBean gift : data) {
            // Keeps only gifts for which isFaceEffect is false.
            if (!gift.isFaceEffect()) {
                gifts.add(gift);
            }
        }
        faceGifts = gifts;
    }

    /**
     * true restores the full filtered list and false uses the list without face-effect gifts; the
     * grid is rebuilt, but giftPosition and giftInfo are left as they were.
     */
    public void showFaceGiftS(boolean contains) {
        if (contains) {
            giftList = allGifts;
        } else {
            giftList = faceGifts;
        }
        gvg.initData(mContext, giftList, screenType);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_gift:
                sendGift();
                break;
            case R.id.new_sendgift_recharge:
                gotoRecharge();
                break;
            case R.id.new_sendgift_task:
                gotoTask();
                break;
        }
    }

    public void sendGift() {
        String dotTag = null;
        // Mobile uses the page_studio_p page; any unknown type falls back to the vertical tag.
        switch (screenType) {
            case TYPE_HORIZONTAL:
                dotTag = "click_fgift_send|page_studio_l|1";
                break;
            case TYPE_VERTICAL:
                dotTag = "click_hgift_send|page_studio_l|1";
                break;
            case TYPE_MOBILE:
                dotTag = "click_pgift_send|page_studio_p|1";
                break;
            default:
                dotTag = "click_hgift_send|page_studio_l|1";
                break;
        }

        // Without a selected position, stored info and a checked grid, the method does nothing.
        if (giftPosition >= 0 && giftInfo != null && gvg.isChecked()) {
            // Type "2" gifts first pass an affordability check on index 5 and, if affordable, are
            // confirmed with indices 4, 3 and 10; otherwise a toast is shown. The lookup below
            // runs for every type, including after this branch.
            if ("2".equals(giftInfo[6].toString())) {
                if (UserInfoManger.getInstance().canAffordYuCi(giftInfo[5].toString())) {
                    if (null != giftListener) {
                        giftListener.onGiftSendConfirmed(giftInfo[4].toString(), giftInfo[3].toString(), (int[]) giftInfo[10]);
                    }
                } else {
                    ToastUtils.show("数量不足");
                }
            }

            GiftBean currentGift = null;
            // Linear search of the list currently shown; if the selected id is not in it, neither
            // the dot nor onGiftSend happens.
            for (GiftBean g : giftList) {
                if (TextUtils.equals(giftInfo[9].toString(), g.getId())) {
                    currentGift = g;
                    break;
                }
            }
            if (currentGift != null) {
                MasterLog.debug("micro_dot", "DOT dotTag=" + dotTag);
                PointManager.getInstance().dot(dotTag, DotUtil.getRoomIdFromContext(mContext), DotUtil.getGiftJson(currentGift, ""));

                giftListener.onGiftSend(giftPosition, giftInfo);
            }
        }


    }

    public void gotoRecharge() {
        // 清空礼物选中的状态
        resetGVGGift();
        if (giftListener != null) {
            giftListener.onGiftReset();
        }

        // Each case pairs a tracking tag with the source string later passed to the login dialog.
        String dotTag;
        String source;
        // 充值
        switch (screenType) {
            case TYPE_HORIZONTAL:
                dotTag = "click_fgift_balance|page_studio_l";
                source = "click_fgift_balance";
                break;
            case TYPE_VERTICAL:
                dotTag = "click_hgift_balance|page_studio_l";
                source = "click_hgift_balance";
                break;
            case TYPE_MOBILE:
                dotTag = "click_pgift_balance|page_studio_p";
                source = "click_pgift_balance";
                break;
            default:
                dotTag = "click_hgift_balance|page_studio_l";
                source = "click_hgift_balance";
        }
        PointManager.getInstance().dot(dotTag, DotUtil.getRoomIdFromContext(mContext), "");

        // Only a user with a nickname goes to recharge; others get the login dialog, which needs
        // mContext to be a FragmentActivity or the cast throws.
        if (UserInfoManger.getInstance().hasNickname()) {
            // 去充值
            IModulePaymentProvider provider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
            // The router may return no payment provider, in which case nothing opens.
            if (provider != null) {
                provider.startRecharge(getContext());
            }
        } else {
            // 登录
            LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) mContext, mContext.getClass().getName(), source);
        }
    }

    public void gotoTask() {
        // 清空礼物选中的状态
        resetGVGGift();
        if (giftListener != null) {
            giftListener.onGiftReset();
        }
        // 做任务
        getContext().startActivity(new Intent(getContext(), TaskActivity.class));
    }

    /**
     * 按钮状态改变
     */
    public void setSendBtn() {
        // Send is enabled exactly when the grid reports a checked gift.
        if (gvg.isChecked()) {
            btnSendGift.setEnabled(true);
        } else {
            btnSendGift.setEnabled(false);
        }
    }

    /**
     * The same position as the stored one inverts the grid state (checked → disabled, unchecked →
     * enabled); any other position enables the button.
     */
    protected void setSendBtnChecked(int pos) {
        if (giftPosition == pos) {
            if (!gvg.isChecked()) {
                btnSendGift.setEnabled(true);
            } else {
                btnSendGift.setEnabled(false);
            }
        } else {
            btnSendGift.setEnabled(true);
        }
    }

    /**
     * Checks run in order, and the first failure shows its message and returns false: credit flag
     * "1", own room, not logged in (opens login), empty gift map. A null room skips the first two
     * checks.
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

        if (LPGiftManager.getInstance(getContext()).getGiftMap().size() <= 0) {
            ToastUtils.show(getResources().getString(R.string.msg_gift));
            return false;
        }

        return true;
    }

    public boolean isOwnerRoom(RoomInfoBean roomInfoBean) {
        // Ownership is decided by the room bean against the logged-in user's "uid" string.
        return roomInfoBean != null && roomInfoBean.isOwnerRoom(UserInfoManger.getInstance().getUserString("uid"));
    }

    public Object[] getGiftInfo() {
        return giftInfo;
    }

    public void resetGVGGift() {
        gvg.setCurrentPage();
    }

    public void showView() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Visibility is left unchanged; isShow is cleared only while the widget is visible.
     */
    public void hideView() {
        MasterLog.verbose("ZC_", "hideView:" + getVisibility());
        if (getVisibility() == View.VISIBLE) {
            isShow = false;
        }
    }

    public List<GiftBean> getGiftList() {
        return giftList;
    }

    public void refresh() {
        gvg.refresh();
    }

    public void setHasGiftRankAction(boolean action) {
        gvg.setHasGiftRankAction(action);
    }

    /**
     * Scans the list currently shown; returns false for a null list or when no gift is a rank
     * gift.
     */
    public boolean hasRankGift() {
        if (giftList != null) {
            for (GiftBean giftBean : giftList) {
                if (giftBean.isRankGift()) {
                    return true;
                }
            }
        }

        return false;

    }

    public boolean isChecked() {
        return gvg.isChecked();
    }

    public void startComboAnim(String giftId, long rid, long gift_id, long count) {
        // Animates only when the event's gift id equals the selected gift id at index 9, so combo
        // events for other gifts are ignored.
        if (gvg.isChecked() && null != giftInfo && TextUtils.equals(giftId, giftInfo[9].toString())) {
            btnSendGift.startComboAnim(rid, gift_id, count);
        }
    }

    public void resetGiftSendBtnState() {
        btnSendGift.release();
    }


    /**
     * onGiftIdSelected fires on selection, onGiftSendConfirmed for affordable type "2" gifts,
     * onGiftSend after the tracking dot, and onGiftReset before leaving for recharge or tasks.
     */
    public interface VerticalGiftListener {

        void onGiftIdSelected(String giftId);

        void onGiftSendConfirmed(String giftCombo2No, String giftId, int[] giftCombo2Nums);

        void onGiftSend(int pos, Object[] giftInfo);

        void onGiftReset();
    }
}
