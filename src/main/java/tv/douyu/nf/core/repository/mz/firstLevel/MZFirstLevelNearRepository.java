/*
 * Fetches nearby anchors for a category as WrapperModel rows. loadNearRooms reads a positional
 * argument array and takes the server time once. buildNearRequest signs the category ids,
 * coordinates and paging with that time. The signed URL, the same values and the same time then go
 * to getNearbyAnchorsNew, and the response string is parsed into rows that all carry the caller's
 * view type.
 */
package tv.douyu.nf.core.repository.mz.firstLevel;

import android.content.Context;

import com.evmeto.lib.location.core.Location;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class MZFirstLevelNearRepository extends BaseRepository {

    private static final String logTag = MZFirstLevelNearRepository.class.getSimpleName();

    public MZFirstLevelNearRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object query(Object... objects) {
        return loadNearRooms(objects);
    }

    /**
     * Load near rooms.
     */
    public Observable<List<WrapperModel>> loadNearRooms(Object... args) {
        // Arguments are positional: 0 load type, 1 offset, 2 limit, 3 row view type, 4
        // MZSecondLevelBean, 5 Location, 6 MZNearIdBean. A wrong type in any slot, or null in an
        // int slot, throws on the cast.
        int type = (int) args[0];
        final int offset = (int) args[1];
        final int limit = (int) args[2];
        final int viewType = (int) args[3];
        final MZSecondLevelBean secondLevelBean = (MZSecondLevelBean) args[4];
        final Location locationInfoBean = (Location) args[5];
        final MZNearIdBean mzNearIdBean = (MZNearIdBean) args[6];
        // The toString calls make secondLevelBean, locationInfoBean and mzNearIdBean required: a
        // null in any of them throws here, before any request. Load type and the second-level bean
        // are only logged.
        MasterLog.debug(logTag, "loadType=" + type + " , offset=" + offset + " , limit=" + limit + " , secondLevelBean=" + secondLevelBean.toString() + " , locationInfoBean=" + locationInfoBean.toString() + " , nearIdBean=" + mzNearIdBean.toString());

        // Read once so the signature and the time parameter of the request carry the same value.
        String time = String.valueOf(DYNetTime.getServerTimeSeconds());

        final String mapUrl = buildNearRequest(time, offset, limit, mzNearIdBean, locationInfoBean);
        // A null or empty signed URL makes the method return null instead of an Observable, so
        // callers must check before subscribing.
        if (mapUrl != null && !mapUrl.isEmpty()) {
            // observeOn comes before map, so the request runs on the io scheduler while parsing
            // and wrapping run on the Android main thread.
            return ServiceManager
                    .<APIDouyu>createService(this.serviceAdapter)
                    .getNearbyAnchorsNew(mapUrl, mzNearIdBean.getFirstId(), mzNearIdBean.getSecondId(), mzNearIdBean.getThirdId(), locationInfoBean.getLongitude(), locationInfoBean.getLatitude(), offset, limit, "twocy", time)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String data) {
                            List<Room> rooms = S2OUtil.parseList(data, Room.class);
                            List<WrapperModel> wrapperModels = new ArrayList<>();
                            // A null or empty parse result makes the stream emit null, not an
                            // empty list. For example, a response with zero rooms gives
                            // subscribers null.
                            if (rooms != null && rooms.size() > 0) {
                                for (int i = 0; i < rooms.size(); i++) {
                                    WrapperModel model = new WrapperModel(viewType, rooms.get(i));
                                    wrapperModels.add(model);
                                }
                            } else {
                                wrapperModels = null;
                            }
                            return wrapperModels;
                        }
                    });
        } else {
            return null;
        }

    }

    /**
     * The parameters go in a fixed order: three category ids, longitude and latitude as strings,
     * then offset and limit. With offset 20 and limit 10 the last two are "20" and "10". The
     * cookie list stays empty.
     */
    private String buildNearRequest(String time, int offset, int limit, MZNearIdBean mzNearIdBean, Location locationInfoBean) {
        List<ParameterBean> parameterBeans = new ArrayList<>();
        ArrayList<ParameterBean> cookieList = new ArrayList<>();
        parameterBeans.add(new ParameterBean("cate1_id", mzNearIdBean.getFirstId()));
        parameterBeans.add(new ParameterBean("cate2_id", mzNearIdBean.getSecondId()));
        parameterBeans.add(new ParameterBean("cate3_id", mzNearIdBean.getThirdId()));
        parameterBeans.add(new ParameterBean("longitude", String.valueOf(locationInfoBean.getLongitude())));
        parameterBeans.add(new ParameterBean("latitude", String.valueOf(locationInfoBean.getLatitude())));
        parameterBeans.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeans.add(new ParameterBean("limit", String.valueOf(limit)));
        // Whatever string this returns, including null or empty, is what loadNearRooms tests
        // before sending the request.
        return EncryptionUtil.buildSignedUrlWithTime("applivecompanion/getNearbyAnchorNew?", parameterBeans, cookieList, time);
    }

}
