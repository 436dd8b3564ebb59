/*
 * Loads live rooms for a second-level tag page and, on the first page, mixes in a recommendation
 * slider and a tag video row. At offset zero, three RepoUtils streams are zipped: the slider, the
 * live rooms and the tag videos for the current pageIndex. The combiner wraps the rooms with the
 * caller's view type and inserts the other two rows at indexes returned by
 * DataConvert.indexOfNthOfType. Later pages call getRoomListByCate at level 2 with the tag id.
 * pageIndex lives on the instance and starts again at 1 in a new repository.
 */
package tv.douyu.nf.core.repository.mz.secondLevel;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.RepoUtils;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class MZFaceScoreRepository extends BaseRepository {

    private static final String logTag = MZFaceScoreRepository.class.getSimpleName();

    /**
     * Page number passed to loadTagVideos. It is read when the zip is assembled, so an increment
     * inside the combiner only affects the next offset-zero call.
     */
    private int pageIndex = 1;

    public MZFaceScoreRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object query(Object... objects) {
        return loadFaceScoreRooms(objects);
    }

    /**
     * Load rooms.
     */
    public Observable<List<WrapperModel>> loadFaceScoreRooms(Object... args) {
        // Slots: 0 type (only logged), 1 offset, 2 limit, 3 row view type, 4 MZSecondLevelBean.
        // The bean must be non-null because its toString is logged.
        int type = (int) args[0];
        final int offset = (int) args[1];
        final int limit = (int) args[2];
        final int viewType = (int) args[3];
        final MZSecondLevelBean secondLevelBean = (MZSecondLevelBean) args[4];
        MasterLog.debug(logTag, "type=" + type + " , offset=" + offset + " , limit=" + limit + " , secondLevelBean=" + secondLevelBean.toString());

        // Offset 0 is the first page and gets the slider and video rows. Offset 20, for example,
        // skips both and fetches rooms only.
        if (offset == 0) {
            // zip emits only once all three sources have each emitted, and an error in any one
            // source fails the whole result.
            return Observable
                    .zip(RepoUtils.getInstance().loadRecoSliders(context, secondLevelBean.getTagId()),
                            RepoUtils.getInstance().loadLiveRooms(context, offset, limit, viewType, secondLevelBean),
                            RepoUtils.getInstance().loadTagVideos(context, pageIndex, secondLevelBean),
                            new Func3<WrapperModel, LiveRoomsBean, WrapperModel, List<WrapperModel>>() {
                                @Override
                                public List<WrapperModel> call(WrapperModel model, LiveRoomsBean liveRoomsBean, WrapperModel model1) {
                                    // A missing bean or an empty room list makes the page null,
                                    // which drops the slider and video rows even when they loaded.
                                    if (liveRoomsBean == null) {
                                        return null;
                                    } else {
                                        List<Room> list = liveRoomsBean.getList();
                                        if (list == null || list.isEmpty()) {
                                            return null;
                                        } else {
                                            List<WrapperModel> wrapperModels = new ArrayList<>();
                                            for (int i = 0; i < list.size(); i++) {
                                                WrapperModel wrapperModel = new WrapperModel(viewType, list.get(i));
                                                wrapperModels.add(wrapperModel);
                                            }

                                            if (wrapperModels.isEmpty()) {
                                                return null;
                                            }

                                            List<WrapperModel> results = new ArrayList<>();
                                            results.addAll(wrapperModels);

                                            // The slider is inserted only when the first source
                                            // wraps a RecoSlider. It goes at the index returned
                                            // for n=0 and the room view type, and a negative index
                                            // skips it.
                                            if (model != null && model.getObject() instanceof RecoSlider) {
                                                int position = DataConvert.indexOfNthOfType(results, 0, viewType);

                                                if (position >= 0) {
                                                    MasterLog.debug(logTag, "reco slider item add");
                                                    results.add(position, model);
                                                }
                                            }
                                            // This lookup runs after the slider insert, so the
                                            // n=10 count is taken on a list that may already hold
                                            // the slider. pageIndex grows whenever a video model
                                            // arrived, even if no index was found and the row was
                                            // left out.
                                            if (model1 != null) {
                                                int position1 = DataConvert.indexOfNthOfType(results, 10, viewType);
                                                if (position1 >= 0) {
                                                    MasterLog.debug(logTag, "reco video item add");
                                                    results.add(position1, model1);
                                                }
                                                pageIndex++;
                                            }
                                            return results;
                                        }
                                    }
                                }
                            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // map precedes the scheduler calls here, so parsing runs on the io thread, unlike the
            // combiner-free near repositories.
            return ServiceManager
                    .<MobileAPIDouyu>createService(new MobileDouyuServiceAdapter(this.context))
                    .getRoomListByCate(2, secondLevelBean.getTagId(), offset, limit, "android")
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String data) {
                            LiveRoomsBean liveRoomsBean = S2OUtil.parseObject(data, LiveRoomsBean.class);
                            List<WrapperModel> wrapperModels = null;
                            // A null bean, or a null or empty list, emits null. Otherwise each
                            // room becomes a row of viewType and is logged one by one.
                            if (liveRoomsBean == null) {
                                return null;
                            } else {
                                List<Room> list = liveRoomsBean.getList();
                                String msg = liveRoomsBean.getMsg();
                                wrapperModels = new ArrayList<>();
                                if (list == null || list.size() <= 0) {
                                    return null;
                                } else {
                                    for (int i = 0; i < list.size(); i++) {
                                        WrapperModel wrapperModel = new WrapperModel(viewType, list.get(i));
                                        MasterLog.debug(logTag, "room=" + list.get(i));
                                        wrapperModels.add(wrapperModel);
                                    }
                                }
                            }
                            return wrapperModels;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

}
