/*
 * Listens on the game's RxBusUtil for LittleGameProtocol packets from construction until
 * destroy(), forwarding chat and emoticon notices to the attached ChatView. It turns the user's
 * input into protobuf requests sent through Communication under their message ids.
 */
package com.evmeto.game.presenter;

import com.evmeto.game.bean.LittleGamePBProto;
import com.evmeto.game.log.GameLog;
import com.evmeto.game.presenter.iview.ChatView;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.helper.LittleSocketHelper;
import com.evmeto.game.socket.protocol.LittleGameProtocol;
import com.evmeto.game.utils.RxBusUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Chat of a 1v1 game: sends the user's words and emoticons, and hands the notices of both to the
 * attached screen.
 */
public class ChatPresenter extends BasePresenter<ChatView> {
    private final Subscription subscription;

    public ChatPresenter() {
        subscription = RxBusUtil.getInstance().toObservable(LittleGameProtocol.class).subscribe(new Action1<LittleGameProtocol>() {
            @Override
            public void call(LittleGameProtocol protocol) {
                // The subscription starts in the constructor, before any attachActivity, so this
                // check covers that gap and the time after detachActivity.
                if (mMvpView == null) {
                    return;
                }
                // A packet is forwarded only when its id matches and the matching payload is
                // present; any other id, such as mic or leave notices, is ignored here.
                if (protocol.getMsgId() == LittleSocketHelper.CHAT_MSG && protocol.getChatMsg() != null) {
                    mMvpView.sendMessageMsg(protocol.getChatMsg());
                } else if (protocol.getMsgId() == LittleSocketHelper.SEND_EMOTION_MSG && protocol.getSendEmoticonMsg() != null) {
                    mMvpView.sendEmotionMsg(protocol.getSendEmoticonMsg());
                }
            }
        });
    }

    public void sendChatReq(String words) {
        LittleGamePBProto.ChatReq req = LittleGamePBProto.ChatReq.newBuilder().setWords(words).build();
        // Each request is logged with its protobuf text form before it is sent.
        GameLog.writeLog("---------chatReq---------\n" + req.toString());
        Communication.getInstance().sendPacket(req.toByteArray(), LittleSocketHelper.CHAT_REQ);
    }

    public void sendEmoticonReq(int emoticon) {
        LittleGamePBProto.SendEmoticonReq req = LittleGamePBProto.SendEmoticonReq.newBuilder().setEmoticon(emoticon).build();
        GameLog.writeLog("---------sendEmoticonReq---------\n" + req.toString());
        Communication.getInstance().sendPacket(req.toByteArray(), LittleSocketHelper.SEND_EMOTION_REQ);
    }

    @Override
    public void destroy() {
        // The bus subscription is kept apart from the composite, so it needs its own unsubscribe;
        // without it the presenter would keep receiving packets.
        subscription.unsubscribe();
        mCompositeSubscription.unsubscribe();
    }
}
