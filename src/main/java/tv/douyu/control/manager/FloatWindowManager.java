package tv.douyu.control.manager;


public class FloatWindowManager {
    public FloatWindowManager() {
    }

    public FloatWindowManager(android.app.Activity activity0) {
    }

    public boolean hasPermission() {
        return false;
    }

    public boolean a() {
        return false;
    }

    public void a(tv.douyu.view.activity.AudioPlayerActivity audioPlayerActivity0, tv.douyu.control.api.Config config1) {
    }

    public void requestPermission(tv.douyu.view.activity.MobilePlayerActivity mobilePlayerActivity0, tv.douyu.control.api.Config config1) {
    }
}
