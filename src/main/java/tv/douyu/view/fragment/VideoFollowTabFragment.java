/*
 * Shows the followed-video feed as a vertically scrolling list with in-list playback, plus
 * loading, empty and error states in a status view. Setup happens in initView, which wires the
 * adapter, the scroll listener and a VodListController, and registers for EventBus events that
 * onDestroy later unregisters. Results arrive through the VideoFollowContract.View callbacks: page
 * 1 replaces the list, later pages append to it. As the first visible item changes, the fragment
 * works out that video's publish-day label and passes it to the host through FollowVideoCallback.
 * Playback pauses before each reload or result and resumes only when this tab is on screen.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.CommonPlayListAdapter;
import tv.douyu.control.manager.MainFollowVideoRedManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.UpBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.Contract.VideoFollowContract;
import tv.douyu.nf.presenter.VideoFollowPresenter;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.VodStatusManager;

/**
 * desc   点播订阅列表
 */

public class VideoFollowTabFragment extends BaseLazyFragment implements VideoFollowContract.View, DYStatusView.ErrorEventListener {

    @InjectView(R.id.rv_video)
    RecyclerView mRvVideo;
    @InjectView(R.id.dy_status_view_video)
    DYStatusView mStatusView;

    /**
     * Its data list is the single source for the rows, the status offsets and the update-time
     * lookup.
     */
    private CommonPlayListAdapter adapter;
    private VideoFollowPresenter presenter;
    private FollowVideoCallback callback;
    private int lastPosition;
    /**
     * Index of the first visible video, not counting adapter headers; getUpdateTimeText reads the
     * label from this item.
     */
    private int currentItemIndex;

    private VodListController listController;

