package tv.douyu.nf.Contract;

import java.util.List;

import douyu.domain.BaseView;
import douyu.domain.Contract;

import tv.douyu.nf.core.WrapperModel;

/**
 * The all-live tab: a page of rooms is shown with its load mode (1 replaces the list, 2 appends).
 */
public class LiveAllContract implements Contract {

    public interface View extends BaseView {
        void onDataLoaded(List<WrapperModel> data, int loadMode);
    }
}
