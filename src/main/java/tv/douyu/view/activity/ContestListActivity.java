/*
 * Loads game categories through the presenter and shows one ContestsFragment per category in a
 * ViewPager with sliding tabs. A synthetic "全部" (all) category with gcid 0 is placed first. The
 * arrow button opens a full-screen grid popup of the same categories; picking one moves the pager
 * to that index. Both tab selection and popup selection log an analytics event carrying the
 * category title. When categories are not loaded yet, the arrow shows a loading toast and requests
 * them again.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.ContestGameAdapter;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GameCateBean;
import tv.douyu.nf.Contract.ContestGameContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.presenter.ContestGamePresenter;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.fragment.ContestsFragment;
import tv.douyu.view.view.FixedPopupWindow;

/**
 * 赛事列表
 */
public class ContestListActivity extends DYSoraActivity implements ContestGameContract.View, DYStatusView.ErrorEventListener {

    @InjectView(R.id.dy_status_view)
    DYStatusView dyStatusView;
    @InjectView(R.id.contest_vp)
    ViewPager contestVp;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @InjectView(R.id.arrow_expand)
    ImageView arrowExpand;


    private MainViewPagerAdapter pagerAdapter;
    private ContestGamePresenter presenter;
    /**
     * cateList, cateTitles and the pager pages share one index order, with index 0 being the all
     * category. All three are set together in showCategories.
     */
    private List<GameCateBean> cateList;
    /**
     * Built lazily on the first showCatePopup call and reused afterwards.
     */
    private PopupWindow popupWindow;
    private String[] cateTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_list);
        ButterKnife.inject(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();

    }

    private void init() {
        presenter = new ContestGamePresenter();
        presenter.bindView(this);

        // The pager stays hidden until categories arrive; the status view covers loading, error
        // and empty states.
        contestVp.setVisibility(View.GONE);
        dyStatusView.setEmptyResource(R.string.empty_message, R.drawable.history_empty_icon);
        dyStatusView.setErrorListener(this);
        startLoad();
    }

    /**
     * 显示分类
     */
    private void showCategories(List<GameCateBean> list) {
        contestVp.setVisibility(View.VISIBLE);
        // The received list itself is changed: inserting at index 0 shifts every server category
        // up by one. For example, [A, B] becomes pages [全部, A, B], and page i, title i and
        // list.get(i) stay aligned.
        list.add(0, createAllCategory());
        cateList = list;
        cateTitles = new String[list.size()];
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GameCateBean bean = list.get(i);
            cateTitles[i] = bean.getCate2Name();
            fragmentList.add(ContestsFragment.newInstance(Long.valueOf(bean.getGcid()), bean.getCate2Name()));
        }
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pagerAdapter.setTitles(cateTitles);
        contestVp.setAdapter(pagerAdapter);
        mSlidingTabLayout.setViewPager(contestVp);
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab listener is only attached after cateTitles is filled, so this check
                // guards indexing into a missing array.
                if (cateTitles != null) {
                    PointManager.getInstance().onEvent("click_match_gametype|page_match", DotUtil.buildParams(new String[]{"class", cateTitles[position]}));
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 创建一个无接口数据的全部分类
     */
    private GameCateBean createAllCategory() {
        GameCateBean bean = new GameCateBean();
        bean.setCate2Name("全部");
        bean.setGcid(0L);
        return bean;
    }

    protected void startLoad() {
        // On no connection, the error view and a toast are shown; the retry button calls startLoad
        // again.
        if (!DYNetUtils.isConnected()) {
            dyStatusView.showErrorView();
            ToastUtils.show(R.string.network_disconnect);
        } else {
            dyStatusView.showLoadingView();
            presenter.loadGameCategories();
        }
    }

    /**
     * 错误页面,点击刷新按钮
     */
    @Override
    public void onRetryClick() {
        startLoad();
    }

    /**
     * 显示loading图
     */
    @Override
    public void showLoading() {
        dyStatusView.showLoadingView();
    }

    /**
     * 隐藏loading图
     */
    @Override
    public void hideLoading() {
        dyStatusView.dismissLoadindView();
    }

    /**
     * 显示错误信息
     */
    @Override
    public void showFailView(String msg) {
        dyStatusView.showErrorView();
    }

    /**
     * 隐藏错误信息
     */
    @Override
    public void hideFailView() {
        dyStatusView.dismissErrorView();
    }

    /**
     * 获取上下文
     */
    @Override
    public Context nfGetContext() {
        return this;
    }

    /**
     * 显示空页面
     */
    @Override
    public void showEmptyLayout() {
        dyStatusView.showEmptyView();
    }

    /**
     * 获取分类结果
     */
    @Override
    public void onReceiveGameCate(List<GameCateBean> list) {
        showCategories(list);
    }

    /**
     * 显示toast
     */
    @Override
    public void showToast(String msg) {
        ToastUtils.show((CharSequence) msg);
    }

    @OnClick(R.id.arrow_expand)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrow_expand:
                // Without categories the popup is not opened; a loading toast is shown and another
                // load is requested.
                if (cateList == null || cateList.isEmpty()) {
                    ToastUtils.show((CharSequence) getString(R.string.loading));
                    presenter.loadGameCategories();
                } else {
                    showCatePopup();
                }
                break;
        }
    }

    /**
     * 显示分类的PopupWindow
     */
    private void showCatePopup() {
        // The popup, its grid and its adapter are built only once; later calls show the same
        // instance.
        if (popupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.popup_contest_second_cate, null);
            popupWindow = new FixedPopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            // The popup gets a non-null background and is made focusable, so outside touches and
            // the back key can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            // The popup fills the screen, so a tap on its root view outside a grid item closes it.
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            RecyclerView recyclerView = (RecyclerView) ButterKnife.findById(popupView, R.id.recycler_view);
            // The category grid has 4 columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            final ContestGameAdapter adapter = new ContestGameAdapter(getActivity());
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view, BaseViewHolder view_holder) {
                    // The adapter holds cateList in the same order as the pager, so a grid
                    // position is also the page index and the index into cateTitles.
                    popupWindow.dismiss();
                    contestVp.setCurrentItem(position);
                    PointManager.getInstance().onEvent("click_match_gametype|page_match", DotUtil.buildParams(new String[]{"class", cateTitles[position]}));
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(gridLayoutManager);
            // Adapter data is filled only here, while the popup is first built. In that case the
            // popup is not shown; a load is requested instead.
            if (cateList == null || cateList.isEmpty()) {
                presenter.loadGameCategories();
                ToastUtils.show((CharSequence) getString(R.string.loading));
                return;
            } else {
                adapter.getData().clear();
                adapter.addData(cateList);
            }
        }
        // The popup drops down below the toolbar.
        popupWindow.showAsDropDown(toolbar);
        // update() is called on every API level except Android N (API 24).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }
}
