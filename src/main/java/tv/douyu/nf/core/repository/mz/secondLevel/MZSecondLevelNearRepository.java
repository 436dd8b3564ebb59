/*
 * Fetches nearby anchors for a second-level page and sets which rooms show the audio icon.
 * loadNearRooms signs a request with buildNearRequest using one server time. It waits for
 * AudioLiveManager's audio tag id list and flatMaps that list into the getNearbyAnchorsNew call,
 * which sends the same time. Each parsed Room is wrapped with the caller's view type, and its icon
 * flag depends on whether the page's tag id is in the list.
 */
package tv.douyu.nf.core.repository.mz.secondLevel;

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

public class MZSecondLevelNearRepository extends BaseRepository {

    private static final String logTag = MZSecondLevelNearRepository.class.getSimpleName();

    public MZSecondLevelNearRepository(Context context) {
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
        // Slots: 0 load type, 1 offset, 2 limit, 3 row view type, 4 MZSecondLevelBean, 5 Location,
        // 6 MZNearIdBean.
        int type = (int) args[0];
        final int offset = (int) args[1];
        final int limit = (int) args[2];
        final int viewType = (int) args[3];
        final MZSecondLevelBean secondLevelBean = (MZSecondLevelBean) args[4];
        final Location locationInfoBean = (Location) args[5];
        final MZNearIdBean mzNearIdBean = (MZNearIdBean) args[6];
        // Calling toString on the bean, location and id bean means a null in any of them throws
        // before anything is requested.
        MasterLog.debug(logTag, "loadType=" + type + " , offset=" + offset + " , limit=" + limit + " , secondLevelBean=" + secondLevelBean.toString() + " , locationInfoBean=" + locationInfoBean.toString() + " , nearIdBean=" + mzNearIdBean.toString());

        // One value serves both the signature and the time parameter, so the two cannot differ.
        String time = String.valueOf(DYNetTime.getServerTimeSeconds());
        final String mapUrl = buildNearRequest(time, offset, limit, mzNearIdBean, locationInfoBean);

        // A null or empty signed URL returns null instead of an Observable, and callers must check
        // for it.
        if (mapUrl != null && !mapUrl.isEmpty()) {
            // The audio icon is hidden for rooms whose tag is in the audio tag id list
            return AudioLiveManager.getInstance().getAudioTagIds().flatMap(new Func1<List<String>, Observable<List<WrapperModel>>>() {
                @Override
                public Observable<List<WrapperModel>> call(final List<String> list) {
                    return ServiceManager
                            .<APIDouyu>createService(MZSecondLevelNearRepository.this.serviceAdapter)
                            .getNearbyAnchorsNew(mapUrl, mzNearIdBean.getFirstId(), mzNearIdBean.getSecondId(), mzNearIdBean.getThirdId(), locationInfoBean.getLongitude(), locationInfoBean.getLatitude(), offset, limit, "twocy", time)
                            .map(new Func1<String, List<WrapperModel>>() {
                                @Override
                                public List<WrapperModel> call(String data) {
                                    List<Room> rooms = S2OUtil.parseList(data, Room.class);
                                    List<WrapperModel> wrapperModels = new ArrayList<>();
                                    if (rooms != null && rooms.size() > 0) {
                                        for (int i = 0; i < rooms.size(); i++) {
                                            WrapperModel model;
                                            Room room = rooms.get(i);
                                            // The test uses the page's tag id, not the room's, so
                                            // all rooms on a page get the same flag. If the tag id
                                            // is in the list, every room gets false; a null list
                                            // gives every room true.
                                            room.setShouldShowAudioIcon(!(list != null && list.contains(secondLevelBean.getTagId())));
                                            model = new WrapperModel(viewType, room);
                                            wrapperModels.add(model);
                                        }
                                    } else {
                                        // An empty or unparseable response emits null rather than
                                        // an empty list.
                                        wrapperModels = null;
                                    }
                                    return wrapperModels;
                                }
                            });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            return null;
        }
    }

    /**
     * The parameters are the three category ids, longitude, latitude, offset and limit, in that
     * order, signed together with an empty cookie list and the shared time.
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
        return EncryptionUtil.buildSignedUrlWithTime("applivecompanion/getNearbyAnchorNew?", parameterBeans, cookieList, time);
    }
}
