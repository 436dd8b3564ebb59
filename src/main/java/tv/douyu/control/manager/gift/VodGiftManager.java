package tv.douyu.control.manager.gift;


public class VodGiftManager {
    public String getGiftById(String s0) {
        return null;
    }

    public void findGift(String s0) {
    }

    public void clear() {
    }

    public void requestGiftList(String s0, tv.douyu.control.manager.gift.VodGiftManager.OnGiftListCallback onGiftListCallback1) {
    }

    public String getGiftList() {
        return null;
    }

    public String getGift(int i0) {
        return null;
    }

    public String getGiftBean(String s0) {
        return null;
    }

    public void loadGiftList(String s0, tv.douyu.control.manager.gift.VodGiftManager.OnGiftListCallback onGiftListCallback1) {
    }

    public void sendGift(String s0, boolean b1, long l2, tv.douyu.control.api.DefaultCallback defaultCallback3) {
    }

    public interface OnGiftListCallback {
        void onGiftListLoaded(String s0);

        void onLoaded(String s0);
    }
}
