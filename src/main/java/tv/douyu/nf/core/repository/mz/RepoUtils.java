/*
 * Builds RxJava 1 observables for a second-level category page: each one requests a JSON string
 * from a MobileAPIDouyu service created through ServiceManager, parses it with S2OUtil and wraps
 * the result in a WrapperModel tagged with an integer type code. Every load method except
 * loadLiveRooms attaches onErrorResumeNext, so a failed request or parse reaches the subscriber as
 * a null item or a fallback model rather than an error. Subscribe activities are the one stateful
 * path. The caller's list is refilled by loadSubscribeActivities, pruned of entries whose actual
 * status is 2, and then given subscription statuses from a second request. loadSubscribeStatus
 * repeats the pruning and status steps on a list that is already loaded, and both use
 * joinActivityIds to build the ID list they send.
 */
package tv.douyu.nf.core.repository.mz;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYAppUtils;
import com.dy.live.bean.LiveGamePromotionBean;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import tv.douyu.control.manager.AudioLiveManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.GlorySecondTagBean;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.GetSubscribeActivityBean;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.MgamePromo;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.SecondLevelHorizontalAnchorInfo;
import tv.douyu.nf.core.bean.SecondLevelTabVideoInfo;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

/**
 * Keeps no per-call state; each method creates its own service and observable, so calls are
 * independent except where the caller passes the same activity list to both subscribe methods.
 */
public class RepoUtils {
    public static final String TAG = RepoUtils.class.getSimpleName();

    public static volatile RepoUtils instance;

    public RepoUtils() {
    }

    /**
     * Creates the shared instance on the first call, while instance is null, and returns that same
     * object afterwards; the constructor is public too, but instances hold no fields, so any
     * instance behaves the same.
     */
    public static RepoUtils getInstance() {
        if (instance == null) {
            instance = new RepoUtils();
        }
        return instance;
    }

