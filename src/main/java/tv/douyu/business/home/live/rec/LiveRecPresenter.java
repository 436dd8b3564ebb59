/*
 * Drives the recommended-live list on the home screen. A fresh load fetches the first page of
 * rooms together with subscribable activities. Card and ad entries and subscription status are
 * then merged into the shared recItems list, and the whole list is pushed to the attached view.
 * Paging state (loadedCount, pageIndex, cardAdData) is reset on every non-paging load and advanced
 * by each page that arrives. The class also turns taps on rooms, categories, videos, authors and
 * dislike buttons into screen launches and dot reports. EventBus registration follows
 * attachView/detachView so that reload, login and logout events can update the list.
 */
package tv.douyu.business.home.live.rec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import air.tv.douyu.comics.R;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import tv.douyu.business.home.HomeApi;
import tv.douyu.business.home.HomeDataTransUtil;
import tv.douyu.business.home.live.rec.bean.HomeRecAdvertise;
import tv.douyu.business.home.live.rec.bean.HomeRecRoomAct;
import tv.douyu.business.home.live.rec.bean.LiveRecListBean;
import tv.douyu.business.home.live.rec.bean.LiveRecRoom;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.bean.RecCardAdData;
import tv.douyu.business.home.live.rec.bean.RecCardListBean;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.CustomHomeConfig;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.HomeRoomBeanPair;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.nf.core.bean.GetSubscribeActivityBean;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.CustomCategoryActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.LogoutMsgEvent;
import tv.douyu.vod.DYVodActivity;

public class LiveRecPresenter extends AbsLiveRecPresenter {
    /**
     * Created on first use by getHomeApi(); read it through that method rather than directly.
     */
    private HomeApi homeApi;
    /**
     * Holds at most seven categories, refilled by loadCustomCategories and sent to the view with
     * every full or paged list update.
     */
    private List<SecondCategory> secondCategories = new ArrayList<>();
    /**
     * The one list handed to the view; HomeDataTransUtil appends rooms, cards and activities into
     * it in place, and it is cleared on a fresh load with type 1, on a new first page and on
     * failure.
     */
    private List<LiveRecWrapperModel> recItems = new ArrayList<>();
    /**
     * 穿插在推荐列表中的卡片和广告数据model
     */
    private RecCardAdData cardAdData;
    /**
     * 上报拿数据，值从0开始，递增1，表示请求推荐数据列表的次数。
     */
    private int pageIndex = 0;
    /**
     * 已加载的房间数，决定下次加载的位置。
     */
    private int loadedCount;
    /**
     * Set only when a first page arrives with a non-empty activity list, and kept so the login and
     * logout handlers can re-apply subscription status; null until then.
     */
    private List<SubscribeActivity> subscribeActivities;
    /**
     * Ad data given to the constructor; when cards are requested without a parallel ad request, it
     * is paired with the card list. It stays null when the no-argument constructor is used.
     */
    private HomeRecAdvertise advertise;

    public LiveRecPresenter() {

    }

    public LiveRecPresenter(HomeRecAdvertise advertise) {
        this.advertise = advertise;
    }

    private HomeApi getHomeApi() {
        if (homeApi == null) {
            homeApi = ServiceGenerator.create(HomeApi.class);
        }
        return homeApi;
    }

