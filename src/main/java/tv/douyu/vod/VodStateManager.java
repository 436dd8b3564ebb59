/*
 * Keeps the collect, praise and author-follow state of the video on screen, and keeps the player's
 * layers in step with it. applyMemberInfo seeds the flags and counts. The toggle methods then send
 * requests through APIHelper, each guarded by an in-progress flag. Each callback changes state
 * only if the video point id or author uid captured when the request started still matches
 * vodDetail. Every change is sent twice: to EventBus for other screens, and onto the player view's
 * UI queue for named layers. onPraiseAndCollectEvent runs the other way, adopting counts posted
 * elsewhere.
 */
package tv.douyu.vod;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.model.VideoRemindBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SnackBarUtil;
import tv.douyu.model.bean.PraiseBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.vod.DYVodPlayerView;
import tv.douyu.view.activity.NewVideoCollectionActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.vod.event.VodCollectEvent;
import tv.douyu.vod.event.VodPraiseEvent;
import tv.douyu.vod.event.VodSubscribeEvent;
import tv.douyu.vod.fullscreen.layer.DYFullControllerLayer;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;
import tv.douyu.vod.outlayer.DYVodActorInfoLayer;
import tv.douyu.vod.outlayer.DYVodAuthorInfoLayer;
import tv.douyu.vod.outlayer.DYVodInteractLayer;

/**
 * Holds one video's interaction state at a time; the callbacks compare against vodDetail when they
 * finish, so vodDetail should point at the video the user is looking at.
 */
public class VodStateManager {
    /**
     * Supplies the activity, resources, context and screen type for dialogs, snackbars and dot
     * params, and is the target that every layer and player event is posted through.
     */
    private DYVodPlayerView playerView;
    /**
     * The id and uid getters are read again inside async callbacks, so replacing this object
     * changes how responses still in flight are judged.
     */
    private VodDetailBean vodDetail;
    private boolean collected; //收藏
    /**
     * Shared by collect and uncollect, so only one request of either kind is in flight; set before
     * the request and cleared in onComplete.
     */
    private boolean collectInProgress;
    private boolean praised;

    /**
     * Starts from the member info counts and is then moved by exactly one on each successful
     * collect or uncollect; failures never change it.
     */
    private long collectCount;
    private long praiseCount;

    private String pendingCollectPointId;//缓存请求时的视频id，用于异步回调时判断是否仍为当前视频
    /**
     * Same role as pendingCollectPointId, but for praise requests, so a praise response is never
     * judged against the id of a collect request.
     */
    private String pendingPraisePointId;

    /**
     * Checked in togglePraise, not in praise or unpraise, so those two rely on their caller for
     * the busy guard.
     */
    private boolean praiseInProgress;

    private boolean subscribed;

    /**
     * Parsed from member info, moved by one on a follow or unfollow success for the current
     * author, and adjustable through updateSubscribeCount.
     */
    private long subscriberCount;

    private boolean followInProgress;
    /**
     * Author uid captured when a follow or unfollow starts; it goes into VideoFollowEvent and is
     * compared with the current author when the response arrives.
     */
    private String pendingAuthorUid;

