/*
 * Loads one page of rooms for a second-level tag and, on the first page, merges in a banner. Both
 * requests go through the mobile API built from the base class's service adapter. Room JSON is
 * mapped to type-1 rows and banner JSON to a single type-3 row. For offset zero the two streams
 * are zipped so the banner is placed at the head of the room list; later pages return rooms only.
 * The result is subscribed on the io scheduler and delivered on the main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import tv.douyu.model.bean.GlorySecondCategoryRoom;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class GloryThirdListRepository extends BaseRepository<Observable<List<WrapperModel>>> {

    public GloryThirdListRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    @Override
    public Observable<List<WrapperModel>> query(Object... args) {
        // Arguments are tagId (String), cateId (String), offset (Integer) and limit (Integer), in
        // that order; a wrong type throws ClassCastException.
        String tagId = (String) args[0];
        String cateId = (String) args[1];
        int offset = (Integer) args[2];
        int limit = (Integer) args[3];
        Observable<List<WrapperModel>> roomsObservable = ((MobileAPIDouyu) ServiceManager.createService(serviceAdapter))
                .getTag2RoomList(tagId, cateId, offset, limit)
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String s) {
                        GlorySecondCategoryRoom secondCategoryRoom = S2OUtil.parseObject(s, GlorySecondCategoryRoom.class);

                        // A failed parse or a response with no rooms yields null, not an empty
                        // list, and that null travels through zip as well.
                        if (secondCategoryRoom == null) {
                            return null;
                        }
                        List<Room> roomList = secondCategoryRoom.getRoomList();
                        if (roomList == null || roomList.isEmpty()) {
                            return null;
                        }
                        List<WrapperModel> rooms = new ArrayList<>();
                        for (Room room : roomList) {
                            rooms.add(new WrapperModel(1, room));
                        }
                        return rooms;
                    }
                });
        Observable<List<WrapperModel>> retObservable;
        // The banner is only loaded together with the first page
        if (0 == offset) {
            // The banner request uses the same tagId and cateId as the room request.
            Observable<WrapperModel> sliderObservable = ((MobileAPIDouyu) ServiceManager.createService(serviceAdapter))
                    .getTag2BannerInfo(tagId, cateId)
                    .map(new Func1<String, WrapperModel>() {
                        @Override
                        public WrapperModel call(String s) {
                            // Parse exceptions are caught here so a malformed banner body does not
                            // fail the stream; the banner then stays null.
                            RecoSlider banner = null;
                            try {
                                banner = S2OUtil.parseObject(s, RecoSlider.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            WrapperModel banners = null;
                            // A banner is wrapped only when its slide list has at least one entry;
                            // otherwise this step emits null.
                            if (banner != null) {
                                if (banner.getSlide_list() != null && banner.getSlide_list().size() > 0) {
                                    banners = new WrapperModel(3, banner);
                                }
                            }
                            return banners;
                        }
                    })
                    .onErrorResumeNext(Observable.just("a").map(new Func1<String, WrapperModel>() {
                        @Override
                        public WrapperModel call(String o) {
                            return null;
                        }
                    }));
            // If the banner request errors, onErrorResumeNext substitutes a single null item, so
            // zip still pairs it with the rooms and the page loads without a banner. An error from
            // the room request still propagates to the subscriber.
            retObservable = Observable
                    .zip(roomsObservable, sliderObservable, new Func2<List<WrapperModel>, WrapperModel, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(List<WrapperModel> DataWrappers, WrapperModel bannerDataWrapper) {
                            List<WrapperModel> models = null;
                            // With a null or empty room list the banner is dropped and null is
                            // returned; for example, zero rooms plus one valid banner gives null.
                            if (DataWrappers != null && !DataWrappers.isEmpty()) {
                                models = DataWrappers;
                                if (bannerDataWrapper != null) {
                                    // Inserting at index 0 modifies the list built by the rooms
                                    // mapper, so the page reads banner first, then rooms.
                                    models.add(0, bannerDataWrapper);
                                }
                            }
                            return models;
                        }
                    });
            // The schedulers wrap the zipped stream, so subscribing to both underlying requests
            // happens on io.
            retObservable = retObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            // Later pages skip the banner call entirely and return only the mapped rooms.
            retObservable = roomsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return retObservable;
    }
}
