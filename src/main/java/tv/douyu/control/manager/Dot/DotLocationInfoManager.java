/*
 * Records the device location once per startLocating call. It builds a location request from the
 * application context and registers itself as the listener. On a fix it keeps the Location for
 * getLocation and records a "startup_get_position" dot with longitude and latitude as JSON pairs.
 * On success or failure it removes itself from the request, so each request reaches this listener
 * once at most.
 */
package tv.douyu.control.manager.Dot;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;
import com.evmeto.module.base.DYBaseApplication;

import tv.douyu.misc.util.DotUtil;

public class DotLocationInfoManager implements LocationListener
{
    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static DotLocationInfoManager getInstance()
    {
        if (instance == null)
        {
            instance = new DotLocationInfoManager();
        }
        return instance;
    }

    private static DotLocationInfoManager instance;

    private Location location;

    private LocationRequest locationRequest;

    private DotLocationInfoManager()
    {

    }

    public void startLocating()
    {
        LocationRequestFactory factory = new LocationRequestFactory();
        // Each call replaces locationRequest, so the listener removal in the callbacks acts on the
        // latest request.
        locationRequest = factory.create(DYBaseApplication.getInstance(), 4);
        locationRequest.requestLocation(this);
    }

    public Location getLocation()
    {
        // Null until the first successful fix; a failed attempt leaves any earlier fix in place.
        return location;
    }

    @Override
    public void onLocateSuccess(Location location)
    {
        DotLocationInfoManager.this.location = location;
        PointManager.getInstance().addDot("startup_get_position|com_module", DotUtil.toJsonPairs(new String[]{"lon", String.valueOf(location.getLongitude()), "lat", String.valueOf(location.getLatitude())}));
        // Detaching after the first fix stops further updates from recording the dot again.
        locationRequest.removeListener(this);
    }

    @Override
    public void onLocateFail(int errorCode, String errorMsg)
    {
        locationRequest.removeListener(this);
    }
}
