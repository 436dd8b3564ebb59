package tv.douyu.control.manager;


public class GoodsManager {
    private static GoodsManager instance;
    private String webEnterUrl;

    public static synchronized GoodsManager getInstance() {
        if (instance == null) {
            instance = new GoodsManager();
        }
        return instance;
    }

    public String getGoodsUrl() {
        return webEnterUrl;
    }

    public boolean isShowGoods() {
        return false;
    }

    public void loadGoods(tv.douyu.control.manager.GoodsManager.GoodsLoadCallBack goodsLoadCallBack0) {
    }

    public String getJdParams() {
        return null;
    }

    public String getAdZoneId() {
        return null;
    }

    public String getYuMallParam() {
        return null;
    }

    public void reset() {
    }

    public void setWabInfo(String s0, int i1, String s2, String s3, String s4) {
    }

    public void setWebEnterUrl(String s0) {
        webEnterUrl = s0;
    }

    public String getShopUrl() {
        return webEnterUrl;
    }

    public void a(String s0) {
    }

    public void a(String s0, int i1, String s2, String s3, String s4) {
    }

    public void d() {
    }

    public boolean b() {
        return false;
    }

    public interface GoodsLoadCallBack {
        void onSuccess(java.util.List<tv.douyu.model.bean.GoodsBean> list0);

        void onFailure(String s0, String s1);
    }
}
