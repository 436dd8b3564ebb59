package tv.douyu.nf.Contract.old;

import java.util.List;

import douyu.domain.BaseView;
import douyu.domain.Contract;
import tv.douyu.nf.core.WrapperModel;

/**
 * The nearby rooms of a face-score list: a page arrives with its load kind (1 replaces the list,
 * 2 appends); code 2 means nothing came back, -1 that there is no location (permission panel).
 */
public class OldMZSecondNearContract implements Contract {

    public interface View extends BaseView {
        void onReceiveNearRoomList(int page, List<WrapperModel> wrapperModels);

        void showFailCode(int code);
    }
}
