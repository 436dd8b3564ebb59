package tv.douyu.control.manager;


public class HistoryManager {
    private static HistoryManager instance;

    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    public void saveHistory(java.util.List<com.evmeto.module.history.model.bean.LiveHistoryBean> list0) {
    }

    public String getRoomIdsString() {
        return null;
    }

    public String getRoomIds() {
        return null;
    }

    public String getHistoryIdString() {
        return null;
    }

    public String getHistoryIdList() {
        return null;
    }

    public String getLastTime(String s0) {
        return null;
    }
}
