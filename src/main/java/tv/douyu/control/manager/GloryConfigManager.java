package tv.douyu.control.manager;


import tv.douyu.model.bean.GloryTagConfig;

/**
 * Holds the glory (hero) tag config: the live and video second-level categories of the hero
 * lists. Until one is set, an empty config (all fields null) is returned.
 */
public class GloryConfigManager {
    private static GloryConfigManager instance;
    private GloryTagConfig config = new GloryTagConfig();

    public static synchronized GloryConfigManager getInstance() {
        if (instance == null) {
            instance = new GloryConfigManager();
        }
        return instance;
    }

    public GloryTagConfig getConfig() {
        return config;
    }

    public void setConfig(GloryTagConfig config) {
        this.config = config == null ? new GloryTagConfig() : config;
    }
}
