package tv.douyu.nf.Contract;

import java.util.List;

import douyu.domain.BaseView;
import douyu.domain.Contract;

import tv.douyu.nf.core.WrapperModel;

/**
 * A game's room list: a page is shown with its flag (1 replaces the list, 2 appends).
 */
public class LiveThirdLevelContract implements Contract {

    public interface View extends BaseView {
        void showData(List<WrapperModel> dataList, int flag);
    }
}
