/*
 * Message event carrying one CategoryHornBean; the constructor is the only way to set it, and
 * getCategoryHornBean returns the same reference.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class LPCategoryHornEvent extends DYAbsMsgEvent {
    private CategoryHornBean categoryHornBean;

    public LPCategoryHornEvent(CategoryHornBean categoryHornBean) {
        this.categoryHornBean = categoryHornBean;
    }

    public CategoryHornBean getCategoryHornBean() {
        return categoryHornBean;
    }
}
