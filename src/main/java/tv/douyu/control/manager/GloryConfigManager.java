package tv.douyu.control.manager;


public class GloryConfigManager {
    private static GloryConfigManager instance;

    public static synchronized GloryConfigManager getInstance() {
        if (instance == null) {
            instance = new GloryConfigManager();
        }
        return instance;
    }

    public Object getConfig() {
        return null;
    }
}
