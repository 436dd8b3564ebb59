/*
 * A LinearLayout panel that shows the user's prop items in a paged grid, tracks which item is
 * selected and sends the selected prop. setPropData compares incoming data with the grid's current
 * bean and chooses a full rebind, a single-item update or no grid change. Grid clicks go through
 * onGiftItemSelected, which relabels the send button and may start its combo animation. A send
 * click branches by gift or prop type into a rhythm dialog, noble dialog, rename dialog, plain
 * send or card request. onSendPropSuccess then refreshes the data, dispatches handlers and events
 * and notifies the OnUsePropListener. Sending needs setConnect(true) first, and gift or room
 * lookups only work when the Context is a MobilePlayerActivity or AudioPlayerActivity.
 */
package tv.douyu.view.mediaplay;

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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import tv.douyu.business.businessframework.gifthandle.GiftHandleManager;
import tv.douyu.business.businessframework.gifthandle.GiftParamBean;
import tv.douyu.business.yearaward.GiftRewardEvent;
import tv.douyu.business.yearaward.YearEndAwardMgr;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventGift;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.PropManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.giftpanel.mananger.LPPropManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.CommonRhythmBean;
import tv.douyu.model.bean.PropBagBean;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.SendPropParamBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.dialog.ChangeNamePropDialog;
import tv.douyu.view.dialog.NoblePropDialog;
import tv.douyu.view.dialog.PropBagCardDialog;
import tv.douyu.view.dialog.RhythmPropDialog;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.eventbus.PropBubbleShowEvent;
import tv.douyu.view.view.GiftSendBtn;
import tv.douyu.liveplayer.giftpanel.view.LPGridViewGallery;
import tv.douyu.liveplayer.giftpanel.view.LPPropGridViewGallery;

/**
 * Receives the send-button and noble-detail clicks itself, and is registered as a LiveAgent event
 * delegate from initView.
 */
public class UIPropWidget extends LinearLayout implements View.OnClickListener, LAEventDelegate {


    /**
     * Index of the last grid item reported by the gallery; -1 until the first selection, and
     * sendProp treats an out-of-range value as no item.
     */
    protected int giftPosition = -1; //道具选择位置
    private OnUsePropListener onUsePropListener;//点击道具使用按钮监听器
    /**
     * Stays false until setConnect(true); while false, sendProp only shows a toast and sends
     * nothing.
     */
    private boolean connected = false; //当前是否还连接弹幕
    /**
     * Send button sizes in sp, chosen by getSendTextSize from the screen type and whether the
     * selected gift is a rhythm gift.
     */
    private static int largeTextSize = 14;
    private static int defaultTextSize = 12;
    private static int compactTextSize = 10;
    private LPPropGridViewGallery propGridViewGallery;//道具滚动组件
    private GiftSendBtn sendPropBtn;//使用道具按钮
    String roomId;//当前房间号
    String ownerId; //主播id
    private RhythmPropDialog rhythmPropDialog;//节奏道具对话框
    private PropBean propData;//当前道具数据
    /**
     * Read from the ScreenType styleable (default 1) or set through setScreenType. Value 2 selects
     * the horizontal layout, and 3 makes sendPropRequest read room and owner ids from the host
     * activity.
     */
    private int screenType;//屏幕类型（2为横屏）
    /**
     * Extras array from the grid click. Index 7 is looked up as a gift id, index 4 is compared
     * with type codes, index 5 is cast to Integer as a count, index 6 feeds the bag-list request,
     * and indices 2 and 0 go to PropBubbleShowEvent.
     */
    private Object[] selectedGiftInfo;//选择当前道具信息
    LPGridViewGallery.onGiftImageClickListener onGiftClickCallback;//礼物选择回调
    RhythmPropDialog.OnSendBtnClickedListener onSendRhythmPropListener;//节奏道具选择监听器
    private LinearLayout noblePropDetailView;//贵族使用说明
    private LinearLayout emptyView;//无道具时展示
    private SpHelper spHelper;
    private NoblePropDialog noblePropDialog;
    private ChangeNamePropDialog changeNamePropDialog;
    NoblePropDialog.OnSendBtnClickedListener onSendNoblePropListener;//贵族道具对话框的发送回调
    private Context context;//上下文
    /**
     * Cached text from the first successful instructions request; while it is null, each detail
     * click requests it again.
     */
    private String instructions = null;//贵族使用说明
    /**
     * Updates this widget's selection state first, then forwards the same position and extras to
     * any external callback, so the callback sees the button already relabelled.
     */
    LPGridViewGallery.onGiftImageClickListener ongiftImageClickListener = new LPGridViewGallery.onGiftImageClickListener() {
        @Override
        public void onGiftImageClick(int position, Object[] extras) {
            onGiftItemSelected(position,extras);
            if(onGiftClickCallback !=null){
                onGiftClickCallback.onGiftImageClick(position,extras);
            }

        }
    };
    private LiveAgentSendMsgDelegate sendMsgDelegate;

