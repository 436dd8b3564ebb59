/*
 * Passes its rows straight to MZBaseAdapterWrapper and adds nothing, so every report hook stays
 * empty and rows bind as the base adapter binds them.
 */
package tv.douyu.nf.adapter.adapter.mz.firstLevel;

import java.util.List;

import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

/**
 * The nearby-anchor list of a first-level page.
 */
public class MZFirstLevelNearAdapter extends MZBaseAdapterWrapper {

    public MZFirstLevelNearAdapter(List<WrapperModel> data) {
        super(data);

    }
}
