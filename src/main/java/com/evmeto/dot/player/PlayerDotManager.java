/*
 * Records watch points for one video session and sends each point on its own as soon as it is
 * made. The setters fix the type, target, video and session that later points copy. Each dot
 * method builds a PlayerDot, appends it to a kept list, and, when the config's DotInterface gives
 * a server url, posts it on a new background thread. Points are kept even when they are not sent.
 */
package com.evmeto.dot.player;

import android.text.TextUtils;

import com.evmeto.dot.DotInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Watch points of one video session. Each point is sent at once to the dot server url of the
 * config's DotInterface; without one it is only kept.
 */
public class PlayerDotManager {
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private final PlayerDotConfig config;
    /**
     * A synchronized list, because points may be added from several caller threads. getDots copies
     * it through toArray, which also takes the list's lock.
     */
    private final List<PlayerDot> sent = Collections.synchronizedList(new ArrayList<PlayerDot>());
    private String type;
    private String targetId;
    private String videoId;
    private String sessionId;

    private PlayerDotManager(PlayerDotConfig config) {
        this.config = config;
    }

    public static PlayerDotManager create(PlayerDotConfig config) {
        return new PlayerDotManager(config);
    }

    public void setType(String type) { this.type = type; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public void dotStart() { dot("start", videoId, null); }
    /**
     * Uses the videoId argument, not the field, and builds the ext by joining text. For example,
     * progress "30" gives {"progress":"30"}.
     */
    public void dotProgress(String videoId, String progress) { dot("progress", videoId, "{\"progress\":\"" + progress + "\"}"); }
    public void dotPause() { dot("pause", videoId, null); }
    public void dotHeartbeat(String catonInfo) { dot("heartbeat", videoId, catonInfo); }
    public void dotWatchEnd(String ext) { dot("end", videoId, ext); }
    public void dotCaton(String ext) { dot("caton", videoId, ext); }

    /** Points made so far, oldest first. */
    public List<PlayerDot> getDots() {
        return new ArrayList<>(sent);
    }

    /**
     * Type, target and session are read at call time, so a setter only affects points made after
     * it.
     */
    private void dot(String ac, String vid, String ext) {
        final PlayerDot dot = new PlayerDot();
        dot.ac = ac;
        dot.type = type;
        dot.targetId = targetId;
        dot.videoId = vid;
        dot.sessionId = sessionId;
        dot.ext = ext;
        dot.time = System.currentTimeMillis();
        sent.add(dot);
        final DotInterface di = config == null ? null : config.getDotInterface();
        // Without an interface or a url the point is only kept in the list.
        if (di == null || TextUtils.isEmpty(di.getDotServerUrl())) {
            return;
        }
        // Each point gets its own thread and its own OkHttpClient, so sends are not ordered
        // relative to each other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PlayerDot> one = new ArrayList<>();
                    one.add(dot);
                    String body = di.encodePlayerDots(one);
                    Request request = new Request.Builder().url(di.getDotServerUrl())
                            .post(RequestBody.create(TEXT, body)).build();
                    Response response = new OkHttpClient().newCall(request).execute();
                    response.close();
                } catch (Exception e) {
                    // A failed send is only logged. The point is not resent, but it stays in the
                    // kept list.
                    di.logMessage("PlayerDotManager", "send failed: " + e.getMessage());
                }
            }
        }).start();
    }
}
