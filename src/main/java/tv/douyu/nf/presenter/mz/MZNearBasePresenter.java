package tv.douyu.nf.presenter.mz;

import android.content.Context;

import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;

/**
 * Loads nearby lists: the device location is asked for first, and the repository is asked with
 * (type, offset, limit, channelType, fetchId, location, params[0]) (params[0] is the page's
 * MZNearIdBean). When no location can be had, the page shows the no-permission state.
 */
public class MZNearBasePresenter extends MZBasePresenter {

    @Override
    public void fetchData(final int type, final int page, final int limit, final int channelType, final Object fetchId, final Object[] params) {
        if (view == null) {
            return;
        }
        Context context = view.mzGetContext();
        if (context == null) {
            return;
        }
        final LocationRequest request = new LocationRequestFactory().create(context.getApplicationContext(), 4);
        request.requestLocation(new LocationListener() {
            @Override
            public void onLocateSuccess(Location location) {
                request.removeListener(this);
                Object nearId = params != null && params.length > 0 ? params[0] : null;
                load(type, pull(type, page, limit, channelType, fetchId, location, nearId));
            }

            @Override
            public void onLocateFail(int error, String msg) {
                request.removeListener(this);
                if (view != null) {
                    view.showView(5);
                    view.showView(7);
                }
            }
        });
    }
}
