/*
 * Builds the home "find" page as one ordered list of WrapperModel sections, each fetched by its
 * own asynchronous request: check-in, advertising, voice live rooms, nearby anchors, rank,
 * contests, activities and games. Every result goes through addModel, which keeps the shared
 * models list sorted by typeOrder and pushes it to the subscriber. The list is pushed only once
 * both the voice and location branches have settled, or once three seconds have passed since
 * startTime. The follow and booking lookups update items already in the list and push it again.
 * Failures of the main requests are counted, and the subscriber gets onError once six have
 * accumulated.
 */
package tv.douyu.view.fragment.home;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.FollowStatusBean;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.ServiceGenerator;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.home.HomeApi;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.AudioLiveManager;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.GameCenterConfigUtil;
import tv.douyu.model.bean.BeautyInfoBean;
import tv.douyu.model.bean.CheckinBean;
import tv.douyu.model.bean.ContestBean;
import tv.douyu.model.bean.ContestInfoBean;
import tv.douyu.model.bean.GamePromoteBean;
import tv.douyu.model.bean.HomeFindActBean;
import tv.douyu.model.bean.MainRankBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceAdapter;

/**
 * Holds per-run state in instance fields, so one instance serves one page, and a new load resets
 * most of that state before any request starts.
 */
public class NewHomeFindRespository extends BaseRepository {

    private static final String TAG = NewHomeFindRespository.class.getSimpleName();
    /**
     * Within one full load, at most six paths call countFailure: voice, the location chain, rank,
     * contest, activity and game. So onError fires only if every one of them fails.
     */
    private static final int MAX_ERROR_COUNT = 6;

    /**
     * The same list instance is passed to every onNext call and keeps changing afterwards, so each
     * emission shows the current state, not a snapshot.
     */
    private List<WrapperModel> models = new ArrayList<>();
    /**
     * Set only by loadAll, and compared by isLoadComplete against the three-second fallback.
     */
    private long startTime;
    /**
     * Set only when the location chain settles, whether by success, failure, missing permission or
     * missing network. Together with voiceDone it gates emission.
     */
    private boolean locationDone = false;
    private boolean voiceDone = false;
    private int failureCount = 0;
    private HomeApi homeApi;
    /**
     * Caches the beauty category ids after the first successful fetch. Unlike the other state, it
     * is never reset by loadAll, so later loads skip that request.
     */
    private BeautyInfoBean beautyInfo = null;
    /**
     * Section type codes in display order, used by addModel to place each arriving section. Each
     * load method below adds models with one of these codes.
     */
    private List<Integer> typeOrder = new ArrayList<>();

    {
        typeOrder.add(29); // 签到
        typeOrder.add(2); // 广告
        typeOrder.add(35); // 语音直播
        typeOrder.add(36); // 附近的颜值
        typeOrder.add(28); // 排行榜
        typeOrder.add(27); // 赛事
        typeOrder.add(26); // 活动
        typeOrder.add(25); // 游戏
    }

    /**
     * The repository entry point. Params are passed on as-is, so their presence picks a full load
     * or a refresh.
     */
    @Override
    public Object load(Object[] objects) {
        return fetchFindData(objects);
    }

    public NewHomeFindRespository(Context context, ServiceAdapter adapter) {
        super(context, adapter);
    }

    private HomeApi getHomeApi() {
        if (homeApi == null) {
            homeApi = ServiceGenerator.create(HomeApi.class);
        }
        return homeApi;
    }

    /**
     * Nothing is requested until something subscribes, because both branches use
     * Observable.create. Null or empty params run loadAll, which rebuilds every section. Any other
     * params run loadRefresh, which reloads only the four sections that change often.
     */
    public Observable<List<WrapperModel>> fetchFindData(final Object... params) {
        return (params == null || params.length == 0) ? Observable.create(new Observable.OnSubscribe<List<WrapperModel>>() {
            @Override
            public void call(Subscriber<? super List<WrapperModel>> subscriber) {
                loadAll(subscriber);
            }
        }) : Observable.create(new Observable.OnSubscribe<List<WrapperModel>>() {
            @Override
            public void call(Subscriber<? super List<WrapperModel>> subscriber) {
                loadRefresh(subscriber);
            }
        });
    }

