/*
 * Shows a vertically paged feed of videos with one shared player view, which moves into the player
 * container of whichever page is selected. The presenter supplies items through appendVideos after
 * loadVideoList(1) on first visibility, retry or login, and after loadVideoList(2) when two items
 * remain or the user drags on the last one. The fragment answers through the status-view
 * callbacks. The inner adapter inflates or reuses page views and keeps live ones in a
 * position-keyed cache, which showPage, follow updates and danmu counts use to find a page's view.
 * Lifecycle hooks pause, stop or resume playback, and EventBus follow and login events are
 * received between onViewCreated and onDestroyView.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evmeto.dot.PointManager;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.comics.VideoPlayerView;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.VideoHomeAdapter;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.view.fragment.newsearch.view.activity.SearchActivity;
import tv.douyu.view.view.VerticalViewPager;
import tv.douyu.vod.presenter.IView.IVideoHomeView;
import tv.douyu.vod.presenter.VideoHomePresenter;
import tv.douyu.vod.widget.VodDanmuDialog;
import tv.douyu.vod.widget.VodItemView;

/**
 * 视频Tab首页
 */
public class VideoHomeFragment extends MvpFragment implements ViewPager.OnPageChangeListener, VideoHomeAdapter.OnClickDanmuListListener, IVideoHomeView, VodDanmuDialog.OnDanmuDialogLisenter {
    private static final String TAG = "VideoHomeFragment";

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.view_pager)
    VerticalViewPager mViewPager;

    @InjectView(R.id.vod_loading_layout)
    ConstraintLayout mLoadingLayout;
    @InjectView(R.id.vod_empty_layout)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.vod_error_layout)
    LinearLayout mErrorLayout;

    /**
     * The single player instance, created lazily by attachPlayerTo and moved between pages. It
     * stays null until a page is first shown or play is tapped.
     */
    private VideoPlayerView videoPlayer;

    /**
     * Index of the page last bound by showPage. It starts at 0, resetToFirstPage sets it back to
     * 0, and it is compared with getCount() - 1 to detect the last page.
     */
    private int currentPosition;
    private MyPagerAdapter pagerAdapter;


    /**
     * Most recent dialog opened by onDanmuClick, kept so the player's finish callback can dismiss
     * and refresh it when auto-advancing.
     */
    private VodDanmuDialog danmuDialog;

    /**
     * Endless alpha pulse on the loading icon, held so that status changes and onDestroy can
     * cancel it.
     */
    private ObjectAnimator mLoadingAnimator;

    /**
     * Nulling the field after cancelling makes repeated calls harmless and keeps showLoadingView
     * from leaving an older animator running.
     */
    private void stopLoadingAnimation() {
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            mLoadingAnimator = null;
        }
    }

    public MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected void initButterKnife(Fragment v, View view) {
        ButterKnife.inject(v, view);
    }


    /**
     * The first batch is requested here, once the base class reports first visibility; initData
     * stays empty.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        loadFirstPage();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Reports a page-open event once per fragment creation, not once per visibility.
        PointManager.getInstance().trackEvent("init_page_vhome|page_vhome");
    }

    /**
     * Balances the register call in onViewCreated, so a recreated view does not register the same
     * subscriber twice with EventBus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLoadingAnimation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_video_home);
    }

    public VideoHomePresenter createPresenter() {
        return new VideoHomePresenter();
    }


    /**
     * Pushes the toolbar down by the status bar height. This requires the toolbar's parent to give
     * it FrameLayout params, since they are cast to that type.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FrameLayout.LayoutParams) mToolbar.getLayoutParams()).topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * resumePlayback acts only while the user-visible hint is set, so starting a hidden tab does
     * not play anything.
     */
    @Override
    public void onStart() {
        super.onStart();
        resumePlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        handleStop();
    }


    /**
     * Starts with an empty adapter, so pages appear only after the presenter calls appendVideos.
     * The fragment is its own page-change listener, so selecting a page drives showPage.
     */
    @Override
    protected void initView() {
        pagerAdapter = new MyPagerAdapter(new ArrayList<VodDetailBean>());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        initSearchButton();

    }


    private void initSearchButton() {
        ImageView imageTitle = (ImageView) mToolbar.findViewById(R.id.iv_search);
        imageTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);

            }
        });
    }


    /**
     * Stops and detaches the player, then reattaches it to the page at pos and plays that item. If
     * pos has no cached view yet, nothing is bound and currentPosition keeps its old value.
     */
    private void showPage(int pos) {
        releasePlayer();//先释放前一个
        View contentView = pagerAdapter.getViewAt(pos);
        if (contentView != null) {
            FrameLayout playerContainer = (FrameLayout) contentView.findViewById(R.id.player_container);
            if (videoPlayer == null || playerContainer.indexOfChild(videoPlayer) == -1) {
                attachPlayerTo(playerContainer);
            }
            // After binding, a preload starts when exactly two items follow pos. With 10 items,
            // index 7 gives 10 - 7 - 1 = 2 and calls loadVideoList(2), while indexes 8 and 9 do
            // not.
            bindPlayer(pos);


            // 剩余两页时预加载下一页
            if (pagerAdapter.getCount() - pos - 1 == 2) {
                ((VideoHomePresenter) getPresenter()).loadVideoList(2);
            }

            // Set only after a page was actually bound, so showLoadFailed and
            // onPageScrollStateChanged compare against the page on screen.
            this.currentPosition = pos;
        }

    }


    @Override
    protected String getPageClsName() {
        return VideoHomeFragment.class.getSimpleName();
    }

    /**
     * Also reached through the injector's debounced listener on the same button; it simply
     * requests loadVideoList(1) again.
     */
    @OnClick(R.id.btn_reload)
    public void clickRetryBtn() {
        loadFirstPage();
    }

    /**
     * 可见时重置播放器
     */
    public void resumePlayback() {
        // While the fragment is visible, the float player is released first. A player that is
        // already playing is resumed; otherwise page selection re-runs for currentPosition, which
        // reattaches and rebinds the player.
        if (getUserVisibleHint()) {
            LPVideoFloatManager.getInstance().release();
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.startPlayback();
            } else {
                onPageSelected(currentPosition);
            }
        }

    }


    /**
     * Keeps the instance for reuse; it is only stopped and taken out of its current page.
     */
    private void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
            videoPlayer.removeFromParent();
        }
    }

    /**
     * A finishing activity gets a full stop and detach, while any other stop only pauses so
     * onStart can resume. getActivity() must be non-null when this runs.
     */
    public void handleStop() {
        if (getActivity().isFinishing()) {
            if (videoPlayer != null) {
                videoPlayer.stopPlayback();
                videoPlayer.removeFromParent();
            }
        } else if (videoPlayer != null) {
            videoPlayer.pausePlayback();
        }
    }

    /**
     * Any running pulse is cancelled before a new one is created, so two animators never drive the
     * same icon. The play icon fades from opaque to transparent over 1000 ms and restarts until a
     * hide, error or empty call or onDestroy stops it.
     */
    @Override
    public void showLoadingView() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat((ImageView) ButterKnife.findById(mLoadingLayout, R.id.iv_play), View.ALPHA, 1, 0);
        mLoadingAnimator = animator;
        animator.setDuration(1000);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mErrorLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingView() {
        stopLoadingAnimation();
        mLoadingLayout.setVisibility(View.GONE);
    }


    @Override
    public void showErrorView() {
        stopLoadingAnimation();
        mErrorLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * Toasts only when the user is on the last item: with 10 items it shows for currentPosition 9
     * but not for 7.
     */
    @Override
    public void showLoadFailed() {
        if (currentPosition == pagerAdapter.getCount() - 1) {
            ToastUtils.show("获取数据失败，请重试");
        }
    }

    @Override
    public void showEmptyView() {
        stopLoadingAnimation();
        mEmptyLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNoMoreData() {
        ToastUtils.show("没有更多视频了~");
    }

    @Override
    public void appendVideos(List<VodDetailBean> videoList) {
        pagerAdapter.addVideos(videoList);
    }

    /**
     * showPage binds nothing until page 0's view is in the adapter cache. The 500 ms delay on the
     * pager gives it time to instantiate that page before currentPosition is reset and playback
     * resumed.
     */
    @Override
    public void resetToFirstPage() {
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPosition = 0;
                resumePlayback();
            }
        }, 500);
    }

    /**
     * The player is stopped and detached before the old adapter is emptied. A fresh empty adapter
     * is then installed, so the pager drops every page it had instantiated.
     */
    @Override
    public void resetAdapter() {
        releasePlayer();
        if (pagerAdapter != null) {
            pagerAdapter.clearAll();
            pagerAdapter = new MyPagerAdapter(new ArrayList<VodDetailBean>());
            mViewPager.setAdapter(pagerAdapter);

        }

    }

    @Override
    public void refreshAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Only an instantiated page is updated; a position with no cached view is skipped.
     */
    @Override
    public void setItemFollowed(boolean b, int positionInAdapter) {
        View cacheView = pagerAdapter.getViewAt(positionInAdapter);
        if (cacheView != null) {
            VodItemView itemView = (VodItemView) cacheView.findViewById(R.id.vod_item_view);
            itemView.setFollowed(b);
        }

    }

    /**
     * Delivered on the main thread by EventBus's method-name convention. It passes the adapter's
     * live list, not a copy.
     */
    public void onEventMainThread(VideoFollowEvent event) {
        ((VideoHomePresenter) getPresenter()).updateFollowState(pagerAdapter.getVideoList(), event);
    }

    /**
     * A successful login reloads the feed from the first batch.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        loadFirstPage();
    }

    /**
     * Each click replaces danmuDialog. This fragment is set as its listener, so the dialog's
     * callbacks reach getPlayPosition and onDanmuSent here.
     */
    @Override
    public void onDanmuClick(VodDetailBean videoInfo, int position) {
        danmuDialog = new VodDanmuDialog(getActivity(), videoInfo);
        danmuDialog.setListener(this);
        danmuDialog.show();
    }

    /**
     * Returns 0 when no player has been created yet.
     */
    @Override
    public long getPlayPosition() {
        if (videoPlayer != null) {
            return videoPlayer.getPlayerProgress();
        }
        return 0;
    }

    /**
     * Writes the new count into the bean as well as the visible item view, so a later rebind from
     * the list shows the same count. It applies only to currentPosition, and only while that page
     * is cached.
     */
    @Override
    public void onDanmuSent(String danmuNum) {
        View cacheView = pagerAdapter.getViewAt(currentPosition);
        if (cacheView != null) {
            VodDetailBean detailBean = pagerAdapter.getVideoAt(currentPosition);
            detailBean.setDanmuNum(danmuNum);
            VodItemView itemView = (VodItemView) cacheView.findViewById(R.id.vod_item_view);
            itemView.setDanmuData(danmuNum);
        }
    }

    /**
     * Recycles page views: destroyed pages join recycledViews and are reused first by
     * instantiateItem. viewCache maps each live position to its view for lookups from the
     * fragment.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private SparseArray<View> viewCache = new SparseArray<>();
        private LinkedList<View> recycledViews = new LinkedList<>();

        /**
         * Held by reference; addVideos and clearAll change it in place, and getVideoList exposes
         * the same list.
         */
        private List<VodDetailBean> videoList;


        public MyPagerAdapter(List<VodDetailBean> list) {
            videoList = list;
        }

        public List<VodDetailBean> getVideoList() {
            return videoList;
        }

        /**
         * A null argument throws from addAll. Notifying right away lets the pager pick up the new
         * count.
         */
        public void addVideos(List<VodDetailBean> list) {
            if (videoList == null) {
                videoList = new ArrayList<>();
            }

            videoList.addAll(list);

            notifyDataSetChanged();
        }

        /**
         * Once the caches are dropped, views still attached to the pager are no longer found by
         * getViewAt.
         */
        public void clearAll() {
            if (videoList != null) {
                videoList.clear();
            }

            if (viewCache != null) {
                viewCache.clear();
            }

            if (recycledViews != null) {
                recycledViews.clear();
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return videoList == null ? 0 : videoList.size();
        }


        /**
         * Returns null for an empty or null list. An index outside a non-empty list still throws
         * from List.get.
         */
        public VodDetailBean getVideoAt(int pos) {
            return videoList != null && !videoList.isEmpty() ? videoList.get(pos) : null;
        }


        /**
         * instantiateItem returns the page view itself as the key object, so an identity check is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }


        /**
         * Reuses the oldest recycled view when one exists, together with the holder stored in its
         * tag. The binding below must therefore overwrite everything that differs per item.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PagerViewHolder holder = null;
            View contentView = null;
            if (recycledViews.size() == 0) {
                holder = new PagerViewHolder();
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_video_home, null);
                holder.playerContainer = (FrameLayout) contentView.findViewById(R.id.player_container);
                holder.coverView = (ImageView) contentView.findViewById(R.id.iv_video_picture);
                holder.playButton = (ImageView) contentView.findViewById(R.id.iv_play);
                holder.itemView = (VodItemView) contentView.findViewById(R.id.vod_item_view);
                holder.rootView = contentView;
                contentView.setTag(holder);
            } else {
                contentView = recycledViews.removeFirst();
                holder = (PagerViewHolder) contentView.getTag();
            }


            VodDetailBean bean = videoList.get(position);

            // Vertical videos load the thumb image into the cover view; all others load the cover
            // image.
            if (bean.isVertical()) {
                Glide.with(getContext()).load(bean.getVideoThumb())
                        .apply(new RequestOptions().placeholder(0)
                        .error(0))
                        .into(holder.coverView);
            } else {
                Glide.with(getContext()).load(bean.getVideoCover())
                        .apply(new RequestOptions().placeholder(0)
                        .error(0))
                        .into(holder.coverView);
            }
            // Every page shares one listener, which plays the pager's current item rather than the
            // page the button sits on.
            holder.playButton.setOnClickListener(playClickListener);
            holder.itemView.bindData(position, bean, VideoHomeFragment.this);

            container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registered as soon as the view is added, so showPage, setItemFollowed and
            // onDanmuSent can reach the page through getViewAt.
            viewCache.put(position, contentView);
            return contentView;

        }

        /**
         * The view goes to the recycle queue and its position is forgotten, so getViewAt returns
         * null for pages the pager has dropped.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View contentView = (View) object;
            container.removeView(contentView);
            recycledViews.add(contentView);
            viewCache.remove(position);
        }

        public View getViewAt(int pos) {
            return viewCache.get(pos);
        }
    }

    /**
     * Views looked up once per inflated page and kept in its tag, so recycled pages skip
     * findViewById.
     */
    private static class PagerViewHolder {
        FrameLayout playerContainer;
        ImageView coverView;
        ImageView playButton;
        VodItemView itemView;
        View rootView;
    }

    /**
     * Acts on the pager's current item and requires that page to be in the adapter cache. Unlike
     * showPage, it does not stop the player first; it only reattaches when needed and rebinds.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int current = mViewPager.getCurrentItem();
            View contentView = pagerAdapter.getViewAt(current);
            FrameLayout playerContainer = (FrameLayout) contentView.findViewById(R.id.player_container);

            // When no player exists yet, indexOfChild(null) returns -1, so attachPlayerTo creates
            // one.
            if (playerContainer.indexOfChild(videoPlayer) == -1) {
                attachPlayerTo(playerContainer);
            }
            bindPlayer(current);
        }
    };


    /**
     * The same presenter call with 2 is used for the preload and for a drag on the last page.
     */
    private void loadFirstPage() {
        ((VideoHomePresenter) getPresenter()).loadVideoList(1);
    }


    /**
     * Creates the player and its finish listener only once. Each call then detaches the player
     * from any previous parent before adding it full size to container, because a view can have
     * only one parent.
     */
    private void attachPlayerTo(FrameLayout container) {
        if (videoPlayer == null) {
            videoPlayer = new VideoPlayerView(getContext());
            videoPlayer.setOnPlayerViewListener(new VideoPlayerView.OnPlayerViewListener() {
                @Override
                public void onPlayFinished(int position) {
                    // Auto-advance: finishing position 4 of 6 items selects 5, and onPageSelected
                    // then runs showPage. Finishing position 5, the last one, does nothing.
                    int target = position + 1;
                    if (target < pagerAdapter.getCount()) {
                        mViewPager.setCurrentItem(target);

                        if (danmuDialog != null && danmuDialog.isShowing()) {
                            danmuDialog.dismiss();
                            danmuDialog.refresh();
                        }


                    }
                }
            });
        }


        videoPlayer.removeFromParent();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(videoPlayer, layoutParams);
    }

    /**
     * Plays only while the fragment is visible to the user; otherwise the player stays attached
     * but idle until resumePlayback runs showPage again. videoPlayer must already be attached.
     */
    private void bindPlayer(int position) {
        if (getUserVisibleHint()) {
            VodDetailBean video = pagerAdapter.getVideoAt(position);
            videoPlayer.playVideo(position, video);
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * resumePlayback also calls this directly to rebind the current page.
     */
    @Override
    public void onPageSelected(int position) {
        showPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Asks for more as soon as the user starts dragging on the last item: with 10 items, that
        // is currentPosition 9. Each new drag there repeats the request and the toast.
        if (state == ViewPager.SCROLL_STATE_DRAGGING
                && currentPosition == pagerAdapter.getCount() - 1) {
            ((VideoHomePresenter) getPresenter()).loadVideoList(2);
            ToastUtils.show("正在努力加载中~");
        }
    }


}
