package tv.douyu.view.helper;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import java.util.Comparator;

/**
 * Orders the treasure boxes of a room so that the first is the one to open next: the one whose
 * opening countdown (slt, seconds) ends first; on a tie, the one that expires first (elt).
 */
public class GiftBoxComparator implements Comparator<GiftBroadcastBean> {

    @Override
    public int compare(GiftBroadcastBean a, GiftBroadcastBean b) {
        int bySlt = Long.compare(DYNumberUtils.parseLong(a.getSlt()), DYNumberUtils.parseLong(b.getSlt()));
        if (bySlt != 0) {
            return bySlt;
        }
        return Long.compare(DYNumberUtils.parseLong(a.getElt()), DYNumberUtils.parseLong(b.getElt()));
    }
}
