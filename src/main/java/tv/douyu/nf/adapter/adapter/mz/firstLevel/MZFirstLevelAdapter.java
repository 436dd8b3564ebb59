/*
 * Adds the page's first-level bean to the report-free base and nothing else, so its rows bind and
 * report exactly as MZBaseAdapterWrapper's do.
 */
package tv.douyu.nf.adapter.adapter.mz.firstLevel;

import java.util.List;

import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

/**
 * The mixed list (sliders, rooms, videos, promotions) of a first-level page.
 */
public class MZFirstLevelAdapter extends MZBaseAdapterWrapper {
    /**
     * Final and set once here; subclasses can read it but not replace it.
     */
    protected final MZFirstLevelBean firstLevelBean;

    public MZFirstLevelAdapter(List<WrapperModel> data, MZFirstLevelBean firstLevelBean) {
        super(data);
        this.firstLevelBean = firstLevelBean;
    }
}