    /**
     * Resets the list, the gate flags and the failure counter before any request is issued, so
     * callbacks from this run start from a clean state. The check-in model is added synchronously
     * first, and it is never emitted on its own because the gate flags were just cleared.
     */
    private void loadAll(final Subscriber<? super List<WrapperModel>> subscriber) {
        models.clear();
        // 重置状态位
        locationDone = false;
        voiceDone = false;
        failureCount = 0;

        // Starts the three-second window. After it, addModel and emitIfReady push the list even if
        // the voice or location branch has not settled.
        startTime = System.currentTimeMillis();

        //签到
        addModel(subscriber, new WrapperModel(29, new CheckinBean()));

        // These requests run concurrently. Their callbacks can arrive in any order, and addModel's
        // sorting, not call order, decides where each section appears.
        loadAd(subscriber);
        loadVoiceLive(subscriber);
        loadLocation(subscriber);
        loadRank(subscriber);
        loadContest(subscriber);
        loadActivity(subscriber);
        loadGame(subscriber);

    }

    /**
     * Keeps models, startTime and both gate flags from the previous run, so what they already hold
     * decides whether refresh results are pushed at once. With failureCount reset and only four
     * counted paths, a refresh can never reach MAX_ERROR_COUNT.
     */
    private void loadRefresh(Subscriber<? super List<WrapperModel>> subscriber) {
        failureCount = 0;
        loadVoiceLive(subscriber);
        loadLocation(subscriber);
        loadRank(subscriber);
        loadContest(subscriber);
    }

    /**
     * Replaces any existing section of the same type, then inserts the new one before the first
     * section that typeOrder places later. Example: models [29, 28], adding 35 (position 2): 29 is
     * at 0 and 28 is at 4 > 2, so 35 goes at index 1, giving [29, 35, 28].
     */
    private void addModel(Subscriber<? super List<WrapperModel>> subscriber, WrapperModel model) {
        if (models == null) {
            return;
        }

        // With an empty list there is nothing to compare against, so the first arriving section is
        // simply added.
        if (models.size() == 0) {
            models.add(model);
        } else {
            removeByType(model.getType());
            // A type missing from typeOrder gives -1. That is below every listed position, so such
            // a model would be inserted at the front.
            int posIndex = typeOrder.indexOf(model.getType());

            int index = -1;
            for (int i = 0; i < models.size(); i++) {
                int targetIndex = typeOrder.indexOf(models.get(i).getType());
                if (posIndex < targetIndex) {
                    index = i;
                    break;
                }
            }

            // No later-ordered section exists, so the new model belongs at the end.
            if (index == -1) {
                models.add(model);
            } else {
                models.add(index, model);
            }
        }

        // 位置信息和语音直播数据都返回了，才及时刷新
        // 如果3秒以内没有都返回，也直接刷新一次UI
        if (isLoadComplete()) {
            MasterLog.debug(TAG, "请求成功，刷新UI");
            subscriber.onNext(models);
        } else {
            MasterLog.debug(TAG, "请求成功，稍后刷新UI");
        }

    }

    /**
     * True when both gated branches have settled, or when more than 3000 ms have passed. Example:
     * startTime at t, with a callback at t+3500, makes it true even if location is still pending.
     */
    private boolean isLoadComplete() {
        return (voiceDone && locationDone) || System.currentTimeMillis() - startTime > 3000l;
    }

    /**
     * Removes the models whose type matches, so addModel can insert the fresh data without
     * duplicates.
     */
    private void removeByType(int type) {
        for (int i = 0; i < models.size(); i++) {
            WrapperModel model = models.get(i);
            if (model.getType() == type) {
                models.remove(model);
            }
        }
    }

