package tv.douyu.control.manager;


public class UserInfoRefresher {
    public UserInfoRefresher() {
    }

    public UserInfoRefresher(android.app.Activity activity0) {
    }

    public void refresh(tv.douyu.control.manager.UserInfoRefresher.Callback callback0) {
    }

    public interface Callback {
        void onRefreshed();
    }
}
