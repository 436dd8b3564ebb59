/*
 * Layer event carrying one CateRankUpBean, set at construction and returned unchanged by its
 * getter; a null bean is stored as given.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPCateRankUpEvent extends DYAbsLayerEvent {
    private CateRankUpBean cateRankUpBean;

    public LPCateRankUpEvent(CateRankUpBean cateRankUpBean) {
        this.cateRankUpBean = cateRankUpBean;
    }

    public CateRankUpBean getCateRankUpBean() {
        return cateRankUpBean;
    }

}
