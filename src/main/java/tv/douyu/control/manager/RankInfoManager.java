package tv.douyu.control.manager;


public class RankInfoManager {
    private static RankInfoManager instance;

    public static synchronized RankInfoManager getInstance() {
        if (instance == null) {
            instance = new RankInfoManager();
        }
        return instance;
    }

    public static RankInfoManager getInstance(android.content.Context context0) {
        return getInstance();
    }

    public int getCount() {
        return 0;
    }

    public String getMedalUrl(String s0) {
        return null;
    }

    public static Object a(tv.douyu.base.SoraApplication soraApplication0) {
        return null;
    }

    public String getLevelIcon(String s0) {
        return null;
    }

    public String getRankIconUrl(String s0) {
        return null;
    }

    public String getRankIcon(String s0) {
        return null;
    }

    public String getLevelIconUrl(String s0) {
        return null;
    }

    public String getLevelUrl(String s0) {
        return null;
    }

    public String getIconUrl(String s0) {
        return null;
    }

    public void convertLevel(String s0) {
    }

    public void formatString(String s0) {
    }

    public String getRankBadge(String s0) {
        return null;
    }

    public String getRankName(String s0) {
        return null;
    }

    public void setRankInfo(String s0) {
    }

    public String getRankInfo(String s0) {
        return null;
    }
}
