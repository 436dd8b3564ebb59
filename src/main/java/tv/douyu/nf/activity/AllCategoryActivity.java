/*
 * Shows every third-level category in a grid and opens the live list for the one tapped. On
 * creation it builds the adapter, then creates an AllCategoryPresenter bound to this view with a
 * GloryAllCategoryRepository, and asks it to load. The presenter answers through showCategories
 * and the loading and failure hooks. Loading, failure, empty and list views are swapped by
 * visibility. The loading and failure states apply only while the adapter holds no data, so a
 * failed refresh leaves an existing list on screen. Retry checks connectivity first, and a tap on
 * a category closes this screen and starts ComicsZoneLiveActivity.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.nf.Contract.AllCategoryContract;
import tv.douyu.nf.adapter.adapter.AllCategoryAdapter;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.bean.AllCategoryWrapperData;
import tv.douyu.nf.core.bean.ComicsCategory;
import tv.douyu.nf.core.repository.GloryAllCategoryRepository;
import tv.douyu.nf.presenter.AllCategoryPresenter;
import tv.douyu.view.activity.webview.H5WebActivity;

public class AllCategoryActivity extends NFDouyuBaseActivity implements AllCategoryContract.View {

    private static final String TAG = "AllCategoryActivity";

    /**
     * 全网直播所有分类RecyclerView实例
     */
    @InjectView(R.id.all_category_recycler_view)
    RecyclerView allCategoryView;
    @InjectView(R.id.loading)
    View loading;
    @InjectView(R.id.load_failed)
    View loadFailed;
    @InjectView(R.id.load_empty)
    View loadEmpty;

    private AllCategoryPresenter presenter;
    private AllCategoryAdapter adapter;

    public static void start(@NonNull Activity activity) {
        Intent intent = new Intent(activity, AllCategoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onAfterCreate(Bundle bundle) {
        // The adapter must exist before loading starts, since showCategories writes into it.
        initRecyclerView();
        initPresenter();
        presenter.loadCategories();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.nf_activity_all_category;
    }

    @Override
    public void showCategories(List<ComicsCategory> categories) {
        // A null or empty category list comes back as null and leads to the empty view.
        ArrayList<AllCategoryWrapperData> data = wrapCategories(categories);
        if (data == null || data.isEmpty()) {
            showEmptyView();
        } else {
            showCategoryList();
            adapter.setData(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    private void showCategoryList() {
        hideLoading();
        hideFailView();
        // Each view is null-checked on its own, since reset clears these fields.
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.GONE);
        }
        if (allCategoryView != null) {
            allCategoryView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.back_bt)
    public void back() {
        finish();
    }

    @OnClick(R.id.retry)
    public void retry() {
        // With no connection, only a toast appears and no request is made.
        if (!NetUtil.isConnected(this)) {
            ToastUtils.show(getResources().getString(R.string.network_disconnect));
        } else {
            presenter.loadCategories();
        }
    }

    @OnClick(R.id.more)
    public void more() {
        H5WebActivity.start(this, WebPageType.DNS_HELPER);
    }

    @Override
    public void showLoading() {
        // Skipped once a list is shown, so a reload does not replace visible categories with the
        // spinner.
        if (hasViews() && !hasData()) {
            loading.setVisibility(View.VISIBLE);
            loadEmpty.setVisibility(View.GONE);
            loadFailed.setVisibility(View.GONE);
            allCategoryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        if (hasViews()) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailView(String message) {
        // Same guard as showLoading: a failure after data has arrived leaves the list visible.
        if (hasViews() && !hasData()) {
            loadFailed.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            loadEmpty.setVisibility(View.GONE);
            allCategoryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideFailView() {
        if (hasViews()) {
            loadFailed.setVisibility(View.GONE);
        }
    }

    @Override
    public Context nfGetContext() {
        return this;
    }

    private boolean hasData() {
        // True only when the adapter holds at least one item; null data counts as empty.
        return adapter != null && adapter.getData() != null && !adapter.getData().isEmpty();
    }

    private boolean hasViews() {
        // All four state views must be bound, because the show methods toggle them together
        // without further checks.
        return loading != null && loadEmpty != null && loadFailed != null && allCategoryView != null;
    }

    private void initPresenter() {
        // The presenter gets its view and then its repository; onAfterCreate calls loadCategories
        // only after both are set.
        presenter = new AllCategoryPresenter();
        presenter.bindView(this);
        presenter.setRepository(new GloryAllCategoryRepository(this));
    }

    private void initRecyclerView() {
        // The adapter starts with no data until showCategories fills it.
        adapter = new AllCategoryAdapter(null);
        allCategoryView.setAdapter(adapter);

        // The cast requires the layout to have given the RecyclerView a GridLayoutManager.
        GridLayoutManager manager = (GridLayoutManager) allCategoryView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    // type 1 spans the whole row, type 2 is a single category cell
                    switch (adapter.getItem(position).getType()) {
                        case 1:
                            // Every item built by wrapCategories is type 2, so on this screen each
                            // cell takes one span; the 5 applies only to type 1 items.
                            return 5;
                        case 2:
                            return 1;
                        default:
                            return 1;
                    }
                } else {
                    return 1;
                }

            }
        });

        allCategoryView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseAdapter adapter, View view, int position) {
                // The item is read from the activity's adapter field, and getData is cast to
                // ComicsCategory, which holds for the type 2 items built by wrapCategories.
                AllCategoryWrapperData data = AllCategoryActivity.this.adapter.getItem(position);
                // This screen finishes before the next one starts, so pressing back from the live
                // list skips the category grid.
                finish();
                ComicsCategory category = (ComicsCategory) data.getData();
                ComicsZoneLiveActivity.start(
                        AllCategoryActivity.this,
                        category.getCid3_name(),
                        category.getCid3());
            }
        });
    }

    private void showEmptyView() {
        hideFailView();
        hideLoading();
        if (allCategoryView != null) {
            allCategoryView.setVisibility(View.GONE);
        }
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    private ArrayList<AllCategoryWrapperData> wrapCategories(List<ComicsCategory> categories) {
        ArrayList<AllCategoryWrapperData> wrapperData = null;
        if (categories != null && !categories.isEmpty()) {
            wrapperData = new ArrayList<>();
            for (ComicsCategory category : categories) {
                // Each category is wrapped as type 2, a single grid cell under the span lookup.
                wrapperData.add(new AllCategoryWrapperData(2, category));
                MasterLog.info(TAG, category.getCid3() + category.getCid3_icon());
            }
        }

        return wrapperData;
    }
}
