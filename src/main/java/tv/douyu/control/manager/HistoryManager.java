package tv.douyu.control.manager;

import android.text.TextUtils;

import com.evmeto.module.history.model.bean.LiveHistoryBean;

import java.util.List;

import tv.douyu.misc.helper.SpHelper;


/**
 * The watched-room history of the old pages, kept by the history module's HistoryManager (room ids,
 * most recent first), plus the server's last-watched time of each room.
 */
public class HistoryManager {
    private static HistoryManager instance;
    private final com.evmeto.module.history.manager.HistoryManager history =
            new com.evmeto.module.history.manager.HistoryManager();
    private final SpHelper lastTimes = new SpHelper("live_history_time");

    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    /** Replaces the local history with the server's list and keeps each room's last time. */
    public void saveHistory(List<LiveHistoryBean> list) {
        history.saveHistoryList(list);
        if (list != null) {
            for (LiveHistoryBean bean : list) {
                if (bean != null && !TextUtils.isEmpty(bean.roomId)) {
                    lastTimes.putString(bean.roomId, bean.getLastTime());
                }
            }
        }
    }

    /** The room ids joined by ",", or "" when there is no history. */
    public String getRoomIdsString() {
        return TextUtils.join(",", history.getHistoryIds());
    }

    public List<String> getRoomIds() {
        return history.getHistoryIds();
    }

    /** Null when the server gave no time for the room. */
    public String getLastTime(String roomId) {
        return lastTimes.getString(roomId, null);
    }
}
