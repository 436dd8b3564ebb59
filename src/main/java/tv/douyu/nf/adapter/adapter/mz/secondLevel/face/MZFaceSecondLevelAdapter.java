package tv.douyu.nf.adapter.adapter.mz.secondLevel.face;

import java.util.List;

import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

/**
 * The list of a face-score (yanzhi) second-level page; video-flow taps report with its second-level bean.
 */
public class MZFaceSecondLevelAdapter extends MZBaseAdapterWrapper {
    protected final MZFirstLevelBean firstLevelBean;

    public MZFaceSecondLevelAdapter(List<WrapperModel> data, MZFirstLevelBean firstLevelBean, MZSecondLevelBean secondLevelBean) {
        super(data);
        this.firstLevelBean = firstLevelBean;
        this.secondLevelBean = secondLevelBean;
    }
}
