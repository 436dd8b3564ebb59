// Working replacement for Tencent IM SDK (old com.tencent.TIM*): signs a user in to the IM service of the
// replacement server (localserver.MessageArea, at the dy.local.host setting) and, while signed in, fetches what
// was sent to the user each second: messages go to the message listeners, friend requests and new friends to the
// friendship listener, on the main thread. A conversation with another user sends to and reads from the service.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile TIMFriendshipProxyListener friendshipListener;
    private volatile String identification = "";
    private volatile String userSig = "";
    private Thread poller;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        friendshipListener = listener;
    }

    /** The signed-in user's identifier, "" when no one is signed in. */
    public String getIdentification() {
        return identification;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public synchronized void login(String identifier, String userSig) {
        this.userSig = userSig;
        identification = identifier;
        if (poller == null) {
            poller = new Thread(this::poll, "im-poll");
            poller.setDaemon(true);
            poller.start();
        }
    }

    public void logout() {
        identification = "";
    }

    private void poll() {
        while (true) {
            try {
                Thread.sleep(1000);
                if (!identification.isEmpty()) {
                    JSONArray items = ask("/im/poll", "").getJSONArray("data");
                    if (items != null && !items.isEmpty()) {
                        new Handler(Looper.getMainLooper()).post(() -> deliver(items));
                    }
                }
            } catch (Throwable e) {
                // not reachable now: asked again in a second
            }
        }
    }

    /** Asks the IM service's route (with more parameters, each "&name=value") as the signed-in user: its answer. */
    JSONObject ask(String route, String more) throws Exception {
        String url = System.getProperty("dy.local.host") + route + "?identifier=" + URLEncoder.encode(identification, "UTF-8")
            + "&usersig=" + URLEncoder.encode(userSig, "UTF-8") + more;
        try (InputStream in = new URL(url).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A text or custom message as the IM service keeps it. */
    static TIMMessage message(JSONObject item) {
        TIMUserProfile from = new TIMUserProfile(item.getString("from"), item.getString("nickname"));
        return new TIMMessage(from, item.getLongValue("time"), "text".equals(item.getString("kind")) ? new TIMTextElem(item.getString("text"))
            : new TIMCustomElem(item.getString("data").getBytes(StandardCharsets.UTF_8)));
    }

    private void deliver(JSONArray items) {
        List<TIMMessage> messages = new ArrayList<>();
        List<TIMSNSChangeInfo> requests = new ArrayList<>();
        List<TIMUserProfile> friends = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            TIMUserProfile from = new TIMUserProfile(item.getString("from"), item.getString("nickname"));
            switch (item.getString("kind")) {
                case "text":
                case "custom":
                    messages.add(message(item));
                    break;
                case "friend_request":
                    requests.add(new TIMSNSChangeInfo(from.getIdentifier(), item.getString("source")));
                    break;
                default:
                    friends.add(from);
            }
        }
        if (!messages.isEmpty()) {
            for (TIMMessageListener listener : messageListeners) {
                listener.onNewMessages(messages);
            }
        }
        TIMFriendshipProxyListener listener = friendshipListener;
        if (listener != null && !requests.isEmpty()) {
            listener.OnAddFriendReqs(requests);
        }
        if (listener != null && !friends.isEmpty()) {
            listener.OnAddFriends(friends);
        }
    }
}
