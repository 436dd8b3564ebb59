/*
 * Loads nearby anchors for a category from the device location and three category ids, marking
 * each room with an audio icon flag. loadNearRooms first builds a request URL with getNearUrl,
 * then waits for the audio tag id list from AudioLiveManager and, for each list it emits, requests
 * the nearby rooms and wraps them with the caller's view type. The same server-time timestamp
 * feeds both the URL and the request. Subscription happens on an IO thread and results are
 * delivered on the Android main thread.
 */
package tv.douyu.nf.core.repository.mz.thirdLevel;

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

import tv.douyu.control.manager.AudioLiveManager;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class MZThirdLevelNearRepository extends BaseRepository {

    private static final String logTag = MZThirdLevelNearRepository.class.getSimpleName();

    /**
     * Positional arguments: Integer load type, offset, limit and view type, then a
     * MZSecondLevelBean, a Location and a MZNearIdBean; all three objects must be non-null, since
     * each one's toString is called for the log line.
     */
    public Observable<List<WrapperModel>> loadNearRooms(Object... objects) {
        final int loadType = (Integer) objects[0];
        final int offset = (Integer) objects[1];
        final int limit = (Integer) objects[2];
        final int viewType = (Integer) objects[3];

        final MZSecondLevelBean secondLevelBean = (MZSecondLevelBean) objects[4];
        final Location locationInfoBean = (Location) objects[5];
        final MZNearIdBean nearIdBean = (MZNearIdBean) objects[6];

        MasterLog.debug(logTag, "loadType="+loadType+" , offset="+offset+" , limit="+limit+" ,"+
        " secondLevelBean="+secondLevelBean.toString()+" , locationInfoBean="+locationInfoBean.toString()+" , nearIdBean="+nearIdBean.toString());

        // Server time in seconds is taken once and reused below, so the URL and the request carry
        // the same value.
        String timestamp = String.valueOf(DYNetTime.getServerTimeSeconds());
        final String nearUrl = getNearUrl(timestamp,offset,limit,nearIdBean,locationInfoBean);

        // When no URL comes back the method returns a null Observable rather than an empty one,
        // and query passes that null on to the caller.
        if (nearUrl == null || nearUrl.isEmpty()) {
            return null;
        }

        // flatMap issues one nearby request for each tag id list emitted, so if AudioLiveManager
        // emits more than once the caller receives one room list per emission.
        return AudioLiveManager.getInstance().getAudioTagIds()
                .flatMap(new Func1<List<String>, Observable<List<WrapperModel>>>() {
                    @Override
                    public Observable<List<WrapperModel>> call(final List<String> tagIds) {

                        // The ids, coordinates and paging values are sent again as separate
                        // arguments next to the URL built from those same values.
                        return ((APIDouyu) ServiceManager.createService(serviceAdapter))
                                .getNearbyAnchorsNew(nearUrl,
                                        nearIdBean.getFirstId(),
                                        nearIdBean.getSecondId(),
                                        nearIdBean.getThirdId(),
                                        locationInfoBean.getLongitude(),
                                        locationInfoBean.getLatitude(),
                                        offset,
                                        limit,
                                        "twocy",
                                        timestamp)
                                .map(new Func1<String, List<WrapperModel>>() {
                                    @Override
                                    public List<WrapperModel> call(String s) {
                                        final List<Room> rooms = S2OUtil.parseList(s, Room.class);
                                        List<WrapperModel> wrapperModels = new ArrayList<>();

                                        if (rooms != null && rooms.size() > 0) {

                                            //Room
                                            for (int i = 0; i < rooms.size(); i++) {
                                                WrapperModel wrapperModel = null;

                                                Room room = rooms.get(i);
                                                // The flag is true when the tag ids are missing or
                                                // do not include the second-level tag id; it depends
                                                // only on the bean, so every room in the page gets
                                                // the same value, for example true for all rooms
                                                // when the tag ids are [a, b] and the bean's tag is
                                                // c.
                                                boolean notNearAudioRoom = tagIds == null || !tagIds.contains(secondLevelBean.getTagId());
                                                room.setShouldShowAudioIcon(notNearAudioRoom);

                                                wrapperModel = new WrapperModel(viewType, room);
                                                wrapperModels.add(wrapperModel);
                                            }

                                        }else {
                                            // An unparsed or empty room list yields null, not an
                                            // empty list.
                                            wrapperModels = null;
                                        }
                                        return wrapperModels;
                                    }
                                });}})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Object query(Object... objects) {
        return loadNearRooms(objects);
    }

    public MZThirdLevelNearRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * Puts the seven query parameters in a fixed order into needAuth, leaves noNeedAuth empty, and
     * returns whatever string EncryptionUtil builds from them and the timestamp; for example,
     * offset 20 and limit 10 become the string values "20" and "10", and the coordinates become
     * text through String.valueOf.
     */
    private String getNearUrl(String timestamp,int offset, int limit, MZNearIdBean nearIdBean,Location location) {
        List<ParameterBean> needAuth = new ArrayList<>();
        List<ParameterBean> noNeedAuth = new ArrayList<>();

        needAuth.add(new ParameterBean("cate1_id", nearIdBean.getFirstId()));
        needAuth.add(new ParameterBean("cate2_id", nearIdBean.getSecondId()));
        needAuth.add(new ParameterBean("cate3_id", nearIdBean.getThirdId()));
        needAuth.add(new ParameterBean("longitude", String.valueOf(location.getLongitude())));
        needAuth.add(new ParameterBean("latitude", String.valueOf(location.getLatitude())));
        needAuth.add(new ParameterBean("offset", String.valueOf(offset)));
        needAuth.add(new ParameterBean("limit", String.valueOf(limit)));

        return EncryptionUtil.buildSignedUrlWithTime("applivecompanion/getNearbyAnchorNew?", needAuth, noNeedAuth, timestamp);
    }
}