    public VodStateManager(DYVodPlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * Nothing else is reset here; once getPointId changes, callbacks for the previous video fail
     * their pending-id check and leave the flags and counts alone.
     */
    public void setVodDetail(VodDetailBean vodDetail) {
        this.vodDetail = vodDetail;
    }

    /**
     * Clears the collect and praise flags and counts plus followInProgress; subscribed,
     * subscriberCount, collectInProgress and praiseInProgress keep their values.
     */
    public void resetState() {
        collected = false;
        followInProgress = false;
        praised = false;
        praiseCount = 0;
        collectCount = 0;
    }

    //用户相关信息，如是否点赞
    public void applyMemberInfo(VideoMemberInfo info) {
        // A null info leaves all state as it was and posts nothing. Each flag is true only when
        // its field equals "1". For example, getIs "1" and getSc "120" give subscribed true with
        // 120 subscribers.
        if (info != null) {
            subscribed = TextUtils.equals(info.getIs(), "1");
            subscriberCount = DYNumberUtils.parseLong(info.getSc());
            // Subscribe, collect and praise events go out separately because each kind goes to a
            // different set of receivers.
            postSubscribeEvent(new VodSubscribeEvent(subscribed, subscriberCount));

            collected = TextUtils.equals(info.getIcl(), "1");
            collectCount = DYNumberUtils.parseLong(info.getClc());
            postLayerEvent(new VodCollectEvent(collected, collectCount));
            praised = TextUtils.equals(info.getUds(), "1");
            praiseCount = DYNumberUtils.parseLong(info.getUvc());
            postLayerEvent(new VodPraiseEvent(praised, praiseCount));
        }
    }

    //事件分发
    private void postLayerEvent(final DYAbsLayerEvent event) {
        // A null playerView drops the event silently; View.post queues the Runnable on the UI
        // thread, so layers are updated there even when called from a network callback.
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    // The same event object goes to the interact layer and to both the full-screen
                    // and landscape controller layers, so all three show the same state.
                    playerView.sendLayerEvent(DYVodInteractLayer.class, event);
                    playerView.sendLayerEvent(DYFullControllerLayer.class, event);
                    playerView.sendLayerEvent(DYLandsControllerLayer.class, event);
                }
            });
        }
    }

    /**
     * Unlike postLayerEvent, this also hands the event to the player itself before the actor-info
     * and author-info layers.
     */
    private void postSubscribeEvent(final VodSubscribeEvent event) {
        if (playerView != null) {
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    playerView.sendPlayerEvent(event);
                    playerView.sendLayerEvent(DYVodActorInfoLayer.class, event);
                    playerView.sendLayerEvent(DYVodAuthorInfoLayer.class, event);
                }
            });
        }
    }

    /**
     * Does nothing while vodDetail is null. A logged-out user gets a dot and the login dialog
     * tagged "click_video_collect" instead of a request. The busy check is left to collect and
     * uncollect.
     */
    public void toggleCollect() {
        if (vodDetail != null) {
            // 没有登陆
            if (!UserInfoManger.getInstance().isLogin()) {
                PointManager.getInstance().dotClick("click_video_collect|page_studio_v");
                LoginDialogManager.getInstance().showLoginDialog(playerView.getActivity(), playerView.getActivity().getClass().getName(), "click_video_collect");
                return;
            }

            if (collected) {
                uncollect();
            } else {
                collect();
            }
        }
    }

    /**
     * The busy check returns before the dot call, so a rejected tap is not logged as a collect
     * click.
     */
    private void collect() {
        if (collectInProgress) {
            //请求进行中
            ToastUtils.show((CharSequence) "请稍等");
            return;
        }
        PointManager.getInstance().dotClickWithParams("click_video_collect|page_studio_v", DotUtil.toJsonPairs("vid", vodDetail.getPointId(), "stat", "1", "s_type", playerView.getScreenType()));
        // The flag and the pending id are both set before the request is sent, so every callback
        // can compare against the id this request was made for.
        collectInProgress = true;
        pendingCollectPointId = vodDetail.getPointId();
        APIHelper.getInstance().collectVideo(pendingCollectPointId, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to String and handled in onText, so success and
                // string results take one path.
                onText((String) result);
            }

            @Override
            public void onText(String s) {
                super.onText(s);

                // If another video was loaded meanwhile, both the state change and the snackbar
                // are skipped; onComplete still clears collectInProgress.
                if (TextUtils.equals(pendingCollectPointId, vodDetail.getPointId())) {
                    collected = true;
                    // For example, 41 becomes 42, and that value is posted to EventBus as type 2
                    // with the video hash id and to the layers as a VodCollectEvent.
                    collectCount++;
                    EventBus.getDefault().post(new VideoPraiseAndCollectEvent(2, collected, collectCount, vodDetail.getHashId(), DYVodActivity.class.getName()));
                    postLayerEvent(new VodCollectEvent(collected, collectCount));
                    if (playerView != null) {
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                PointManager.getInstance().dotClick("click_video_collect_tosee|page_studio_v");

                                Bundle bundle = new Bundle();
                                bundle.putBoolean("exit_to_homepage", true);
                                // The snackbar action opens the collection screen with
                                // exit_to_homepage set to true.
                                NewVideoCollectionActivity.show(playerView.getContext(), bundle);
                            }
                        };
                        SnackBarUtil.makeSnackBarWithAction(playerView, R.string.collect_success, R.string.view_collect, listener).show();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Failures are handled only for the same video. Code 20030 forces collected to
                // true without touching the count, and other codes change nothing. The current
                // state is then re-posted so the layers show it.
                if (TextUtils.equals(pendingCollectPointId, vodDetail.getPointId())) {
                    if (TextUtils.equals(code, "20029")) {
                        ToastUtils.show((CharSequence) "视频不存在");
                    } else if (TextUtils.equals(code, "20030")) {
                        ToastUtils.show((CharSequence) "视频已经收藏");
                        collected = true;
                    } else if (TextUtils.equals(code, "20032")) {
                        ToastUtils.show((CharSequence) "收藏夹已满，先去清理一下吧~");
                    } else {
                        ToastUtils.show((CharSequence) msg);
                    }
                    postLayerEvent(new VodCollectEvent(collected, collectCount));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Cleared here instead of in onText and in onFailure, and cleared whether or not
                // the video changed in the meantime.
                collectInProgress = false;
            }
        });
    }

    /**
     * Mirrors collect, but the dot carries stat "0" and success lowers the count.
     */
    private void uncollect() {
        if (collectInProgress) {
            //上一个请求还没结束
            ToastUtils.show((CharSequence) "请稍等");
            return;
        }
        PointManager.getInstance().dotClickWithParams("click_video_collect|page_studio_v", DotUtil.toJsonPairs("vid", vodDetail.getPointId(), "stat", "0", "s_type",playerView.getScreenType()));
        collectInProgress = true;
        pendingCollectPointId = vodDetail.getPointId();
        APIHelper.getInstance().uncollectVideo(pendingCollectPointId, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object result) {
                onText((String) result);
            }

            @Override
            public void onText(String s) {
                super.onText(s);
                // The arguments are in the reverse order from collect's check; TextUtils.equals is
                // symmetric, so the test is the same.
                if (TextUtils.equals(vodDetail.getPointId(), pendingCollectPointId)) {
                    collected = false;
                    // For example, 42 becomes 41. The snackbar shows the uncollect text but keeps
                    // the same action to view the collection.
                    collectCount--;
                    EventBus.getDefault().post(new VideoPraiseAndCollectEvent(2, collected, collectCount, vodDetail.getHashId(), DYVodActivity.class.getName()));
                    postLayerEvent(new VodCollectEvent(collected, collectCount));
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PointManager.getInstance().dotClick("click_video_collect_tosee|page_studio_v");

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("exit_to_homepage", true);
                            NewVideoCollectionActivity.show(playerView.getContext(), bundle);
                        }
                    };
                    SnackBarUtil.makeSnackBarWithAction(playerView, R.string.uncollect_success, R.string.view_collect, listener).show();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Code 20031 forces collected to false with no change to the count. Whatever the
                // code, the resulting state is re-posted to the layers.
                if (TextUtils.equals(vodDetail.getPointId(), pendingCollectPointId)) {
                    if (TextUtils.equals(code, "20029")) {
                        ToastUtils.show((CharSequence) "视频不存在");
                    } else if (TextUtils.equals(code, "20031")) {
                        ToastUtils.show((CharSequence) "视频还未收藏");
                        collected = false;
                    } else {
                        ToastUtils.show((CharSequence) msg);
                    }
                    postLayerEvent(new VodCollectEvent(collected, collectCount));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                collectInProgress = false;
            }
        });
    }

    /**
     * Logged-out users hit the login dialog before the busy check. Unlike collect, the busy check
     * lives here, ahead of the branch.
     */
    public void togglePraise() {
        if (vodDetail != null) {
            if (!UserInfoManger.getInstance().isLogin()) {
                PointManager.getInstance().dotClick("click_video_praise|page_studio_v");
                LoginDialogManager.getInstance().showLoginDialog(playerView.getActivity(), playerView.getActivity().getClass().getName(), "click_video_praise");
                return;
            }

            if (praiseInProgress) {
                ToastUtils.show((CharSequence) "请稍等");
                return;
            }

            if (praised) {
                unpraise();
            } else {
                praise();
            }
        }
    }

    /**
     * The dot carries the same keys as unpraise, with stat "1"; the flag and pending id are set
     * before the request, as with collect.
     */
    private void praise() {
        PointManager.getInstance().dotClickWithParams("click_video_praise|page_studio_v", DotUtil.toJsonPairs("vid", vodDetail.getPointId(), "s_type", playerView.getScreenType(), "stat", "1"));
        praiseInProgress = true;
        pendingPraisePointId = vodDetail.getPointId();
        APIHelper.getInstance().praiseVideo(pendingPraisePointId, new DefaultCallback<PraiseBean>() {

            @Override
            public void onComplete() {
                // Clearing the flag only here means a second praise tap is refused until the
                // request ends, whatever its outcome.
                praiseInProgress = false;
            }

            @Override
            public void onSuccess(PraiseBean tag) {
                handlePraiseResult(tag);
            }

            @Override
            public void onFailure(String error, String msg) {
                // On failure only a toast is shown, and only for the same video; praised and
                // praiseCount stay as they were and nothing is re-posted.
                if (TextUtils.equals(pendingPraisePointId, vodDetail.getPointId())) {
                    ToastUtils.show((CharSequence) msg);
                }
            }

            // The bean's contents are never read; a non-null bean for the same video only gates a
            // local plus-one through updatePraise.
            public void handlePraiseResult(PraiseBean praiseBean) {
                if (TextUtils.equals(pendingPraisePointId, vodDetail.getPointId()) && praiseBean != null) {
                    updatePraise(true, praiseBean);
                }
            }
        });
    }

    /**
     * Same flow as praise, with stat "0" in the dot; a successful response calls
     * updatePraise(false, ...).
     */
    private void unpraise() {
        PointManager.getInstance().dotClickWithParams("click_video_praise|page_studio_v", DotUtil.toJsonPairs("vid", vodDetail.getPointId(), "s_type", playerView.getScreenType(), "stat", "0"));
        praiseInProgress = true;
        pendingPraisePointId = vodDetail.getPointId();
        APIHelper.getInstance().unpraiseVideo(pendingPraisePointId, new DefaultCallback<PraiseBean>() {
            @Override
            public void onComplete() {
                praiseInProgress = false;
            }

            @Override
            public void onSuccess(PraiseBean tag) {
                handlePraiseResult(tag);
            }

            @Override
            public void onFailure(String error, String msg) {
                if (TextUtils.equals(pendingPraisePointId, vodDetail.getPointId())) {
                    ToastUtils.show((CharSequence) msg);
                }
            }

            public void handlePraiseResult(PraiseBean praiseBean) {
                if (TextUtils.equals(pendingPraisePointId, vodDetail.getPointId()) && praiseBean != null) {
                    updatePraise(false, praiseBean);
                }
            }
        });
    }

    /**
     * The parameter shadows the field, so the count moves by the requested direction before the
     * field is assigned. For example, praiseCount 10 with praised true gives 11, posted to
     * EventBus as type 1 and to the layers.
     */
    private void updatePraise(boolean praised, PraiseBean bean) {
        if (praised) {
            praiseCount++;
        } else {
            praiseCount--;
        }
        this.praised = praised;
        EventBus.getDefault().post(new VideoPraiseAndCollectEvent(1, this.praised, praiseCount, vodDetail.getHashId(), DYVodActivity.class.getName()));
        postLayerEvent(new VodPraiseEvent(this.praised, praiseCount));
    }

    /**
     * When already subscribed, a confirmation dialog stands in front of unfollow, and the negative
     * button does nothing. The login check happens later, inside follow or unfollow.
     */
    public void toggleFollow() {
        if (subscribed) {
            MyAlertDialog alertDialog = new MyAlertDialog(playerView.getActivity());
            alertDialog.setMessage((CharSequence) playerView.getResources().getString(R.string.vod_cancel_author_tips));
            alertDialog.showPositiveButton(playerView.getResources().getString(R.string.confirm));
            alertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    unfollow();
                }

                @Override
                public void negativeEvent() {

                }
            });
            alertDialog.show();
        } else {
            follow();
        }
    }

    /**
     * A logged-out user gets a dot whose aid is empty when vodDetail is null, plus the login
     * dialog. Logged in with a null vodDetail, nothing happens.
     */
    private void follow() {
        if (!UserInfoManger.getInstance().isLogin()) {
            Map<String, String> extData = new HashMap<>();
            extData.put("aid", vodDetail == null ? "" : vodDetail.getAuthorUid());
            PointManager.getInstance().dotClickWithExtra("click_title_order|page_studio_v", DotUtil.mapToJson(extData));
            LoginDialogManager.getInstance().showLoginDialog(playerView.getActivity(), playerView.getActivity().getClass().getName(), "click_title_order");
        } else {
            if (vodDetail != null) {
                // The self-follow test compares the user's uid with getUid, while the request and
                // pending id use getAuthorUid.
                if (TextUtils.equals(UserInfoManger.getInstance().getUid(), vodDetail.getUid())) {
                    ToastUtils.show((CharSequence) "不能关注自己哦");
                } else {
                    if (followInProgress) {
                        ToastUtils.show((CharSequence) "请稍等");
                        return;
                    }
                    Map<String, String> extData = new HashMap<>();
                    extData.put("aid", vodDetail == null ? "" : vodDetail.getAuthorUid());
                    extData.put("stat", "1");
                    PointManager.getInstance().dotClickWithExtra("click_title_order|page_studio_v", DotUtil.mapToJson(extData));
                    followInProgress = true;
                    pendingAuthorUid = vodDetail.getAuthorUid();
                    // onSuccess hands the bean to handleRemindResult, which calls super.onSuccess
                    // there instead of in onSuccess.
                    APIHelper.getInstance().followAuthor(vodDetail.getAuthorUid(), new DefaultCallback<VideoRemindBean>() {
                        @Override
                        public void onSuccess(VideoRemindBean tag) {
                            handleRemindResult(tag);
                        }

                        @Override
                        public void onFailure(String error, String msg) {
                            super.onFailure(error, msg);
                            // Code 20023 sets subscribed to true; any other code sets it false and
                            // shows the message. subscriberCount is unchanged in both branches.
                            if (TextUtils.equals("20023", error)) {
                                subscribed = true;
                                postSubscribeEvent(new VodSubscribeEvent(true, subscriberCount));
                            } else {
                                subscribed = false;
                                postSubscribeEvent(new VodSubscribeEvent(false, subscriberCount));
                                ToastUtils.show((CharSequence) msg);
                            }
                        }

                        // A null bean skips everything, including the EventBus post. Push tags are
                        // updated when either tag is non-empty. VideoFollowEvent always names the
                        // author that was requested, but the flag and count change only if that
                        // author is still current; for example, 99 becomes 100.
                        public void handleRemindResult(VideoRemindBean bean) {
                            super.onSuccess(bean);
                            if (bean != null) {
                                if (!TextUtils.isEmpty(bean.getRemindTag()) || !TextUtils.isEmpty(bean.getVodTag())) {
                                    DYPushManager.getInstance().updateFollowTags(SoraApplication.getInstance(), bean.getRemindTag(), bean.getVodTag(), true);
                                }
                                EventBus.getDefault().post(new VideoFollowEvent(true, pendingAuthorUid, DYVodActivity.class.getName()));
                                if (TextUtils.equals(pendingAuthorUid, vodDetail.getAuthorUid())) {
                                    subscribed = true;
                                    subscriberCount++;
                                    postSubscribeEvent(new VodSubscribeEvent(true, subscriberCount));
                                    if (playerView != null) {
                                        View.OnClickListener listener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                PointManager.getInstance().dotClick("click_title_order_tosee|page_studio_v");
                                                // The action reads vodDetail when it is tapped, so
                                                // it opens the author center for whatever video is
                                                // current at that moment.
                                                VideoAuthorCenterActivity.show(playerView.getContext(), vodDetail.getAuthorUid(), vodDetail.getNickName());
                                            }
                                        };
                                        SnackBarUtil.makeSnackBarWithAction(playerView, R.string.follow_success, R.string.view_follow, listener).show();
                                    }
                                }

                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            followInProgress = false;
                        }
                    });
                }
            }

        }
    }

    /**
     * Same login and busy handling as follow, but without the self-follow check, and the dot
     * carries stat "0".
     */
    private void unfollow() {
        if (!UserInfoManger.getInstance().isLogin()) {
            Map<String, String> extData = new HashMap<>();
            extData.put("aid", vodDetail == null ? "" : vodDetail.getAuthorUid());
            PointManager.getInstance().dotClickWithExtra("click_title_order|page_studio_v", DotUtil.mapToJson(extData));
            LoginDialogManager.getInstance().showLoginDialog(playerView.getActivity(), playerView.getActivity().getClass().getName(), "click_title_order");
        } else {
            if (vodDetail != null) {
                if (followInProgress) {
                    ToastUtils.show((CharSequence) "请稍等");
                    return;
                }
                Map<String, String> extData = new HashMap<>();
                extData.put("aid", vodDetail == null ? "" : vodDetail.getAuthorUid());
                extData.put("stat", "0");
                PointManager.getInstance().dotClickWithExtra("click_title_order|page_studio_v", DotUtil.mapToJson(extData));

                followInProgress = true;
                pendingAuthorUid = vodDetail.getAuthorUid();
                // The room id is used only when getIsAnchor is "1", otherwise it is empty. It and
                // the uid are captured before the request so the push-tag removal uses the values
                // at request time.
                final String anchorRoomId = TextUtils.equals(vodDetail.getIsAnchor(), "1") ? vodDetail.getRoomId() : "";
                final String uid = vodDetail.getUid();
                APIHelper.getInstance().unfollowAuthor(vodDetail.getAuthorUid(), new DefaultStringCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onText((String) result);
                    }

                    @Override
                    public void onText(String s) {
                        super.onText(s);
                        // The unfollow event is posted whatever video is now current; only the
                        // count change, the subscribe event and the toast depend on the author
                        // still matching.
                        EventBus.getDefault().post(new VideoFollowEvent(false, pendingAuthorUid, DYVodActivity.class.getName()));

                        if (TextUtils.equals(pendingAuthorUid, vodDetail.getAuthorUid())) {
                            subscriberCount--;
                            postSubscribeEvent(new VodSubscribeEvent(false, subscriberCount));
                            if (playerView != null) {
                                ToastUtils.showRes(R.string.cancel_author_success);
                            }
                        }
                        // Set false whether or not the author matched, and outside the playerView
                        // check.
                        subscribed = false;

                        // Removes push tags using the captured room id and uid, unlike follow,
                        // which adds the tag values returned by the server.
                        DYPushManager.getInstance().updateFollowTags(SoraApplication.getInstance(), anchorRoomId, uid, false);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A failure only toasts a non-empty message; subscribed and
                        // subscriberCount are left as they were.
                        super.onFailure(code, msg);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show((CharSequence) msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        followInProgress = false;
                    }
                });
            }
        }
    }

    /**
     * Only the count moves, and only when add differs from the current flag; subscribed itself is
     * unchanged and an event is always posted. For example, subscribed false, add true and count 5
     * post (false, 6).
     */
    public void updateSubscribeCount(boolean add) {
        if (subscribed && !add) {
            subscriberCount--;
        } else if (!subscribed && add) {
            subscriberCount++;
        }

        postSubscribeEvent(new VodSubscribeEvent(subscribed, subscriberCount));
    }

    /**
     * Type 2 matches the events that collect and uncollect post, and type 1 matches updatePraise;
     * other types are ignored. The incoming values overwrite local state and are sent only to the
     * layers, not back to EventBus.
     */
    public void onPraiseAndCollectEvent(VideoPraiseAndCollectEvent event) {
        if (event.getType() == 2) {
            this.collected = event.isActive();
            this.collectCount = event.getCount();
            postLayerEvent(new VodCollectEvent(event.isActive(), event.getCount()));
        } else if (event.getType() == 1) {
            this.praised = event.isActive();
            this.praiseCount = event.getCount();
            postLayerEvent(new VodPraiseEvent(event.isActive(), event.getCount()));
        }
    }
}
