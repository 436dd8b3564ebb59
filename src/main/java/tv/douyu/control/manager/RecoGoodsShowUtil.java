package tv.douyu.control.manager;


public class RecoGoodsShowUtil {
    private static RecoGoodsShowUtil instance;

    public static synchronized RecoGoodsShowUtil getInstance() {
        if (instance == null) {
            instance = new RecoGoodsShowUtil();
        }
        return instance;
    }

    public static boolean a(Object o0) {
        return false;
    }
}
