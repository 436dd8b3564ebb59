package tv.douyu.nf.Contract;

import java.util.List;

import douyu.domain.BaseView;
import douyu.domain.Contract;

import tv.douyu.nf.core.WrapperModel;

/**
 * The nearby-anchor list of a column: a page is handed over with its load kind (1 replaces the
 * list, 2 appends); state 2 shows the list or the empty view, -1 the location-permission panel.
 */
public class LiveSecondNearContract implements Contract {

    public interface View extends BaseView {
        void updateViewState(int state);

        boolean hasData();

        void onDataLoaded(int type, List<WrapperModel> wrapperModels);
    }
}