    public void setCallback(FollowVideoCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback is kept only in a field, not in the arguments Bundle; each callback use below
     * checks it for null.
     */
    public static VideoFollowTabFragment newInstance(FollowVideoCallback callback, int gameID) {
        VideoFollowTabFragment fragment = new VideoFollowTabFragment();
        fragment.setCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putInt("page", gameID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_video_follow_tab);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadFollowVideos(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        mStatusView.setErrorListener(this);
        EventBus.getDefault().register(this);
        adapter = new CommonPlayListAdapter(getActivity(), null);
        adapter.setPageName(VideoFollowTabFragment.class.getName());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvVideo.setLayoutManager(layoutManager);
        mRvVideo.setItemAnimator(null);
        mRvVideo.setAdapter(adapter);
        // The listener is added before listController exists, which works because scroll callbacks
        // only fire after initView has returned.
        mRvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listController.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Index of the first visible video, excluding adapter headers
                int pos = layoutManager.findFirstVisibleItemPosition() - adapter.getHeaderCount();
                // Negative positions mean a header is on top, and an unchanged index would only
                // repeat the same label, so both are skipped.
                if (pos >= 0 && pos != currentItemIndex) {
                    currentItemIndex = pos;
                    notifyUpdateTime();
                }
                listController.onScrolled(dx, dy);
            }
        });
        listController = new VodListController(getActivity(), mRvVideo);
        listController.setPageCode2(getPageCode());
    }

    /**
     * In full screen the immersive system UI flags are set again before playback resumes, so bars
     * that reappeared while paused are hidden again.
     */
    public void resumePlayback() {
        if (listController != null) {
            if (listController.isFullScreen()) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            listController.resumePlay();
        }
    }

    public void pausePlayback() {
        if (listController != null) {
            listController.stopPlayback();
        }
    }

    /**
     * Offline, only the error view is shown. With a nickname present it may show the loading view,
     * stops any playing video and jumps back to the top of the list.
     */
    public void loadFollowVideos(boolean showLoading) {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showFailView(null);
            return;
        }
        if (UserInfoManger.getInstance().hasNickname()) {
            if (showLoading) {
                showLoading();
            }
            pausePlayback();
            mRvVideo.scrollToPosition(0);
        }
    }

    /**
     * Reports only the offline case: onLoadFailed is called when there is no network, and nothing
     * is called otherwise.
     */
    public void checkNetworkAndNotify(OnLoadListener listener) {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            if (null != listener) {
                listener.onLoadFailed();
            }
        }
    }

    public void scrollListBy(int dis) {
        mRvVideo.scrollBy(0, dis);
    }

    /**
     * EventBus delivers this on the main thread. Praise and collect events tagged with this page's
     * name, the same name given to the adapter in initView, came from this list and are already
     * reflected in it.
     */
    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // Events posted by this page's own list are ignored
        if (!TextUtils.equals(event.getSource(), VideoFollowTabFragment.class.getName())) {
            VodStatusManager statusManager = this.listController.getStatusManager();
            if (statusManager != null) {
                statusManager.onPraiseAndCollectEvent(event);
            }
        }
    }

    @Override
    protected String getPageCode() {
        return "page_follow_video";
    }

    @Override
    public void onRetryClick() {
        loadFollowVideos(true);
    }

    @Override
    public void showLoading() {
        mStatusView.showLoadingView();
    }

    @Override
    public void hideLoading() {
        // Hiding the loading view also tells the host the data was refreshed, whether or not the
        // load brought new items.
        if (null != callback) {
            callback.onDataRefreshed();
        }
        mStatusView.dismissLoadindView();
    }

    @Override
    public void showEmpty() {
        // The rows are cleared too, so old items do not show behind the empty view.
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        mStatusView.showEmptyView();
    }

    @Override
    public void hideEmpty() {
        mStatusView.dismissEmptyView();
    }

    @Override
    public void onUpsLoaded(List<UpBean> ups) {

    }

    /**
     * For page 1 the follow red dot is cleared and the list is replaced; other pages append.
     */
    @Override
    public void onVideosLoaded(List<VodDetailBean> videos, String update, int page) {
        pausePlayback();
        if (page == 1) {
            EventBus.getDefault().post(new MainFollowVideoRedManager.FollowRedEvent(false));
            adapter.getData().clear();
            if (null != callback) {
                callback.onDataRefreshed();
                callback.onUpdateCount(update);
            }
        }
        // The offset is the list size before addData, so status entries line up with the new
        // items: with 20 rows shown, a second page of 20 gets offsets from 20 on. Calling this
        // after addData would shift every entry.
        VodStatusManager statusManager = this.listController.getStatusManager();
        if (statusManager != null) {
            statusManager.loadStatus(videos, adapter.getData() != null ? adapter.getData().size() : 0);
        }
        adapter.addData(videos);
        if (page == 1) {
            // Playback resumes only if this fragment is user-visible and MainActivity's current
            // tab position is 3.
            if (getUserVisibleHint() && null != getActivity() && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).current_position == 3) {
                resumePlayback();
            }
            // A fresh first page puts the top item back at index 0, so the label is worked out
            // again for it.
            currentItemIndex = 0;
            notifyUpdateTime();
        }
    }


    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * One dimension-resource gap is added below each item, with no side or top offsets.
         */
        private int bottomSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, bottomSpacing);
        }
    }

    /**
     * Returns null when the adapter is missing or the index is out of range, for example an index
     * of 5 with only 3 items.
     */
    private String getUpdateTimeText() {
        String time = null;
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > currentItemIndex) {
            String timeStr = ((VodDetailBean) adapter.getData().get(currentItemIndex)).getPublishTime();
            // The publish time is parsed as seconds and multiplied by 1000 to get the milliseconds
            // that the day difference uses.
            long s = DYDateUtils.daysBetween(DYNumberUtils.parseLong(timeStr) * 1000L, System.currentTimeMillis());
            if (s == 0) {
                time = getString(R.string.update_time, getString(R.string.today));
            } else if (s == 1) {
                time = getString(R.string.update_time, getString(R.string.yesterday));
            } else {
                // Any other day difference, such as 2, shows the publish date formatted as
                // yyyy-MM-dd.
                time = getString(R.string.update_time, DYDateUtils.formatTime(timeStr, "yyyy-MM-dd"));
            }
        }
        return time;
    }

    /**
     * May pass null to the host when no label can be worked out.
     */
    public void notifyUpdateTime() {
        if (null != callback) {
            callback.onUpdateTimeChanged(getUpdateTimeText());
        }
    }

    public interface FollowVideoCallback {
        void onDataRefreshed();

        void onUpdateTimeChanged(String time);

        void onUpdateCount(String count);
    }

    public interface OnLoadListener {
        public void onLoadStart();

        public void onLoadResult(boolean isSucc);

        public void onLoadFailed();
    }

    @Override
    public void showFailView(String error) {
        mStatusView.showErrorView();
    }

    @Override
    public void hideFailView() {
        mStatusView.dismissErrorView();
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }
}
