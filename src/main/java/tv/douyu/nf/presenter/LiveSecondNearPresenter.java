/*
 * loadData first starts a location request and keeps it along with its listener. On success the
 * listener removes itself and calls load with the fix; on failure it hides loading and sets view
 * state -1. load signs the query with the server time, asks the ThirdLevelNearRepository for the
 * page and subscribes on an IO thread, and a result sets view state 2. onDestroy removes a pending
 * listener and cancels the page request.
 */
package tv.douyu.nf.presenter;

import android.content.Context;

import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.sdk.net.DYNetTime;

import douyu.domain.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.Contract.LiveSecondNearContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.ThirdLevelNearRepository;

/**
 * Loads pages of the anchors near the device for a column (first, second and third category
 * ids). The location is asked for first; without one the view shows the permission state (-1).
 * The request is signed over the category ids, location and page, with one server timestamp.
 */
public class LiveSecondNearPresenter extends BasePresenter<LiveSecondNearContract.View, Observable<List<WrapperModel>>> {

    private Subscription subscription;

    /**
     * The location request and listener of the latest loadData, kept so onDestroy can remove the
     * listener. Both are set together and cleared together.
     */
    private LocationRequest locationRequest;

    private LocationListener locationListener;

    public void loadData(final int loadType, final String fatherId, final String secondId, final String thirdId,
                         final int offset, final int limit, String columnShortName) {
        if (view == null || !(repository instanceof ThirdLevelNearRepository)) {
            return;
        }
        Context context = view.nfGetContext();
        if (context == null) {
            return;
        }
        // Each call builds a new request and the fields then point at it, so onDestroy only knows
        // the most recent one.
        final LocationRequest request = new LocationRequestFactory().create(context.getApplicationContext(), 4);
        locationRequest = request;
        request.requestLocation(locationListener = new LocationListener() {
            @Override
            public void onLocateSuccess(Location location) {
                // Removing the listener at once keeps a later fix from starting another page load
                // for the same call.
                request.removeListener(this);
                // clearPendingLocation clears the fields only if this listener is still the latest
                // one, so an older request finishing does not drop a newer pending one.
                clearPendingLocation(this);
                load(loadType, fatherId, secondId, thirdId, location, offset, limit);
            }

            @Override
            public void onLocateFail(int error, String msg) {
                request.removeListener(this);
                clearPendingLocation(this);
                if (view != null) {
                    view.hideLoading();
                    // Any location failure, whatever its error code, lands on state -1.
                    view.updateViewState(-1);
                }
            }
        });
    }

    private void load(final int loadType, String fatherId, String secondId, String thirdId, Location location, int offset, int limit) {
        // One timestamp serves both the signature and the repository's time argument, so the two
        // agree. It is server time in seconds.
        String time = String.valueOf(DYNetTime.getServerTimeSeconds());
        List<ParameterBean> needAuth = new ArrayList<>();
        needAuth.add(new ParameterBean("cate1_id", fatherId));
        needAuth.add(new ParameterBean("cate2_id", secondId));
        needAuth.add(new ParameterBean("cate3_id", thirdId));
        needAuth.add(new ParameterBean("longitude", String.valueOf(location.getLongitude())));
        needAuth.add(new ParameterBean("latitude", String.valueOf(location.getLatitude())));
        needAuth.add(new ParameterBean("offset", String.valueOf(offset)));
        needAuth.add(new ParameterBean("limit", String.valueOf(limit)));
        // The seven parameters above are signed in this order over the getNearbyAnchorNew path,
        // with an empty second parameter list. The repository then gets the same values, plus the
        // time and the signed result.
        String auth = EncryptionUtil.buildSignedUrlWithTime("applivecompanion/getNearbyAnchorNew?", needAuth, new ArrayList<ParameterBean>(), time);
        Observable<List<WrapperModel>> observable = ((ThirdLevelNearRepository) repository).loadData(fatherId, secondId, thirdId,
                location.getLongitude(), location.getLatitude(), offset, limit, time, auth);
        if (observable == null) {
            if (view != null) {
                view.hideLoading();
                view.showFailView(null);
            }
            return;
        }
        // The previous page request is cancelled only once the new observable exists, so a null
        // observable leaves it running.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<WrapperModel>>() {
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
                    public void onNext(List<WrapperModel> models) {
                        if (view != null) {
                            view.hideLoading();
                            view.hideFailView();
                            view.onDataLoaded(loadType, models);
                            // State 2 is set after the data is handed over, on every non-error
                            // result.
                            view.updateViewState(2);
                        }
                    }
                });
    }

    private void clearPendingLocation(LocationListener listener) {
        if (locationListener == listener) {
            locationListener = null;
            locationRequest = null;
        }
    }

    @Override
    public void onDestroy() {
        // Only a request still waiting for a fix has both fields set, because each listener clears
        // them when it fires.
        if (locationRequest != null && locationListener != null) {
            locationRequest.removeListener(locationListener);
            locationListener = null;
            locationRequest = null;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
