/*
 * Shows a room's prop inventory in a gallery and turns a selected prop into a send request.
 * setPropData either rebuilds the gallery or patches the one slot whose count changed. Selecting
 * an item fills selectedGiftInfo and giftPosition, which set the send button's label and enabled
 * state. On a send tap, the button path checks the connection, the selection and a
 * GiftHandleManager veto, then picks a rhythm, noble, rename or plain path. Each path ends in
 * sendProp, and onSendPropSuccess later refreshes the data, notifies listeners and closes open
 * dialogs.
 */
package tv.douyu.liveplayer.giftpanel.view;

import air.tv.douyu.android.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.business.businessframework.gifthandle.GiftHandleManager;
import tv.douyu.business.businessframework.gifthandle.GiftParamBean;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.giftpanel.mananger.LPPropManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.CommonRhythmBean;
import tv.douyu.model.bean.PropBagBean;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.PropBean.PropInfoBean;
import tv.douyu.model.bean.SendPropParamBean;
import tv.douyu.view.dialog.ChangeNamePropDialog;
import tv.douyu.view.dialog.NoblePropDialog;
import tv.douyu.view.dialog.PropBagCardDialog;
import tv.douyu.view.dialog.RhythmPropDialog;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;

/**
 * 房间内 道具组件
 */
