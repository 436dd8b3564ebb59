package tv.douyu.control.manager;


public class RemindManager {
    private static RemindManager instance;

    public static synchronized RemindManager getInstance() {
        if (instance == null) {
            instance = new RemindManager();
        }
        return instance;
    }

    public static void setLaunchRemind(String s0) {
    }

    public static RemindManager getInstance(tv.douyu.view.activity.MainActivity mainActivity0) {
        return getInstance();
    }

    public static void init(tv.douyu.view.activity.RemindActivity remindActivity0) {
    }

    public static void refresh() {
    }

    public static void stop() {
    }

    public boolean checkRemind() {
        return false;
    }
}
