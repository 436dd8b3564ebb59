package tv.douyu.nf.Contract;

import java.util.List;

import douyu.domain.BaseView;
import douyu.domain.Contract;

import tv.douyu.nf.core.WrapperModel;

/**
 * The face-score column: a page of rooms is shown with its load type (1 replaces, 2 appends).
 */
public class LiveFaceScoreContract implements Contract {

    public interface View extends BaseView {
        void onDataLoaded(List<WrapperModel> items, int loadType);
    }
}