public class LPUIPropWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Send button text sizes in sp, chosen by getTextSize: horizontal screens use 14, or 10 while
     * a rhythm gift is selected; other screens always use 12.
     */
    private static int textSizeHorizontal = 14;
    private static int textSizeVertical = 12;

    private static int textSizeHorizontalChecked = 10;

    private LPPropGridViewGallery propGallery;

    private LPGiftSendBtn sendButton;

    /**
     * Index of the last tapped gallery item; -1 means nothing has been tapped yet, and
     * onSendButtonClicked and useGift both return early on it.
     */
    protected int giftPosition = -1;

    /**
     * Latest inventory given to setPropData; it is compared against the gallery's own propBean to
     * decide between a rebuild and a single-slot update.
     */
    private PropBean propBean;

    private Context context;
    /**
     * Set through setConnect; while false, a send tap only shows a toast.
     */
    private boolean connected = false;

    /**
     * Item array passed by the gallery on selection. The code reads [7] as the key for
     * mGiftBeanMap and the listener id, [4] as a type code, [5] as an Integer count, [2] and [0]
     * for onUseProp, and [6] for the bag lookup.
     */
    private Object[] selectedGiftInfo;

    /**
     * Keyed by the id also found in selectedGiftInfo[7] and PropInfoBean.getgId(); used only to
     * tell whether a prop is a rhythm gift.
     */
    private Map<String, GiftBean> mGiftBeanMap;

    private OnUsePropListener usePropListener;

    private boolean infansProgress = false;

    private int screenType;

    private LinearLayout mainLayout;

    private LinearLayout emptyView;

    /**
     * Each dialog field keeps the instance on screen so that a later call can dismiss it before
     * opening a new one, and so onSendPropSuccess can close it.
     */
    private RhythmPropDialog rhythmPropDialog;

    private NoblePropDialog noblePropDialog;

    private ChangeNamePropDialog changeNamePropDialog;
    private LinearLayout noblePropDetailLayout;
    /**
     * Noble usage text, fetched once and cached; while null, showNobleDetail fetches it again.
     */
    private String instructions = null;

    public LPUIPropWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LPUIPropWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attribute index 0 of ScreenType defaults to 1, so a widget from XML without the
        // attribute gets the vertical layout; the one-argument constructor leaves screenType at 0,
        // which takes the same layout.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        screenType = typedArray.getInt(0, 1);
        // initView must run after screenType is read, because it picks the layout from it;
        // setScreenType later changes the button text size and the reported screen type but does
        // not inflate the layout again.
        initView();
        typedArray.recycle();
    }


    public LPUIPropWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        screenType = typedArray.getInt(0, 1);
        initView();
        typedArray.recycle();
    }

    private SpHelper spHelper;

    public void initView() {
        spHelper = new SpHelper();
        // A value of 2 selects the horizontal layout and a 12 sp send button; every other value
        // uses the vertical layout with its background and divider colors.
        if (screenType == 2) {
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.lp_view_prop_widget_horizontal, this);
        } else {
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.lp_view_prop_widget_vertical, this);
        }

        propGallery = (LPPropGridViewGallery) findViewById(air.tv.douyu.comics.R.id.hgvg);
        sendButton = (LPGiftSendBtn) findViewById(air.tv.douyu.comics.R.id.send_prop);
        emptyView = (LinearLayout) findViewById(air.tv.douyu.comics.R.id.empty_view);
        noblePropDetailLayout = (LinearLayout) findViewById(air.tv.douyu.comics.R.id.noble_prop_detail);
        sendButton.setOnClickListener(this);
        noblePropDetailLayout.setOnClickListener(this);

        if (screenType != 2) {
            mainLayout = (LinearLayout) findViewById(air.tv.douyu.comics.R.id.mainlayout_giftview);
            mainLayout.setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.white_transparent_90));
            // Taps on the vertical panel's background are caught here; onClick has no case for
            // this id, so they do nothing further.
            mainLayout.setOnClickListener(this);
            findViewById(air.tv.douyu.comics.R.id.divider_1).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.divider_color));
            findViewById(air.tv.douyu.comics.R.id.divider_2).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.divider_color));
        } else {
            sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }


    /**
     * Entry point for fresh inventory, called from outside and from onSendPropSuccess; it also
     * forwards the data to LPPropManager before updating the view.
     */
    public void setPropData(PropBean propBean) {
        this.propBean = propBean;
        LPPropManager.getInstance().setPropData(getContext(), propBean);
        if (propBean.getPropList() != null && propBean.getPropList().size() > 0) {
            emptyView.setVisibility(View.GONE);
            propGallery.setVisibility(View.VISIBLE);

            // A structural change rebuilds the whole gallery; otherwise at most one item's count
            // differs and only that slot is redrawn.
            if (isPropListChanged()) {
                initPropGallery();
            } else {
                // 说明道具没变只是数量发生了改变。
                int position = findChangedPosition();
                if (position > -1) {
                    propGallery.updateByPosition(position, propBean.getPropList().get(position));
                }
            }
        } else {
            // With no props the empty view replaces the gallery and sending stays off until data
            // arrives.
            emptyView.setVisibility(View.VISIBLE);
            propGallery.setVisibility(View.GONE);
            sendButton.setEnabled(false);
        }

    }

    /**
     * Registers the click listener before initData so that selections made while the gallery is
     * built reach this widget, then syncs the button with the gallery's checked state.
     */
    private void initPropGallery() {
        propGallery.setOnGiftImageClickListener(ongiftImageClickListener);
        propGallery.initData(context, propBean, screenType);
        setSendBtn();
    }

    /**
     * 道具按钮点击回调
     */
    LPGridViewGallery.onGiftImageClickListener onGiftClickCallback;

    public void setOnGiftClickCallback(LPGridViewGallery.onGiftImageClickListener onGiftClickCallback) {
        this.onGiftClickCallback = onGiftClickCallback;
    }

    /**
     * 过滤掉不需要显示的道具
     */
    @SuppressWarnings("unused")
    private void filterOutBagProps() {
        List<PropBean.PropInfoBean> propInfoBeans = new ArrayList<>();
        for (PropBean.PropInfoBean propInfoBean : propBean.getPropList()) {
            if (!"6".equals(propInfoBean.getPropType())) {
                propInfoBeans.add(propInfoBean);
            }
        }
        propBean.setPropList(propInfoBeans);
    }

    /**
     * 礼物选择点击
     */
    public void onGiftItemSelected(int position, Object[] propInfoArr) {
        // Runs before giftPosition is updated, so setSendBtnChecked can compare the tapped
        // position with the previous one.
        setSendBtnChecked(position);
        this.giftPosition = position;
        this.selectedGiftInfo = propInfoArr;

        // A null item array only updates the position and enabled state and leaves the label
        // unchanged.
        if (propInfoArr != null) {
            if (propGallery.isChecked()) {
                // Rhythm gifts get their own label and the smaller checked text size; other items
                // are labelled by type code, and only code "13" shows the noble detail link.
                if (isRhythmGift(propInfoArr[7].toString())) {
                    sendButton.setText(context.getString(air.tv.douyu.comics.R.string.rhythm_prop_use));
                    sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(true));
                } else {
                    sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(false));
                    if ("5".equals(selectedGiftInfo[4])) {
                        sendButton.setText("打开");
                        noblePropDetailLayout.setVisibility(GONE);
                    } else if ("13".equals(selectedGiftInfo[4])) {
                        sendButton.setText(context.getString(air.tv.douyu.comics.R.string.use));
                        noblePropDetailLayout.setVisibility(VISIBLE);
                    } else if ("14".equals(selectedGiftInfo[4])) {
                        sendButton.setText("使用");
                        noblePropDetailLayout.setVisibility(GONE);
                    } else {
                        sendButton.setText("发送");
                        noblePropDetailLayout.setVisibility(GONE);
                    }
                }
                if (propInfoArr[7] != null && !TextUtils.isEmpty(propInfoArr[7].toString())) {
                    if (usePropListener != null) {
                        usePropListener.onGiftSelected(propInfoArr[7].toString());
                    }
                }
            } else {
                // Deselecting resets the label to "Send" and releases the button from any combo
                // animation.
                sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(false));
                sendButton.setText("发送");
                sendButton.release();
            }
        }
    }

    /**
     * 礼物选择点击接口
     */
    LPGridViewGallery.onGiftImageClickListener ongiftImageClickListener = new LPGridViewGallery.onGiftImageClickListener() {
        // Handles the internal selection first, then forwards the tap to the outside callback.
        @Override
        public void onGiftImageClick(int position, Object[] args) {
            onGiftItemSelected(position, args);
            if (onGiftClickCallback != null) {
                onGiftClickCallback.onGiftImageClick(position, args);
            }
            // 选中时通知外部当前选中的道具
            if (propGallery.isChecked()) {
                if (usePropListener != null) {
                    usePropListener.onGiftSelected(args[7].toString());
                }
            }

        }

    };

    String roomId;
    String ownerId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case air.tv.douyu.comics.R.id.send_prop:
                onSendButtonClicked();
                break;
            case air.tv.douyu.comics.R.id.noble_prop_detail:
                showNobleDetail();
                break;
        }
    }

    /**
     * Checks run in order: connection, non-empty data, position in range, then the
     * GiftHandleManager veto, which stops the send when dispatchGiftCheck returns true.
     */
    private void onSendButtonClicked() {
        //如果弹幕服务器断开,则进行提示
        if (!connected) {
            ToastUtils.show((CharSequence) "弹幕服务器断开 无法赠送礼物");
            return;
        }

        if (propBean == null || propBean.getPropList() == null || propBean.getPropList().isEmpty()) {
            return;
        }

        PropInfoBean propInfo = null;
        // giftPosition can be out of range after the list shrinks, so it is bounded before
        // indexing.
        if (giftPosition >= 0 && giftPosition < propBean.getPropList().size()) {
            propInfo = propBean.getPropList().get(giftPosition);
        }
        if (propInfo == null) {
            return;
        }
        if (GiftHandleManager.getInstance(getContext()).dispatchGiftCheck(new GiftParamBean(2)
                .setPropInfoBean(propInfo).setGiftType(9))) {
            return;
        }

        GiftBean giftBean = null;
        if (mGiftBeanMap != null) {
            giftBean = mGiftBeanMap.get(propInfo.getgId());
        }
        // The rhythm check uses the prop's gId in mGiftBeanMap; only non-rhythm props are routed
        // by the selected item's type code.
        if (giftBean != null && giftBean.isRhythmGift()) {
            showRhythmDialog(propInfo, giftBean);
        } else {
            if ("13".equals(selectedGiftInfo[4].toString())) {
                showNobleDialog(propInfo);
            } else if ("14".equals(selectedGiftInfo[4].toString())) {
                showChangeNameDialog(propInfo);
            } else {
                useGift(propInfo);
            }
        }

    }

    /**
     * Closes any noble dialog still showing so that only one is on screen; the dialog's send
     * button goes straight to sendPropDirect.
     */
    private void showNobleDialog(PropInfoBean propInfo) {
        MemberInfoResBean userinfo = NobleManager.getInstance().getMemberInfo();
        if (noblePropDialog != null && noblePropDialog.isShowing())
            noblePropDialog.dismiss();
        noblePropDialog = new NoblePropDialog(context,
                propInfo, userinfo);
        onSendNoblePropListener = new NoblePropDialog.OnSendBtnClickedListener() {
            @Override
            public void onSendClicked() {
                sendPropDirect(propInfo);
            }
        };

        noblePropDialog.setOnSendBtnClickedListener(onSendNoblePropListener);
        noblePropDialog.show();
        if (usePropListener != null) {
            usePropListener.onDialogShown();
        }
    }

    NoblePropDialog.OnSendBtnClickedListener onSendNoblePropListener;

    /**
     * The dialog opens only after the rhythm list for the gift's effect loads; on failure a
     * non-empty server message is shown as a toast and no dialog appears.
     */
    private void showRhythmDialog(final PropInfoBean propInfo, final GiftBean giftBean) {
        APIHelper.getInstance().getRhythmCommonList(giftBean.getEffect(), new DefaultListCallback<CommonRhythmBean>() {

            @Override
            public void onSuccess(List<CommonRhythmBean> rhythmCommons) {
                if (rhythmPropDialog != null && rhythmPropDialog.isShowing()) {
                    rhythmPropDialog.dismiss();
                }
                rhythmPropDialog = new RhythmPropDialog(context, screenType != 2,
                        propInfo, rhythmCommons, giftBean.getGx());
                onSendRhythmPropListener = new RhythmPropDialog.OnSendBtnClickedListener() {

                    @Override
                    public void onSendBtnClicked(boolean isDefalutSign, String signature, String customName, String pos) {
                        // With the default signature the server gets signature "0" and the custom
                        // name; with a custom signature the name is sent empty. forceShow is true
                        // only on this path.
                        sendProp(propInfo, true, isDefalutSign ? "0" : signature, isDefalutSign ? customName : "", pos, "");
                    }
                };
                rhythmPropDialog.setOnSendBtnClickedListener(onSendRhythmPropListener);
                rhythmPropDialog.show();
                if (usePropListener != null) {
                    // Unlike the noble and rename dialogs, the listener hears of this dialog only
                    // in landscape.
                    if (DYWindowUtils.isLandscape()) {
                        usePropListener.onDialogShown();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show((CharSequence) msg);
                }
            }
        });
    }

    RhythmPropDialog.OnSendBtnClickedListener onSendRhythmPropListener;

    /**
     * 使用普通礼物
     */
    private void useGift(PropInfoBean propInfo) {
        // Nothing is sent unless an item has been tapped, its array is known and the gallery still
        // shows it as checked.
        if (giftPosition < 0 || selectedGiftInfo == null || !propGallery.isChecked()) {
            return;
        }

        // 说明是送出彩色弹幕
        if ("1".equals(selectedGiftInfo[4].toString())) {
            if (usePropListener != null) {
                // For type "1" nothing is sent here: a danmu card count that parses to 0 shows a
                // toast, otherwise the listener gets onPropSelected(null) and handles it.
                if (DYNumberUtils.parseInt(UserInfoManger.getInstance().getDanmuCard()) == 0) {
                    ToastUtils.show((CharSequence) context.getString(air.tv.douyu.comics.R.string.color_danmu_card_exception_tip));
                } else {
                    usePropListener.onPropSelected(null);
                }
            }
        } else {
            // Selected items with count [5] of 0 or less only get the "not enough" toast. Other
            // types except "5" first report onUseProp with count "0" and the item's positions, and
            // then the prop is sent.
            if (((Integer) selectedGiftInfo[5]) > 0) {
                if (!"5".equals(selectedGiftInfo[4].toString())) {
                    usePropListener.onUseProp(selectedGiftInfo[2].toString(), "0", ((int[]) selectedGiftInfo[0]));
                }
                sendPropDirect(propInfo);
            } else {
                ToastUtils.show((CharSequence) "数量不足");
            }
        }
    }

    /**
     * 发送道具
     *
     * @param forceShow 是否强制打开，节奏道具弹框发送时为true
     */
    private void sendProp(PropInfoBean propInfo, boolean forceShow, String signature, String customName,
                          String pos, String remarks) {
        // Without room info there is no room or owner id to send to, so the user is asked to wait.
        RoomInfoBean mRoomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
        if (mRoomInfo == null) {
            ToastUtils.show((CharSequence) "请稍候");
            return;
        }

        roomId = mRoomInfo.getRoomId();
        ownerId = mRoomInfo.getOwnerUid();
        String stype = "3";
        // Maps screenType to the s_type sent with the tracking event and to LPPropManager: 1 gives
        // "3", 2 gives "2", 3 gives "1", and anything else, such as the default 0, gives "3".
        switch (screenType) {
            case 1:
                // 竖屏
                stype = "3";
                break;
            case 2:
                stype = "2";
                break;
            case 3:
                stype = "1";
                break;
            default:
                stype = "3";
                break;
        }
        PointManager.getInstance().sendDot("click_bag_send|page_studio_l|1"
                , DotUtil.toJsonPairs(new String[]{"s_type", stype, "item_id", propInfo.getPropId()}));
        // Every send carries a quantity of "1"; the room and owner ids are also stored in fields.
        SendPropParamBean sendPropParamBean = new SendPropParamBean(roomId, propInfo.getPropId(), "1", ownerId, forceShow, signature, customName, pos, remarks);
        // This widget is passed to LPPropManager along with the parameters and the screen type.
        LPPropManager.getInstance().sendProp(propInfo, this, stype, sendPropParamBean, context);
    }

    /**
     * Notifies the listener before the request is made, then sends with an empty signature, name,
     * position and remarks and with forceShow false.
     */
    private void sendPropDirect(PropInfoBean propInfo) {
        if (usePropListener != null) {
            usePropListener.onSendProp(propInfo);
        }
        sendProp(propInfo, false, "", "", "", "");
    }

    /**
     * 使用道具失败的回调
     */
    public void onUsePropFailed() {
        // Only type "5" shows a message. The orange span covers characters 6 to 10, which in this
        // string is the text "空间不足！".
        if ("5".equals(selectedGiftInfo[4])) {
            SpannableString spannableString = new SpannableString("您的背包剩余空间不足！请先使用一些道具");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(air.tv.douyu.comics.R.color.text_color_orange));
            spannableString.setSpan(foregroundColorSpan, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ToastUtils.show(spannableString, Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * 添加道具图片UI
     */
    public void getPropBagInfo() {
        // Runs only for type "5"; it looks up the bag contents by the selected item's [6] value
        // and then shows them in a card dialog.
        if ("5".equals(selectedGiftInfo[4])) {
            APIHelper.getInstance().getPropBagList(selectedGiftInfo[6].toString(), new DefaultListCallback<PropBagBean>() {

                @Override
                public void onSuccess(List<PropBagBean> propBags) {
                    if (propBean != null) {
                        // Gives each bag entry the mobile icon of the first inventory prop with
                        // the same id; entries with an empty id or no match keep their own icon.
                        for (PropBagBean propBagBean : propBags) {
                            for (PropInfoBean propInfoBean : propBean.getPropList()) {
                                if (!TextUtils.isEmpty(propBagBean.getPropId()) && propBagBean.getPropId().equals(propInfoBean.getPropId())) {
                                    propBagBean.setIcon(propInfoBean.getMobIcon());
                                    break;
                                }
                            }
                        }
                    }
                    PropBagCardDialog dialog = new PropBagCardDialog(context);
                    dialog.showPropBags(propBags);
                    dialog.show();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }
            });
        }
    }

    /**
     * Enables sending exactly when the gallery reports an item as checked.
     */
    public void setSendBtn() {
        if (propGallery.isChecked()) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    /**
     * Tapping the same position again follows the gallery's checked state, so a second tap that
     * unchecks the item disables the button; a tap on a new position always enables it.
     */
    protected void setSendBtnChecked(int position) {
        if (giftPosition == position) {
            if (!propGallery.isChecked()) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        } else {
            sendButton.setEnabled(true);
        }
    }

    /**
     * Returns true when the gallery has no data yet, when the total, unlock count or unlock level
     * differ, or when isPropListSame finds more than a single count change.
     */
    private boolean isPropListChanged() {
        return (propGallery.propBean == null
                || !propBean.getTotalNum().equals(propGallery.propBean.getTotalNum())
                || !propBean.getUnlockNum().equals(propGallery.propBean.getUnlockNum())
                || !propBean.getUnlockLevel().equals(propGallery.propBean.getUnlockLevel()))
                || isPropListSame();
    }

    /**
     * Returns the index of the only item whose count changed while everything else matches, or -1
     * when none or more than one changed. Example: old counts [3,5,2] and new counts [3,4,2] give
     * 1; [3,4,1] gives -1.
     */
    private int findChangedPosition() {
        int position = -1;
        if (propBean == null || propBean.getPropList() == null || propBean.getPropList().size() <= 0
                || propGallery.propBean == null) {
            return position;
        }
        PropInfoBean newPropInfo;
        PropInfoBean oldPropInfo;
        for (int i = 0; i < propBean.getPropList().size(); i++) {
            newPropInfo = propBean.getPropList().get(i);
            // The old list is read at the same index, which relies on isPropListChanged having
            // already found equal sizes before this runs.
            oldPropInfo = propGallery.propBean.getPropList().get(i);
            if (newPropInfo.isSameExceptCount(oldPropInfo) && !(newPropInfo.getCount()).equals(oldPropInfo.getCount())) {
                if (position == -1) {
                    position = i;
                } else {
                    return -1;
                }
            }
        }
        return position;
    }

    /**
     * This returns true when sizes differ, at least two items differ, or any item differs in more
     * than its count. Example: five items with only item 3's count differing returns false, and
     * findChangedPosition handles it. Items 1 and 3 differing returns true.
     */
    private boolean isPropListSame() {
        // The new list's size is compared with the old bean's getPropCount, not with its list
        // size.
        if (propBean.getPropList().size() != propGallery.propBean.getPropCount()) {
            return true;
        }
        boolean isChanged = false;
        // With one item a count-only change also returns true, so a one-item inventory is always
        // rebuilt rather than patched.
        if (propBean.getPropList().size() == 1 && propGallery.propBean.getPropList().size() >= 1) {
            isChanged = !propBean.getPropList().get(0).isSame(propGallery.propBean.getPropList().get(0));
        } else {
            for (int i = 0, count = 0; i < propBean.getPropList().size(); i++) {
                if (propBean.getPropList().get(i).isSame(propGallery.propBean.getPropList().get(i))) {
                    continue;
                }
                if (++count >= 2 || !propBean.getPropList().get(i).isSameExceptCount(propGallery.propBean.getPropList().get(i))) {
                    isChanged = true;
                    break;
                }
            }
        }
        return isChanged;
    }

    /**
     * 重置送礼按钮的状态
     */
    public void resetGiftSendBtnState() {
        sendButton.release();
    }

    /**
     * 开启combo动画
     */
    public void startComboAnim(String giftId, long animTime, long delayTime,
                               long interval) {
        // A rhythm gift never plays the combo animation; the button is reset and relabelled
        // instead.
        if (selectedGiftInfo!=null){
            if (isRhythmGift(selectedGiftInfo[7].toString())) {
                sendButton.release();
                sendButton.setText(context.getString(air.tv.douyu.comics.R.string.rhythm_prop_use));
                sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(true));
            } else {
                // 只有回调的道具与当前选中的道具一致时才播放连击动画
                if (propGallery.isChecked() && selectedGiftInfo != null && TextUtils.equals(giftId, selectedGiftInfo[7].toString())) {
                    sendButton.startComboAnim(animTime, delayTime, interval);
                }
            }
        }
    }

    /**
     * 使用道具的回调接口
     */
    public interface OnUsePropListener {
        void onUseProp(String propId, String giftCount, int[] positions);

        void onGiftSelected(String gId);

        void onPropSelected(PropBean prop);

        void onSendProp(PropInfoBean propInfo);

        void onPropSent(PropInfoBean propInfo, String returnedYuwan);

        void onDialogShown();
    }

    /**
     * Order matters: the new data is applied before handlers run, so the gallery already shows the
     * updated counts. Then the GiftHandleManager send dispatch, the bag lookup, the listener and
     * the dialog cleanup follow.
     */
    public void onSendPropSuccess(PropInfoBean prop, PropBean propBean, SendPropParamBean params) {
        setPropData(propBean);
        notifyGiftHandleSuccess(prop, propBean, params);
        getPropBagInfo();
        if (usePropListener != null) {
            usePropListener.onPropSent(prop, propBean.getReturnedYuwan());
        }
        if (rhythmPropDialog != null && rhythmPropDialog.isShowing()) {
            rhythmPropDialog.dismiss();
        }
        if (noblePropDialog != null && noblePropDialog.isShowing()) {
            noblePropDialog.dismiss();
        }
        // Only props of type "13" get the success toast and the NoblePaySuccessEvent on the
        // EventBus.
        if (TextUtils.equals(prop.getPropType(), "13")) {
            ToastUtils.showRes(air.tv.douyu.comics.R.string.use_success);
            EventBus.getDefault().post(new NoblePaySuccessEvent(false, true));
        }
    }

    private int getTextSize(boolean isChecked) {
        if (isChecked) {
            return screenType == 2 ? textSizeHorizontalChecked : textSizeVertical;
        } else {
            return screenType == 2 ? textSizeHorizontal : textSizeVertical;
        }
    }

    public void setmGiftBeanMap(Map<String, GiftBean> giftBeans) {
        this.mGiftBeanMap = giftBeans;
    }

    /**
     * The argument is used as a key into mGiftBeanMap; a missing map or entry counts as not a
     * rhythm gift.
     */
    private boolean isRhythmGift(String propId) {
        GiftBean bean = null;
        if (mGiftBeanMap != null) {
            bean = mGiftBeanMap.get(propId);
        }
        return bean == null ? false : bean.isRhythmGift();
    }

    private void notifyGiftHandleSuccess(PropInfoBean prop, PropBean mPropData, SendPropParamBean params) {
        GiftHandleManager manager = GiftHandleManager.getInstance(context);
        if (manager != null && prop != null) {
            // Uses the same GiftParamBean(2) and gift type 9 as the check in onSendButtonClicked,
            // so handlers see the check and the send under the same kind.
            manager.dispatchGiftSend(new GiftParamBean(2)
                    .setGiftType(9).setPropInfoBean(prop)
                    .setPropBean(mPropData).setSendPropParam(params));
        }
    }

    private void showNobleDetail() {
        // The first tap fetches the text and opens the dialog when the request succeeds; later
        // taps reuse the cached text. A failed request leaves it null, so the next tap tries
        // again.
        if (instructions == null)
            APIHelper.getInstance().getNobleInstructions(new JsonCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleSuccess((String) o);
                }

                public void handleSuccess(String obj) {
                    super.onSuccess(obj);
                    // Reads the "instructions" field of the JSON object in the response.
                    instructions = JSON.parseObject(obj).getString("instructions");
                    showInstructionsDialog();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        else
            showInstructionsDialog();

    }

    private void showInstructionsDialog() {
        TextView title = new TextView(context);
        TextView content = new TextView(context);

        title.setText(getResources().getString(air.tv.douyu.comics.R.string.noble_experience) + getResources().getString(air.tv.douyu.comics.R.string.noble_use_detail));
        title.setTextColor(Color.parseColor("#ff5500"));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(13);
        title.setPadding(0, DYDensityUtils.dip2px(20), 0, 0);
        content.setTextColor(Color.parseColor("#5a5959"));
        content.setText(instructions);
        content.setLineSpacing(0, 1.5f);
        content.setPadding(DYDensityUtils.dip2px(16), DYDensityUtils.dip2px(22), DYDensityUtils.dip2px(16), DYDensityUtils.dip2px(12));
        content.setTextSize(12);
        // The title and text are built in code and shown in a themed AlertDialog that closes on an
        // outside tap.
        AlertDialog dialog = new AlertDialog.Builder(context, air.tv.douyu.comics.R.style.Theme_Douyu_Dialog)
                .setCustomTitle(title)
                .setView(content).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (dialog.getWindow() != null) {

            // -2 is WRAP_CONTENT. Landscape uses a fixed 455 by 285 dp window; portrait is 275 dp
            // wide and fits its height to the text.
            int width = -2;
            int mHeight = -2;
            if (DYWindowUtils.isLandscape()) {
                width = DYDensityUtils.dip2px(455);
                mHeight = DYDensityUtils.dip2px(285);
            } else {
                width = DYDensityUtils.dip2px(275);
                dialog.getWindow().setLayout(DYDensityUtils.dip2px(275), -2);
            }
            //设置大小
            dialog.getWindow().setLayout(width, mHeight);
        }


    }

    public void resetGVGGift() {
        propGallery.setCurrentPage();
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setConnect(boolean connect) {
        this.connected = connect;
    }

    public void setOnUserPropListener(OnUsePropListener onUsePropListener) {
        this.usePropListener = onUsePropListener;
    }

    /**
     * Returns the selection array itself, so changes made by the caller affect this widget's
     * state.
     */
    public Object[] getPropItems() {
        return selectedGiftInfo;
    }

    public void setInfansProgress(boolean infansProgress) {
        this.infansProgress = infansProgress;
    }

    /**
     * Closes any rename dialog still showing before opening a new one for the selected prop and
     * the current member info.
     */
    private void showChangeNameDialog(PropInfoBean propInfo) {
        MemberInfoResBean userinfo = NobleManager.getInstance().getMemberInfo();
        if (changeNamePropDialog != null && changeNamePropDialog.isShowing())
            changeNamePropDialog.dismiss();
        changeNamePropDialog = new ChangeNamePropDialog(context,
                propInfo, userinfo);
        changeNamePropDialog.show();
        if (usePropListener != null) {
            usePropListener.onDialogShown();
        }
    }

    /**
     * Returns false while the gallery is not set; otherwise it reports whether the gallery
     * currently has an item checked.
     */
    public boolean isChecked() {
        if (propGallery == null) {
            return false;
        }

        return propGallery.isChecked();
    }
}
