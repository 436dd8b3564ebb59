/*
 * Loads one page of live rooms for a first-level category and turns each room into a WrapperModel
 * row. query forwards to loadRooms, which reads a positional argument array. Through a
 * MobileDouyuServiceAdapter built per call, it calls getRoomListByCate with level 1, the bean's
 * category id, offset, limit and "android". Both branches of the type test send the same request
 * and parse the same way. They differ only in where map sits relative to the schedulers. Each
 * room's audio icon flag follows whether the bean marks an audio FM page.
 */
package tv.douyu.nf.core.repository.mz.firstLevel;

import android.content.Context;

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
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class MZFirstLevelRepository extends BaseRepository {

    private static final String logTag = MZFirstLevelRepository.class.getSimpleName();

    public MZFirstLevelRepository(Context context) {
        // This DouyuServiceAdapter is not the adapter loadRooms requests through; each call there
        // builds its own MobileDouyuServiceAdapter from context.
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object query(Object... objects) {
        return loadRooms(objects);
    }

    /**
     * Load rooms.
     */
    public Observable<List<WrapperModel>> loadRooms(Object... args) {
        // Slots: 0 type, 1 offset, 2 limit, 3 row view type, 4 MZFirstLevelBean. The bean must be
        // non-null because getCateId is called while the request is built.
        int type = (int) args[0];
        int offset = (int) args[1];
        int limit = (int) args[2];
        final int viewType = (int) args[3];
        final MZFirstLevelBean firstLevelBean = (MZFirstLevelBean) args[4];

        // For type 1, map comes before subscribeOn and observeOn, so parsing runs on the io
        // thread. Any other type, for example 0 or 2, puts map after observeOn, so parsing runs on
        // the main thread.
        return type == 1 ?
                ServiceManager.<MobileAPIDouyu>createService(new MobileDouyuServiceAdapter(context))
                        .getRoomListByCate(1, firstLevelBean.getCateId(), offset, limit, "android")
                        .map(new Func1<String, List<WrapperModel>>() {
                            @Override
                            public List<WrapperModel> call(String data) {

                                // An unparseable body gives a null bean, and the stream emits null
                                // as it is.
                                LiveRoomsBean liveRoomsBean = S2OUtil.parseObject(data, LiveRoomsBean.class);
                                if (liveRoomsBean == null) {
                                    return null;
                                } else {
                                    List<Room> list = liveRoomsBean.getList();
                                    String msg = liveRoomsBean.getMsg();
                                    List<WrapperModel> wrapperModels = new ArrayList<>();
                                    // A null or empty room list yields an empty list, not null.
                                    // Only a null bean produces null.
                                    if (list != null && !list.isEmpty()) {
                                        for (int i = 0; i < list.size(); i++) {
                                            // Rooms on an audio FM page get shouldShowAudioIcon
                                            // false, and rooms on any other page get true. The
                                            // parsed Room objects are changed in place before they
                                            // are wrapped.
                                            list.get(i).setShouldShowAudioIcon(!firstLevelBean.isAudioFmPage());
                                            WrapperModel wrapperModel = new WrapperModel(viewType, list.get(i));
                                            wrapperModels.add(wrapperModel);
                                        }
                                    }
                                    return wrapperModels;
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                :
                        ServiceManager.<MobileAPIDouyu>createService(new MobileDouyuServiceAdapter(context))
                                .getRoomListByCate(1, firstLevelBean.getCateId(), offset, limit, "android")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new Func1<String, List<WrapperModel>>() {
                                    @Override
                                    public List<WrapperModel> call(String data) {

                                        // This branch parses exactly like the type 1 branch: a
                                        // null bean emits null and an empty list emits an empty
                                        // list.
                                        LiveRoomsBean liveRoomsBean = S2OUtil.parseObject(data, LiveRoomsBean.class);
                                        if (liveRoomsBean == null) {
                                            return null;
                                        } else {
                                            List<Room> list = liveRoomsBean.getList();
                                            String msg = liveRoomsBean.getMsg();
                                            List<WrapperModel> wrapperModels = new ArrayList<>();
                                            if (list != null && !list.isEmpty()) {

                                                    for (int i = 0; i < list.size(); i++) {
                                                        list.get(i).setShouldShowAudioIcon(!firstLevelBean.isAudioFmPage());
                                                        WrapperModel wrapperModel = new WrapperModel(viewType, list.get(i));
                                                        wrapperModels.add(wrapperModel);
                                                    }
                                            }
                                            return wrapperModels;
                                        }
                                    }
                                });
    }

}
