/*
 * Layer event holding either a box result bean or a box gift result bean, with type recording
 * which constructor filled it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPBoxResultsEvent extends DYAbsLayerEvent {

    private BoxResultsBean results;
    private BoxGiftResultsBean giftResults;
    private int type = 0;


    public BoxGiftResultsBean getGiftResults() {
        return giftResults;
    }

    public int getType() {
        return type;
    }



    /**
     * Type 0 marks this form, and giftResults stays null; with the other constructor, type is 1
     * and results stays null, so readers check getType before choosing a getter.
     */
    public LPBoxResultsEvent(BoxResultsBean results) {
        type = 0;
        this.results = results;
    }
    public LPBoxResultsEvent(BoxGiftResultsBean giftResults) {
        type = 1;
        this.giftResults = giftResults;
    }

    public BoxResultsBean getResults() {
        return results;
    }
}
