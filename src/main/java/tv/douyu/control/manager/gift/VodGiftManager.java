package tv.douyu.control.manager.gift;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.VodGiftBean;

/**
 * The gifts a video can be given: loaded per video (hash id), kept until clear, and sent through
 * the API.
 */
public class VodGiftManager {
    private List<VodGiftBean> giftList = new ArrayList<>();
    private String hashId;

    public void clear() {
        giftList = new ArrayList<>();
        hashId = null;
    }

    /** Loads the video's gifts; the callback hears the hash id once they are held. */
    public void loadGiftList(final String hashId, final OnGiftListCallback callback) {
        APIHelper.getInstance().getVodGiftList(hashId, new DefaultListCallback<VodGiftBean>() {
            @Override
            public void onSuccess(List<VodGiftBean> list) {
                super.onSuccess(list);
                giftList = list == null ? new ArrayList<VodGiftBean>() : list;
                VodGiftManager.this.hashId = hashId;
                if (callback != null) {
                    callback.onGiftListLoaded(hashId);
                }
            }
        });
    }

    public List<VodGiftBean> getGiftList() {
        return giftList;
    }

    /** The hash id of the video whose gifts are held, null before a load. */
    public String getHashId() {
        return hashId;
    }

    /** The gift at index, null outside the list. */
    public VodGiftBean getGift(int index) {
        return index >= 0 && index < giftList.size() ? giftList.get(index) : null;
    }

    public VodGiftBean getGiftById(String id) {
        for (VodGiftBean gift : giftList) {
            if (TextUtils.equals(gift.getId(), id)) {
                return gift;
            }
        }
        return null;
    }

    /** The gift with this id, or with this picture or animation url. */
    public VodGiftBean findGift(String key) {
        for (VodGiftBean gift : giftList) {
            if (TextUtils.equals(gift.getId(), key) || TextUtils.equals(gift.getGif(), key)
                    || TextUtils.equals(gift.getPic(), key)) {
                return gift;
            }
        }
        return null;
    }

    /** Sends a gift to the video at the given play position (seconds). */
    public void sendGift(String hashId, String giftId, long position, DefaultCallback callback) {
        APIHelper.getInstance().sendVodGift(hashId, giftId, position, callback);
    }

    public interface OnGiftListCallback {
        void onGiftListLoaded(String hashId);
    }
}
