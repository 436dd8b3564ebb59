package tv.douyu.control.manager;


public class RecoGoodsTipWrapper {
    public RecoGoodsTipWrapper() {
    }

    public RecoGoodsTipWrapper(android.content.Context context0, int i1) {
    }

    public void a(com.evmeto.live.common.beans.RoomInfoBean roomInfoBean0) {
    }

    public void a(android.view.View view0, tv.douyu.model.bean.GoodsBean goodsBean1) {
    }

    public boolean b() {
        return false;
    }

    public void a() {
    }
}
