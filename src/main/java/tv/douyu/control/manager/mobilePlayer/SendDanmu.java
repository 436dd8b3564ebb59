/*
 * Sends chat messages typed into the face-input widget of the mobile or audio player screen.
 * bindFaceListener attaches the widget's send callbacks. When a link is pending, the send waits
 * for the link presenter's remote parse and runs only if it succeeds. sendDanmu picks the
 * DanmuManager call by link state and message type, then acts on the integer result: 0 clears the
 * input, 1 asks for login, and 2 opens recharge. Each send also logs an analytics dot with the
 * code, fee kind and message type.
 */
package tv.douyu.control.manager.mobilePlayer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.control.manager.linkingdanmu.LinkingDanmuPresenter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.view.faceinput.FaceEditVerticalWidget;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

/**
 * Description: 发送弹幕
 * SendDanmu
 */
public class SendDanmu {

    private Activity activity;
    private DanmuManager danmuManager;

    public SendDanmu(Activity activity, DanmuManager danmuManager) {
        this.activity = activity;
        this.danmuManager = danmuManager;
    }

    /**
     * 绑定输入框的发送监听
     */
    public void bindFaceListener() {
        // Does nothing unless the activity is a player screen whose control widget has a face edit
        // view.
        if (activity == null || getScreenControlWidget() == null || getScreenControlWidget().getFaceEditWidget() == null)
            return;

        getScreenControlWidget().getFaceEditWidget().setOnFaceEditViewListener(new FaceEditVerticalWidget.FaceEditViewListener() {

            @Override
            public void onTextColorChanged(EditText editText, int textColor) {
                // Logs a plain, unpaid send, then sends the text using the chosen color.
                Map<String, String> param = new HashMap<>();
                param.put("msg_type", "1");
                param.put("code", "-1");
                param.put("is_fee", "0");
                PointManager.getInstance().dot("click_pmsg_send|page_studio_p", DotUtil.getRoomIdFromContext(activity), DotUtil.mapToJson(param));
                sendFaceDanmu(editText, textColor);
            }

            @Override
            public void onFaceSend(final EditText editText, final int code, final boolean isNobel, final int type, final int msgLevel) {
                // With a pending link, sending is deferred until the remote parse succeeds. On a
                // parse error, the presenter shows a toast and the text stays unsent.
                if (LinkingDanmuPresenter.isLinkActive()) {
                    LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
                    if (presenter != null) {
                        presenter.sendLinkDanmu(new LinkingDanmuPresenter.OnSendLinkDanmu() {
                            @Override
                            public void onSend() {
                                sendDanmu(editText, code, isNobel, type, msgLevel, getLiveTime());
                            }
                        });
                    }
                } else {
                    sendDanmu(editText, code, isNobel, type, msgLevel, getLiveTime());


                }

            }
        });
    }

    /**
     * Returns 0 when there is no activity or player QoS, and clamps negative live times to 0.
     */
    private long getLiveTime() {
        long liveTime = 0;
        if (activity != null) {
            PlayerQoS qos = getPlayerQoS();
            if (qos != null) {
                liveTime = qos.getLiveTime();
                if (liveTime < 0) {
                    liveTime = 0;
                }
            }
        }
        return liveTime;
    }