    /**
     * Unregisters from EventBus after the base detach, so reload, login and logout events stop
     * reaching this presenter.
     */
    @Override
    public void detachView(boolean hidden) {
        super.detachView(hidden);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The isRegistered check keeps repeated attaches from registering the same subscriber twice.
     */
    @Override
    public void attachView(ILiveRecView view) {
        super.attachView(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A null category opens the custom-category screen; any other category is converted to a
     * GameBean and opened from the view's context.
     */
    @Override
    public void selectCategory(int position, SecondCategory category) {
        ILiveRecView view = getView();
        if (view != null) {
            if (category == null) {
                view.getContext().startActivity(new Intent(view.getContext(), CustomCategoryActivity.class));
            } else {
                // Casts the view's context to Activity, so a non-Activity context throws here.
                // showRoom checks the type first.
                HomeDataTransUtil.toGameBean(category).startActivityForGameBean((Activity) view.getContext());
            }
        }
    }

    /**
     * The type codes are 1 for a reload that clears the list and shows the loading state, 2 for a
     * reload that also fetches ads with the cards, and 3 for loading the next page. Any other
     * value reloads without clearing. When offline, no request is made and handleLoadError picks
     * the UI for the type.
     */
    @Override
    public void loadCategory(int type) {
        ILiveRecView view = getView();
        if (view != null) {
            if (!NetUtil.isConnected(view.getContext())) {
                ToastUtils.showRes(R.string.network_is_unavailable);
                handleLoadError(type, view);
            } else if (3 != type) {
                view.setRefreshing(false);
                loadCustomCategories(view, true);
                // Resets paging so the first request asks for offset 0, and drops cards and ads
                // from any earlier load.
                loadedCount = 0;
                pageIndex = 0;
                cardAdData = null;
                if (1 == type) {
                    view.setLoading(true);
                    recItems.clear();
                    refreshView();
                }
                // Only type 2 sets requestCardList, which makes the later card request also fetch
                // ads.
                requestRecRooms(view, 2 == type);
            } else {
                view.showContent();
                // With nothing loaded there is no offset to page from, so it reports the same
                // (1000, true, true) state used for an empty page and sends no request.
                if (recItems == null || recItems.size() == 0) {
                    view.setCategoryState(1000, true, true);
                } else {
                    APISubscriber subscriber = new APISubscriber() {
                        @Override
                        public void onNext(Object data) {
                            handleRecList((List<LiveRecListBean>) data);
                        }

                        @Override
                        protected void onError(int errorType, String error, Throwable e) {
                            view.setLoading(false);
                            view.setCategoryState(1000, false, false);
                            view.showToast(error);
                        }

                        // Handles one more page of rooms for a load-more request.
                        public void handleRecList(List<LiveRecListBean> dataList) {
                            int dataSize = dataList == null ? 0 : dataList.size();
                            if (dataList == null || dataSize == 0) {
                                view.showLoading();
                                view.setCategoryState(1000, true, true);
                            } else {
                                view.setCategoryState(1000, true, false);
                                // Worked example: recItems holds 12 entries and loadedCount is 10.
                                // The util appends 6 entries, so showRecDataPaged gets start 12
                                // and count 6, loadedCount becomes 20 and pageIndex goes up by
                                // one. The next page is then requested from offset 20.
                                int lastPosition = recItems.size();
                                // Passes the card/ad data kept from the first page and the current
                                // room offset; the util appends to recItems and returns how many
                                // entries it added.
                                int addCount = HomeDataTransUtil.addRecRoomPairs(dataList, recItems, false, cardAdData, loadedCount);
                                loadedCount += dataSize;
                                ++pageIndex;
                                // If nothing was added, the view gets no paged update even though
                                // the offset and page counters still advanced.
                                if (addCount > 0) {
                                    view.showRecDataPaged(recItems, secondCategories, lastPosition, addCount);
                                }
                            }
                        }
                    };
                    addSubscription(subscriber);
                    // Asks for the next 10 rooms from offset loadedCount.
                    getHomeApi().getRecList(DYHostAPI.HOST_API, UserInfoManger.getInstance().getTokenString(), loadedCount, 10)
                            .subscribe(subscriber);
                }
            }
        }
    }

    /**
     * 加载房间列表
     *
     * @param view view
     */
    private void requestRecRooms(ILiveRecView view, boolean requestCardList) {
        // A failed room request turns into a null list instead of an error, so the zip below still
        // emits. handleRecRoomAct treats null like an empty page.
        Observable<List<LiveRecListBean>> recListObservable = getHomeApi().getRecList(DYHostAPI.HOST_API,
                UserInfoManger.getInstance().getTokenString(),
                loadedCount,
                10).onErrorReturn(new Func1<Throwable, List<LiveRecListBean>>() {
            @Override
            public List<LiveRecListBean> call(Throwable throwable) {
                return null;
            }
        });
        // A failed activity request also becomes null, which only skips the activity entries; the
        // rooms are still shown.
        Observable<GetSubscribeActivityBean> activityObservable = getHomeApi().getActivityList(DYHostAPI.HOST_API, "0")
                .onErrorReturn(new Func1<Throwable, GetSubscribeActivityBean>() {
                    @Override
                    public GetSubscribeActivityBean call(Throwable throwable) {
                        return null;
                    }
                });
        // zip waits for one result from each request and pairs them into a HomeRecRoomAct.
        Subscription subscription = Observable.zip(recListObservable,
                activityObservable,
                new Func2<List<LiveRecListBean>, GetSubscribeActivityBean, HomeRecRoomAct>() {

                    @Override
                    public HomeRecRoomAct call(List<LiveRecListBean> roomListData, GetSubscribeActivityBean actData) {
                        return new HomeRecRoomAct(roomListData, actData);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APISubscriber() {
                    @Override
                    public void onNext(Object data) {
                        handleAct((HomeRecRoomAct) data);
                    }

                    public void handleAct(HomeRecRoomAct roomAct) {
                        handleRecRoomAct(view, roomAct, requestCardList);
                    }

                    // Both sources swallow their own errors, so this is reached for other
                    // failures, such as an exception thrown while handling the result; the list is
                    // then cleared and the error state shown.
                    @Override
                    protected void onError(int errorType, String error, Throwable e) {
                        view.showContent();
                        clearRecList(view);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 预先请求广告数据
     *
     * @param context    上下文
     * @param subscriber 回调
     */
    private void requestAdData(Context context, Subscriber<? super HomeRecAdvertise> subscriber) {
        // Each callback calls onNext exactly once, with the converted ads, or null when the list
        // is empty or loading fails. onCompleted is never called, but zip emits as soon as both
        // sides have produced an item.
        AdvertiseManager.getInstance(context)
                .loadAdvertise(context, new String[]{
                        AdvertiseBean.Position.NEW_HOME_1.getValue(),
                        AdvertiseBean.Position.NEW_HOME_2.getValue(),
                        AdvertiseBean.Position.NEW_HOME_3.getValue(),
                        AdvertiseBean.Position.NEW_HOME_4.getValue(),
                        AdvertiseBean.Position.NEW_HOME_5.getValue()
                }, "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> adsList) {
                        if (adsList != null && adsList.size() != 0) {
                            MasterLog.debug("ui4.0", "requestAdData succ");
                            HomeRecAdvertise listModel = new HomeRecAdvertise();
                            // trans converts the raw AdvertiseBean list into the HomeRecAdvertise
                            // model that the card merge uses.
                            listModel.trans(adsList);
                            if (subscriber != null) {
                                subscriber.onNext(listModel);
                            }
                        } else {
                            MasterLog.info("ui4.0", "requestAdData data is empty");
                            if (subscriber != null) {
                                subscriber.onNext(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String type, String error) {
                        MasterLog.debug("ui4.0", "requestAdData fail; error:", error);
                        if (subscriber != null) {
                            subscriber.onNext(null);
                        }
                    }
                });
    }

    /**
     * Builds the first page from a fresh load; loadCategory has already reset loadedCount to 0
     * before this runs.
     */
    private void handleRecRoomAct(ILiveRecView view, HomeRecRoomAct roomAct, boolean requestCardList) {
        view.showContent();
        GetSubscribeActivityBean actData = roomAct.getActSub();
        List<LiveRecListBean> recRoomList = roomAct.getRecRoomList();
        view.showLoading();
        view.setLoading(false);
        // A null list from a failed request and an empty list are both treated as no data: the
        // list is cleared and the error and empty states are shown.
        if (recRoomList == null || recRoomList.size() == 0) {
            clearRecList(view);
            view.setCategoryState(1000, true, true);
        } else {
            // Starts the card request before recItems is rebuilt. In the ad branch its result
            // comes back through the main-thread scheduler, so the cards are added after this
            // method has filled the list.
            requestCardList(view, requestCardList);
            recItems.clear();
            // Worked example: 10 rooms arrive and are added with the first-page flag set and no
            // card data. loadedCount goes from 0 to 10 and pageIndex becomes 1.
            HomeDataTransUtil.addRecRoomPairs(recRoomList, recItems, true, null, loadedCount);
            loadedCount += recRoomList.size();
            ++pageIndex;
            // Activities are merged only when the list is non-empty, and their subscription status
            // is fetched only for a logged-in user.
            if (actData != null && actData.getList() != null && actData.getList().size() > 0) {
                subscribeActivities = actData.getList();
                HomeDataTransUtil.addSubscribeActivities(subscribeActivities, recItems);
                if (UserInfoManger.getInstance().isLogin()) {
                    requestSubscribeStatus(subscribeActivities, UserInfoManger.getInstance().getTokenString());
                }
            }
            refreshView();
        }
    }

    /**
     * 加载推荐部分中的卡片数据
     *
     * @param view               view
     * @param requestCardAdRange 是否同时请求广告数据
     */
    private void requestCardList(ILiveRecView view, boolean requestCardAdRange) {
        if (requestCardAdRange) {
            // 请求广告数据，失败时返回null
            Observable<HomeRecAdvertise> adObservable = Observable.create(new Observable.OnSubscribe<HomeRecAdvertise>() {
                @Override
                public void call(Subscriber<? super HomeRecAdvertise> subscriber) {
                    requestAdData(view.getContext(), subscriber);
                }
            }).onErrorReturn(new Func1<Throwable, HomeRecAdvertise>() {
                @Override
                public HomeRecAdvertise call(Throwable throwable) {
                    return null;
                }
            });

            Observable<List<RecCardListBean>> cardListObservable = getHomeApi().getRecCardList(DYHostAPI.HOST_API, UserInfoManger.getInstance().getTokenString())
                    .onErrorReturn(new Func1<Throwable, List<RecCardListBean>>() {
                        @Override
                        public List<RecCardListBean> call(Throwable throwable) {
                            return null;
                        }
                    });
            // Either side may be null here because both sources turn errors into null, so
            // RecCardAdData can carry no cards, no ads or neither.
            Subscription subscription = Observable.zip(cardListObservable, adObservable, new Func2<List<RecCardListBean>, HomeRecAdvertise, RecCardAdData>() {
                @Override
                public RecCardAdData call(List<RecCardListBean> beanList, HomeRecAdvertise model) {
                    RecCardAdData listData = new RecCardAdData(beanList, model);
                    return listData;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new APISubscriber() {
                        @Override
                        public void onNext(Object data) {
                            handleCardData((RecCardAdData) data);
                        }

                        public void handleCardData(RecCardAdData data) {
                            // Kept so that later pages of type 3 pass the same cards and ads to
                            // addRecRoomPairs.
                            cardAdData = data;
                            HomeDataTransUtil.addRecCards(recItems, data);
                            refreshView();
                        }

                        // Failures are only logged, and the list stays as it is without cards.
                        @Override
                        protected void onError(int errorType, String error, Throwable e) {
                            MasterLog.debug("home4.0", "requestCardList errror:", error);
                        }
                    });
            addSubscription(subscription);
        } else {
            APISubscriber subscriber = new APISubscriber() {
                @Override
                public void onNext(Object data) {
                    handleCardList((List<RecCardListBean>) data);
                }

                @Override
                protected void onError(int errorType, String error, Throwable e) {
                    MasterLog.debug("home4.0", "requestCardList errror:", error);
                }

                public void handleCardList(List<RecCardListBean> recCardList) {
                    // Without a parallel ad request, the ads come from the constructor's advertise
                    // field.
                    cardAdData = new RecCardAdData(recCardList,advertise);
                    HomeDataTransUtil.addRecCards(recItems, cardAdData);
                    refreshView();
                }
            };
            addSubscription(subscriber);
            getHomeApi().getRecCardList(DYHostAPI.HOST_API, UserInfoManger.getInstance().getTokenString())
                    .subscribe(subscriber);

        }
    }

    /**
     * Sends the whole list to the view, not a paged range; it does nothing while no view is
     * attached.
     */
    private void refreshView() {
        ILiveRecView view = getView();
        if (view != null) {
            view.showRecData(recItems, secondCategories);
        }
    }

    /**
     * 加载是否订阅状态信息
     *
     * @param subscribeActivities List<SubscribeActivity>
     * @param token               用户token
     */
    private void requestSubscribeStatus(final List<SubscribeActivity> subscribeActivities, String token) {
        APISubscriber subscriber = new APISubscriber() {
            @Override
            public void onNext(Object data) {
                handleStatus((String) data);
            }

            // Errors are ignored, so activities keep whatever status they already had.
            @Override
            protected void onError(int errorType, String error, Throwable e) {
            }

            public void handleStatus(String data) {
                Map<String, String> statusMap = HomeDataTransUtil.parseJsonToMap(data);
                if (statusMap != null && !statusMap.isEmpty()) {
                    for (SubscribeActivity subscribeActivity : subscribeActivities) {
                        if (subscribeActivity != null && subscribeActivity.getId() != null) {
                            // An id that is missing from the map gets the text "null", because
                            // String.valueOf receives a null object.
                            subscribeActivity.setSubscribeStatus(String.valueOf(statusMap.get(subscribeActivity.getId())));
                        }
                    }
                }
                // The activities are re-merged and redrawn even when the map is empty or null.
                HomeDataTransUtil.addSubscribeActivities(subscribeActivities, recItems);
                refreshView();
            }
        };
        addSubscription(subscriber);
        getHomeApi().checkSubscribeStatus(DYHostAPI.HOST_API, token, HomeDataTransUtil.joinActivityIds(subscribeActivities)).subscribe(subscriber);
    }

    /**
     * 数据加载失败情况下的ui更新
     *
     * @param type requestType
     * @param view view
     */
    private void handleLoadError(int type, ILiveRecView view) {
        if (1 == type) {
            clearRecList(view);
        } else if (3 == type) {
            view.setCategoryState(1000, false, false);
        } else {
            view.showLoading();
        }
        view.showContent();
    }

    /**
     * 请求失败清空本地列表
     *
     * @param view ui
     */
    private void clearRecList(ILiveRecView view) {
        recItems.clear();
        view.showRecData(recItems, secondCategories);
        view.showError();
    }

    /**
     * A reload event only shows the network error view; it does not start a request.
     */
    public void onEventMainThread(ListReloadEvent event) {
        ILiveRecView view = getView();
        if (view != null) {
            view.showNetworkError();
        }
    }

    /**
     * After login, status is fetched again with the new token, but only if activities were loaded
     * earlier.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        if (subscribeActivities == null || subscribeActivities.size() == 0) {
            return;
        }
        requestSubscribeStatus(subscribeActivities, UserInfoManger.getInstance().getTokenString());
    }

    /**
     * 处理登出后的ui展示效果
     *
     * @param event LogoutMsgEvent
     */
    public void onEventMainThread(LogoutMsgEvent event) {
        if (subscribeActivities == null || subscribeActivities.size() == 0) {
            return;
        }
        for (SubscribeActivity subscribeActivity : subscribeActivities) {
            if (TextUtils.equals(subscribeActivity.getSubscribeStatus(), SubscribeActivity.SUBSCRIBE_STATUS_SELECT)) {
                subscribeActivity.updateSubscribeStatus(SubscribeActivity.SUBSCRIBE_STATUS_UN_SELECT);
            }
        }
        HomeDataTransUtil.addSubscribeActivities(subscribeActivities, recItems);
        refreshView();
    }

    /**
     * Opens the room's second-level category through a GameBean carrying its id, name, nearby flag
     * and a "1"/"0" vertical-screen flag. The screen opens only from an Activity context, but the
     * dot is reported either way.
     */
    @Override
    public void showRoom(LiveRecRoom room) {
        ILiveRecView view = getView();
        if (view != null) {
            GameBean gameBean = new GameBean();
            gameBean.setTag_id(room.getCid2());
            gameBean.setTagName(room.getCate2Name());
            gameBean.setPush_nearby(room.getPushNearby());
            if (room.isVerticalRoom()) {
                gameBean.setPush_vertical_screen("1");
            } else {
                gameBean.setPush_vertical_screen("0");
            }
            Context context = view.getContext();
            if (context instanceof Activity) {
                gameBean.startActivityForGameBean((Activity) context);
            }
            PointManager.getInstance().addDot("click_recom_hot_room_tag|page_home",
                    DotUtil.toJsonPairs("tid", room.getCid2()));
        }
    }

    /**
     * Checked in this order: a jump URL opens the web room, room type "1" opens the audio player,
     * a vertical room opens the mobile player, and anything else opens the standard player. With
     * no network, a toast is shown and nothing opens.
     */
    @Override
    public void openRoom(LiveRecRoom room, boolean shouldReport) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }
        ILiveRecView view = getView();
        if (view != null) {
            if (!TextUtils.isEmpty(room.getJumpUrl())) {
                ShareRoomInfo info = ShareRoomInfo.getShareRoomInfo(room.getRoomName(), room.getJumpUrl(), room.getRoomSrc());
                SportRoomWebActivity.start(view.getContext(), info);
            } else if (TextUtils.equals(room.getRoomType(), "1")) {
                AudioPlayerActivity.show(view.getContext(), room.getRoomId());
            } else {
                if (room.isVerticalRoom()) {
                    MobilePlayerActivity.show(view.getContext(), room.getRoomId(), room.getVerticalSrc());
                } else {
                    PlayerActivity.show(view.getContext(), room.getRoomId());
                }
            }
            if (room != null && shouldReport) {
                // pageIndex is the number of pages loaded so far, not the page this room came
                // from; for example, after three pages every click reports "3".
                PointManager.getInstance().addDot("click_recommend_recom_hot_room|page_home", DotUtil
                        .getRoomRecomJson(room.getRoomId(),
                                room.getRecomType(),
                                room.getRankType(),
                                room.getPos(),
                                room.getCid2(),
                                room.getRpos(),
                                String.valueOf(pageIndex)));
            }
        }
    }

    /**
     * Maps the tapped option to a feedback code and target: anchor gives "1" with the room id,
     * category gives "2" with cid2, and dislike gives "3" with the room id. Any other view sends
     * "0" with an empty id.
     */
    @Override
    public void onRoomClicked(View dislikeView, LiveRecRoom liveRecRoom) {
        String feedBack = "0";
        String detailId = "";
        switch (dislikeView.getId()) {
            case R.id.view_report_anchor:
                feedBack = "1";
                detailId = liveRecRoom.getRoomId();
                break;
            case R.id.view_report_type:
                feedBack = "2";
                detailId = liveRecRoom.getCid2();
                break;
            case R.id.view_report_dislike:
                feedBack = "3";
                detailId = liveRecRoom.getRoomId();
                break;
            default:
                break;
        }
        // Capacity 7 matches the seven keys put below.
        Map<String, String> dotMap = new HashMap<>(7);
        dotMap.put("b_name", feedBack);// 点击标识，主播（1）、分区（2）、不喜欢此房间（3）
        dotMap.put("rid", liveRecRoom.getRoomId());// 房间id
        dotMap.put("tid", liveRecRoom.getCid2());
        // Empty rpos, recommend type and rank type are reported as "0".
        dotMap.put("rpos", TextUtils.isEmpty(liveRecRoom.getRpos()) ? "0" : liveRecRoom.getRpos());
        dotMap.put("sub_rt", TextUtils.isEmpty(liveRecRoom.getRecomType()) ? "0" : liveRecRoom.getRecomType());
        dotMap.put("rt", TextUtils.isEmpty(liveRecRoom.getRankType()) ? "0" : liveRecRoom.getRankType());
        // Converts the 0-based position to 1-based, so a room at pos 0 is reported as "1".
        dotMap.put("pos", String.valueOf(DYNumberUtils.parseInt(String.valueOf(liveRecRoom.getPos())) + 1));// 上报为1开始计数
        PointManager.getInstance().addDot("click_recommend_recomfb_distype|page_home", DotUtil.mapToJson(dotMap));
        reportDislike(feedBack, detailId);
    }

    /**
     * Reports exposure for a list entry at most once, using its dotted flag. Type 1 is a pair of
     * rooms, type 5 an ad, type 9 a framed room list and type 10 a video list; any other type is
     * ignored.
     */
    @Override
    public void loadWrapper(LiveRecWrapperModel wrapperModel) {
        if (wrapperModel == null || wrapperModel.isDotted()) {
            return;
        }
        if (1 == wrapperModel.getType()) {
            Object listItem = wrapperModel.getData();
            if ((listItem instanceof HomeRoomBeanPair)) {
                LiveRecRoom leftRoom = ((HomeRoomBeanPair) listItem).getLeftRoom();
                LiveRecRoom rightRoom = ((HomeRoomBeanPair) listItem).getRightRoom();
                if (leftRoom != null) {
                    reportRoomShow(leftRoom);
                }
                if (rightRoom != null) {
                    reportRoomShow(rightRoom);
                }
            }
            // A type 1 entry is marked dotted even when its data is not a HomeRoomBeanPair, so it
            // is never checked again.
            wrapperModel.setDotted(true);
        } else if (5 == wrapperModel.getType()) {
            ILiveRecView view = getView();
            if (view != null) {
                Object listItem = wrapperModel.getData();
                if (!(listItem instanceof AdvertiseBean)) {
                    return;
                }
                AdvertiseBean adItem = (AdvertiseBean) listItem;
                // An ad entry is marked only when a view is attached and its data really is an
                // AdvertiseBean; otherwise a later call tries again.
                wrapperModel.setDotted(true);
                //上报广告统计值
                AdvertiseManager.getInstance(view.getContext()).reportDisplay(view.getContext(), adItem, "0");
            }
        } else if (9 == wrapperModel.getType()) {
            reportRoomDot(wrapperModel);
        } else if (10 == wrapperModel.getType()) {
            reportMobileVideoDot(wrapperModel);
        }
    }

    /**
     * 视频每一个打点记录
     *
     * @param wrapperModel 视频部分实体
     */
    private void reportMobileVideoDot(LiveRecWrapperModel wrapperModel) {
        try {
            List<VideoDetailsBean> videoDetailsBeans = (List<VideoDetailsBean>) wrapperModel.getData();
            for (int i = 0; i < videoDetailsBeans.size(); i++) {
                VideoDetailsBean videoDetialBean = videoDetailsBeans.get(i);
                PointManager.getInstance().addDot("show_recom_m_video|page_home", DotUtil.toJsonPairs(
                        "vid", videoDetialBean.getPointId(),
                        "mid", "3",
                        "mpos", HomeDataTransUtil.mobileRoomIndex,
                        "pos", String.valueOf((i + 1))
                ));
            }
            wrapperModel.setDotted(true);
        } catch (Exception e) {
            MasterLog.debug("ui4.0", "mobileRoomDot error:", e.getMessage());
        }
    }


    /**
     * 将列表框起来的房间每一个打点记录
     *
     * @param wrapperModel 大数据推荐部分实体
     */
    private void reportRoomDot(LiveRecWrapperModel wrapperModel) {
        try {
            List<LiveRecRoom> listItems = (List<LiveRecRoom>) wrapperModel.getData();
            for (int i = 0; i < listItems.size(); i++) {
                LiveRecRoom liveRoom = listItems.get(i);
                if (liveRoom.isBigDataRecom()) {
                    liveRoom.setPos(i + 1);
                    reportRoomShow(liveRoom);
                }
            }
            wrapperModel.setDotted(true);
        } catch (Exception e) {
            MasterLog.debug("ui4.0", "mobileRoomDot error:", e.getMessage());
        }
    }

    /**
     * Uses the same payload as the click dot in openRoom, with pageIndex taken at the moment the
     * room is shown.
     */
    private void reportRoomShow(LiveRecRoom room) {
        PointManager.getInstance().addDot("show_recommend_recom_hot_room|page_home", DotUtil
                .getRoomRecomJson(room.getRoomId(),
                        room.getRecomType(),
                        room.getRankType(),
                        room.getPos(),
                        room.getCid2(),
                        room.getRpos(),
                        String.valueOf(pageIndex)));
    }

    /**
     * Shows a blocking overlay, sends the feedback to the server, then hides it and shows a
     * success or failure toast; the response body is not used.
     */
    private void reportDislike(String feedBack, String detailId) {
        ILiveRecView view = getView();
        if (view != null) {
            view.showEmpty2();
        }
        APISubscriber resultSubscriber = new APISubscriber() {
            @Override
            public void onNext(Object data) {
                handleResult((String) data);
            }

            @Override
            protected void onError(int errorType, String error, Throwable e) {
                view.hideEmpty();
                view.showToast(view.getContext().getString(R.string.report_dislike_failed));
            }

            public void handleResult(String data) {
                view.hideEmpty();
                view.showToast(view.getContext().getString(R.string.report_dislike_toast));
            }
        };
        addSubscription(resultSubscriber);
        getHomeApi().banUninterested(DYHostAPI.HOST_API, UserInfoManger.getInstance().getTokenString(), feedBack, detailId)
                .subscribe(resultSubscriber);
    }

    /**
     * Only re-reads the home live switch: "1" allows more pages and any other value disallows
     * them.
     */
    @Override
    public void refresh() {
        ILiveRecView view = getView();
        if (view != null) {
            view.setHasMore(TextUtils.equals(AppConfig.getInstance().getHomeLiveSwitch(), "1"));
        }
    }

    /**
     * A change to "home_live_switch" updates the more-pages flag, and a change to
     * "custom_category" reloads the categories from cache without a network request.
     */
    @Override
    public void loadPreferences(SharedPreferences preferences, String key) {
        ILiveRecView view = getView();
        if (view == null) {
            return;
        }
        if (TextUtils.equals("home_live_switch", key)) {
            view.setHasMore(TextUtils.equals(AppConfig.getInstance().getHomeLiveSwitch(), "1"));
        } else if ("custom_category".equals(key)) {
            loadCustomCategories(view, false);
        }
    }


    /**
     * Starts the video player and reports the click with pos exactly as the caller passes it,
     * without adding 1.
     */
    @Override
    public void playVideo(VideoDetailsBean videoDetailsBean, int pos) {
        ILiveRecView view = getView();
        if (view == null || view.getContext() == null) {
            return;
        }
        DYVodActivity.show(view.getContext(), videoDetailsBean.getHashId(), videoDetailsBean.getVideoCover(), videoDetailsBean.isVertical(), null);
        PointManager.getInstance().addDot("click_recom_m_video|page_home", DotUtil.toJsonPairs(
                "vid", videoDetailsBean.getPointId(),
                "mid", "3",
                "mpos", HomeDataTransUtil.mobileRoomIndex,
                "pos", String.valueOf(pos)
        ));
    }

    /**
     * Opens the author's center page and reports the click with the author id, video id and
     * position.
     */
    @Override
    public void reportRoomClick(String aid, String name, String hashId, String vid, int pos) {
        ILiveRecView view = getView();
        if (view == null || view.getContext() == null) {
            return;
        }
        VideoAuthorCenterActivity.show(view.getContext(), aid, name);
        PointManager.getInstance().addDot("click_recom_m_video_author|page_home", DotUtil.toJsonPairs(
                "aid", aid,
                "vid", vid,
                "mid", "3",
                "mpos", HomeDataTransUtil.mobileRoomIndex,
                "pos", String.valueOf(pos)
        ));
    }

    /**
     * Reads the cached categories and shows at most seven; for example, ten cached categories show
     * the first seven. When the cache is empty, the old list is kept and the home config is
     * requested only if orRequestHomeConfig is true.
     */
    private void loadCustomCategories(ILiveRecView view, boolean orRequestHomeConfig) {
        List<SecondCategory> secondCategoryInfo = CustomHomeInfoManager.getInstance().getSecondCategories();
        if (secondCategoryInfo == null || secondCategoryInfo.size() == 0) {
            if (orRequestHomeConfig) {
                requestCustomHomeConfig();
            }
            return;
        }
        secondCategories.clear();
        List<SecondCategory> tempCategories = secondCategoryInfo;
        if (tempCategories.size() > 7) {
            tempCategories = tempCategories.subList(0, 7);
        }
        secondCategories.addAll(tempCategories);
        view.showCategories(secondCategories);
    }

    /**
     * On success the config is stored, both category lists are merged into the manager, and the
     * categories are reloaded with orRequestHomeConfig set to false, so an empty result cannot
     * start another request. A failure is only logged.
     */
    private void requestCustomHomeConfig() {
        MasterLog.info("ui4.0", "retry requestCustomHomeConfig");
        APIHelper.getInstance().getCustomHomeConfig(new JsonCallback<CustomHomeConfig>() {
            @Override
            public void onSuccess(CustomHomeConfig data) {
                handleConfig(data);
            }

            public void handleConfig(CustomHomeConfig data) {
                super.onSuccess(data);
                CustomHomeInfoManager homeInfoManager = CustomHomeInfoManager.getInstance();
                homeInfoManager.setConfig(data);
                homeInfoManager.mergeCategories(data.getSecondCategoryList(), data.getReplenishSecondCategoryList());
                ILiveRecView view = LiveRecPresenter.this.getView();
                if (view != null) {
                    loadCustomCategories(view, false);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("ui4.0", "getCustomCategoryConfig error:", msg);
            }
        });
    }

}
