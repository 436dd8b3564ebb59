/*
 * Loads the live rooms of one third-level category and wraps each as a display item, after first
 * getting the audio tag id list from AudioLiveManager. The MZSecondLevelBean given at construction
 * decides the layout and the audio icon. Vertical pages use type 12 and leave the room unchanged,
 * while other pages use type 1 and set the room's audio icon flag. One room request is made for
 * each tag id list emitted, so the caller sees one list per emission. Subscription happens on an
 * IO thread and results arrive on the Android main thread.
 */
package tv.douyu.nf.core.repository.mz.thirdLevel;

import android.content.Context;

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
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class MZThirdLevelRepository extends BaseRepository {

    private static final String logTag = MZThirdLevelRepository.class.getSimpleName();

    /**
     * Fixed at construction and may be null; null means horizontal items and an audio icon flag of
     * true for every room.
     */
    private MZSecondLevelBean secondLevelBean;
    private String offsetNext = "0";


    /**
     * Positional arguments: Integer load type, offset, limit and view type, then a non-null
     * MZThirdLevelBean, whose id is sent as the level-3 category.
     */
    public Observable<List<WrapperModel>> loadThirdLevelRooms(Object... objects) {
        final int loadType = (Integer) objects[0];
        final int offset = (Integer) objects[1];
        final int limit = (Integer) objects[2];
        final int viewType = (Integer) objects[3];
        final MZThirdLevelBean thirdLevelBean = (MZThirdLevelBean) objects[4];

        MasterLog.debug(logTag, "type=" + loadType + " , offset=" + offset
                + " , limit=" + limit + " , thirdLevelBean=" + thirdLevelBean.toString());


        // Rooms are requested only after the tag ids arrive, since the icon flag below needs them;
        // tagIds may still be null and is checked before use.
        return AudioLiveManager.getInstance().getAudioTagIds().flatMap(new Func1<List<String>, Observable<List<WrapperModel>>>() {
            @Override
            public Observable<List<WrapperModel>> call(final List<String> tagIds) {
                return ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context)))
                        .getRoomListByCate(3,thirdLevelBean.getId(), offset, limit, "android")
                        .map(new Func1<String, List<WrapperModel>>() {
                            @Override
                            public List<WrapperModel> call(String s) {
                                List<WrapperModel> wrapperModels = new ArrayList<>();
                                if (secondLevelBean != null) {
                                    MasterLog.debug(logTag, "secondLevelBean=" + secondLevelBean.toString());
                                } else {
                                    MasterLog.debug(logTag, "secondLevelBean=null");
                                }

                                LiveRoomsBean rst = S2OUtil.parseObject(s, LiveRoomsBean.class);

                                // A null parse gives a null result, as does an empty room list, so
                                // subscribers must handle null.
                                if (rst == null) {
                                    wrapperModels = null;
                                } else {
                                    List<Room> rooms = rst.getList();
                                    String noticeMsg = rst.getMsg();

                                    if (rooms != null && rooms.size() > 0) {
                                        //Room
                                        for (int i = 0; i < rooms.size(); i++) {
                                            WrapperModel wrapperModel = null;

                                            // Vertical pages skip the tag id check and leave the
                                            // room's audio icon flag as parsed.
                                            if (secondLevelBean != null &&secondLevelBean.isVertical()){
                                                //竖版房间
                                                wrapperModel = new WrapperModel(12, rooms.get(i));
                                            }else {
                                                Room room = rooms.get(i);
                                                // The room gets the negation of this value: true
                                                // only when the page is not the audio FM page and
                                                // the tag ids are missing or lack the second-level
                                                // tag id; for example, a tag listed in tagIds gives
                                                // false, an unlisted tag on a normal page gives
                                                // true, and any audio FM page gives false.
                                                boolean shouldShowAudioIcon = secondLevelBean != null && tagIds != null && tagIds.contains(secondLevelBean.getTagId());
                                                if (secondLevelBean != null && secondLevelBean.isAudioFmPage()){
                                                    shouldShowAudioIcon = true;
                                                }
                                                room.setShouldShowAudioIcon(!shouldShowAudioIcon);

                                                //水平房间
                                                wrapperModel = new WrapperModel(1, room);
                                            }

                                            MasterLog.debug(logTag, "room=" + rooms.get(i));
                                            wrapperModels.add(wrapperModel);
                                        }
                                    } else {
                                        wrapperModels = null;
                                    }
                                }
                                return wrapperModels;
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Object query(Object... objects) {
        return loadThirdLevelRooms(objects);
    }

    public MZThirdLevelRepository(Context context,MZSecondLevelBean secondLevelBean) {
        // Rooms are requested through a fresh MobileDouyuServiceAdapter on each load rather than
        // through the adapter passed to the base class here.
        super(context, new DouyuServiceAdapter(context));
        this.secondLevelBean = secondLevelBean;
    }
}
