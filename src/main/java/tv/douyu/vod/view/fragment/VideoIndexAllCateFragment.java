/*
 * Shows the video page's full category list in a vertical RecyclerView and loads it through
 * VideoAllCatePresenter. The first load is deferred until the page first becomes visible to the
 * user, and the same load runs again when the status view's retry is clicked. The presenter
 * reports back through the IVideoAllCateView callbacks. Loading, error and empty states go to the
 * shared status view, and a successful result replaces the adapter's data.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.module.base.mvp.MvpFragment;

import java.util.List;

import tv.douyu.model.bean.VideoCate1Bean;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.vod.adapter.VideoCateAllAdapter;
import tv.douyu.vod.presenter.IView.IVideoAllCateView;
import tv.douyu.vod.presenter.VideoAllCatePresenter;

/**
 * @description 视频页全部分类界面
 */

public class VideoIndexAllCateFragment extends MvpFragment<IVideoAllCateView, VideoAllCatePresenter> implements DYStatusView.ErrorEventListener, IVideoAllCateView {

    @InjectView(R.id.rv_cate)
    RecyclerView mRvCate;
    @InjectView(R.id.dy_status_view)
    DYStatusView mStatusView;

    /**
     * Built in initView with no data. It stays empty until showCates hands it the presenter's
     * list.
     */
    private VideoCateAllAdapter adapter;

    @NonNull
    @Override
    public VideoAllCatePresenter createPresenter() {
        return createVideoAllCatePresenter();
    }

    public static VideoIndexAllCateFragment newInstance() {
        return new VideoIndexAllCateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_video_index_all_cate);
    }

    @Override
    protected void initButterKnife(Fragment fragment, View contentView) {
        ButterKnife.inject(fragment, contentView);
    }

    /**
     * Loading here rather than on view creation means no request is made for a page the user never
     * opens.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        loadPageData();
    }

    @Override
    protected void initView() {
        mStatusView.setErrorListener(this);
        // The null list is a placeholder. The real categories arrive later through setData in
        // showCates.
        adapter = new VideoCateAllAdapter(getActivity(), null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCate.setLayoutManager(linearLayoutManager);
        // A null item animator turns off RecyclerView's item change animations, so a data swap
        // redraws without fading rows in and out.
        mRvCate.setItemAnimator(null);
        mRvCate.setAdapter(adapter);
        mRvCate.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected String getPageClsName() {
        return null;
    }

    @NonNull
    public VideoAllCatePresenter createVideoAllCatePresenter() {
        return new VideoAllCatePresenter();
    }

    /**
     * Retry reuses the same path as the first load, so the presenter again drives the loading,
     * error or empty views.
     */
    @Override
    public void onRetryClick() {
        loadPageData();
    }

    private void loadPageData() {
        getPresenter().loadCates();
    }

    @Override
    public void showLoadingView() {
        mStatusView.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        mStatusView.dismissLoadindView();
    }

    @Override
    public void showErrorView() {
        mStatusView.showErrorView();
    }

    @Override
    public void showEmptyView() {
        mStatusView.showEmptyView();
    }

    /**
     * Each call hands the whole list to the adapter's setData rather than appending to what is
     * shown.
     */
    @Override
    public void showCates(List<VideoCate1Bean> dataList) {
        adapter.setData(dataList);
    }
}
