/*
 * Feeds a vertical follow-recommended video list. loadVideos pages through the server list using
 * the user token, and on refresh it can put a caller-supplied video (hashId and cover) first.
 * Paging state (offset, hasHeader, canLoad, noMore) is shared between each request and its
 * subscriber. A refresh resets that state and unsubscribes the pending request. The other methods
 * keep follow flags in sync with follow events and show a one-time swipe guide.
 */
package tv.douyu.vod.presenter;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.presenter.IView.IVideoPortraitListView;

public class VideoPortraitListPresenter extends MvpRxPresenter<IVideoPortraitListView> {

    private MVideoApi videoApi;
    /**
     * Counts every item shown, including an inserted header, which is why the request subtracts
     * the header again.
     */
    private int offset;
    /**
     * Set by createHeaderBean and cleared on refresh.
     */
    private boolean hasHeader;
    private boolean canLoad = true;
    private boolean noMore = false;
    /**
     * The most recent request; a refresh unsubscribes it before starting again.
     */
    private Subscriber<List<VodDetailBean>> pendingSubscriber;

    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }
        return videoApi;
    }

    // loadType 1：刷新，2：加载更多
    public void loadVideos(final String hashId, final String cover, final int loadType) {
        if (loadType == 1) {
            if (pendingSubscriber != null) {
                pendingSubscriber.unsubscribe();
            }
            offset = 0;
            hasHeader = false;
            canLoad = true;
            noMore = false;
        }
        if (!canLoad || noMore) return;
        if (getView() == null) return;
        canLoad = false;
        Subscriber<List<VodDetailBean>> subscriber = new Subscriber<List<VodDetailBean>>() {
            @Override
            public void onCompleted() {
                canLoad = true;
                getView().hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                canLoad = true;
                if (loadType == 1) {
                    getView().showErrorView();
                }
            }

            @Override
            public void onNext(List<VodDetailBean> list) {
                handleVideos(list);
            }

            private void handleVideos(List<VodDetailBean> list) {
                if (loadType == 1) {
                    if (list == null || list.size() <= 0) {
                        getView().showEmptyView();
                        return;
                    }
                    // On refresh the old adapter data is cleared before the new page is shown, so
                    // the result replaces the list rather than extending it.
                    getView().clearAdapterData();
                } else if (loadType == 2) {
                    // The end is reached, so further load more calls are ignored until a refresh.
                    if (list == null || list.size() == 0) {
                        noMore = true;
                        getView().showNoMoreToast();
                        return;
                    }
                }
                if (list != null && list.size() > 0) {
                    // The header is inserted only on refresh and only after the empty check. An
                    // empty server page therefore still shows the empty view, even when a hashId
                    // was given.
                    if (loadType == 1 && !TextUtils.isEmpty(hashId)) {
                        VodDetailBean createItem = createHeaderBean(hashId, cover);
                        list.add(0, createItem);
                    }
                    getView().showVideos(list);
                    // Example: a refresh with a hashId and 10 server items leaves offset at 11, so
                    // the next request asks the server for offset 10.
                    offset += list.size();
                    if (loadType == 1) {
                        // Playback of the first item is started only after a refresh, never after
                        // load-more.
                        getView().startFirstVideo();
                    }
                }
            }
        };
        // 插入的头部视频不计入服务端偏移
        getVideoApi().getFollowRecomVideoList(DYHostAPI.VIDEO_HOST, UserInfoManger.getInstance().getTokenString(), offset - (hasHeader ? 1 : 0), 10).subscribe(subscriber);
        pendingSubscriber = subscriber;
        addSubscription(subscriber);
    }

    /**
     * Builds a placeholder item from only the hash id and cover, marked vertical with "1". As a
     * side effect it sets hasHeader, which shifts the server offset for later pages.
     */
    private VodDetailBean createHeaderBean(String hashId, String cover) {
        hasHeader = true;
        VodDetailBean createItem = new VodDetailBean();
        createItem.setHashId(hashId);
        createItem.setVideoCover(cover);
        createItem.setIsVideoVertical("1");
        return createItem;
    }

    /**
     * Every item whose author uid matches the event is updated, and each match sends its own
     * position notice, followed by a single data-change notice. For example, the same author at
     * positions 2 and 5 produces two notifyFollowStatue calls. A null or empty list does nothing.
     */
    public void updateFollowStatus(List<VodDetailBean> list, VideoFollowEvent event) {
        if (list == null || list.size() == 0) return;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            VodDetailBean item = list.get(i);
            if (TextUtils.equals(event.getAuthorUid(), item.getAuthorUid())) {
                item.setIsFollow(event.isFollowed() ? "1" : "0");
                if (getView() != null) {
                    getView().notifyFollowStatue(event.isFollowed(), i);
                }
            }
        }
        if (getView() != null) {
            getView().notifyDataChange();
        }
    }

    /**
     * Returns null if the guide was already dismissed before. Otherwise it adds a full-size
     * overlay to parent and returns it. A tap or the four-second timer removes the overlay, and
     * either path stores the flag so the guide never appears again.
     */
    public View showMiniGuide(final Context context, final ConstraintLayout parent) {
        final SpHelper spHelper = new SpHelper("vod_prefs");
        boolean showedGuide = spHelper.getBoolean("key_voddetail_mini_guide", false);
        if (showedGuide) {
            return null;
        }
        View inflate = LinearLayout.inflate(context, R.layout.layout_vod_mini_guide, null);
        final ImageView fingerView = (ImageView) inflate.findViewById(R.id.iv_finger);
        final ConstraintSet set = new ConstraintSet();
        set.connect(inflate.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        set.connect(inflate.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
        set.connect(inflate.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.connect(inflate.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        // Constraining all four sides to the parent with 0dp width and height makes the overlay
        // fill parent.
        set.constrainHeight(inflate.getId(), ConstraintSet.MATCH_CONSTRAINT); // 0dp
        set.constrainWidth(inflate.getId(), ConstraintSet.MATCH_CONSTRAINT); // 0dp
        parent.addView(inflate);
        // ConstraintSet.applyTo only affects views already inside the layout, so the overlay is
        // added first.
        set.applyTo(parent);
        // A clickable overlay consumes touches, so they do not reach the video views beneath it.
        inflate.setClickable(true);

        int distance = DYDensityUtils.dip2px(60.0F);
        // The finger slides 60dp to the left. With a repeat count of 3 it runs four times at one
        // second each, about four seconds in total, which matches the auto-close timer.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(fingerView, View.TRANSLATION_X, 0, -distance);
        translationX.setRepeatCount(3);
        translationX.setDuration(1000L);
        translationX.start();

        final View guide = inflate;
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spHelper.putBoolean("key_voddetail_mini_guide", true);
                parent.removeView(guide);
            }
        });

        // 4 秒后自动关闭引导
        addSubscription(Observable.timer(4000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        onTimeout(aLong);
                    }

                    public void onTimeout(Long aLong) {
                        spHelper.putBoolean("key_voddetail_mini_guide", true);
                        parent.removeView(guide);
                    }
                }));


        return inflate;
    }
}
