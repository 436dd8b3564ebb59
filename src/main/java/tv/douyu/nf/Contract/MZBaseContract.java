package tv.douyu.nf.Contract;

import android.content.Context;

import java.util.List;

import douyu.domain.BasePresenter;
import douyu.domain.Contract;
import rx.Observable;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.core.WrapperModel;

/**
 * The list pages of the first, second and third category levels. States the presenter sets
 * with showView: 1 loading, 2 failed, 3 empty, 4 nearby empty, 5 no location permission, 6 list
 * shown, 7 refresh and load-more finished.
 */
public class MZBaseContract implements Contract {

    public interface View {
        /** type 1: a first page (replaces the list); 2: a further page (appended). */
        void onReceiveData(int type, List<WrapperModel> list);

        void showView(int type, Object... params);

        Context mzGetContext();

        /** The adapter that shows the list's rows. */
        BaseAdapter getAdapter();
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {

        /**
         * Loads a page: type 1 first page, 2 further page; page is the count of items already
         * loaded (the request offset); channelType is the view type the rooms get; fetchId the
         * category bean; params the page's extra arguments.
         */
        public abstract void fetchData(int type, int page, int limit, int channelType, Object fetchId, Object[] params);
    }
}
