/*
 * Reuses MZThirdTitleAdapter unchanged: the same layout, single selection and tap callback. The
 * constructor arguments pass straight through in the same order.
 */
package tv.douyu.nf.adapter.adapter.mz.secondLevel.face;

import java.util.List;

import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZThirdTitleAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;

/**
 * The third-level title strip of a face-score (yanzhi) second-level page.
 */
public class MZFaceThirdTitleAdapter extends MZThirdTitleAdapter {

    public MZFaceThirdTitleAdapter(ITitleItemClick titleItemClick, MZSecondLevelBean secondLevelBean, List<WrapperModel> data) {
        super(titleItemClick, secondLevelBean, data);
    }
}
