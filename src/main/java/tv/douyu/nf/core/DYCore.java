package tv.douyu.nf.core;

/**
 * Process-wide values of the nf layer: the User-Agent that the service adapters send (set once
 * at app start).
 */
public class DYCore {

    private static volatile DYCore instance;

    private String userAgent;

    public static DYCore getInstance() {
        if (instance == null) {
            synchronized (DYCore.class) {
                if (instance == null) {
                    instance = new DYCore();
                }
            }
        }
        return instance;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
