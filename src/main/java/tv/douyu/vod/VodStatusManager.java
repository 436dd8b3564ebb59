/*
 * Tracks and syncs a signed-in user's like, collect and author-follow state for videos shown in a
 * RecyclerView whose adapter is an AutoPlayAdapter. Batch loaders request statuses for a page of
 * items with one comma-joined id list, store them in a shared cache, and push them into the page's
 * beans and into any rows that are on screen. queryStatus answers single-video lookups from that
 * cache before going to the network. Praise and collect actions call the API and then patch the
 * cached entry, while follow results are broadcast as VideoFollowEvent through EventBus. Like and
 * collect events raised elsewhere are written back into the adapter's beans through
 * onPraiseAndCollectEvent.
 */
package tv.douyu.vod;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.VideoRemindBean;
import com.orhanobut.logger.MasterLog;
import com.sackcentury.shinebuttonlib.ShineButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.AutoPlayAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.PraiseBean;
import tv.douyu.model.bean.VideoMainBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodStatusBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;

/**
 * status manager 专用于处理视频点赞、关注、收藏状态
 */
public class VodStatusManager {
    /**
     * List whose adapter is cast to AutoPlayAdapter everywhere, so it must hold that adapter type
     * before any status is applied.
     */
    private RecyclerView recyclerView;
    /**
     * Used for login dialogs and push tags; a finishing activity makes the apply and event methods
     * return without touching views.
     */
    private Activity activity;
    /**
     * Status per video, keyed by vid when filled from batch loads and by pointId when filled from
     * queryStatus, so the code treats the two ids as the same value. It is emptied when a batch
     * for the first page arrives.
     */
    private Map<String, VodStatusBean> statusCache;
    /**
     * Single in-flight guard shared by follow and unfollow: while either request runs, both refuse
     * new calls with a wait toast. It is cleared only in onComplete.
     */
    private boolean requesting;

    public VodStatusManager(Activity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        statusCache = new HashMap<>();
    }

