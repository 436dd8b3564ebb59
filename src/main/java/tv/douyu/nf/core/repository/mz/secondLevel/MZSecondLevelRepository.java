/*
 * Builds the room list for a second-level tag page in one of three modes, chosen by the load type.
 * Type 1 zips live rooms, a tag video row and horizontal anchor rows, then inserts one anchor row
 * and the video row among the rooms. Type 2 returns the live rooms alone as rows. Any other type
 * returns RepoUtils' horizontal anchor rows directly. pageIndex is instance state that is read
 * when the type 1 zip is built and advanced whenever a video row arrives.
 */
package tv.douyu.nf.core.repository.mz.secondLevel;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.mz.RepoUtils;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.utils.DataConvert;

public class MZSecondLevelRepository extends BaseRepository {

    private static final String logTag = MZSecondLevelRepository.class.getSimpleName();

    /**
     * Page number for loadTagVideos. It starts at 1, and a new repository instance starts over at
     * 1.
     */
    private int pageIndex = 1;

    public MZSecondLevelRepository(Context context) {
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
        // Slots: 0 type, 1 offset, 2 limit, 3 row view type, 4 MZSecondLevelBean. The bean must be
        // non-null for the log line. For type 1, slot 5 must also be an Object[] whose first
        // element is the int limit for anchor rows.
        int type = (int) args[0];
        int offset = (int) args[1];
        int limit = (int) args[2];
        int viewType = (int) args[3];
        final MZSecondLevelBean secondLevelBean = (MZSecondLevelBean) args[4];
        MasterLog.debug(logTag, "type=" + type + " , offset=" + offset + " , limit=" + limit + " , secondLevelBean=" + secondLevelBean.toString());

        // type 1 leads to loadRoomsWithAds, type 2 to live rooms only, and any other value, for
        // example 0 or 3, to horizontal anchors using the same offset and limit. Every mode
        // subscribes on the io scheduler and observes on the main thread.
        return type == 1 ?
                loadRoomsWithAds(offset, limit, viewType, secondLevelBean, (int) ((Object[]) args[5])[0], false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                :
                type == 2 ?
                        RepoUtils.getInstance().loadLiveRooms(context, offset, limit, viewType, secondLevelBean)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new Func1<LiveRoomsBean, List<WrapperModel>>() {
                                    @Override
                                    public List<WrapperModel> call(LiveRoomsBean liveRoomsBean) {
                                        // This map follows observeOn, so it runs on the main
                                        // thread. A null bean or an empty room list emits null.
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
                                                return wrapperModels;
                                            }
                                        }
                                    }
                                })
                        :
                        RepoUtils.getInstance().loadHorizontalAnchors(context, offset, limit, secondLevelBean)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * adLimit caps only the horizontal anchor request. The live rooms and anchors share the same
     * offset.
     */
    private Observable<List<WrapperModel>> loadRoomsWithAds(final int offset, final int limit, final int viewType, final MZSecondLevelBean secondLevelBean, final int adLimit, final boolean isLoadMore) {
        // pageIndex is read here when the zip is assembled. zip waits for all three sources, and
        // an error in any of them fails the whole page.
        return Observable
                .zip(RepoUtils.getInstance().loadLiveRooms(context, offset, limit, viewType, secondLevelBean),
                        RepoUtils.getInstance().loadTagVideos(context, pageIndex, secondLevelBean),
                        RepoUtils.getInstance().loadHorizontalAnchors(context, offset, adLimit, secondLevelBean),
                        new Func3<LiveRoomsBean, WrapperModel, List<WrapperModel>, List<WrapperModel>>() {
                            @Override
                            public List<WrapperModel> call(LiveRoomsBean liveRoomsBean, WrapperModel model, List<WrapperModel> wrapperModelList) {
                                // A missing bean or an empty room list returns null, discarding
                                // any anchor and video rows that did load.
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

                                        // Only the first anchor row is used. It goes at the index
                                        // returned for n = ConstantType.AD_POSITIONS[0] and type
                                        // 1, and a negative index skips it.
                                        if (wrapperModelList != null && !wrapperModelList.isEmpty()) {
                                            int first = ConstantType.AD_POSITIONS[0];
                                            int position = DataConvert.indexOfNthOfType(results, first, 1);

                                            MasterLog.debug(logTag, "realADPosition=" + position);
                                            if (position >= 0)
                                                results.add(position, wrapperModelList.get(0));
                                        }
                                        // The video row is placed after the anchor row, so the
                                        // n=10 lookup counts over a list that may already contain
                                        // that row. pageIndex grows whenever a video model
                                        // arrived, whether or not an index was found.
                                        if (model != null) {
                                            int positionReco = DataConvert.indexOfNthOfType(results, 10, 1);
                                            MasterLog.debug(logTag, "realADPosition=" + positionReco);
                                            if (positionReco >= 0)
                                                results.add(positionReco, model);
                                            pageIndex++;
                                        }
                                        return results;
                                    }
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

}