    /**
     * Reads no attributes, so screenType stays 0: initView inflates the vertical layout, and
     * sendPropRequest falls into the default branch with s_type "3".
     */
    public UIPropWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UIPropWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // screenType must be read before initView runs, because the layout to inflate is chosen
        // from it. The TypedArray is recycled only after that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ScreenType);

        screenType = typedArray.getInt(0, 1);
        initView();
        typedArray.recycle();
    }

    public UIPropWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ScreenType);

        screenType = typedArray.getInt(0, 1);
        initView();
        typedArray.recycle();
    }


    /**
     * Inflates the layout into this view, looks up the child views and wires the clicks. Every
     * later method assumes these lookups succeeded, so it must run once from a constructor.
     */
    public void initView() {
        spHelper=new SpHelper();
        LiveAgentHelper.registerDelegate(context, this);
        if (screenType == 2) {
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.view_prop_widget_horizontal, UIPropWidget.this);
        } else {
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.view_prop_widget_vertical, UIPropWidget.this);
        }

        propGridViewGallery = (LPPropGridViewGallery) findViewById(air.tv.douyu.comics.R.id.hgvg);
        sendPropBtn = (GiftSendBtn) findViewById(air.tv.douyu.comics.R.id.send_prop);
        emptyView = (LinearLayout) findViewById(air.tv.douyu.comics.R.id.empty_view);
        noblePropDetailView= (LinearLayout) findViewById(air.tv.douyu.comics.R.id.noble_prop_detail);
        sendPropBtn.setOnClickListener(this);
        noblePropDetailView.setOnClickListener(this);
        // Only the vertical layouts get their background and divider colours set here; the
        // horizontal layout instead gets a smaller 12sp send button label.
        if(screenType != 2){
            findViewById(air.tv.douyu.comics.R.id.mainlayout_giftview).setBackgroundColor(getResources().getColor(
                    air.tv.douyu.comics.R.color.white_transparent_90));
            findViewById(air.tv.douyu.comics.R.id.divider_1).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.divider_color));
            findViewById(air.tv.douyu.comics.R.id.divider_2).setBackgroundColor(getResources().getColor(air.tv.douyu.comics.R.color.divider_color));
        }else{
            sendPropBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }
    }

    /**
     * 设置道具data
     */
    public void setPropData(PropBean propData) {
        // The data is handed to LPPropManager before any diffing. propData must not be null, since
        // its list is read right away.
        LPPropManager.getInstance().setPropData(getContext(), propData);
        this.propData = propData;
        // A null or empty list shows the empty view and disables the button. A later non-empty
        // list re-enables it only through bindGiftGallery, via setSendBtn.
        if ((propData.getPropList() == null || propData.getPropList().size() <= 0)) {
            emptyView.setVisibility(View.VISIBLE);
            propGridViewGallery.setVisibility(View.GONE);
            sendPropBtn.setEnabled(false);
        } else {
            emptyView.setVisibility(View.GONE);
            propGridViewGallery.setVisibility(View.VISIBLE);
            if (isPropDataChanged()) { //道具数据有改动
                bindGiftGallery();
            } else {
                // With no structural change, at most one item whose count changed is patched in
                // place. A result of -1 means nothing changed, or more than one count changed, and
                // the grid is left as it is.
                int changePosition = findChangedPosition();
                if (changePosition > -1) {
                    propGridViewGallery.updateByPosition(changePosition, propData.getPropList().get(changePosition));
                }
            }
        }
    }

    /**
     * 绑定道具
     */
    private void bindGiftGallery() {
        propGridViewGallery.setOnGiftImageClickListener(ongiftImageClickListener);
        propGridViewGallery.initData(context, propData, screenType);
        setSendBtn();
    }

    public void setOnGiftClickCallback(LPGridViewGallery.onGiftImageClickListener onGiftClickCallback) {
        this.onGiftClickCallback = onGiftClickCallback;
    }

    /**
     * setSendBtnChecked must run before giftPosition is overwritten, because it compares the new
     * position with the previous one to detect a re-click of the same item.
     */
    public void onGiftItemSelected(int position,Object[] extras){
        setSendBtnChecked(position);
        giftPosition = position;
        selectedGiftInfo = extras;
        if (selectedGiftInfo != null) {
            // The label depends on the selected item. A rhythm gift gets the rhythm label, type
            // "5" gets "打开", type "13" gets the use label and shows the noble detail view, type
            // "14" gets "使用", and anything else gets "发送". When the grid is unchecked, the label
            // resets to "发送" and the button's combo state is released.
            if (propGridViewGallery.isChecked()) {
                GiftBean giftBean = getGiftBean(extras[7].toString());
                if(giftBean !=null && giftBean.isRhythmGift()){
                    sendPropBtn.setText(context.getString(air.tv.douyu.comics.R.string.rhythm_prop_use));
                    sendPropBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,getSendTextSize(true));
                }else{
                    sendPropBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,getSendTextSize(false));
                    if(("5").equals(selectedGiftInfo[4])){
                        sendPropBtn.setText("打开");
                        noblePropDetailView.setVisibility(View.GONE);
                    }else if(("13").equals(selectedGiftInfo[4])){
                        sendPropBtn.setText(context.getString(air.tv.douyu.comics.R.string.use));
                        noblePropDetailView.setVisibility(View.VISIBLE);
                    }else if(("14").equals(selectedGiftInfo[4])){
                        sendPropBtn.setText("使用");
                        noblePropDetailView.setVisibility(View.GONE);
                    }else{
                        sendPropBtn.setText("发送");
                        noblePropDetailView.setVisibility(View.GONE);
                    }
                }
                // The combo animation starts only when index 7 resolves to a cached GiftBean. It
                // passes the bean's interval and refresh time, and the current server time
                // converted from seconds to milliseconds.
                if(extras[7]!=null && !TextUtils.isEmpty(extras[7].toString())&&giftBean!=null){

                    startComboAnim(
                            giftBean.getId(),
                            DYNumberUtils.toLong(giftBean.getHitInterval()),
                            DYNumberUtils.toLong(giftBean.getRefreshComboTime()),
                            DYNetTime.getServerTimeSeconds() * 1000L
                    );
                }
            }else{
                sendPropBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,getSendTextSize(false));
                sendPropBtn.setText("发送");

                sendPropBtn.release();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case air.tv.douyu.comics.R.id.send_prop:
                sendProp();
                break;
            case air.tv.douyu.comics.R.id.noble_prop_detail:
                showUseInstructions();
                break;
        }
    }

    /**
     * 发送道具请求
     */
    private void sendProp() {

           if (!connected) {
                ToastUtils.show((CharSequence) "弹幕服务器断开 无法赠送礼物");

            }
        else{
            if(propData==null || propData.getPropList()==null || propData.getPropList().isEmpty())
                return;
            final PropBean.PropInfoBean propInfo=(giftPosition < 0 || giftPosition >= propData.getPropList().size()) ?
                    null:propData.getPropList().get(giftPosition);
            if(propInfo==null ||
                    GiftHandleManager.getInstance(getContext()).dispatchGiftCheck(new GiftParamBean(2).setPropInfoBean(propInfo).setGiftType(9))){
                return;
            }else{
                final GiftBean giftBean = getGiftBean(propInfo.getgId());
                // A rhythm gift first fetches its rhythm list asynchronously and shows the dialog
                // only on success; a failure only toasts a non-empty message. Any visible rhythm
                // dialog is dismissed before a new one replaces it.
                if(giftBean !=null && giftBean.isRhythmGift()){
                    APIHelper.getInstance().getRhythmList(giftBean.getEffect(), new DefaultListCallback<CommonRhythmBean>() {
                        @Override
                        public void onSuccess(List<CommonRhythmBean> data) {
                            if(rhythmPropDialog !=null && rhythmPropDialog.isShowing())
                                rhythmPropDialog.dismiss();
                            rhythmPropDialog = new RhythmPropDialog(context,screenType !=2,propInfo,data,giftBean.getGx());
                            onSendRhythmPropListener = new RhythmPropDialog.OnSendBtnClickedListener() {
                                @Override
                                public void onSendBtnClicked(boolean isRandom, String id, String name, String rhythmName) {
                                    // For a random pick, rhythmId is "0" and rhythmName carries
                                    // the dialog's name. Otherwise rhythmId is the chosen id and
                                    // rhythmName is empty. In both cases the dialog's rhythmName
                                    // argument is passed on as actionId.
                                    sendPropRequest(propInfo,true,isRandom?"0":id,isRandom?name:"",rhythmName,"");
                                }
                            };
                            rhythmPropDialog.setOnSendBtnClickedListener(onSendRhythmPropListener);
                            rhythmPropDialog.show();
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show((CharSequence) msg);
                            }

                        }
                    });
                }else{
                    // Types "13" and "14" open their dialogs before the grid-checked test. Every
                    // other type needs a valid position, a selection and a checked grid.
                    if ("13".equals(selectedGiftInfo[4].toString())) {
                        showNoblePropDialog(propInfo);
                    }else if("14".equals(selectedGiftInfo[4].toString())){
                        showChangeNameDialog(propInfo);
                    }else if(giftPosition >= 0 && selectedGiftInfo !=null && propGridViewGallery.isChecked()) {
                        // Any type other than "1" needs a count above 0 at extras index 5, and
                        // type "5" skips the bubble event. Type "1" sends nothing here: it asks
                        // the listener for a card, and only when the user's danmu card count
                        // parses to a non-zero value.
                        if (!"1".equals(selectedGiftInfo[4].toString())) {
                            if (((Integer) selectedGiftInfo[5]) > 0) {
                                if(!"5".equals(selectedGiftInfo[4].toString())){
                                    EventBus.getDefault().post(new PropBubbleShowEvent(selectedGiftInfo[2].toString(), "0", (int[]) selectedGiftInfo[0]));
                                }
                                sendPropDefault(propInfo);
                            } else {
                                ToastUtils.show((CharSequence) "数量不足");
                            }
                        } else {
                            if(onUsePropListener !=null){
                                if(DYNumberUtils.toInt(UserInfoManger.getInstance().getDanmuCard())==0){
                                    ToastUtils.show((CharSequence) context.getString(air.tv.douyu.comics.R.string.color_danmu_card_exception_tip));
                                }
                                else{
                                    onUsePropListener.onCardRequested(null);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 贵族道具请求Dialog
     */
    private void showNoblePropDialog(PropBean.PropInfoBean propInfoBean){
        MemberInfoResBean memberInfoResBean= NobleManager.getInstance().getMemberInfo();
        if (memberInfoResBean != null) {

            if (noblePropDialog != null && noblePropDialog.isShowing())
                noblePropDialog.dismiss();
            final PropBean.PropInfoBean finalPropInfoBean=propInfoBean;
            noblePropDialog = new NoblePropDialog(context, propInfoBean,memberInfoResBean);
            onSendNoblePropListener = new NoblePropDialog.OnSendBtnClickedListener() {
                @Override
                public void onSendClicked() {
                    sendPropDefault(finalPropInfoBean);
                }
            };
            noblePropDialog.setOnSendBtnClickedListener(onSendNoblePropListener);
            noblePropDialog.show();
            if(onUsePropListener!=null)
                onUsePropListener.onDialogOpened();
        }

    }
    /**
     * 道具请求
     * @param isRhythmProp 标记是否节奏道具请求
     */
    private void sendPropRequest(PropBean.PropInfoBean propInfo,boolean isRhythmProp,String rhythmId,String rhythmName,String actionId,String actionName){
        // Only screenType 3 refreshes roomId and ownerId from the host activity; other screen
        // types send with whatever the package-visible fields already hold.
        if(screenType == 3){
            RoomInfoBean roomInfoBean = getRoomInfo();
            roomId = roomInfoBean.getRoomId();
            ownerId =roomInfoBean.getOwnerUid();
        }
        String s_type = "";
        switch (screenType){
            case 1: s_type = "3";
                break;
            case 2: s_type = "2";
                break;
            case 3: s_type = "1";
                break;
            default:
                s_type = "3";
        }
        PointManager.getInstance().addDot("click_bag_send|page_studio_l|1",DotUtil.toJsonPairs(new String[]{"s_type" ,s_type,"item_id",propInfo.getPropId()}));
        // 调用道具接口赠送
        PropManager.getInstance().sendProp(propInfo,this,s_type,
                new SendPropParamBean(roomId,propInfo.getPropId(),"1",ownerId,isRhythmProp,rhythmId,rhythmName,actionId,actionName),
                context);
    }


    /**
     * A plain send, with the rhythm flag false and empty rhythm and action fields.
     */
    private void sendPropDefault(PropBean.PropInfoBean propInfo) {
        sendPropRequest(propInfo,false,"","","","");
    }



    /**
     * 使用道具失败回调
     */
    public void  onUsePropFailed(){
        if(("5").equals(selectedGiftInfo[4])){
            SpannableString spannableString=new SpannableString("您的背包剩余空间不足！请先使用一些道具");
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(air.tv.douyu.comics.R.color.text_color_orange)),6,11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ToastUtils.show(spannableString, Toast.LENGTH_SHORT,Gravity.CENTER);
        }
    }

    /**
     * 道具箱实时信息请求
     */
    public void getPropBagInfo() {
        if (("5").equals(selectedGiftInfo[4])) {
            APIHelper.getInstance().getPropBagList(selectedGiftInfo[6].toString(),
                    new DefaultListCallback<PropBagBean>() {
                        @Override
                        public void onSuccess(List<PropBagBean> data) {
                            List<PropBagBean> prop_list_return = data;
                            if (propData != null) {
                                List<PropBean.PropInfoBean> props = propData.getPropList();
                                // Gives each returned bag entry the mobile icon of the first local
                                // prop with the same non-empty prop id. Entries with an empty id
                                // or no match keep their own icon.
                                for (PropBagBean propBagBean : prop_list_return) {
                                    for (PropBean.PropInfoBean propInfo : props) {
                                        if (!TextUtils.isEmpty(propBagBean.getPropId()) && propBagBean.getPropId().equals(propInfo.getPropId())) {
                                            propBagBean.setIcon(propInfo.getMobIcon());
                                            break;
                                        }
                                    }
                                }
                            }
                            PropBagCardDialog propBagCardDialog = new PropBagCardDialog(context);
                            propBagCardDialog.showPropBags(prop_list_return);
                            propBagCardDialog.show();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                        }
                    });

        }

    }

    /**
     * 按钮初始态
     */
    public void setSendBtn() {
        if (propGridViewGallery.isChecked()) {
            sendPropBtn.setEnabled(true);
        } else {

            sendPropBtn.setEnabled(false);
        }
    }

    /**
     * A click on a different item always enables the button. A repeat click on the same position
     * follows the grid's checked state, so clicking a selected item again, which leaves it
     * unchecked, disables the button.
     */
    protected void setSendBtnChecked(int position) {

        if (giftPosition == position) {

            if (!propGridViewGallery.isChecked()) {
                sendPropBtn.setEnabled(false);
            } else {
                sendPropBtn.setEnabled(true);
            }
        } else {
            sendPropBtn.setEnabled(true);
        }
    }

    /**
     * 判断本地道具和服务器道具数据是否数量改变
     */
    private boolean isPropDataChanged() {
        if (propGridViewGallery.propBean == null
                || !propData.getTotalNum().equals(propGridViewGallery.propBean.getTotalNum())
                || !propData.getUnlockNum().equals(propGridViewGallery.propBean.getUnlockNum())
                || !propData.getUnlockLevel().equals(propGridViewGallery.propBean.getUnlockLevel())
                || isPropListChanged()) {
            return true;
        }
        return false;
    }

    /**
     * 返回最终数量不一致的道具位置
     * -1表示不用更新（相等）或多于一个道具数量改变，否则只能是一个道具更新
     */
    private int findChangedPosition() {
        int position = -1;
        if(propData != null && propData.getPropList()!=null && propData.getPropList().size() > 0 && propGridViewGallery.propBean != null) {

            for (int i = 0; i < propData.getPropList().size(); i++) {
                if (propData.getPropList().get(i).isSameExceptCount(propGridViewGallery.propBean.getPropList().get(i))) {
                    if (propData.getPropList().get(i).getCount().equals(propGridViewGallery.propBean.getPropList().get(i).getCount())) {//表示数量没有改变
                        continue;
                    } else {
                        // Example: if only item 2 went from count 5 to 4, the result is 2. If
                        // items 1 and 3 both changed count, the second hit resets it to -1 and the
                        // loop stops.
                        if (position == -1) {
                            position = i;
                        } else {//只能有一个 更新
                            position = -1;
                            break;
                        }
                    }
                }
            }
            return position;
        }

        return position;
    }

    /**
     * 判断道具列表内部的道具是否发生改变，是否数量不一致
     * 只有一个道具数量不同时不视为改变
     */
    private boolean isPropListChanged() {
        // Any size difference forces a full rebind. With equal sizes, a single item that differs
        // only in its count is tolerated and left to findChangedPosition to patch; a second
        // differing item, or one that differs in more than its count, returns true.
        if (propData.getPropList().size() != propGridViewGallery.propBean.getPropCount()) {
            return true;
        }
        // With exactly one item, even a count-only difference returns true, so a one-item grid is
        // always fully rebound rather than patched.
        if (propData.getPropList().size() == 1 && propGridViewGallery.propBean.getPropList().size() >= 1) {
            return !propData.getPropList().get(0).isSame((propGridViewGallery.propBean.getPropList().get(0)));
        }

        int count = 0;
        for (int i = 0; i < propData.getPropList().size(); i++) {
            if (!propData.getPropList().get(i).isSame((propGridViewGallery.propBean.getPropList().get(i)))) {
                count++;
                // Example with four items each: if item 1 differs only in count, the loop
                // continues and false is returned. A second differing item, or item 1 also
                // differing in another field, returns true.
                if (count >= 2 || !propData.getPropList().get(i).isSameExceptCount(propGridViewGallery.propBean.getPropList().get(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 过滤掉类型为6的道具
     */
    private void removeUnsupportedProps() {
        List<PropBean.PropInfoBean> mProp = new ArrayList<>();
        for (PropBean.PropInfoBean temp : propData.getPropList()) {
            if (!"6".equals(temp.getPropType()))
                mProp.add(temp);
        }
        propData.setPropList(mProp);
    }


    /**
     * 重置道具页
     */
    public void resetGVGGift() {
        propGridViewGallery.setCurrentPage();
    }

    /**
     * 开始连击动画
     *
     * @param gfid 对应道具gfid
     */
    public void startComboAnim(String  gfid){
        if(!TextUtils.isEmpty(gfid)){
            GiftBean giftBean = getGiftBean(gfid);
          if(giftBean !=null){
            giftBean.setRefreshComboTime( DYNetTime.getServerTimeSeconds()* 1000L + "");
                if(giftBean!=null){
                    startComboAnim(gfid,
                            DYNumberUtils.toLong(giftBean.getHitInterval()),
                            DYNumberUtils.toLong(giftBean.getRefreshComboTime()),
                            DYNetTime.getServerTimeSeconds() * 1000L
                    );
                }
            }
        }
    }

    public void startComboAnim(
            String  gfid,
            long hitInterval,
            long  specifiedHits,
            long curServerTime
    ) {
        // A selected rhythm gift never animates: the button is released and shows the rhythm label
        // at the rhythm size.
        if(selectedGiftInfo!=null && isRhythmGiftById(selectedGiftInfo[7].toString())){
            sendPropBtn.release();
            sendPropBtn.setText(context.getString(air.tv.douyu.comics.R.string.rhythm_prop_use));
            sendPropBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,getSendTextSize(true));
            return;
        }
        // The animation runs only when the grid is checked and gfid matches the selected item's id
        // at extras index 7, so a success for an item that is no longer selected does not animate.
        if (propGridViewGallery.isChecked() && selectedGiftInfo !=null && TextUtils.equals(gfid, selectedGiftInfo[7].toString())) {
            sendPropBtn.startComboAnim(
                    hitInterval, specifiedHits, curServerTime
            );
        }
    }

    /**
     * 更新能量
     */
    public void sendUpdateEnergyEvent(PropBean.PropInfoBean propInfoBean){
        if(propInfoBean != null) {
            if (YearEndAwardMgr.isCompetitionProcess() && DYNumberUtils.toInt(propInfoBean.getIntimate()) > 0) {
                EventBus.getDefault().post(new GiftRewardEvent(propInfoBean.getIntimate()));
                MasterLog.debug("year", "年度盛典经验值："+propInfoBean.getIntimate());
            }
            if (HegemonyMgr.isInCompetition() && DYNumberUtils.toInt(propInfoBean.getIntimate())>0) {
                EventBus.getDefault().post(new EventGift(propInfoBean.getIntimate()));
            }
        }
    }


    /**
     * 道具赠送成功
     */
    public void onSendPropSuccess(PropBean.PropInfoBean prop,PropBean data,SendPropParamBean sendBean){
        setPropData(data);
        dispatchGiftSend(prop,data,sendBean);
        getPropBagInfo();
        startComboAnim(prop.getgId());
        sendUpdateEnergyEvent(prop);
        if(rhythmPropDialog !=null && rhythmPropDialog.isShowing())
            rhythmPropDialog.dismiss();
        if(noblePropDialog !=null && noblePropDialog.isShowing())
            noblePropDialog.dismiss();
        if(TextUtils.equals(prop.getPropType(), "13")){
            ToastUtils.showRes(air.tv.douyu.comics.R.string.use_success);
            EventBus.getDefault().post(new NoblePaySuccessEvent(false,true));
        }
        if (onUsePropListener != null) {
            onUsePropListener.onPropSendSuccess(prop,data);
        }
    }

    /**
     * 获取设置发送按钮文本大小（单位为SP）
     */
    private int getSendTextSize(boolean isRhythmGift){
        if(isRhythmGift)
            return screenType == 2? compactTextSize:defaultTextSize;
        else{
            return screenType == 2? largeTextSize:defaultTextSize;
        }

    }

    /**
     * 根据gfid判断是否节奏道具
     */
    private boolean isRhythmGiftById(String gfid){
        GiftBean giftBean = getGiftBean(gfid);
        if(giftBean ==null)
            return false;
        return giftBean.isRhythmGift();
    }

    /**
     * 获取使用说明 再显示dialog
     */
    private void showUseInstructions(){
        if(instructions == null){
            APIHelper.getInstance().getNobleInstructions(new JsonCallback<String>(){
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    JSONObject jsonObject = JSON.parseObject(data);
                    instructions = jsonObject.getString("instructions");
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
        }else
            showInstructionsDialog();
    }
    /**
     * Builds the title and body TextViews in code and shows them in an AlertDialog that closes on
     * an outside touch. After show(), the window width is fixed at 275dp converted to pixels, and
     * the height wraps the content.
     */
    private void showInstructionsDialog() {
        TextView titleView = new TextView(context);
        TextView contentView = new TextView(context);
        titleView.setText(getResources().getString(air.tv.douyu.comics.R.string.noble_experience) + getResources().getString(air.tv.douyu.comics.R.string.noble_use_detail));
        titleView.setTextColor(Color.parseColor("#ff5500"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(13);
        titleView.setPadding(0, DYDensityUtils.dip2px(20), 0, 0);
        contentView.setTextColor(Color.parseColor("#5a5959"));
        contentView.setText(instructions);
        contentView.setLineSpacing(0f, 1.5f);
        contentView.setPadding(DYDensityUtils.dip2px(16),
                DYDensityUtils.dip2px(22),
                DYDensityUtils.dip2px(16),
                DYDensityUtils.dip2px(12));
        contentView.setTextSize(12);
        AlertDialog builder = new AlertDialog.Builder(context, air.tv.douyu.comics.R.style.Theme_Douyu_Dialog)
                .setCustomTitle(titleView).setView(contentView).create();
        builder.setCanceledOnTouchOutside(true);
        builder.show();
        Window window=builder.getWindow();
        if(window != null){
            window.setLayout(DYDensityUtils.dip2px(275),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }



    /**
     * Releases the send button's combo state without changing its label or enabled state.
     */
    public void resetGiftSendBtnState(){
        sendPropBtn.release();
    }


    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setConnect(boolean isConnected) {
        this.connected = isConnected;
    }

    public void setOnUserPropListener(OnUsePropListener onUsePropListener) {
        this.onUsePropListener = onUsePropListener;
    }


    /**
     * Host callbacks: onDialogOpened after the noble or rename dialog is shown, onPropSendSuccess
     * at the end of onSendPropSuccess, and onCardRequested from the type "1" branch, which this
     * class calls with null.
     */
    public interface OnUsePropListener {
        void onDialogOpened();
        void onPropSendSuccess(PropBean.PropInfoBean prop,PropBean data);
        void onCardRequested(PropBean data);
    }

    /**
     * Returns the extras array last received from the grid, the same reference as the field, or
     * null before any selection.
     */
    public Object[] getPropItems(){
        return  selectedGiftInfo;
    }


    /**
     * Layer and global events delivered through the LiveAgent registration are accepted and
     * ignored.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {

    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }


    /**
     * 生成Handle层使用的送礼封装类
     */
    private void dispatchGiftSend(PropBean.PropInfoBean prop, PropBean data, SendPropParamBean sendBean){
        GiftHandleManager giftHandleManager = GiftHandleManager.getInstance(context);
        if(giftHandleManager ==null || prop ==null)
            return;
        giftHandleManager.dispatchGiftSend(new GiftParamBean(2).setGiftType(9).setPropInfoBean(prop).setPropBean(data).setSendPropParam(sendBean));
    }


    /**
     * 根据不同上下文 获取礼物缓存池中的礼物
     */
    private GiftBean getGiftBean(String giftId){
        if(context instanceof MobilePlayerActivity){
            return ((MobilePlayerActivity)context).mGiftManager.getGiftMap().get(giftId);
        }else if(context instanceof  AudioPlayerActivity){
            return ((AudioPlayerActivity)context).mGiftManager.getGiftMap().get(giftId);
        }
        return null;
    }

    /**
     * 根据加载上下文，获取房间信息
     */
    private RoomInfoBean getRoomInfo(){
        if(context instanceof MobilePlayerActivity){
            return ((MobilePlayerActivity)context).mRoomInfo;
        }else if(context instanceof  AudioPlayerActivity){
            return ((AudioPlayerActivity)context).mRoomInfo;
        }
        return null;
    }


    /** 弹出改名的弹框
     */
    private void showChangeNameDialog(PropBean.PropInfoBean propInfo){
        MemberInfoResBean memberInfoResBean= NobleManager.getInstance().getMemberInfo();
        if (changeNamePropDialog != null && changeNamePropDialog.isShowing())
            changeNamePropDialog.dismiss();
        changeNamePropDialog = new ChangeNamePropDialog(context, propInfo,memberInfoResBean);
        changeNamePropDialog.show();
        if(onUsePropListener!=null)
            onUsePropListener.onDialogOpened();
    }


    /**
     * False before the gallery exists; otherwise it reflects the grid's checked state.
     */
    public boolean isChecked(){
        if(propGridViewGallery ==null){
            return false;
        }
        return propGridViewGallery.isChecked();
    }

}