    /**
     * Waits for the audio tag ID list from AudioLiveManager, then flatMaps into the room-list
     * request for the second level's tag. Emits null when the body does not parse or holds no
     * rooms. There is no error fallback, so request and parse errors reach the subscriber.
     */
    public Observable<LiveRoomsBean> loadLiveRooms(final Context context, final int offset, final int limit, int mSortType, final MZSecondLevelBean secondLevel) {
        return AudioLiveManager.getInstance().getAudioTagIds().flatMap(new Func1<List<String>, Observable<LiveRoomsBean>>() {
            @Override
            public Observable<LiveRoomsBean> call(List<String> tags) {
                return fetchRooms(tags);
            }

            public Observable<LiveRoomsBean> fetchRooms(final List<String> tags) {
                // Sends the fixed first argument 2, the second level's tag ID, the page offset and
                // limit, and the platform string "android".
                return ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context))).getRoomListByCate(2, secondLevel.getTagId(), offset, limit, "android").map(new Func1<String, LiveRoomsBean>() {
                    @Override
                    public LiveRoomsBean call(String room) {
                        return parseRoomList(room);
                    }

                    public LiveRoomsBean parseRoomList(String room){
                        LiveRoomsBean bean = S2OUtil.parseObject(room, LiveRoomsBean.class);
                        if (bean == null) {
                            return null;
                        }
                        List<Room> list = bean.getList();
                        if (list == null || list.size() == 0){
                            return null;
                        }
                        // Every room gets the same flag, which is true unless the tag list is
                        // non-null and contains the current tag ID. Example: tags ["5","9"] with
                        // tag ID "9" sets false on all rooms; tag ID "3" or a null tag list sets
                        // true.
                        for(int i=0; i< list.size(); ++i){
                            list.get(i).setShouldShowAudioIcon(!(tags != null && tags.contains(secondLevel.getTagId())));
                        }
                        return bean;
                    }
                });
            }
        });
    }

    /**
     * Asks for only the first promotion: offset 0 and limit 1.
     */
    public Observable<List<WrapperModel>> loadGamePromotions(Context context, String tagId) {
        return loadGamePromotionsPage(context, tagId, 0, 1);
    }

    public Observable<List<WrapperModel>> loadGamePromotionsPage(Context context, String tagId, int offset, int limit) {
        // Offset and limit go out as decimal strings, for example 0 and 1 become "0" and "1".
        return ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context))).getCate2PromotionList(tagId, String.valueOf(offset), String.valueOf(limit)).map(new Func1<String, List<WrapperModel>>() {
            @Override
            public List<WrapperModel> call(String text) {
                return parsePromotions(text);
            }

            public List<WrapperModel> parsePromotions(String text){
                List<LiveGamePromotionBean> promotionList = null;
                // A parse exception is swallowed, leaving promotionList null, so the result is an
                // empty list rather than null.
                try {
                    promotionList = S2OUtil.parseList(text, LiveGamePromotionBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<WrapperModel> list = new ArrayList<>();
                // Only the first promotion is kept, wrapped with type code 7, even when the page
                // holds more; a response with 3 promotions still yields a one-element list.
                if (promotionList != null && !promotionList.isEmpty()) {
                    list.add(new WrapperModel(7, promotionList.get(0)));
                }
                return list;
            }
        }).onErrorResumeNext(Observable.just("a").map(new Func1<String, List<WrapperModel>>() {
            @Override
            public List<WrapperModel> call(String s) {
                return fallbackPromotions(s);
            }

            public List<WrapperModel> fallbackPromotions(String s) {
                return null;
            }
        }));
    }

    /**
     * Emits a type 7 model for a single promotion object, null when there is nothing usable, and
     * null on error through the same one-item fallback.
     */
    public Observable<WrapperModel> loadMgamePromo(Context context, final String tagId) {
        return ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context))).getCate2Promotion(tagId).map(new Func1<String, WrapperModel>() {
            @Override
            public WrapperModel call(String text) {
                return parsePromo(text);
            }

            public WrapperModel parsePromo(String text){
                MgamePromo promo = null;
                try {
                    promo = S2OUtil.parseObject(text, MgamePromo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A promo counts only when it parsed and its ID is non-empty; a parsed object with
                // an empty ID gives null.
                return promo != null && !TextUtils.isEmpty(promo.getId()) ?
                        new WrapperModel(7, promo) : null;
            }
        }).onErrorResumeNext(Observable.just("a").map(new Func1<String, WrapperModel>() {
            @Override
            public WrapperModel call(String s) {
                return fallbackPromo(s);
            }

            public WrapperModel fallbackPromo(String s) {
                return null;
            }
        }));
    }

    public Observable<WrapperModel> loadRecoSliders(Context context, final String tagId) {
        // Sends the tag ID and the app's version code as a string, so the response can depend on
        // the installed build.
        return ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context))).getSlideLists(tagId, String.valueOf(DYAppUtils.getVersionCode())).map(new Func1<String, WrapperModel>() {
            @Override
            public WrapperModel call(String s) {
                return parseSlider(s);
            }

            public WrapperModel parseSlider(String s){
                RecoSlider slider = null;
                try {
                    slider = S2OUtil.parseObject(s, RecoSlider.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Wraps with type code 3 only when the slide list exists and has at least one
                // entry; otherwise, and on a parse exception, the item is null.
                return slider != null && slider.getSlide_list() != null && slider.getSlide_list().size() > 0 ?
                        new WrapperModel(3, slider) : null;
            }
        }).onErrorResumeNext(Observable.just("a").map(new Func1<String, WrapperModel>() {
            @Override
            public WrapperModel call(String s) {
                return fallbackSlider(s);
            }

            public WrapperModel fallbackSlider(String s) {
                return null;
            }
        }));
    }

    public Observable<WrapperModel> loadTagVideos(final Context context, int sort, final MZSecondLevelBean secondLevel) {
        // The sort value is sent as a string alongside the second level's tag ID.
        return ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context))).getVideoList1(secondLevel.getTagId(), String.valueOf(sort)).map(new Func1<String, WrapperModel>() {
            @Override
            public WrapperModel call(String s) {
                return parseTagVideos(s);
            }

            public WrapperModel parseTagVideos(String s){
                try {
                    List<SecondLevelTabVideoInfo> infos = S2OUtil.parseList(s, SecondLevelTabVideoInfo.class);
                    // The whole parsed list becomes one type 4 model. A null or empty list gives
                    // null, and an exception falls through to the null return below.
                    return infos == null || infos.isEmpty() ? null : new WrapperModel(4, infos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).onErrorResumeNext(Observable.just("a").map(new Func1<String, WrapperModel>() {
            @Override
            public WrapperModel call(String s) {
                return fallbackTagVideos(s);
            }

            public WrapperModel fallbackTagVideos(String s) {
                return null;
            }
        }));
    }

    public Observable<List<WrapperModel>> loadHorizontalAnchors(final Context context, int offset, int limit, final MZSecondLevelBean secondLevel) {
        // Emits a one-element list holding a type 16 model, or null when there are no anchors or
        // an error occurs.
        return ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context))).getAnchorRecom(secondLevel.getTagId(), String.valueOf(offset), String.valueOf(limit)).map(new Func1<String, List<WrapperModel>>() {
            @Override
            public List<WrapperModel> call(String s) {
                return parseAnchors(s);
            }

            public List<WrapperModel> parseAnchors(String s){
                List<WrapperModel> oneList = null;
                try {
                    SecondLevelHorizontalAnchorInfo info = S2OUtil.parseObject(s, SecondLevelHorizontalAnchorInfo.class);
                    // Needs a parsed object with a positive total and a non-empty anchor list.
                    // Otherwise oneList stays null, and an exception during parsing or these
                    // checks also leaves it null.
                    if (info != null && info.getTotal() > 0 && !info.getAnchors().isEmpty()) {
                        WrapperModel model = new WrapperModel(16, info);
                        oneList = new ArrayList<>();
                        oneList.add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return oneList;
            }
        }).onErrorResumeNext(Observable.just("a").map(new Func1<String, List<WrapperModel>>() {
            @Override
            public List<WrapperModel> call(String s) {
                return fallbackAnchors(s);
            }

            public List<WrapperModel> fallbackAnchors(String s){
                return null;
            }
        }));
    }

    public Observable<WrapperModel> loadGloryTags(Context context, final String tagId, final boolean glory) {
        // Requests the full second-tag list; the type code and the icon of the added entry depend
        // on glory.
        return ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context))).getAllTag2List().map(new Func1<String, WrapperModel>() {
            @Override
            public WrapperModel call(String string) {
                return parseGloryTags(string);
            }

            public WrapperModel parseGloryTags(String string){
                WrapperModel model = null;
                try {
                    List<GlorySecondTagBean> glorySecondTagBeans = S2OUtil.parseList(string, GlorySecondTagBean.class);

                    if (glorySecondTagBeans != null && !glorySecondTagBeans.isEmpty()) {
                        // Caps the server tags at four before the extra entry is appended.
                        // Example: 6 tags become the first 4 plus the added one, 5 in total; 3
                        // tags become 4.
                        if (glorySecondTagBeans.size() > 4) {
                            // limit the max number to 4 (except All Tag)
                            glorySecondTagBeans = glorySecondTagBeans.subList(0, 4);
                        }

                        // add "all tag"
                        GlorySecondTagBean all = new GlorySecondTagBean();
                        // The appended entry always carries ID "-1" and a fixed name, whatever the
                        // server returned.
                        all.setSecondTagId("-1");
                        all.setSecondTagName("全部");
                        // Set Default Photo

                        if (glory) {
                            // The icon is stored as a "res" scheme URI whose path is the
                            // drawable's integer resource ID written in decimal.
                            all.setSecondTagIcon(new Uri.Builder().scheme("res")
                                    .path(String.valueOf(air.tv.douyu.comics.R.drawable.icon_glory_tag_all))
                                    .build().toString());
                            // After truncation the list is a subList view, so this add goes
                            // through the view into the parsed backing list. The model then wraps
                            // that view with type code 22.
                            glorySecondTagBeans.add(all);
                            model = new WrapperModel(22, glorySecondTagBeans);
                        } else {
                            all.setSecondTagIcon(new Uri.Builder().scheme("res")
                                    .path(String.valueOf(air.tv.douyu.comics.R.drawable.icon_game_tag_all))
                                    .build().toString());
                            glorySecondTagBeans.add(all);
                            // Non-glory tags use the other drawable and type code 33; the list
                            // shape is the same.
                            model = new WrapperModel(33, glorySecondTagBeans);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return model;
            }
        }).onErrorResumeNext(Observable.just("a").map(new Func1<String, WrapperModel>() {
            @Override
            public WrapperModel call(String s) {
                return fallbackGloryTags(s);
            }

            public WrapperModel fallbackGloryTags(String s){
                return null;
            }
        }));
    }

    @NonNull
    public Observable<WrapperModel> loadSubscribeActivities(final String tagId, final ServiceAdapter adapter, final List<SubscribeActivity> activities) {
        return ((MobileAPIDouyu) ServiceManager.createService(adapter)).getActivityList(tagId)
                .map(new Func1<String, List<SubscribeActivity>>() {
                    @Override
                    public List<SubscribeActivity> call(String s) {
                        return parseActivities(s);
                    }

                    public List<SubscribeActivity> parseActivities(String s) {
                        List<SubscribeActivity> list = null;
                        GetSubscribeActivityBean bean = S2OUtil.parseObject(s, GetSubscribeActivityBean.class);

                        // When the server list is empty, activities is not cleared, so the later
                        // steps work on whatever the caller's list held before.
                        if (bean.getList() == null || bean.getList().size() == 0) {
                            return list;
                        }
                        // Clear followed by addAll makes the caller's list mirror the latest
                        // server list, so later mutations reach the caller.
                        activities.clear();
                        activities.addAll(bean.getList());
                        return bean.getList();
                    }
                })
                .flatMap(new Func1<List<SubscribeActivity>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<SubscribeActivity> s) {
                        return fetchSubscribeStatus(s);
                    }

                    public Observable<String> fetchSubscribeStatus(List<SubscribeActivity> list) {
                        Observable<String>  observable;
                        // With no fresh activities this emits "" instead of making a second
                        // request, so the merge step still runs.
                        if (list == null || list.size() == 0) {
                            observable = Observable.just("");
                        } else {
                            // The IDs are joined with commas and sent with the current user's
                            // token string.
                            String idArray = joinActivityIds(list);
                            // Errors from the status request become "", so the merge still prunes
                            // and wraps the activities and leaves their statuses unchanged.
                            observable = ((MobileAPIDouyu) ServiceManager.createService(adapter))
                                    .isSubscribed(UserInfoManger.getInstance().getTokenString(), idArray)
                                    .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                                        @Override
                                        public Observable<? extends String> call(Throwable throwable) {
                                            return fallbackStatus(throwable);
                                        }

                                        public Observable<? extends String> fallbackStatus(Throwable throwable){
                                            return Observable.just("");
                                        }
                                    });
                        }
                        return observable;
                    }
                })
                .map(new Func1<String, WrapperModel>() {
                    @Override
                    public WrapperModel call(String s) {
                        return mergeStatus(s);
                    }

                    // Works on the captured activities list, not on the list passed down the
                    // chain. It prunes the list, wraps what remains, then applies statuses when s
                    // holds a non-empty map.
                    public WrapperModel mergeStatus(String s){
                        WrapperModel model = null;
                        if (activities == null || activities.size() == 0) {
                            return model;
                        }
                        // drop activities whose actual subscribe status is 2
                        for (Iterator<SubscribeActivity> iterator = activities.iterator(); iterator.hasNext(); ) {
                            SubscribeActivity activityBean = iterator.next();
                            // Removal goes through the iterator because removing from a list while
                            // a for-each loop walks it throws ConcurrentModificationException.
                            if (activityBean.getActualSubscribeStatus() == 2) {
                                iterator.remove();
                            }
                        }
                        if (!activities.isEmpty()) {
                            // The model references the live list, so the status updates made below
                            // are visible through it. If every activity was pruned, the model
                            // stays null.
                            model = new WrapperModel(20, activities);
                        }
                        if (!TextUtils.isEmpty(s)) {
                            Map<String, String> subscribeMap = S2OUtil.parseMap(s, String.class);
                            if (subscribeMap == null || subscribeMap.size() == 0) {
                                return model;
                            }
                            //更新订阅状态
                            for (SubscribeActivity activity : activities) {
                                if (activity == null || activity.getId() == null) {
                                    continue;
                                }
                                // Statuses are looked up by activity ID. Because of
                                // String.valueOf, an ID missing from the map gets the text "null".
                                // Example: map {"a1":"1"} with activities a1 and a2 gives a1 "1"
                                // and a2 "null".
                                activity.setSubscribeStatus(String.valueOf(subscribeMap.get(activity.getId())));
                            }
                        }
                        return model;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends WrapperModel>>() {
                    @Override
                    public Observable<? extends WrapperModel> call(Throwable throwable) {
                        return fallbackActivities(throwable);
                    }

                    // Catches an error from any earlier step. It applies the same pruning and
                    // wrapping to whatever activities currently holds, but it does not set
                    // statuses.
                    public Observable<? extends WrapperModel> fallbackActivities(Throwable throwable){
                        WrapperModel model = null;
                        if (activities == null || activities.size() == 0) {
                            return Observable.just(model);
                        }
                        // drop activities whose actual subscribe status is 2
                        for (Iterator<SubscribeActivity> iterator = activities.iterator(); iterator.hasNext(); ) {
                            SubscribeActivity activityBean = iterator.next();
                            if (activityBean.getActualSubscribeStatus() == 2) {
                                iterator.remove();
                            }
                        }
                        if (!activities.isEmpty()) {
                            model = new WrapperModel(20, activities);
                        }
                        return Observable.just(model);
                    }
                });
    }

    /**
     * Returns null, not an observable, when activities is null or empty, so callers must check
     * before subscribing. Otherwise it emits a one-element list whose single entry may be null
     * when every activity is pruned.
     */
    public Observable<List<WrapperModel>> loadSubscribeStatus(final List<SubscribeActivity> activities, final ServiceAdapter adapter) {
        Observable<List<WrapperModel>> observable = null;

        if (activities == null || activities.size() == 0) {
            return observable;
        }

        String idArray = joinActivityIds(activities);

        observable = ((MobileAPIDouyu) ServiceManager.createService(adapter))
                .isSubscribed(UserInfoManger.getInstance().getTokenString(), idArray)
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String s) {
                        return parseStatusMap(s);
                    }

                    public List<WrapperModel> parseStatusMap(String s){
                        // Pruning happens before the response is inspected, so entries with actual
                        // status 2 are removed from the caller's list even when the response is
                        // empty.
                        WrapperModel model = null;
                        // drop activities whose actual subscribe status is 2
                        for (Iterator<SubscribeActivity> iterator = activities.iterator(); iterator.hasNext(); ) {
                            SubscribeActivity activityBean = iterator.next();
                            if (activityBean.getActualSubscribeStatus() == 2) {
                                iterator.remove();
                            }
                        }
                        if (!activities.isEmpty()) {
                            model = new WrapperModel(20, activities);
                        }
                        // An empty response still yields the one-element list with every status
                        // left as it was.
                        if (TextUtils.isEmpty(s)) {
                            List<WrapperModel> oneList = new ArrayList<>();
                            oneList.add(model);
                            return oneList;
                        }

                        Map<String, String> subscribeMap = S2OUtil.parseMap(s, String.class);

                        // A response that parses to no entries is handled like an empty response:
                        // the list is returned without any status change.
                        if (subscribeMap == null || subscribeMap.size() == 0) {
                            List<WrapperModel> oneList = new ArrayList<>();
                            oneList.add(model);
                            return oneList;
                        }
                        //更新订阅状态
                        for (SubscribeActivity activity : activities) {
                            if (activity == null || activity.getId() == null) {
                                continue;
                            }
                            activity.setSubscribeStatus(String.valueOf(subscribeMap.get(activity.getId())));
                        }
                        List<WrapperModel> oneList = new ArrayList<>();
                        oneList.add(model);
                        return oneList;
                    }
                })
                .onErrorResumeNext(Observable.just("a").map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String s) {
                        return fallbackStatusList(s);
                    }

                    public List<WrapperModel> fallbackStatusList(String s){
                        return null;
                    }
                }));
        return observable;
    }

    /**
     * Appends a comma after every position except the last, including positions whose activity is
     * null or has an empty ID, so list positions carry over into the string. Example: [a, null, c]
     * gives "a,,c", and [a, b, null] gives "a,b,".
     */
    private String joinActivityIds(List<SubscribeActivity> activities) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < activities.size(); i++) {
            SubscribeActivity acitivty = activities.get(i);
            if (acitivty != null && !TextUtils.isEmpty(acitivty.getId())) {
                builder.append(acitivty.getId());
            }
            if (i != activities.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

}
