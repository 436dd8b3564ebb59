package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.ExpressionDetail;
import com.evmeto.message.bean.GroupMemberInfo;
import com.evmeto.message.bean.IMUserInfoProxy;
import com.evmeto.message.motorcade.bean.MCOwnerWatching;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMMessage;

import java.util.Map;

/**
 * Callbacks a chat screen implements so its presenter can drive the UI. The methods cover
 * one-to-one and group chats, sending, receiving and loading history.
 */
public interface ChatView {

    /**
     * inviteagame
     */
    void inviteGame();

    /**
     * @param userInfo
     */
    void setOtherInfo(IMUserInfoProxy userInfo);

    /**
     * Shows the location of the motorcade owner currently being watched, taken from the given
     * bean.
     */
    void showMCOwnerLocation(MCOwnerWatching ownerWatching);

    /**
     * Is Friend
     * @param isFriend
     */
    void onFriendShipChanged(boolean isFriend);

    /**
     * 阅读-未阅读
     */
    void showOtherUnRead();

    /**
     * set GroupName
     * @param groupName
     */
    void setGroupName(String groupName);

    /**
     * Enables or disables scrolling of the message list. It pairs with scrollToBottom for keeping
     * the newest message in view.
     */
    void setCanScroll(boolean canScroll);

    void scrollToBottom();


    void setTIMGroupInfo(TIMGroupDetailInfo timGroupDetailInfo);

    /**
     * 获取消息成功
     * @param count
     * @param groupType
     */
    void getMessagesSuccess(int count, boolean groupType);

    /**
     * send Message Success
     * @param message
     */
    void onSendMessageSuccess(TIMMessage message);

    /**
     * 接受消息成功
     * @param hasNew
     * @param hasChanged
     */
    void onReceiveNewMessage(boolean hasNew, boolean hasChanged);

    void sendGifExpression(String gifImgBean);

    /**
     * 发送自定义表情
     * @param expression
     */
    void sendCustomExpression(ExpressionDetail expression);

    /**
     * remark
     * @param remarkName
     */
    void setRemarkName(String remarkName);

    /**
     * Change GroupName
     * @param groupName
     */
    void changeGroupName(String groupName);

    /**
     * startBindMobile
     */
    void startBindMobile();

    /**
     * 发送照片
     */
    void sendPhoto();

    /**
     * 发送图片
     */
    void sendImage();

    /**
     * Called with the default business group id once a group invite is accepted.
     */
    void onAgreeGroupInviteSuccess(String defaultBusinessGroupId);

    /**
     * result is the failure code and value its accompanying text.
     */
    void onAgreeGroupInviteFail(int result, String value);

    /**
     * 开始狼人杀
     */
    void startWereWolf();

    void onSendMessageFail();

    void refreshExpressions();

    /**
     * 隐藏所有输入界面
     */
    public void hideInput();

    /**
     * 获取消息失败
     * @param errorCode
     */
    void getMessageError(int errorCode);

    /**
     * Member info arrives as a map keyed by string rather than as a list.
     */
    void setTIMGroupMemberInfo(Map<String, TIMGroupMemberInfo> timGroupMemberInfoHashMap);

    /**
     * 发送文本
     */
    void sendText();

    void setSilenceTime(long silenceTime);

    /**
     * 发送语音
     * @param uuId
     * @param seconds
     */
    void sendVoice(String uuId, int seconds);

    void setMySelfGroupInfo(GroupMemberInfo timGroupMemberInfo);

    /**
     * Resets the voice input with a time limit and the text shown for that limit.
     */
    void resetVoice(int limitTime, String limitContent);


}
