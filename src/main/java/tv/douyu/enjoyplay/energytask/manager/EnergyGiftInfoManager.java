package tv.douyu.enjoyplay.energytask.manager;

import android.text.TextUtils;

import com.evmeto.live.common.beans.GiftBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The gifts of the room the energy tasks can ask for, looked up by gift id. */
public class EnergyGiftInfoManager {
    private static final EnergyGiftInfoManager INSTANCE = new EnergyGiftInfoManager();
    private volatile List<GiftBean> giftList = Collections.emptyList();

    public static EnergyGiftInfoManager getInstance() {
        return INSTANCE;
    }

    public void setGiftList(List<GiftBean> gifts) {
        giftList = gifts == null ? Collections.<GiftBean>emptyList() : new ArrayList<>(gifts);
    }

    public List<GiftBean> getGiftList() {
        return giftList;
    }

    /** The room's gift with the id, or null. */
    public GiftBean getGiftBean(String giftId) {
        if (TextUtils.isEmpty(giftId)) {
            return null;
        }
        for (GiftBean gift : giftList) {
            if (gift != null && giftId.equals(gift.getId())) {
                return gift;
            }
        }
        return null;
    }

    /** True when the room has the gift. */
    public boolean isGiftAvailable(String giftId) {
        return getGiftBean(giftId) != null;
    }
}
