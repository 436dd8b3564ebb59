/*
 * Built the same way as the other third-level adapters: it stores the second- and third-level
 * beans and leaves all reports to MZBaseAdapterWrapper's empty defaults.
 */
package tv.douyu.nf.adapter.adapter.mz.thirdLevel.face;

import java.util.List;

import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

/**
 * The room list of a third-level page of the face-score (yanzhi) section.
 */
public class MZFaceThirdLevelAdapter extends MZBaseAdapterWrapper {
    /**
     * Final and set once in the constructor; subclasses can read it but not replace it.
     */
    protected final MZThirdLevelBean thirdLevelBean;

    public MZFaceThirdLevelAdapter(List<WrapperModel> data, MZSecondLevelBean secondLevelBean, MZThirdLevelBean thirdLevelBean) {
        super(data);
        this.secondLevelBean = secondLevelBean;
        this.thirdLevelBean = thirdLevelBean;
    }
}
