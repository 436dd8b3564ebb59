/*
 * Carries a list of gift-broadcast beans in an ArrayList of its own.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * All the treasure boxes to show.
 */
public class LPAllRadioAppearEvent extends DYAbsLayerEvent {
    private ArrayList<GiftBroadcastBean> boxList;

    public LPAllRadioAppearEvent(List<GiftBroadcastBean> boxList) {
        // Copying keeps later changes to the caller's list from reaching receivers; null becomes
        // an empty list, so getList never returns null.
        this.boxList = boxList != null ? new ArrayList<>(boxList) : new ArrayList<GiftBroadcastBean>();
    }

    public ArrayList<GiftBroadcastBean> getList() {
        return boxList;
    }

}
