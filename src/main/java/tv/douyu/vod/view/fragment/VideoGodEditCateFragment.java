/*
 * Shows one category's sub-categories as a row of tabs over a pager, with each page a detail
 * fragment that has its own playback. The id passed to newInstance is read in onCreate and sent to
 * the presenter on first user visibility or on retry. The presenter drives the status view through
 * the show and hide callbacks, then hands the list to showContent, which stores it and rebuilds
 * the pager. Visibility changes of this fragment are passed on to whichever detail page is
 * current, and the filter button opens the presenter's category popup anchored on the divider
 * line.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.vod.model.bean.VodGodEditCateBean;
import tv.douyu.vod.presenter.IView.IVideoGodEditCateView;
import tv.douyu.vod.presenter.VideoGodEditCatePresenter;

public class VideoGodEditCateFragment extends MvpFragment
        implements IVideoGodEditCateView,
        DYStatusView.ErrorEventListener {

    /**
     * Bundle key under which newInstance stores the category id and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "id";

    /**
     * Stays null when the fragment was created without arguments, and is passed to the presenter
     * as it is.
     */
    private String cateId;

    @InjectView(R.id.line)
    View mLine;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mTabLayout;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.dy_status_view)
    DYStatusView mStatusView;

    /**
     * Pager pages in tab order; null until the first showContent, and replaced whole by each later
     * one.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Last list from the presenter, handed back to the filter popup together with the current page
     * index.
     */
    private List<VodGodEditCateBean> cates;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment VideoGodEditCateFragment.
     */
    public static VideoGodEditCateFragment newInstance(String param1) {
        // The id travels in the arguments Bundle rather than a constructor parameter, so it is
        // still there when the system recreates the fragment.
        VideoGodEditCateFragment fragment = new VideoGodEditCateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @NonNull
    @Override
    public MvpView getMvpView() {
        // The fragment itself is the view the presenter calls back into.
        return asView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cateId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_video_god_edit_cate);
    }

    @Override
    protected void initButterKnife(Fragment fragment, View rootView) {
        ButterKnife.inject(fragment, rootView);
    }

    public VideoGodEditCatePresenter newPresenter() {
        return new VideoGodEditCatePresenter();
    }

    public VideoGodEditCatePresenter presenter() {
        return (VideoGodEditCatePresenter) getPresenter();
    }

    @Override
    protected void initView() {
        mStatusView.setErrorListener(this);
    }

    @Override
    protected void onFirstUserVisible() {
        // Loading waits until the page is first shown, so sibling pages that are never visited
        // make no request.
        loadPageData();
    }

    @Override
    protected String getPageClsName() {
        return VideoGodEditCateFragment.class.getSimpleName();
    }

    @NonNull
    public IVideoGodEditCateView asView() {
        return this;
    }

    @Override
    protected void initData() {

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

    @Override
    public void onRetryClick() {
        loadPageData();
    }

    @Override
    public void showContent(List<VodGodEditCateBean> data) {
        cates = data;
        showTabs();
    }

    @Override
    public void scrollToPosition(int position) {
        // Null before views are injected; the call is then dropped, not queued.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Can run before onCreateView; currentDetailFragment then returns null and nothing
            // happens.
            showCurrentDetail();
        } else {
            hideCurrentDetail();
        }
    }

    @OnClick(R.id.btn_cate_filter)
    public void onClick(View view) {
        // Passes the index of the page now showing so the popup knows which entry is current.
        presenter().showCatePopup(getActivity(), mLine, cates, mViewPager.getCurrentItem());
    }

    private void showCurrentDetail() {
        final VideoGodEditDetailFragment f = currentDetailFragment();
        if (f != null) {
            // The page's own visibility hint is updated along with its playback, keeping the two
            // in step.
            f.setUserVisibleHint(true);
            f.resumePlayback();
        }
    }

    private void hideCurrentDetail() {
        final VideoGodEditDetailFragment f = currentDetailFragment();
        if (f != null) {
            f.setUserVisibleHint(false);
            f.pausePlayback();
        }
    }

    private VideoGodEditDetailFragment currentDetailFragment() {
        if (fragments != null && mViewPager != null) {
            // Every page is treated as a VideoGodEditDetailFragment, so the cast relies on
            // buildDetailFragments filling the list only with those.
            final Fragment f = fragments.get(mViewPager.getCurrentItem());
            return (VideoGodEditDetailFragment) f;
        }

        return null;
    }

    private void loadPageData() {
        presenter().loadGodEditCates(getContext(), cateId);
    }

    private void showTabs() {
        // The titles array is sized to the data and, like the empty list, is filled by the
        // presenter; three categories end as three titles and three pages in matching order.
        String[] titles = new String[cates.size()];
        fragments = new ArrayList<>();
        presenter().buildDetailFragments(cates, fragments, titles);
        final MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
        adapter.setTitles(titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
        // Keeps up to two pages on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        // Both callbacks are empty; taps on a tab change the page only through the pager binding
        // above.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


}
