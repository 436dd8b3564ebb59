/*
 * Loads the live rooms of one third-level category and wraps them as display items, with an
 * optional notice item at the top. The MZSecondLevelBean given at construction decides the item
 * type for every room: vertical pages use type 12, all others type 1. Each load also records from
 * the response whether weighing is open, which isOpenWeight2 exposes. That flag is reset to false
 * when a load is started and refreshed only when the response is mapped on the main thread, so it
 * should be read after the list arrives.
 */
package tv.douyu.nf.core.repository.mz.thirdLevel;

import android.content.Context;
import android.text.TextUtils;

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
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class MZFaceStarThirdLevelRepository extends BaseRepository {

    private static final String logTag = MZFaceStarThirdLevelRepository.class.getSimpleName();

    private String offsetNext = "0";

    /**
     * Set once by the constructor and may be null; null is treated as a non-vertical page.
     */
    private MZSecondLevelBean secondLevelBean;
    /**
     * Written in two places: the reset in loadFaceStarRooms on the calling thread, and the
     * response value inside map on the main thread.
     */
    private boolean openWeight;

    /**
     * Positional arguments: Integer load type, offset, limit and view type, then a non-null
     * MZThirdLevelBean, whose id is sent as the level-3 category to getRoomListByCate.
     */
    public Observable<List<WrapperModel>> loadFaceStarRooms(Object... objects) {
        final int loadType = (Integer) objects[0];
        final int offset = (Integer) objects[1];
        final int limit = (Integer) objects[2];
        final int viewType = (Integer) objects[3];
        // Reset before the request, so a load whose response does not parse leaves the flag false
        // rather than the previous page's value.
        openWeight = false;
        final MZThirdLevelBean thirdLevelBean = (MZThirdLevelBean) objects[4];

        MasterLog.debug(logTag, "type=" + loadType + " , offset=" + offset
                + " , limit=" + limit + " , thirdLevelBean=" + thirdLevelBean.toString());

        return ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context)))
                .getRoomListByCate(3,thirdLevelBean.getId(), offset, limit, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String s) {
                        List<WrapperModel> wrapperModels = new ArrayList<>();

                        if (secondLevelBean != null) {
                            MasterLog.debug(logTag, "secondLevelBean="+secondLevelBean.toString());
                        }else {
                            MasterLog.debug(logTag, "secondLevelBean=null");
                        }

                        // observeOn comes before map, so this parse and the flag update run on the
                        // main thread.
                        LiveRoomsBean rst = S2OUtil.parseObject(s, LiveRoomsBean.class);

                        if (rst == null) {
                            wrapperModels = null;
                        } else {

                            // 是否需要称重
                            openWeight = rst.getCt() != null && rst.getCt().isOpenWeight();

                            List<Room> rooms = rst.getList();

                            // No rooms means a null result, and the notice is dropped even if the
                            // response asked for it.
                            if (rooms != null && rooms.size() > 0) {
                                boolean isNeedTopNotice = rst.isNeedShowHeaderText();
                                String noticeMsg = rst.getMsg();
                                // The notice item goes first, before any room, and needs both the
                                // header flag and a non-empty message.
                                if (isNeedTopNotice && !TextUtils.isEmpty(noticeMsg)) {
                                    WrapperModel wrapperModel = new WrapperModel(32, noticeMsg);
                                    wrapperModels.add(wrapperModel);
                                }

                                //Room
                                for (int i = 0; i < rooms.size(); i++) {

                                    WrapperModel wrapperModel = null;
                                    // The check runs for each room but depends only on the
                                    // constructor bean, so all rooms in one result get the same
                                    // item type.
                                    if (secondLevelBean != null &&secondLevelBean.isVertical()){
                                        //竖版房间
                                        wrapperModel = new WrapperModel(12, rooms.get(i));
                                    }else {
                                        //水平房间
                                        wrapperModel = new WrapperModel(1, rooms.get(i));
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

    /**
     * Meaningful only after the latest load's list has been emitted; before that it holds false
     * from the reset.
     */
    public boolean isOpenWeight2() {
        return openWeight;
    }


    @Override
    public Object query(Object... objects) {
        return loadFaceStarRooms(objects);
    }

    public MZFaceStarThirdLevelRepository(Context context, MZSecondLevelBean secondLevelBean) {
        super(context, new DouyuServiceAdapter(context));
        this.secondLevelBean = secondLevelBean;
    }
}
