package tv.douyu.control.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;

/**
 * The love-song duet event: its config (whether the event runs), the room's love-song gift, and the duet the
 * danmu announced with the song fetched for it. The lyrics are sung by two identities (a lyric's status): the
 * user sings those of the user's sex.
 */
public class ValentineActiveManager {
    private static ValentineActiveManager instance;
    private boolean active;
    private int elapsedSeconds;
    private String giftId;
    private com.evmeto.lib.xdanmuku.bean.LoveSongDuetBean duetBean;
    private tv.douyu.model.bean.LoveSongBean loveSong;

    public static synchronized ValentineActiveManager getInstance() {
        if (instance == null) {
            instance = new ValentineActiveManager();
        }
        return instance;
    }

    /** The room's love-song gift id (the member info's cwgid). */
    public void setGiftId(Object id) {
        giftId = id == null ? null : String.valueOf(id);
    }

    /** The duet the danmu announced; its song id names the song queryLoveSong fetches. */
    public void setDuetBean(com.evmeto.lib.xdanmuku.bean.LoveSongDuetBean bean) {
        duetBean = bean;
        elapsedSeconds = com.evmeto.lib.utils.DYNumberUtils.parseInt(bean.getEst());
    }

    public void setLoveSong(tv.douyu.model.bean.LoveSongBean song) {
        loveSong = song;
    }

    public java.util.List<tv.douyu.model.bean.LoveSongBean.LoveSongLyricBean> getLyrics() {
        return loveSong == null ? null : loveSong.getLyrics();
    }

    /** Seconds of the current duet already elapsed on the server. */
    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    /** The lyrics show while the event runs. */
    public boolean shouldShowLyric() {
        return isActive();
    }

    public static void queryLoveSong(String sid, com.zhy.http.okhttp.callback.Callback<tv.douyu.model.bean.LoveSongBean> callback) {
        tv.douyu.control.api.APIHelper.getInstance().queryLoveSong(sid, callback);
    }

    /** The duet ended: its song and elapsed time are forgotten. */
    public void reset() {
        duetBean = null;
        loveSong = null;
        elapsedSeconds = 0;
    }

    /** The user's part (identity) in the current duet; null while none is held. */
    public String getUserIdentity() {
        return loveSong == null || !UserInfoManger.getInstance().isLogin() ? null : UserInfoManger.getInstance().getSex();
    }

    /** Whether the user sings in the current duet: some lyric of the song is the user's identity's. */
    public boolean isDuetUser() {
        String identity = getUserIdentity();
        if (TextUtils.isEmpty(identity)) {
            return false;
        }
        for (tv.douyu.model.bean.LoveSongBean.LoveSongLyricBean lyric : getLyrics()) {
            if (lyric != null && identity.equals(lyric.getStatus())) {
                return true;
            }
        }
        return false;
    }

    public String getLoveSongId() {
        return duetBean == null ? null : duetBean.getSid();
    }

    public boolean isActive() {
        return active;
    }

    /** Fetches the event's config ("valentine_active"): the event runs while its switch is "1". */
    public void requestConfig() {
        APIHelper.getInstance().fetchConfig("valentine_active", new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject config = TextUtils.isEmpty(data) ? null : JSON.parseObject(data);
                active = config != null && TextUtils.equals("1", config.getString("switch"));
            }
        });
    }
}