    /**********************************************************************/
    /*************************    广告   ***********************/
    /**********************************************************************/


    private void loadAd(final Subscriber<? super List<WrapperModel>> subscriber) {
        // Ad results come back through a callback rather than an Observable. A failure is only
        // logged, and it never counts toward MAX_ERROR_COUNT.
        AdvertiseManager.getInstance(SoraApplication.getInstance()).loadAdvertise(SoraApplication.getInstance(), new String[]{AdvertiseBean.Position.HOME_FIND.getValue()}, "0", new AdvertiseManager
                .AdUICallBack() {
            @Override
            public void onSuccess(List<AdvertiseBean> list) {
                MasterLog.debug(TAG, "广告数据 succ");
                // An empty ad list leaves any previous ad section in place and pushes nothing.
                if (list == null || list.size() == 0) {
                    return;
                }

                AdvertiseManager.getInstance(SoraApplication.getInstance()).processAdvertise(SoraApplication.getInstance(), list, "0");
                addModel(subscriber, new WrapperModel(2, list));
            }

            @Override
            public void onFail(String code, String msg) {
                MasterLog.debug(TAG, "广告数据 fail");
            }

        });
    }

    /**********************************************************************/
    /*************************    语音直播   ***********************/
    /**********************************************************************/

    private void loadVoiceLive(final Subscriber<? super List<WrapperModel>> subscriber) {
        // Reduces the audio category ids to the first one, or null when there are none. The room
        // request then runs on the io scheduler.
        AudioLiveManager.getInstance().getAudioCateIds().map(new Func1<List<String>, Object>() {
            @Override
            public Object call(List<String> list) {
                return firstVoiceLiveId(list);
            }

            private String firstVoiceLiveId(List<String> cateIds) {
                if (cateIds == null || cateIds.size() == 0) {
                    return null;
                }
                return cateIds.get(0);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                // The mapped value is either a String or null, so the cast cannot fail for the
                // values firstVoiceLiveId returns.
                fetchVoiceLive((String) object);
            }

            public void fetchVoiceLive(String cateId) {
                // Returning here leaves voiceDone false and counts no failure. The page then waits
                // for the three-second fallback before anything is pushed.
                if (TextUtils.isEmpty(cateId)) {
                    return;
                }

                // Requests rooms for the chosen category. The 0 and 4 sent here line up with the
                // four-room check in handleVoiceLive.
                getHomeApi().getAudioLiveRooms("1", cateId, 0, 4, "android", DYHostAPI.MAIN_HOST).subscribe(new APISubscriber<LiveRoomsBean>() {
                    @Override
                    public void onNext(LiveRoomsBean bean) {
                        handleVoiceLive(bean);
                    }

                    protected void handleVoiceLive(LiveRoomsBean bean) {
                        MasterLog.debug(TAG, "语音直播数据 succ");
                        voiceDone = true;
                        // Added only with exactly four rooms. Otherwise the sections already loaded
                        // are emitted if the load is complete.
                        if (bean == null || bean.getList() == null || bean.getList().size() != 4) {
                            emitIfReady(subscriber);
                            return;
                        }
                        addModel(subscriber, new WrapperModel(35, bean.getList()));
                    }

                    @Override
                    protected void onError(int errnum, String mess, Throwable throwable) {
                        // The branch is marked settled before emitting, so the other sections
                        // still reach the UI even though voice failed.
                        voiceDone = true;
                        emitIfReady(subscriber);
                        countFailure(subscriber);
                    }
                });
            }
        });
    }

    /**********************************************************************/
    /*************************    颜值   ***********************/
    /**********************************************************************/

