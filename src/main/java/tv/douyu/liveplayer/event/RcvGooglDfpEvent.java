/*
 * Layer event wrapping a GoogleDfpPmaBean; the constructor stores it and getBean returns the same
 * reference.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GoogleDfpPmaBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class RcvGooglDfpEvent extends DYAbsLayerEvent {
    private GoogleDfpPmaBean bean;

    public RcvGooglDfpEvent(GoogleDfpPmaBean bean) {
        this.bean = bean;
    }

    public GoogleDfpPmaBean getBean() {
        return bean;
    }

}