    /**
     * liveTime is used only by message types 3 and 5. The other branches read a fresh live time
     * themselves.
     */
    public void sendDanmu(EditText editText, int code, boolean isNobel, int type, int msgLevel, long liveTime) {
        String danmu = editText.getText().toString();
        String msgType = "1";
        int result = 0;
        LinkingDanmuPresenter linkingDanmuPresenter = LinkingDanmuPresenter.getCurrentPresenter();
        // A pending link takes precedence over the type switch. The message is sent with the link
        // URL as its tag, and the presenter is reset so the next message is plain.
        if (linkingDanmuPresenter != null && linkingDanmuPresenter.hasLinkContent()) {
            result = danmuManager.sendDanmuWithTag(danmu, msgLevel, linkingDanmuPresenter.getLinkUrl());
            linkingDanmuPresenter.reset();
            msgType = "7";
        } else {
            switch (type) {
                case 1:
                    // Type 1 passes the constant 1 in the slot that sendFaceDanmu fills with a
                    // text color.
                    result = danmuManager.sendTypedDanmu(danmu, 1, msgLevel, getLiveTime());
                    msgType = "1";
                    break;
                case 2:
                    // A code of -1 is handled exactly like type 1. Any other code sends a priced
                    // message and logs msg_type "4".
                    if (-1 == code) {
                        result = danmuManager.sendTypedDanmu(danmu, 1, msgLevel, getLiveTime());
                        msgType = "1";
                    } else {
                        result = danmuManager.sendPricedDanmu(danmu, code, isNobel, msgLevel, getLiveTime());
                        msgType = "4";
                    }
                    break;
                case 3:
                    result = danmuManager.sendDanmu(danmu, liveTime);
                    msgType = "2";
                    break;
                case 4:
                    // Without loaded room info, this returns early: the input stays open, the text
                    // is kept, and no dot is logged.
                    if (getRoomInfo() == null) {
                        ToastUtils.show("请稍候...");
                        return;
                    }
                    IModuleUserProvider iModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                    String selfId = null;
                    if (iModuleUserProvider != null) {
                        selfId = iModuleUserProvider.getUid();
                    }
                    String roomid = RoomInfoManager.getInstance().getRoomId();
                    // Non-numeric cid2 or horn id values are passed through DYNumberUtils.toInt
                    // instead of being parsed directly.
                    result = danmuManager.sendRoomDanmu(selfId, roomid, danmu, DYNumberUtils.toInt(getRoomInfo().getCid2()), DYNumberUtils.toInt(UserInfoManger.getInstance().getHornId()));
                    msgType = "3";
                    break;
                case 5:
                    result = danmuManager.sendColorDanmu(danmu, code, msgLevel, liveTime);
                    msgType = "5";
                    break;
            }
        }
        // The input is hidden before the result is checked, so it closes even when login or
        // recharge follows. A type outside 1 to 5 leaves result at 0, and the text is cleared.
        getScreenControlWidget().hideInputView();

        if (result == 0) {
            editText.getText().clear();
        } else if (result == 1) {
            LoginDialogManager.getInstance().showLoginDialog(activity, getClass().getName(), "click_pmsg_send");
        } else if (result == 2) {
            // Result 2 opens recharge through the routed payment module with an
            // insufficient-balance message. If that module is missing, nothing happens.
            IModulePaymentProvider iModulePaymentService = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
            if (iModulePaymentService != null) {
                Intent intent = new Intent();
                intent.putExtra("gift_content", DYResUtils.getString(R.string.yuchi_not_enough));
                iModulePaymentService.startRecharge(activity, intent);
            }
        }
        Map<String, String> param = new HashMap<>();
        param.put("code", "" + code);
        int danmuCard = DYNumberUtils.toInt(UserInfoManger.getInstance().getDanmuCard());
        // The fee kind is derived from the code: -1 gives "-1", a nobel send gives "2", a danmu
        // card count above 0 gives "3", and anything else stays "0". For example, code 5 with
        // isNobel false and 0 cards gives "0".
        String fee = "0";
        if (code != -1 && isNobel) {
            fee = "2";
        } else if (code != -1 && !isNobel && danmuCard > 0) {
            fee = "3";
        } else if (code == -1) {
            fee = "-1";
        }
        param.put("is_fee", fee);
        param.put("msg_type", msgType);
        PointManager.getInstance().dot("click_pmsg_send|page_studio_p", DotUtil.getRoomIdFromContext(activity), DotUtil.mapToJson(param));
    }

    /**
     * Sends a typed message using the chosen color and no level. Only results 0 and 1 are handled
     * here, and the input is hidden afterwards.
     */
    private void sendFaceDanmu(EditText editText, int textColor) {
        if (editText == null || danmuManager == null || activity == null)
            return;

        String danmu = editText.getText().toString();

        int result = danmuManager.sendTypedDanmu(danmu, textColor, 0, getLiveTime());
        if (result == 0) {
            editText.getText().clear();
        } else if (result == 1) {
            LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName(), "click_pmsg_send");
        }
        getScreenControlWidget().hideInputView();
    }

    /**
     * Only the mobile and audio player activities provide the widget, QoS and room info, and the
     * other screens return null from these lookups.
     */
    private ScreenControlWidget getScreenControlWidget() {
        if (activity instanceof MobilePlayerActivity) {
            return ((MobilePlayerActivity) activity).getScreenControlWidget();
        } else if (activity instanceof AudioPlayerActivity) {
            return ((AudioPlayerActivity) activity).getScreenControlWidget();
        } else {
            return null;
        }
    }


    private PlayerQoS getPlayerQoS() {
        if (activity instanceof MobilePlayerActivity) {
            return ((MobilePlayerActivity) activity).getPlayerQoS();
        } else if (activity instanceof AudioPlayerActivity) {
            return ((AudioPlayerActivity) activity).getPlayerQoS();
        } else {
            return null;
        }
    }

    private RoomInfoBean getRoomInfo() {
        if (activity instanceof MobilePlayerActivity) {
            return ((MobilePlayerActivity) activity).mRoomInfo;
        } else if (activity instanceof AudioPlayerActivity) {
            return ((AudioPlayerActivity) activity).mRoomInfo;
        } else {
            return null;
        }
    }

}
