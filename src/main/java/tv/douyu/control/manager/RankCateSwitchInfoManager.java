package tv.douyu.control.manager;


public class RankCateSwitchInfoManager {
    private static RankCateSwitchInfoManager instance;

    public static synchronized RankCateSwitchInfoManager getInstance() {
        if (instance == null) {
            instance = new RankCateSwitchInfoManager();
        }
        return instance;
    }

    public String getSwitchInfo(String s0) {
        return null;
    }

    public void requestConfig() {
    }
}
