/*
 * Fetches a page of nearby rooms in two steps. getNearRoomList asks the location service for the
 * device position, and on success load queries MZSecondLevelNearRepository with that position and
 * the three category ids. Each location listener removes itself after its first answer, so one
 * call leads to at most one query. Answers reach the view through hideLoading,
 * onReceiveNearRoomList and showFailCode: code -1 means no location and code 2 means an empty
 * page. One subscription is kept; a new load cancels the old one, and onDestroy cancels it and
 * unbinds the view.
 */
package tv.douyu.nf.presenter.old;

import android.content.Context;

import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;

import java.util.List;

import douyu.domain.BasePresenter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import tv.douyu.nf.Contract.old.OldMZSecondNearContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.mz.secondLevel.MZSecondLevelNearRepository;

/**
 * Loads pages of the rooms near the device for the given category ids ("" for all): the location
 * is asked for first; without one the view gets code -1.
 */
public class OldMZSecondNearPresenter extends BasePresenter<OldMZSecondNearContract.View, Object> {
    /** The view type of a room row in the face-score lists. */
    private static final int VIEW_TYPE_ROOM = 1;
    /**
     * The current page query. Every load replaces it and onDestroy clears it.
     */
    private Subscription subscription;

    public void getNearRoomList(final int type, final String cate1Id, final String cate2Id, final String cate3Id,
                                final int offset, final int limit) {
        // Only a nearby-type repository can serve this query. With any other repository, or with
        // no view, the call returns without showing any state.
        if (view == null || !(repository instanceof MZSecondLevelNearRepository)) {
            return;
        }
        Context context = view.nfGetContext();
        if (context == null) {
            return;
        }
        final LocationRequest request = new LocationRequestFactory().create(context.getApplicationContext(), 4);
        request.requestLocation(new LocationListener() {
            @Override
            public void onLocateSuccess(Location location) {
                // Removing the listener before loading stops a later location update from starting
                // a second query for the same call.
                request.removeListener(this);
                load(type, cate1Id, cate2Id, cate3Id, location, offset, limit);
            }

            @Override
            public void onLocateFail(int error, String msg) {
                request.removeListener(this);
                if (view != null) {
                    view.hideLoading();
                    view.showFailCode(-1);
                }
            }
        });
    }

    private void load(final int type, String cate1Id, String cate2Id, String cate3Id, Location location, int offset, int limit) {
        // The second-level bean is built from "1", cate2Id, an empty string and true. The same
        // three ids also travel as an MZNearIdBean, and VIEW_TYPE_ROOM is passed as the view type.
        Observable<List<WrapperModel>> observable = ((MZSecondLevelNearRepository) repository).loadNearRooms(type, offset, limit,
                VIEW_TYPE_ROOM, new MZSecondLevelBean("1", cate2Id, "", true), location, new MZNearIdBean(cate1Id, cate2Id, cate3Id));
        // With no observable, the view gets its fail view with an empty message and nothing is
        // subscribed.
        if (observable == null) {
            if (view != null) {
                view.showFailView("");
            }
            return;
        }
        // Cancelling the previous page query stops an older answer from landing after a newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = observable.subscribe(new Subscriber<List<WrapperModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                    view.showFailView(e.getMessage());
                }
            }

            @Override
            public void onNext(List<WrapperModel> wrapperModels) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // The page goes to the view before the empty check. A null or empty page still
                // reaches onReceiveNearRoomList and is then followed by fail code 2.
                view.onReceiveNearRoomList(type, wrapperModels);
                if (wrapperModels == null || wrapperModels.isEmpty()) {
                    view.showFailCode(2);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        unbindView();
    }
}
