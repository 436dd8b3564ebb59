/*
 * Layer event carrying a category id, stored as given (possibly null) and returned by its getter.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPShowLiveListPanel extends DYAbsLayerEvent {
    private String categoryId;

    public LPShowLiveListPanel(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

}
