// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a conversation with one user (its IM id), whose
// messages the IM service of the replacement server keeps; a text sent goes through it to that user. Answers come on
// the main thread.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() { return peer; }
    public TIMConversationType getType() { return type; }

    /** Sends msg's text to the peer; the callback gets the message as the service keeps it. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        String text = ((TIMTextElem) msg.getElement(0)).getText();
        ask("/im/c2c", text, answer -> TIMManager.message(answer.getJSONObject("data")), callback);
    }

    /** The latest count messages, newest first (lastMsg, for older pages, is not read: the app asks for the latest). */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        ask("/im/messages", "", answer -> {
            JSONArray items = answer.getJSONArray("data");
            List<TIMMessage> messages = new ArrayList<>();
            for (int i = items.size() - 1; i >= 0 && messages.size() < count; i--) {
                messages.add(TIMManager.message(items.getJSONObject(i)));
            }
            return messages;
        }, callback);
    }

    private <T> void ask(String route, String text, Function<JSONObject, T> read, TIMValueCallBack<T> callback) {
        new Thread(() -> {
            Runnable answered;
            try {
                JSONObject answer = TIMManager.getInstance().ask(route, "&peer=" + URLEncoder.encode(peer, "UTF-8") + "&text=" + URLEncoder.encode(text, "UTF-8"));
                T result = answer.getIntValue("status_code") == 200 ? read.apply(answer) : null;
                answered = result != null ? () -> callback.onSuccess(result) : () -> callback.onError(answer.getIntValue("status_code"), answer.getString("message"));
            } catch (Exception e) {
                answered = () -> callback.onError(6012, String.valueOf(e));
            }
            new Handler(Looper.getMainLooper()).post(answered);
        }, "im-" + route).start();
    }
}