    /**
     * Follows an author when signed in, otherwise opens the login dialog. A success or an "already
     * followed" failure both post VideoFollowEvent(true) so other screens mark the author as
     * followed.
     */
    public void follow(final String authorUid, final String source) {
        if (UserInfoManger.getInstance().isLogin()) {
            if (requesting) {
                ToastUtils.showRes(R.string.wait_a_minute);
                return;
            }
            // Set before the request and reset in onComplete; if onComplete never ran, every later
            // follow or unfollow would be refused.
            requesting = true;
            APIHelper.getInstance().followVideoAuthor(authorUid, new DefaultCallback<VideoRemindBean>() {
                @Override
                public void onSuccess(VideoRemindBean o) {
                    onFollowSuccess(o);
                }

                @Override
                public void onComplete() {
                    requesting = false;
                }

                public void onFollowSuccess(final VideoRemindBean bean) {
                    super.onSuccess(bean);
                    if (bean != null) {
                        // Push tags are registered only when the response carries at least one
                        // non-empty tag.
                        if (!TextUtils.isEmpty(bean.getRemindTag()) || !TextUtils.isEmpty(bean.getVodTag())) {
                            DYPushManager.getInstance().addTags(activity, bean.getRemindTag(), bean.getVodTag(), true);
                        }
                        ToastUtils.showRes(R.string.follow_success_toast);
                        EventBus.getDefault().post(new VideoFollowEvent(true, authorUid, source));
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    // This failure code is handled like a success: the already-followed toast is
                    // shown and the follow event is still posted. The server message may then be
                    // shown as well by the check below.
                    if ("240023".equals(code)) {//已经关注过主播
                        ToastUtils.showRes(R.string.follow_aready);
                        EventBus.getDefault().post(new VideoFollowEvent(true, authorUid, source));
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            LoginDialogManager.getInstance().showLoginDialog(activity, "Subscribe", "click_title_order");
        }
    }

    /**
     * Mirror of follow: same login check and shared guard, but any successful response posts
     * VideoFollowEvent(false), and failures only show the server message.
     */
    public void unfollow(final String authorUid, final String source) {
        if (UserInfoManger.getInstance().isLogin()) {
            if (requesting) {
                ToastUtils.showRes(R.string.wait_a_minute);
                return;
            }
            requesting = true;
            APIHelper.getInstance().unfollowVideoAuthor(authorUid, new DefaultStringCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The raw result is cast to String and routed into onText, so the success
                    // handling lives in one place.
                    onText((String) o);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    requesting = false;
                }

                @Override
                public void onText(String s) {
                    super.onText(s);
                    ToastUtils.show("取消关注成功");
                    EventBus.getDefault().post(new VideoFollowEvent(false, authorUid, source));
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            LoginDialogManager.getInstance().showLoginDialog(activity, "Subscribe", "click_title_order");
        }
    }

    /**
     * Convenience form with no skipped row, so item positions map straight to adapter positions
     * after the headers.
     */
    public void loadStatus(final List<VodDetailBean> detailList, final int position) {
        loadStatusAt(detailList, position, -1);
    }

    /**
     * Fetches statuses for a page of videos that starts at list offset position. skipHeaderIndex
     * is a list position from which one extra adapter row is inserted; -1 disables that shift. It
     * does nothing when signed out or when the list is null or empty, and failures are ignored.
     */
    public void loadStatusAt(final List<VodDetailBean> detailList, final int position, final int skipHeaderIndex) {
        if (!UserInfoManger.getInstance().isLogin() || detailList == null || detailList.isEmpty()) {
            return;
        }
        StringBuilder pointIds = new StringBuilder();
        // Builds "id1,id2,...," and the request strips the trailing comma; for ids a and b this
        // yields "a,b,", sent as "a,b". The empty case never reaches here because of the guard
        // above.
        for (VodDetailBean bean : detailList) {
            pointIds.append(bean.getPointId()).append(",");
        }
        APIHelper.getInstance().getVodStatus(pointIds.toString().substring(0, pointIds.length() - 1), new DefaultListCallback<VodStatusBean>() {
            @Override
            public void onSuccess(List<VodStatusBean> statusList) {
                if (statusList != null) {
                    // A page whose offset equals the header count is the first page, so the cache
                    // is reset to avoid keeping statuses of items from an earlier load.
                    if (((AutoPlayAdapter) recyclerView.getAdapter()).getHeaderLayoutCount() == position) {
                        statusCache.clear();
                    }
                    for (VodStatusBean bean : statusList) {
                        statusCache.put(bean.getVid(), bean);
                    }
                    applyDetailStatus(statusList, detailList, position, skipHeaderIndex);
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }

        });

    }

    /**
     * Same as loadStatusAt for a mixed list, but only entries of main type 0 carry a video and
     * contribute ids. If none do, no request is sent. Positions still count every entry, video or
     * not.
     */
    public void loadMainStatus(final List<VideoMainBean> mainList, final int position, final int skipHeaderIndex) {
        if (!UserInfoManger.getInstance().isLogin() || recyclerView == null || mainList == null || mainList.isEmpty()) {
            return;
        }
        StringBuilder pointIds = new StringBuilder();
        for (VideoMainBean bean : mainList) {
            if (bean.getMainType() == 0) {//只取视频
                VodDetailBean detailBean = bean.getVodDetaiBean();
                pointIds.append(detailBean.getPointId()).append(",");
            }
        }
        // Skips the request when no video entry was found, which would otherwise strip a character
        // from an empty id string.
        if (!TextUtils.isEmpty(pointIds)) {
            APIHelper.getInstance().getVodStatus(pointIds.toString().substring(0, pointIds.length() - 1), new DefaultListCallback<VodStatusBean>() {
                @Override
                public void onSuccess(List<VodStatusBean> statusList) {
                    if (statusList != null) {
                        applyMainStatus(statusList, mainList, position, skipHeaderIndex);
                        // Here the statuses are applied to views before the cache is reset and
                        // filled, the reverse of loadStatusAt; the cache ends in the same state
                        // either way.
                        if (((AutoPlayAdapter) recyclerView.getAdapter()).getHeaderLayoutCount() == position) {
                            statusCache.clear();
                        }
                        for (VodStatusBean bean : statusList) {
                            statusCache.put(bean.getVid(), bean);
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {

                }
            });
        }
    }

    /**
     * Writes fetched like and collect flags into each video entry's bean and, for rows currently
     * bound, into the praise button and count color. Statuses are matched to beans by pointId
     * against each status's vid.
     */
    private void applyMainStatus(final List<VodStatusBean> statusList, final List<VideoMainBean> mainList, final int position, final int skipHeaderIndex) {
        if (activity == null || activity.isFinishing() || recyclerView == null || recyclerView.getAdapter() == null || statusList == null || statusList.size() == 0) {
            return;
        }
        AutoPlayAdapter adapter = (AutoPlayAdapter) recyclerView.getAdapter();
        // Bails out when the adapter does not yet hold every row of this page, for example headers
        // 2, position 20 and 10 entries need at least 32 items, so computed positions never point
        // past the data.
        if (recyclerView.getAdapter().getItemCount() < (position + mainList.size() + adapter.getHeaderLayoutCount())) {
            return;
        }
        Map<String, VodStatusBean> maps = new HashMap<>();
        for (VodStatusBean bean : statusList) {
            maps.put(bean.getVid(), bean);
        }
        VodDetailBean detailBean = null;
        VodStatusBean statusBean = null;
        BaseViewHolder holder = null;
        int itemCount = mainList.size();
        // Iterates over all entries, not just videos, so p stays aligned with the entry's row in
        // the adapter.
        for (int p = 0; p < itemCount; p++) {

            if (mainList.get(p).getMainType() == 0) {//视频
                detailBean = mainList.get(p).getVodDetaiBean();
                // Adapter position is header rows plus list offset, shifted by one from
                // skipHeaderIndex on. With 1 header, position 10, p 2 and skipHeaderIndex 11, p +
                // position is 12, which is at least 11, so the index becomes 13 + 1 = 14.
                int index = p + position + adapter.getHeaderLayoutCount();
                if (skipHeaderIndex >= 0 && (p + position) >= skipHeaderIndex) {//是在跳过之后的
                    ++index; //此处index是带头布局的 需要增加
                }
                MasterLog.debug(VodStatusManager.class.getName(), "position===" + index);
                // Returns null for rows that are off screen or not laid out; those rows only get
                // their bean updated and show the state when they are bound again.
                holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
                if (maps.containsKey(detailBean.getPointId())) {
                    statusBean = maps.get(detailBean.getPointId());
                    // The bean is updated even when no holder exists, so later binds read the
                    // fetched state.
                    detailBean.setIsPraise(statusBean.getLikedStatus());
                    detailBean.setIsCollected(statusBean.getCollectedStatus());
                    if (holder != null) {
                        ShineButton shineButton = (ShineButton) holder.getView(R.id.btn_shine_praise);
                        shineButton.setChecked(statusBean.getIsLiked());
                        TextView praiseNum = (TextView) holder.getView(R.id.tv_praise);
                        // Liked rows get color fc_10 and others fc_03; the count text itself is
                        // left unchanged.
                        if (statusBean.getIsLiked()) {
                            praiseNum.setTextColor(SoraApplication.getInstance().getResources().getColor(R.color.fc_10));
                        } else {
                            praiseNum.setTextColor(SoraApplication.getInstance().getResources().getColor(R.color.fc_03));
                        }
                    }
                }
            }
        }
    }

    /**
     * Same matching and row logic as applyMainStatus for a list made only of videos, so every
     * entry is looked up and no type filter applies.
     */
    private void applyDetailStatus(final List<VodStatusBean> statusList, final List<VodDetailBean> detailList, final int position, final int skipHeaderIndex) {
        if (activity == null || activity.isFinishing() || recyclerView == null || recyclerView.getAdapter() == null || statusList == null || statusList.size() == 0) {
            return;
        }
        AutoPlayAdapter adapter = (AutoPlayAdapter) recyclerView.getAdapter();
        // Same page-completeness check as for mixed lists: every row of this page plus the headers
        // must already be in the adapter.
        if (recyclerView.getAdapter().getItemCount() < (position + detailList.size() + adapter.getHeaderLayoutCount())) {
            return;
        }
        Map<String, VodStatusBean> maps = new HashMap<>();
        for (VodStatusBean bean : statusList) {
            maps.put(bean.getVid(), bean);
        }
        VodDetailBean detailBean = null;
        VodStatusBean statusBean = null;
        BaseViewHolder holder = null;
        int itemCount = detailList.size();
        for (int p = 0; p < itemCount; p++) {
            detailBean = detailList.get(p);
            // Adapter position = headers + position + p, plus one once p + position reaches
            // skipHeaderIndex when that index is non-negative.
            int index = p + position + adapter.getHeaderLayoutCount();
            if (skipHeaderIndex >= 0 && (p + position) >= skipHeaderIndex) {//是在跳过之后的
                ++index; //此处index是带头布局的 需要增加
            }
            holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
            if (maps.containsKey(detailBean.getPointId())) {
                statusBean = maps.get(detailBean.getPointId());
                detailBean.setIsPraise(statusBean.getLikedStatus());
                detailBean.setIsCollected(statusBean.getCollectedStatus());
                if (holder != null) {
                    ShineButton shineButton = (ShineButton) holder.getView(R.id.btn_shine_praise);
                    shineButton.setChecked(statusBean.getIsLiked());
                    TextView praiseNum = (TextView) holder.getView(R.id.tv_praise);
                    if (statusBean.getIsLiked()) {
                        praiseNum.setTextColor(SoraApplication.getInstance().getResources().getColor(R.color.fc_10));
                    } else {
                        praiseNum.setTextColor(SoraApplication.getInstance().getResources().getColor(R.color.fc_03));
                    }
                }
            }
        }
    }

    /**
     * Applies an externally raised like or collect change to this list. Type 2 means collect and
     * type 1 means like; any other type is ignored. Nothing happens once the activity is finishing
     * or the list has no adapter.
     */
    public void onPraiseAndCollectEvent(VideoPraiseAndCollectEvent event) {
        if (activity == null || activity.isFinishing() || recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        if (event.getType() == 2) {//收藏事件
            updateCollect(event);
        }
        if (event.getType() == 1) {//点赞事件
            updatePraise(event);
        }
    }

    /**
     * Finds the first adapter bean whose hashId matches the event and sets its collected flag ("1"
     * or "0") and collect count. Only the bean changes; no visible row is refreshed.
     */
    private void updateCollect(VideoPraiseAndCollectEvent event) {
        AutoPlayAdapter adapter = (AutoPlayAdapter) recyclerView.getAdapter();
        if (adapter == null || adapter.getData().isEmpty()) {
            return;
        }
        VodDetailBean bean = null;
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            // Data index i maps to adapter position headers + i; getVodDetail may return null for
            // rows without a video, which are skipped.
            bean = adapter.getVodDetail(adapter.getHeaderLayoutCount() + i);
            if (bean != null && TextUtils.equals(event.getHashId(), bean.getHashId())) {
                bean.setIsCollected(event.isActive() ? "1" : "0");
                bean.setCollectNum(String.valueOf(event.getCount()));
                break;
            }

        }
    }

    /**
     * Like updateCollect, but also refreshes the matching row if it is bound: button checked
     * state, count text and color. The loop stops after the first matching hashId.
     */
    private void updatePraise(VideoPraiseAndCollectEvent event) {
        AutoPlayAdapter adapter = (AutoPlayAdapter) recyclerView.getAdapter();
        if (adapter == null || adapter.getData().isEmpty()) {
            return;
        }
        VodDetailBean bean = null;
        BaseViewHolder holder = null;
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            bean = adapter.getVodDetail(adapter.getHeaderLayoutCount() + i);
            if (bean != null && TextUtils.equals(event.getHashId(), bean.getHashId())) {
                holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + i);
                bean.setIsPraise(event.isActive() ? "1" : "0");
                bean.setPraiseNum(String.valueOf(event.getCount()));
                if (holder != null) {
                    boolean isPraise = event.isActive();
                    ShineButton shineButton = (ShineButton) holder.getView(R.id.btn_shine_praise);
                    shineButton.setChecked(isPraise);
                    int praiseNum = DYNumberUtils.toInt(String.valueOf(event.getCount()));
                    TextView tvPraiseNum = (TextView) holder.getView(R.id.tv_praise);
                    // A positive count is shown formatted; zero or less falls back to the plain
                    // praise label instead of showing 0.
                    tvPraiseNum.setText(praiseNum > 0 ? DYNumberUtils.formatNumber(praiseNum) : activity.getString(R.string.title_praise));
                    if (isPraise) {
                        tvPraiseNum.setTextColor(SoraApplication.getInstance().getResources().getColor(R.color.fc_10));
                    } else {
                        tvPraiseNum.setTextColor(SoraApplication.getInstance().getResources().getColor(R.color.fc_03));
                    }
                }
                break;
            }

        }
    }

    /**
     * Delivers the liked and collected state for one video. A null detail returns without calling
     * back. Signed-out users get an all-false bean at once. A cached entry is returned without a
     * request, and otherwise the first entry of the response is cached and delivered.
     */
    public void queryStatus(final VodDetailBean detail, final VodDoubleStatusCallback callback) {
        if (detail == null) {
            return;
        }
        if (!UserInfoManger.getInstance().isLogin()) {
            if (callback != null) {
                VodStatusBean bean = new VodStatusBean();
                bean.setLiked(false);
                bean.setCollected(false);
                callback.onResult(bean);
            }
            return;
        }
        // The cache is consulted only when non-empty; a miss falls through to the network request
        // below.
        if (statusCache != null && !statusCache.isEmpty()) {
            VodStatusBean bean = statusCache.get(detail.getPointId());
            if (bean != null) {
                if (callback != null) {
                    callback.onResult(bean);
                }
                return;
            }
        }
        APIHelper.getInstance().getVodStatus(detail.getPointId(), new DefaultListCallback<VodStatusBean>() {
            @Override
            public void onSuccess(List<VodStatusBean> list) {
                // An empty or null response calls nothing, so the callback may never fire in that
                // case.
                if (list != null && !list.isEmpty()) {
                    statusCache.put(detail.getPointId(), list.get(0));
                    if (callback != null) {
                        callback.onResult(list.get(0));
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback != null) {
                    VodStatusBean bean = new VodStatusBean();
                    bean.setLiked(false);
                    bean.setCollected(false);
                    callback.onResult(bean);
                }
            }
        });
    }


    /**
     * Updates an existing cached entry in place; a video that was never loaded gets no new entry,
     * so a later queryStatus still goes to the server.
     */
    private void setLiked(String pointId, boolean isPraised) {
        if (statusCache != null && !statusCache.isEmpty()) {
            VodStatusBean bean = statusCache.get(pointId);
            if (bean != null) {
                bean.setLiked(isPraised);
            }
        }
    }

    /**
     * Same in-place rule as setLiked, for the collected flag.
     */
    private void setCollected(String pointId, boolean isCollected) {
        if (statusCache != null && !statusCache.isEmpty()) {
            VodStatusBean bean = statusCache.get(pointId);
            if (bean != null) {
                bean.setCollected(isCollected);
            }
        }
    }

    /**
     * Likes a video. On success the cached entry is marked liked and the callback gets true. On
     * failure only the server message is shown and the callback is not called.
     */
    public void praise(final VodDetailBean detail, final VodSingleStatusCallback callback) {
        APIHelper.getInstance().praiseVideo(detail.getPointId(), new DefaultCallback<PraiseBean>() {
            @Override
            public void onSuccess(PraiseBean o) {
                onPraiseSuccess(o);
            }

            @Override
            public void onComplete() {

            }

            public void onPraiseSuccess(PraiseBean bean) {
                setLiked(detail.getPointId(), true);
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Removes a like. The callback receives the resulting liked state: false after success, true
     * when the request fails, in which case the cache is left as it was.
     */
    public void cancelPraise(final VodDetailBean detail, final VodSingleStatusCallback callback) {
        APIHelper.getInstance().cancelPraiseVideo(detail.getPointId(), new DefaultCallback<PraiseBean>() {
            @Override
            public void onSuccess(PraiseBean o) {
                onCancelPraiseSuccess(o);
            }

            @Override
            public void onComplete() {

            }


            public void onCancelPraiseSuccess(PraiseBean bean) {
                setLiked(detail.getPointId(), false);
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback != null) {
                    callback.onResult(true);
                }
                ToastUtils.show(msg);
            }
        });
    }


    /**
     * Collects a video. The callback receives the resulting collected state, and the cache is
     * updated to match in most cases shown below.
     */
    public void collect(final VodDetailBean detail, final VodSingleStatusCallback callback) {
        APIHelper.getInstance().collectVideo(detail.getPointId(), new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onText(String s) {
                ToastUtils.show("收藏成功，在视频收藏可以找到。");
                setCollected(detail.getPointId(), true);
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // For this code the cache is left untouched and the callback still gets false.
                if (TextUtils.equals(code, "20029")) {
                    ToastUtils.show("视频不存在");
                } else if (TextUtils.equals(code, "20030")) {
                    // This code is treated as success: the cache is marked collected, the callback
                    // gets true, and the method returns early so the shared false callback below
                    // is skipped.
                    ToastUtils.show("视频已经收藏");
                    setCollected(detail.getPointId(), true);
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    return;
                } else if (TextUtils.equals(code, "20032")) {
                    ToastUtils.show("收藏夹已满，先去清理一下吧~");
                    setCollected(detail.getPointId(), false);
                } else {
                    ToastUtils.show(msg);
                    setCollected(detail.getPointId(), false);
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }


    /**
     * Removes a video from the collection. The callback again receives the resulting collected
     * state: false on success or on code 20031, which is handled as already removed, and true for
     * other failures.
     */
    public void cancelCollect(final VodDetailBean detail, final VodSingleStatusCallback callback) {
        APIHelper.getInstance().cancelCollectVideo(detail.getPointId(), new DefaultStringCallback() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String s) {
                ToastUtils.show("取消成功");
                setCollected(detail.getPointId(), false);
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // For this code the cache is untouched but the callback still reports true, as the
                // other non-20031 failures do.
                if (TextUtils.equals(code, "20029")) {
                    ToastUtils.show("视频不存在");
                } else if (TextUtils.equals(code, "20031")) {
                    setCollected(detail.getPointId(), false);
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                } else {
                    // Any other failure keeps the video marked collected in the cache so cached
                    // state matches what the callback reports.
                    setCollected(detail.getPointId(), true);
                    ToastUtils.show(msg);
                }
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    /**
     * Asks the server whether the user follows anchorId. The response is read as JSON, and only a
     * "status" field equal to "1" counts as following. The result goes to the callback and is also
     * posted as a VideoFollowEvent so other listeners stay in step.
     */
    public void queryFollowStatus(final String anchorId, final VodFollowStatusCallBack callback, final String source) {
        APIHelper.getInstance().getVideoFollowStatus(anchorId, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String s) {
                super.onText(s);
                boolean result = TextUtils.equals("1", JSON.parseObject(s).getString("status"));
                if (callback != null) {
                    callback.onResult(result);
                }
                EventBus.getDefault().post(new VideoFollowEvent(result, anchorId, source));
            }
        });
    }

    /**
     * Receives whether the current user follows the queried author.
     */
    public interface VodFollowStatusCallBack {
        void onResult(boolean isFollow);
    }

    /**
     * Receives a status bean carrying both liked and collected flags; queryStatus uses an
     * all-false bean when signed out or on failure.
     */
    public interface VodDoubleStatusCallback {
        void onResult(VodStatusBean statusBean);
    }

    /**
     * Used by praise, cancelPraise, collect and cancelCollect, which pass the resulting liked or
     * collected state rather than whether the request itself succeeded.
     */
    public interface VodSingleStatusCallback {
        void onResult(boolean isOperateSuccess);
    }

}
