/*
 * Callbacks that deliver decoded emoticon and chat messages to a chat screen.
 */
package com.evmeto.game.presenter.iview;

import com.evmeto.game.bean.LittleGamePBProto;

public interface ChatView {
    void sendEmotionMsg(LittleGamePBProto.SendEmoticonMsg data);

    void sendMessageMsg(LittleGamePBProto.ChatMsg data);
}
