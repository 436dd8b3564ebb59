/*
 * Decides whether a room has recommended goods; both checks are static, and the singleton holds no
 * state.
 */
package tv.douyu.control.manager;


public class RecoGoodsShowUtil {
    private static RecoGoodsShowUtil instance;

    public static synchronized RecoGoodsShowUtil getInstance() {
        if (instance == null) {
            instance = new RecoGoodsShowUtil();
        }
        return instance;
    }

    public static boolean hasRecoGoods(tv.douyu.model.bean.RoomExtraInfoBean info) {
        return info != null && getValidGoods(info.getRecoGoodsInfo()) != null;
    }

    public static tv.douyu.model.bean.GoodsBean getValidGoods(tv.douyu.model.bean.GoodsBean goodsBean) {
        // A null bean or an empty item id yields null, so callers test the result against null.
        return goodsBean == null || android.text.TextUtils.isEmpty(goodsBean.getItemId()) ? null : goodsBean;
    }
}
