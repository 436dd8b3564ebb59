/*
 * Shows a vertical list of live categories: a capped recommended row followed by every top-level
 * category with its child categories. Loading is two chained requests, recommended first and then
 * all categories, so the recommended row, when present, can be put at index 0 of the final list.
 * The combined list is then split into offset/limit pages per category and handed to the adapter.
 * Pulling to refresh is turned off, so loads start from becoming visible with no data, from retry,
 * or from doRefresh.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.model.bean.AllTypeCateBean;
import tv.douyu.model.bean.AllTypeCateChildBean;
import tv.douyu.model.bean.ReconmmendCateBean;
import tv.douyu.model.bean.ReconmmendChildCateBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.nf.adapter.adapter.LiveTypeAdapter;
import tv.douyu.nf.core.bean.LiveTypePageModle;
import tv.douyu.nf.core.bean.TypeViewPagerModle;

public class NewLiveTypeFragment extends PullRefreshFragment {
    /**
     * Page size used by computePageInfo and maxPageCount; the hard-coded cap of 12 children per
     * ordinary category matches it.
     */
    private final int pageSize = 12;
    private static final String RECOMMEND_TYPE_NAME = "推荐分类";

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    private LiveTypeAdapter liveTypeAdapter;

    public static NewLiveTypeFragment newInstance() {
        return new NewLiveTypeFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_type_game;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after the parent has set up the refresh layout, so the pull gesture can no longer
        // trigger doRefresh.
        mRefreshLayout.setEnableRefresh(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter starts empty, so hasData stays false until loadAllTypes delivers a list.
        liveTypeAdapter = new LiveTypeAdapter(null);
        recyclerView.setAdapter(liveTypeAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the adapter gone, hasData returns false and late network callbacks skip setData,
        // since both check it for null.
        liveTypeAdapter = null;
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Offline, only a toast is shown and no request is made.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
        } else {
            if (hasData()) {

                // Clearing first makes hasData false, which the parent's showLoading and
                // showFailView need before they show their panels.
                liveTypeAdapter.clearData();
            }
            loadRecommendTypes();
        }
    }

    @Override
    public boolean hasData() {
        // A null adapter, as after onDestroyView, counts as no data.
        return liveTypeAdapter != null && !liveTypeAdapter.getData().isEmpty();
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            // Loads only on becoming visible with an empty list, so returning to a filled page
            // does not reload it.
            if (!hasData()) {
                loadRecommendTypes();
            }
        }
    }

    @Override
    protected void doRefresh(RefreshLayout refreshlayout) {
        loadRecommendTypes();
    }

    @Override
    protected void doLoadMore(RefreshLayout refreshlayout) {

    }

    /**
     * Returning false makes the parent disable load-more and never register its listener, so the
     * empty doLoadMore is not reached from the refresh layout.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }


    /**
     * Shows the loading panel (the parent does so only while the list is empty) and requests the
     * recommended categories; success and failure both go on to loadAllTypes, with the recommended
     * row or null.
     */
    private void loadRecommendTypes() {
        showLoading();
        APIHelper.getInstance().getRecommendCategories(new DefaultCallback<ReconmmendCateBean>() {
            @Override
            public void onSuccess(ReconmmendCateBean response) {

                handleRecommendCates(response);
            }

            public void handleRecommendCates(ReconmmendCateBean response) {

                // Runs DefaultCallback's own success handling before the row is built.
                super.onSuccess(response);

                // A null response or null cate2List loads all categories without the recommend row.
                if (response != null) {
                    TypeViewPagerModle recommend = new TypeViewPagerModle();
                    recommend.setIsReconmmendType(true);
                    // The total is parsed with 0 as default, so a missing or non-numeric total
                    // gives a child size of zero.
                    recommend.setChildSize(DYNumberUtils.parseInt(response.getTotal(), 0));
                    recommend.setCate1Id("0");
                    recommend.setCateName(RECOMMEND_TYPE_NAME);
                    ArrayList<ReconmmendChildCateBean> cate2List = response.getCate2List();
                    if (cate2List != null) {
                        // Only the first 8 recommended children are kept; for example 11 entries
                        // become a subList view of the first 8.
                        if (cate2List.size() > 8) {
                            recommend.setCateList(cate2List.subList(0, 8));
                        } else {
                            recommend.setCateList(cate2List);
                        }
                        // The return keeps the null-row call below from also running.
                        loadAllTypes(recommend);
                        return;
                    }
                }
                loadAllTypes((TypeViewPagerModle) null);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // The failure panel appears only if the list is empty, and the all-categories
                // request still runs so the page can fill without the recommended row.
                showFailView(null);
                loadAllTypes((TypeViewPagerModle) null);
            }
        });

    }

    /**
     * Requests all top-level categories, turns each into a TypeViewPagerModle, puts recommend
     * first when non-null, computes paging and hands the list to the adapter.
     */
    private void loadAllTypes(final TypeViewPagerModle recommend) {
        APIHelper.getInstance().getAllCategories(new DefaultCallback<AllTypeCateBean>() {
            @Override
            public void onSuccess(AllTypeCateBean response) {
                handleAllTypeCates(response);
            }

            // Cleanup for this request: hides the loading and failure panels, shows the refresh
            // layout that the parent hid while empty, ends any refresh and scrolls to the top; the
            // null checks cover a view that is already destroyed.
            @Override
            public void onComplete() {
                super.onComplete();
                hideLoading();
                hideFailView();
                if (mRefreshLayout != null) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mRefreshLayout.finishRefresh();
                }
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }

            public void handleAllTypeCates(AllTypeCateBean response) {
                super.onSuccess(response);
                if (response != null) {
                    ArrayList<AllTypeCateChildBean> cate1List = response.getCate1List();
                    if (cate1List != null) {
                        ArrayList<TypeViewPagerModle> categories = new ArrayList<>();
                        for (AllTypeCateChildBean cate1 : cate1List) {
                            TypeViewPagerModle viewPagerModle = new TypeViewPagerModle();
                            viewPagerModle.setCate1Id(cate1.getCate1Id());
                            // Parsed with default 0; this count, not the length of the returned
                            // child list, sets the page count.
                            viewPagerModle.setChildSize(DYNumberUtils.parseInt(cate1.getCate2Count(), 0));
                            viewPagerModle.setCateName(cate1.getCateName());
                            viewPagerModle.setIsReconmmendType(false);

                            ArrayList<ReconmmendChildCateBean> cate2List = cate1.getCate2List();
                            // A top-level category whose child list is null is left out of the
                            // result.
                            if (cate2List != null) {
                                // Keeps at most 12 children, one page's worth.
                                if (cate2List.size() > 12) {
                                    viewPagerModle.setCateList(cate2List.subList(0, 12));
                                } else {
                                    viewPagerModle.setCateList(cate2List);
                                }
                                categories.add(viewPagerModle);
                            }
                        }
                        if (recommend != null) {
                            // Inserted after the loop so the recommended row always heads the
                            // list.
                            categories.add(0, recommend);
                        }

                        // Paging is computed before setData so the adapter gets complete models.
                        computePageInfo(categories);

                        // Null when the view was destroyed before the response arrived; the result
                        // is then dropped.
                        if (liveTypeAdapter != null) {
                            liveTypeAdapter.setData(categories);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Unlike the recommended failure, nothing further is requested here.
                showFailView(null);
            }
        });
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    /**
     * Adds space pixels below every item except the last; with 5 items, positions 0 to 3 get space
     * and position 4 gets 0, because 4 + 1 equals the item count.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position + 1 == parent.getAdapter().getItemCount()) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = space;
            }
        }
    }

    /**
     * Removes in place every child whose cate2Id equals the id of one of the manager's custom
     * second categories, and returns the same list. Matches are collected first and removed
     * afterwards, because removing during the for-each over the list would throw
     * ConcurrentModificationException. A null custom list returns the input unchanged.
     */
    private ArrayList<ReconmmendChildCateBean> removeCustomCategories(ArrayList<ReconmmendChildCateBean> categories) {
        List<SecondCategory> customCategories = CustomHomeInfoManager.getInstance().getSecondCategories();
        ArrayList<ReconmmendChildCateBean> needDeleteReconmmends = null;
        if (customCategories != null) {
            needDeleteReconmmends = new ArrayList<>();
            for (SecondCategory customCategory : customCategories) {
                for (ReconmmendChildCateBean reconmmendChildCateBean : categories) {
                    if (TextUtils.equals(reconmmendChildCateBean.getCate2Id(), customCategory.getId())) {
                        needDeleteReconmmends.add(reconmmendChildCateBean);
                    }
                }
            }
            for (ReconmmendChildCateBean needDeleteReconmmend : needDeleteReconmmends) {
                categories.remove(needDeleteReconmmend);
            }
        }
        return categories;
    }


    /**
     * Builds each category's page list: a recommended row gets one page when it has children, an
     * ordinary row gets childSize divided by pageSize rounded up. Every page records cate1Id, an
     * offset and a limit, and every category also gets the largest page count in the list as its
     * max page size.
     */
    private void computePageInfo(ArrayList<TypeViewPagerModle> categories) {
        if (categories != null) {
            int maxPageCount = maxPageCount(categories);
            for (TypeViewPagerModle category : categories) {
                List<ReconmmendChildCateBean> cate2List = category.getCateList();
                int childSize = category.getChildSize();
                String cate1Id = category.getCate1Id();

                int allPageSize;
                boolean reconmmendType = category.isReconmmendType();
                List<LiveTypePageModle> pages = new ArrayList<>();

                if (reconmmendType) {
                    // Requires a non-null child list on the recommended row, which
                    // handleRecommendCates ensures.
                    allPageSize = cate2List.size() == 0 ? 0 : 1;
                } else {
                    // Rounds up: childSize 30 is 2 remainder 6, so 3 pages; 24 gives exactly 2; 0
                    // gives none.
                    if (childSize % pageSize == 0) {
                        allPageSize = childSize / pageSize;
                    } else {
                        allPageSize = childSize / pageSize + 1;
                    }
                }

                for (int i = 0; i < allPageSize; i++) {
                    LiveTypePageModle page = new LiveTypePageModle();
                    page.setCate1Id(cate1Id);
                    // Offsets step by pageSize, so pages 0, 1 and 2 start at 0, 12 and 24; a
                    // recommended row only ever has offset 0.
                    page.setOffset(String.valueOf(pageSize * i));

                    if (reconmmendType) {
                        //推荐分类
                        page.setLimit(String.valueOf(cate2List.size()));
                    } else {
                        //全部分类
                        if (childSize >= pageSize * (i + 1)) {
                            // Full pages get pageSize and the last partial page the remainder:
                            // childSize 30 gives limits 12, 12, 6. For an exact multiple such as
                            // 24, each page passes this check, so no page gets limit 0.
                            page.setLimit(String.valueOf(pageSize));
                        } else {
                            page.setLimit(String.valueOf(childSize % pageSize));
                        }
                    }

                    // Only the first page carries the child list already in the model; later pages
                    // hold just offset and limit.
                    if (i == 0) page.setCateList(cate2List);

                    pages.add(page);
                }

                category.setAllPageSize(allPageSize);
                category.setAllPageList(pages);

                // Each category gets the same value, the largest page count across the list.
                category.setMaxPageSize(maxPageCount);
            }
        }
    }

    /**
     * Uses the same page rule as computePageInfo; rows with 30 and 5 children plus a non-empty
     * recommended row give max(3, 1, 1) = 3, and an empty list gives 0.
     */
    private int maxPageCount(ArrayList<TypeViewPagerModle> categories) {
        int maxSize = 0;
        for (TypeViewPagerModle category : categories) {
            int tempSize;
            if (category.isReconmmendType()) {
                tempSize = category.getCateList().size() == 0 ? 0 : 1;
            } else {
                if (category.getChildSize() % pageSize == 0) {
                    tempSize = category.getChildSize() / pageSize;
                } else {
                    tempSize = category.getChildSize() / pageSize + 1;
                }
            }

            maxSize = tempSize > maxSize ? tempSize : maxSize;
        }

        return maxSize;
    }
}
