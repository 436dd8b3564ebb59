package tv.douyu.control.manager.advertise;


public class RoomAdvertiseManager {
    private static RoomAdvertiseManager instance;

    public static synchronized RoomAdvertiseManager getInstance() {
        if (instance == null) {
            instance = new RoomAdvertiseManager();
        }
        return instance;
    }

    public void b() {
    }

    public void showAd(android.content.Context context0, tv.douyu.view.view.CustomImageView customImageView1, tv.douyu.view.view.CustomImageView customImageView2, android.widget.RelativeLayout relativeLayout3, String s4, String s5) {
    }

    public void release() {
    }
}