    private void loadLocation(final Subscriber<? super List<WrapperModel>> subscriber) {
        // Without location permission or a network connection, the nearby section is abandoned at
        // once. This counts as a failure, but nothing is pushed here.
        if (DYPermissionUtils.hasPermissions(context, DYPermissionUtils.PERMISSION_LOCATION) && NetUtil.isNetworkAvailable(context)) {
            final LocationRequest request = new LocationRequestFactory().create(DYBaseApplication.getInstance(), 4);
            request.requestLocation(new LocationListener() {
                @Override
                public void onLocateSuccess(Location location) {
                    // Removing the listener in both callbacks makes the location request one-shot,
                    // so loadNearby runs at most once per request.
                    request.removeListener(this);
                    loadNearby(location.getLongitude(), location.getLatitude(), subscriber);
                }

                @Override
                public void onLocateFail(int error, String msg) {
                    request.removeListener(this);
                    locationDone = true;
                    emitIfReady(subscriber);
                    countFailure(subscriber);
                }
            });
        } else {
            // Marks the branch settled so the emission gate does not wait on a location that will
            // never arrive.
            locationDone = true;
            countFailure(subscriber);
        }
    }

    private void loadNearby(final double longitude, final double latitude, final Subscriber<? super List<WrapperModel>> subscriber) {
        // A cached category skips the beauty-info request entirely, and the adapter is still given
        // the category id before the anchors request.
        if (beautyInfo != null) {
            HomeFindAdapter.setBeautyCateId(beautyInfo.cateId2);
            loadNearbyAnchors(longitude, latitude, beautyInfo, subscriber);
            return;
        }

        // First use: fetch the beauty category info, then chain into the nearby-anchors request
        // using it.
        getHomeApi().getBeautyInfo(DYHostAPI.BEAUTY_INFO_HOST).subscribe(new APISubscriber<BeautyInfoBean>() {
            @Override
            public void onNext(BeautyInfoBean bean) {
                applyBeautyInfo(bean);
            }

            protected void applyBeautyInfo(BeautyInfoBean bean) {
                if (bean == null) {
                    locationDone = true;
                    emitIfReady(subscriber);
                    return;
                }

                // Only cateId1 and cateId2 are copied into the cache. The anchors request below
                // uses the freshly received bean.
                beautyInfo = new BeautyInfoBean();
                beautyInfo.cateId1 = bean.cateId1;
                beautyInfo.cateId2 = bean.cateId2;
                HomeFindAdapter.setBeautyCateId(beautyInfo.cateId2);
                loadNearbyAnchors(longitude, latitude, bean, subscriber);
            }

            @Override
            protected void onError(int errnum, String mess, Throwable throwable) {
                locationDone = true;
                emitIfReady(subscriber);
                countFailure(subscriber);
            }
        });
    }

    private void loadNearbyAnchors(final double longitude, final double latitude, final BeautyInfoBean bean, final Subscriber<? super List<WrapperModel>> subscriber) {
        // The same timestamp string is used both in the signature and in the request, so the two
        // agree.
        final String timestamp = String.valueOf(DYNetTime.getServerTimeMillis());
        // The signed values must match those sent below: offset "0", limit "4", empty cate1 and
        // cate3, cateId2, and the stringified coordinates.
        String sign = signNearbyRequest(timestamp, "0", "4", "", bean.cateId2, "", String.valueOf(longitude), String.valueOf(latitude));
        getHomeApi().getNearbyAnchors(sign, "", bean.cateId2, "", longitude, latitude, 0, 4, "twocy", timestamp, DYHostAPI.NEARBY_HOST).subscribe(new APISubscriber<List<Room>>() {
            @Override
            public void onNext(List<Room> rooms) {
                applyNearbyRooms(rooms);
            }

            protected void applyNearbyRooms(List<Room> rooms) {
                MasterLog.debug(TAG, "附近的颜值数据 succ");
                locationDone = true;
                // As with voice live, only a full set of four rooms is added. Otherwise the
                // section settles and the sections already loaded are emitted if ready.
                if (rooms == null || rooms.size() != 4) {
                    emitIfReady(subscriber);
                    return;
                }
                addModel(subscriber, new WrapperModel(36, rooms));
            }

            @Override
            protected void onError(int errnum, String mess, Throwable throwable) {
                locationDone = true;
                emitIfReady(subscriber);
                countFailure(subscriber);
            }
        });

    }

