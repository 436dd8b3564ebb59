package tv.douyu.nf.Contract;

import java.util.List;

import douyu.domain.BaseView;
import douyu.domain.Contract;

import tv.douyu.nf.core.WrapperModel;

/**
 * The sports tab: each page of rooms is handed to the view (null when the answer was empty).
 */
public class LiveSportsContract implements Contract {

    public interface View extends BaseView {
        void onDataLoaded(List<WrapperModel> wrapperModels);
    }
}
