/*
 * Loads a page of live rooms for the all-live listing and wraps each room as a type-1 row. The
 * constructor installs a DouyuServiceAdapter, but query builds a new MobileDouyuServiceAdapter on
 * every call, so the adapter field and setServiceAdapter do not affect these requests. Both
 * branches send the same request, with the category arguments fixed at zero. The branches differ
 * only in how they map the response, and both subscribe on io and deliver on the main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class LiveAllRepository extends BaseRepository<Observable<List<WrapperModel>>> {
    private static final String LOG_TAG = LiveAllRepository.class.getSimpleName();

    public LiveAllRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setServiceAdapter(ServiceAdapter serviceAdapter) {
        super.setServiceAdapter(serviceAdapter);
    }

    @Override
    public Observable<List<WrapperModel>> query(Object... args) {
        // The arguments are cid1, offset and limit as Integer, then timestamp as Long, in that
        // order. Casting to int or long throws ClassCastException for any other wrapper type, for
        // example a Long passed as offset.
        int cid1 = (int) args[0];
        int offset = (int) args[1];
        int limit = (int) args[2];
        long timestamp = (long) args[3];
        Observable<List<WrapperModel>> mobilRoomsObservable;
        // A cid1 of 1 selects the branch that logs each room at debug level; any other value maps
        // the same rooms without logging. Neither branch passes cid1 to the request.
        if (cid1 == 1) {
            mobilRoomsObservable = (((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context)))
                    .getRoomListByCate(Integer.parseInt("0"), Integer.toString(0), offset, limit, "android")
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String s) {
                            LiveRoomsBean liveRoomsBean = S2OUtil.parseObject(s, LiveRoomsBean.class);
                            // A null parse result emits null, while a parsed bean with a null or
                            // empty room list emits an empty list, so subscribers must handle both
                            // cases.
                            if (liveRoomsBean != null) {
                                List<Room> rooms = liveRoomsBean.getList();
                                liveRoomsBean.getMsg();
                                List<WrapperModel> contents = new ArrayList<WrapperModel>();
                                if (rooms != null && rooms.size() > 0) {
                                    for (int i = 0; i < rooms.size(); i++) {
                                        WrapperModel wrappermodel = new WrapperModel(1, rooms.get(i));
                                        MasterLog.debug(LOG_TAG, "room=" + rooms.get(i));
                                        contents.add(wrappermodel);
                                    }
                                }
                                return contents;
                            }
                            return null;
                        }
                    }))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            mobilRoomsObservable = (((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context)))
                    .getRoomListByCate(Integer.parseInt("0"), Integer.toString(0), offset, limit, "android")
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String s) {
                            LiveRoomsBean liveRoomsBean = S2OUtil.parseObject(s, LiveRoomsBean.class);
                            if (liveRoomsBean != null) {
                                List<Room> rooms = liveRoomsBean.getList();
                                liveRoomsBean.getMsg();
                                List<WrapperModel> contents = null;
                                contents = new ArrayList<WrapperModel>();
                                // Unlike the logging branch, this one checks only for null; an
                                // empty list simply leaves the loop with nothing added.
                                if (rooms != null) {
                                    for (Room room : rooms) {
                                        WrapperModel wrappermodel = new WrapperModel(1, room);
                                        contents.add(wrappermodel);
                                    }
                                }
                                return contents;
                            }
                            return null;
                        }
                    }))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        // The observable returned already carries io subscription and main-thread delivery from
        // whichever branch was chosen.
        return mobilRoomsObservable;
    }
}