    /**
     * Collects the query parameters as name/value pairs and hands them, with the endpoint path and
     * timestamp, to EncryptionUtil.sign. The second list is passed empty.
     */
    private String signNearbyRequest(String timestamp, String offset, String limit,
                                     String cate1Id, String cate2Id, String cate3Id,
                                     String longitude, String latitude) {
        List<ParameterBean> parametersList = new ArrayList<>();
        List<ParameterBean> beans = new ArrayList<>();

        parametersList.add(new ParameterBean("cate1_id", cate1Id));
        parametersList.add(new ParameterBean("cate2_id", cate2Id));
        parametersList.add(new ParameterBean("cate3_id", cate3Id));
        parametersList.add(new ParameterBean("longitude", longitude));
        parametersList.add(new ParameterBean("latitude", latitude));
        parametersList.add(new ParameterBean("offset", offset));
        parametersList.add(new ParameterBean("limit", limit));

        return EncryptionUtil.sign("applivecompanion/getNearbyAnchorNew?", parametersList, beans, timestamp);
    }

    /**********************************************************************/
    /*************************     排行榜  ***********************/
    /**********************************************************************/
    private void loadRank(final Subscriber<? super List<WrapperModel>> subscriber) {
        // Rank uses only the first second-level category. With none, a toast is shown, no request
        // is made and no failure is counted.
        List<SecondCategory> list = CustomHomeInfoManager.getInstance().getSecondCategories();
        if (list != null && list.size() > 0) {
            getHomeApi().getMainRank(list.get(0).getId(), DYHostAPI.MAIN_HOST).subscribe(new APISubscriber<List<MainRankBean>>() {
                @Override
                public void onNext(List<MainRankBean> rankList) {
                    handleRank(rankList);
                }

                protected void handleRank(List<MainRankBean> rankList) {
                    MasterLog.debug(TAG, "排行榜数据 succ");
                    // An empty rank result adds nothing and skips the follow-status lookup.
                    if (rankList == null || rankList.size() == 0) {
                        return;
                    }

                    addModel(subscriber, new WrapperModel(28, rankList));
                    // Follow state is fetched after the section is added, so the rank section can
                    // appear before follow flags are known.
                    loadRankFollowStatus(rankList, subscriber);
                }

                @Override
                protected void onError(int errnum, String mess, Throwable throwable) {
                    MasterLog.error(TAG, "排行榜数据 fail ", mess);
                    countFailure(subscriber);
                }
            });
        } else {
            ToastUtils.show("未找到用户关注的分类");
        }
    }

    private void loadRankFollowStatus(final List<MainRankBean> rankList, final Subscriber<? super List<WrapperModel>> subscriber) {
        // When logged out there is nothing to look up, so the list is only pushed if the load is
        // already complete.
        if (rankList == null || rankList.size() == 0 || !UserInfoManger.getInstance().isLogin()) {
            emitIfReady(subscriber);
            return;
        }
        // Joins room ids with commas and then drops the trailing one. Example: rooms "11" and "22"
        // give "11,22," and then "11,22".
        String rid = "";
        for (MainRankBean bean : rankList) {
            rid += bean.getRoom_id() + ",";
        }
        rid = rid.substring(0, rid.length() - 1);
        getHomeApi().getFollowStatus(DYHostAPI.MAIN_HOST, UserInfoManger.getInstance().getTokenString(), rid).subscribe(new APISubscriber<List<FollowStatusBean>>() {
            @Override
            public void onNext(List<FollowStatusBean> followList) {
                handleFollowStatus(followList);
            }

            protected void handleFollowStatus(List<FollowStatusBean> followList) {
                if (followList == null || followList.size() == 0) {
                    return;
                }

                MasterLog.debug(TAG, "获取关注状态成功");
                // Updates the MainRankBean objects of rankList, the list handed to addModel, and
                // then pushes models again if the gate allows.
                applyFollowStatus(rankList, followList);
                // While still gated, the flags stay on the beans and show up in the next emission.
                if (!isLoadComplete()) {
                    MasterLog.debug(TAG, "获取关注状态成功, 等待刷新");
                    return;
                }
                subscriber.onNext(models);
            }

            @Override
            protected void onError(int errnum, String mess, Throwable throwable) {
                MasterLog.error(TAG, "获取关注状态 fail", mess);
            }
        });
    }

