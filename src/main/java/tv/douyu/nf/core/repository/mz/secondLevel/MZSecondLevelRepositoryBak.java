/*
 * Builds the list of display items for a second-level category page as an RxJava Observable, and
 * the load type decides which requests are made. Load type 1 fires four requests (promotion,
 * slider, category room list, recommended videos) and zips them into one list: at most one header
 * item, then the rooms, then a video block inserted among the rooms. Any other load type fetches
 * only the room list. The offsetNext field carries the recommended-video paging offset from one
 * type-1 load to the next, so a result must be processed before the next type-1 call can page
 * forward.
 */
package tv.douyu.nf.core.repository.mz.secondLevel;

import android.content.Context;

import com.evmeto.lib.utils.DYAppUtils;
import com.dy.live.bean.LiveGamePromotionBean;
import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

@Deprecated
public class MZSecondLevelRepositoryBak extends BaseRepository{
    private static final String logTag = MZSecondLevelRepositoryBak.class.getSimpleName();

    /**
     * Paging offset for the recommended-video request; it starts at "0", is read when a type-1
     * observable is built, and is advanced inside the zip function only when a video block is
     * actually inserted.
     */
    private String offsetNext = "0";

    /**
     * Arguments are positional and unboxed directly: Integer load type, offset, limit and view
     * type, then a non-null MZSecondLevelBean, since its toString is called for the log line and
     * its tag id is read for every request.
     */
    public Observable<List<WrapperModel>> loadSecondLevel(Object... objects) {
        final int loadType = (Integer) objects[0];
        final int offset = (Integer) objects[1];
        final int limit = (Integer) objects[2];
        final int viewType = (Integer) objects[3];
        final MZSecondLevelBean secondLevelBean = (MZSecondLevelBean) objects[4];

        MasterLog.debug(logTag, "type=" + loadType + " , offset=" + offset
                + " , limit=" + limit + " , secondLevelBean=" + secondLevelBean.toString());

        Observable<List<WrapperModel>> observable = null;

        // Only the value 1 takes the four-request path; every other value, for example 0 or 2,
        // takes the room-only branch below.
        if (loadType == 1) {
            //Promotion, slider, room list and recommended videos are combined
            Observable<String> cate2Prom = ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context)))
                    .getCate2PromotionList(secondLevelBean.getTagId(),String.valueOf(0),String.valueOf(1));

            Observable<String> slider = ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context)))
                    .getSlideLists(secondLevelBean.getTagId(),String.valueOf(DYAppUtils.getVersionCode()));

            Observable<String> recommend = ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context)))
                    .getRoomListByCate(2,secondLevelBean.getTagId(), offset, limit, "android");

            String token = UserInfoManger.getInstance().getTokenString();
            MasterLog.debug(logTag, "use offsetNext="+offsetNext);
            // offsetNext is read here, when the observable is built, not when it runs, so a second
            // type-1 call made before the first result arrives sends the same offset again.
            Observable<String> recoVideo = ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context)))
                    .getRecommendVideoList(secondLevelBean.getTagId(),offsetNext,"2",token);

            // zip emits only after each of the four requests has produced a value, and an error
            // from any one of them fails the combined result; the order of the sources fixes the
            // parameter order of call: slider, rooms, videos, promotion.
            observable = Observable.zip(slider , recommend , recoVideo, cate2Prom, new Func4<String, String, String, String, List<WrapperModel>>() {
                @Override
                public List<WrapperModel> call(String sliderResult, String roomResult, String recovideoResult, String cate2PromResult) {
                    List<LiveGamePromotionBean> liveGamePromotionBeans = null;
                    List<WrapperModel> wrapperModels = new ArrayList<>();

                    RecoSlider recoSlider = null;
                    RecoVideo recoVideo = null;
                    List<Room> rooms = null;

                    // Promotion, slider and video parsing each catch their own exceptions, so a
                    // bad optional payload just leaves that part null; room parsing is not
                    // wrapped, so an exception there reaches the subscriber as an error.
                    try {
                        //Promotion
                        liveGamePromotionBeans = S2OUtil.parseList(cate2PromResult, LiveGamePromotionBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        recoSlider = S2OUtil.parseObject(sliderResult,RecoSlider.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        recoVideo = S2OUtil.parseObject(recovideoResult,RecoVideo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    rooms = S2OUtil.parseList(roomResult,Room.class);

                    // With no rooms the list comes back empty, not null, and neither the header
                    // nor the video block is added even if those payloads parsed.
                    if (rooms != null && rooms.size() > 0) {

                        // At most one header item is added: a non-empty promotion list wins and
                        // only its first element is used, and the slider is used only when there
                        // is no promotion and its slide list is non-empty.
                        if (liveGamePromotionBeans != null && liveGamePromotionBeans.size() >0){
                            wrapperModels.add(new WrapperModel(7,liveGamePromotionBeans.get(0)));
                        }else if (recoSlider != null && recoSlider.getSlide_list() != null && recoSlider.getSlide_list().size() > 0){
                            //Slider
                            wrapperModels.add(new WrapperModel(3,recoSlider));
                        }

                        //Room
                        for (int i = 0; i < rooms.size(); i++) {
                            WrapperModel wrapperModel = new WrapperModel(viewType, rooms.get(i));
                            MasterLog.debug(logTag, "room=" + rooms.get(i));
                            wrapperModels.add(wrapperModel);
                        }

                        //Recommend Video
                        if (recoVideo != null && recoVideo.getReqdata() != null && recoVideo.getReqdata().size() >= 2) {
                            // The video block needs at least two recommended videos and an index
                            // above zero for the given view type; add at that index shifts the
                            // rooms from there on down by one.
                            int videoInsertIndex = DataConvert.indexOfNthOfType(wrapperModels, 10, viewType);
                            if (videoInsertIndex > 0) {
                                // The offset advances only on this path, so when the video block
                                // is skipped the next type-1 load asks for the same videos again.
                                if (recoVideo.getRetHeader() != null) {
                                    offsetNext = String.valueOf(recoVideo.getRetHeader().getOffset_next());
                                    MasterLog.debug(logTag, "offsetNext="+offsetNext);
                                }
                                wrapperModels.add(videoInsertIndex, new WrapperModel(4, recoVideo));
                            }
                        }
                    }
                    return wrapperModels;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        } else {
            // Room-only path: observeOn comes before map, so parsing and wrapping run on the main
            // thread, and a null or empty room list yields null instead of the empty list the
            // combined path returns.
            observable = ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context)))
                    .getRoomListByCate(2,secondLevelBean.getTagId(), offset, limit, "android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(final String roomResult) {

                            List<Room> rooms = S2OUtil.parseList(roomResult,Room.class);
                            List<WrapperModel> wrapperModels = new ArrayList<>();

                            if (rooms != null && rooms.size() > 0) {
                                //Room
                                for (int i = 0; i < rooms.size(); i++) {
                                    WrapperModel wrapperModel = new WrapperModel(viewType, rooms.get(i));
                                    MasterLog.debug(logTag, "room=" + rooms.get(i));
                                    wrapperModels.add(wrapperModel);
                                }
                            }else {
                                wrapperModels = null;
                            }
                            return wrapperModels;
                        }
                    });
        }

        return observable;
    }

    @Override
    public Object query(Object... objects) {
        // Forwards the same positional arguments unchanged, so callers through query must follow
        // the order loadSecondLevel expects.
        return loadSecondLevel(objects);
    }

    public MZSecondLevelRepositoryBak(Context context) {
        // loadSecondLevel builds a fresh MobileDouyuServiceAdapter for each request rather than
        // using the adapter passed here.
        super(context, new DouyuServiceAdapter(context));
    }
}
