/*
 * Shows a paged, auto-playing list of videos for one category taken from the fragment arguments.
 * lazyLoad builds the adapter, the list controller and the refresh listeners, then asks the
 * presenter for page 1. The presenter replies through the IVideoGodEditDetailView callbacks:
 * finishRefresh empties the list, showVideos appends items, onVideosLoaded feeds the status
 * manager, and the show/hide methods swap between the list and the status view. Playback starts in
 * onStart and after a first page arrives, and stops in onStop and before each load.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.evmeto.lib.libpullupanddown.DYRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.adapter.CommonPlayListAdapter;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.fragment.LiveSecondLevelFragment;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.vod.VodBaseFragment;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.VodStatusManager;
import tv.douyu.vod.model.bean.VodGodEditCateBean;
import tv.douyu.vod.presenter.IView.IVideoGodEditDetailView;
import tv.douyu.vod.presenter.VideoGodEditDetailPresenter;

/**
 * List of video clips for one category, passed in as a VodGodEditCateBean; list scrolling and
 * playback are handled by listController.
 */
public class VideoGodEditDetailFragment extends VodBaseFragment<IVideoGodEditDetailView, VideoGodEditDetailPresenter> implements DYStatusView.ErrorEventListener, IVideoGodEditDetailView {


    @InjectView(R.id.refresh_layout)
    DYRefreshLayout mRefreshLayout;

    @InjectView(R.id.dy_status_view)
    DYStatusView mStatusView;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Read from the "bean" argument in onCreate and stays null if no arguments were set. It is
     * passed unchanged to every loadVideos call.
     */
    private VodGodEditCateBean cateBean;

    private CommonPlayListAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Stores the bean as a Serializable under "bean", the key onCreate reads back. A fragment
     * created without this factory has a null cateBean.
     */
    public static VideoGodEditDetailFragment newInstance(VodGodEditCateBean cateBean) {
        VideoGodEditDetailFragment fragment = new VideoGodEditDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", cateBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Playback resumes each time the fragment starts, paired with stopPlaying in onStop.
        startPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlaying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in initView, which runs once: the inflated view is kept. EventBus
        // refuses a second register of the same subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cateBean = (VodGodEditCateBean) getArguments().getSerializable("bean");
        }
    }


    @Override
    public VideoGodEditDetailPresenter createPresenter() {
        return new VideoGodEditDetailPresenter();
    }

    @Override
    public VideoGodEditDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * EventBus delivers this on the main thread because of the method name. It forwards like and
     * collect changes made on other pages to the status manager. The skipped source is the class
     * name that setupRecyclerView also gives the adapter as its event tag.
     */
    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // Events posted by this page itself are already reflected in the list
        if (!TextUtils.equals(event.getSource(), VideoGodEditDetailFragment.class.getName())) {
            VodStatusManager statusManager = listController.getStatusManager();
            if (statusManager != null) {
                statusManager.onPraiseAndCollectEvent(event);
            }
        }
    }


    @Override
    protected void lazyLoad() {
        // The order matters: setupRecyclerView creates the adapter and listController that the
        // presenter callbacks use, so it must run before loadPageData can trigger them.
        mStatusView.setErrorListener(this);
        setupRecyclerView();
        setupRefreshLayout();
        showLoadingView();
        loadPageData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_god_edit_detail;
    }

    @Override
    protected String getPageClsName() {
        return VideoGodEditDetailFragment.class.getSimpleName();
    }

    @NonNull
    @Override
    public IVideoGodEditDetailView getMvpView() {
        return this;
    }

    @Override
    public void onRetryClick() {
        // Retry from the error view takes the same path as the first load.
        showLoadingView();
        loadPageData();
    }


    /**
     * The first load, a retry and pull-to-refresh all request page 1. Playback is stopped first,
     * because the list is about to be replaced.
     */
    private void loadPageData() {
        stopPlaying();
        getPresenter().loadVideos(cateBean, 1);
    }

    private void setupRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPageData();
            }
        });

        mRefreshLayout.setEnableLoadMore(true);

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more always passes 2, unlike loadPageData's 1; turning this into the next
                // page is left to the presenter.
                getPresenter().loadVideos(cateBean, 2);
            }
        });

    }


    @Override
    public void showVideos(List<VodDetailBean> data, int curRefreshPage) {
        stopPlaying();
        adapter.addData(data);
        if (curRefreshPage == 1) {
            startPlay();
        }
        // A full page means more data may follow
        if (data.size() >= 10) {
            mRefreshLayout.setNoMoreData(false);
        } else {
            mRefreshLayout.setNoMoreDataDelayed();
        }
        // Only the indicator that started this load is running, so each one is closed only if
        // active.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }

        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void finishRefresh() {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onVideosLoaded(List<VodDetailBean> data, int curRefreshPage) {
        // If the controller has no status manager, the loaded data is not tracked.
        VodStatusManager statusManager = listController.getStatusManager();
        if (statusManager != null) {
            statusManager.loadStatus(data, curRefreshPage);
        }
    }

    @Override
    public void showLoadMoreFailed() {
        if (mRefreshLayout.isLoading()) {
            // Closes the footer after 1000 ms, marked as failed but without setting no-more-data,
            // so the user can pull to load again.
            mRefreshLayout.finishLoadMore(1000, false, false);
        }
    }

    private void setupRecyclerView() {
        // Created with no initial data; items arrive later through addData in showVideos.
        adapter = new CommonPlayListAdapter(getActivity(), null);
        adapter.setEventTag(VideoGodEditDetailFragment.class.getName());
        adapter.setPageCode("page_godclip");
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, items that are updated or refreshed show no change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // listController is read when the callback fires, so creating it after this
                // listener is in place is fine.
                listController.onScrolled(dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listController.onScrollStateChanged(newState);
            }
        });
        listController = new VodListController(getActivity(), mRecyclerView);
        listController.setPageCode2("page_godclip");
        // The app-bar listener comes from the host activity if it is a LiveSecondaryActivity,
        // otherwise from a LiveSecondLevelFragment parent. With neither host, none is set. Both
        // casts require these hosts to implement the interface.
        if (getActivity() instanceof LiveSecondaryActivity) {
            listController.setOnAppBarExpandListener((VodListController.OnAppBarExpandListener) getActivity());
        } else {
            if (getParentFragment() instanceof LiveSecondLevelFragment) {
                listController.setOnAppBarExpandListener((VodListController.OnAppBarExpandListener) getParentFragment());
            }
        }
    }

    @Override
    public void showLoadingView() {
        // The list and the status view are shown one at a time: each state method makes one of
        // them visible and hides the other.
        mRefreshLayout.setVisibility(View.GONE);
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        mRefreshLayout.setVisibility(View.VISIBLE);
        mStatusView.setVisibility(View.GONE);
        // Also ends a pull-to-refresh that is still showing.
        mRefreshLayout.finishRefresh();
        mStatusView.dismissLoadindView();
    }

    @Override
    public void showErrorView() {
        // The refresh indicator is stopped before the list is hidden, so a failed pull-to-refresh
        // does not leave it spinning.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setVisibility(View.GONE);
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.showErrorView();
    }

    @Override
    public void showEmptyView() {
        // Unlike showErrorView, this does not call finishRefresh.
        mRefreshLayout.setVisibility(View.GONE);
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.showEmptyView();
    }

}