    /**
     * For each status, marks the first rank entry with the same room id. Statuses with no matching
     * room are ignored.
     */
    private void applyFollowStatus(List<MainRankBean> rankList, List<FollowStatusBean> followStatusBeanList) {
        for (FollowStatusBean statusBean : followStatusBeanList) {
            for (int i = 0; i < rankList.size(); i++) {
                MainRankBean rankBean = rankList.get(i);
                if (TextUtils.equals(statusBean.getRid(), rankBean.getRoom_id())) {
                    rankBean.setFollowed(statusBean.getFs());
                    break;
                }
            }
        }
    }

    /**********************************************************************/
    /*************************   赛事直播    ***********************/
    /**********************************************************************/
    private void loadContest(final Subscriber<? super List<WrapperModel>> subscriber) {
        // A contest failure counts toward MAX_ERROR_COUNT. An empty contest list adds nothing and
        // is not counted.
        getHomeApi().getContestList("0", "0", "0", "2", "1", DYHostAPI.MAIN_HOST).subscribe(new APISubscriber<ContestBean>() {
            @Override
            public void onNext(ContestBean bean) {
                handleContest(bean);
            }

            protected void handleContest(ContestBean bean) {
                if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
                    return;
                }

                MasterLog.debug(TAG, "赛事数据 succ");
                addModel(subscriber, new WrapperModel(27, bean));
                // Booking flags are filled in after the contest section is added, mirroring the
                // rank follow-status flow.
                loadBookingStatus(bean, subscriber);
            }

            @Override
            protected void onError(int errnum, String mess, Throwable throwable) {
                MasterLog.error(TAG, "赛事数据 fail", mess);
                countFailure(subscriber);
            }
        });

    }

    private void loadBookingStatus(final ContestBean bean, final Subscriber<? super List<WrapperModel>> subscriber) {
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            return;
        }

        // Logged-out users get no booking lookup and no extra emission. The contest section keeps
        // whatever order flags it already has.
        if (!UserInfoManger.getInstance().isLogin()) {
            return;
        }

        final List<ContestInfoBean> contests = bean.getList();

        // Comma-joins the contest ids the same way as the rank room ids. Example: 101 and 102 give
        // "101,102".
        String contestIds = "";
        for (ContestInfoBean contest : contests) {
            contestIds += contest.getId() + ",";
        }
        contestIds = contestIds.substring(0, contestIds.length() - 1);

        getHomeApi().getContestOrderStatus(contestIds, UserInfoManger.getInstance().getTokenString(), DYHostAPI.MAIN_HOST).subscribe(new APISubscriber<String>() {
            @Override
            public void onNext(String s) {
                handleBookingStatus(s);
            }

            protected void handleBookingStatus(String s) {
                MasterLog.debug(TAG, "获取预约状态 succ");
                try {
                    // Expects a JSON object mapping each contest id to a status. Any parse or
                    // conversion exception is swallowed, so the contests stay unchanged.
                    JSONObject data = JSON.parseObject(s);
                    if (data != null) {
                        Map<String, String> bookingStatus = new HashMap<>();
                        // Stringifies every key and value, so numeric and string statuses compare
                        // the same way below.
                        for (Object id : data.keySet()) {
                            Object status = data.get(id);
                            bookingStatus.put(id.toString(), status.toString());
                        }

                        for (ContestInfoBean contest : contests) {
                            // Only the status "1" marks a contest as booked. Example:
                            // {"101":"1","102":"0"} sets 101 true and 102 false, and an id missing
                            // from the map also gives false.
                            contest.setOrder("1".equals(bookingStatus.get(contest.getId())));
                        }
                        if (!isLoadComplete()) {
                            MasterLog.debug(TAG, "获取到预约状态，等待刷新UI");
                            return;
                        }
                        MasterLog.debug(TAG, "获取到预约状态，刷新UI");
                        subscriber.onNext(models);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void onError(int errnum, String mess, Throwable throwable) {
                MasterLog.debug(TAG, "获取预约状态 fail");
            }
        });
    }

    /**********************************************************************/
    /*************************     活动  ***********************/
    /**********************************************************************/
    private void loadActivity(final Subscriber<? super List<WrapperModel>> subscriber) {
        // Requests activities with parameters "0" and "10". An empty activity list adds nothing,
        // while an error counts as a failure.
        getHomeApi().getHomeFindActs("0", "10", DYHostAPI.MAIN_HOST).subscribe(new APISubscriber<HomeFindActBean>() {
            @Override
            public void onNext(HomeFindActBean bean) {
                handleActivity(bean);
            }

            protected void handleActivity(HomeFindActBean bean) {
                MasterLog.debug(TAG, "获取活动数据 succ");
                if (bean == null || bean.getActList() == null || bean.getActList().size() == 0) {
                    return;
                }

                addModel(subscriber, new WrapperModel(26, bean));
            }

            @Override
            protected void onError(int errnum, String mess, Throwable throwable) {
                MasterLog.error(TAG, "获取活动数据 fail", mess);
                countFailure(subscriber);
            }
        });
    }


    /**********************************************************************/
    /*************************    游戏中心   ***********************/
    /**********************************************************************/
    private void loadGame(final Subscriber<? super List<WrapperModel>> subscriber) {
        // With the game center closed, no request is made and no failure can be counted for this
        // section.
        if (GameCenterConfigUtil.getInstance().isGameCenterOpen()) {
            getHomeApi().getGamePromotes("10", DYHostAPI.MAIN_HOST).subscribe(new APISubscriber<List<GamePromoteBean>>() {


                @Override
                public void onNext(List<GamePromoteBean> list) {
                    handleGame(list);
                }

                protected void handleGame(List<GamePromoteBean> list) {
                    // An empty promote list leaves the page without a game section and pushes
                    // nothing.
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    MasterLog.debug(TAG, "游戏数据 succ");
                    addModel(subscriber, new WrapperModel(25, list));
                }

                @Override
                protected void onError(int errnum, String mess, Throwable throwable) {
                    MasterLog.error(TAG, "游戏数据 fail:", mess);
                    countFailure(subscriber);
                }
            });
        }
    }


    /**********************************************************************/
    /*************************     加载状态管理  ***********************/
    /**********************************************************************/

    private void emitIfReady(Subscriber<? super List<WrapperModel>> subscriber) {
        // Used by branches that settle without adding a section, so the sections already loaded
        // still reach the UI when the gate opens.
        if (isLoadComplete()) {
            subscriber.onNext(models);
        }
    }

    /**
     * The counter is shared by every counted branch of the current run. The subscriber check
     * avoids delivering onError to one that has unsubscribed.
     */
    private void countFailure(Subscriber<? super List<WrapperModel>> subscriber) {
        failureCount++;
        // Uses >= rather than ==, so once the threshold is reached, any further counted failure
        // calls onError again.
        if (failureCount >= MAX_ERROR_COUNT && subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onError(new Exception("net error..."));
        }
    }

}
