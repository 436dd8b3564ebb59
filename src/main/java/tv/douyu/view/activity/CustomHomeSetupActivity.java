/*
 * First-run screen where the user picks up to MAX_SIZE second-level categories for the custom home
 * page. The config comes from CustomHomeInfoManager or, when absent, from the API, after which
 * initViews fills a grid of top categories and a 12-item page of recommended categories. Tapping a
 * top category loads and caches its sub-categories and opens them in a popup. Picks from the popup
 * and the recommended grid both go through onSecondCategorySelected, which keeps selectedIds and
 * pickedCategories in step and refreshes every view. Enter saves the picks and opens the main
 * page; back saves them and exits the app.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SecondCategoryGridAdpater;
import tv.douyu.control.adapter.TopCategoryGridApater;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.CustomHomeConfig;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.SecondCategoryListBean;
import tv.douyu.model.bean.TopCategory;
import tv.douyu.view.view.SecondCateChooseWindow;
import tv.douyu.view.view.SecondCateGirdGallery;

public class CustomHomeSetupActivity extends DYSoraActivity implements View.OnClickListener, SecondCateGirdGallery.OnItemClickListener {

    private GridView topCateGridView, secondCateGridView;
    /**
     * pickedCategories and selectedIds hold the same selection in the same order, as objects and
     * as ids; addSelectedItem and removeSelectedItem change both.
     */
    private List<SecondCategory> pickedCategories;
    private TextView exchangeView, enterView;
    public static final int MAX_SIZE = 4;

    private List<String> selectedIds, topCategoryIds;

    private CustomHomeConfig homeConfig;
    private CustomHomeInfoManager homeInfoManager;
    /**
     * Sub-category lists keyed by top-category id, so a top category is fetched again only until
     * one load returns a non-empty list.
     */
    private Map<String, List<SecondCategory>> secondCategoryCache;
    private TopCategoryGridApater topCateAdapter;
    private SecondCategoryGridAdpater secondCateAdapter;
    private SecondCateChooseWindow chooseWindow;
    /**
     * Recommended categories, capped at MAX_REPLENISH_SIZE, so 36 items give at most three pages
     * of PAGE_SIZE.
     */
    private List<SecondCategory> replenishList;
    private static final int PAGE_SIZE = 12;
    private static final int MAX_REPLENISH_SIZE = 36;
    /**
     * Index just past the last item of the page shown in the recommended grid.
     */
    private int pageOffset;
    private LoadingDialog loadingDialog = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_custom_home_setup);
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        initData();
        initViews();
    }

    @Override
    public void addToolBar(int i) {

    }

    @Override
    protected void setToolBarInfo() {

    }

    private void initData() {
        loadingDialog = new LoadingDialog(getContext());
        homeInfoManager = CustomHomeInfoManager.getInstance();
        homeConfig = homeInfoManager.getConfig();
        pickedCategories = new ArrayList<SecondCategory>();
        selectedIds = new ArrayList<String>();
        secondCategoryCache = new HashMap<String, List<SecondCategory>>();
        topCategoryIds = new ArrayList<String>();
        // Without a cached config, the request fills the same fields later and calls initViews
        // again. The first initViews then skips the grids because homeConfig is still null.
        if (homeConfig == null) {
            requestCustomHomeConfig();
        } else {
            for (TopCategory category : homeConfig.getTopCategoryList()) {
                topCategoryIds.add(category.getId());
            }
            replenishList = homeConfig.getReplenishSecondCategoryList();
            if (replenishList.size() > MAX_REPLENISH_SIZE) {
                replenishList = replenishList.subList(0, MAX_REPLENISH_SIZE);
            }
        }
    }

    private void initViews() {
        topCateGridView = (GridView) findViewById(R.id.topCateGridView);
        secondCateGridView = (GridView) findViewById(R.id.secondCateGridView);
        exchangeView = (TextView) findViewById(R.id.exchange);
        enterView = (TextView) findViewById(R.id.enter);

        // The button starts at zero picks; refreshSelection updates the count.
        enterView.setText(getString(R.string.custom_setup_enter_main, "0"));

        enterView.setOnClickListener(this);
        exchangeView.setOnClickListener(this);
        if (homeConfig != null) {
            // The change-page button appears only when there is more than one page.
            if (replenishList != null && replenishList.size() > PAGE_SIZE) {
                exchangeView.setVisibility(View.VISIBLE);
            } else {
                exchangeView.setVisibility(View.GONE);
            }
            topCateAdapter = new TopCategoryGridApater(homeConfig.getTopCategoryList());
            topCateGridView.setAdapter(topCateAdapter);
            if (replenishList.size() > PAGE_SIZE) {
                secondCateAdapter = new SecondCategoryGridAdpater(replenishList.subList(0, PAGE_SIZE));
            } else {
                secondCateAdapter = new SecondCategoryGridAdpater(replenishList);
            }
            // pageOffset becomes the size of the first page, 12 or fewer, for
            // switchSecondCategoryPage.
            pageOffset = secondCateAdapter.getCount();
            secondCateGridView.setAdapter(secondCateAdapter);

            bindItemClickListeners();
        }
    }

    private void bindItemClickListeners() {
        topCateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopCategory topCategory = (TopCategory) topCateAdapter.getItem(position);
                onTopCategorySelected(topCategory);
            }
        });
        secondCateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SecondCategory secondCategory = (SecondCategory) secondCateAdapter.getItem(position);
                onSecondCategorySelected(secondCategory);
            }
        });
    }

    /**
     * A cached list opens at once. Otherwise it is fetched behind the loading dialog, tagged with
     * the top-category id, cached and shown. An empty or missing result shows a toast and is not
     * cached, so the next tap retries.
     */
    private void onTopCategorySelected(final TopCategory category) {
        if (secondCategoryCache.containsKey(category.getId())) {
            showChooseWindow(category.getName(), secondCategoryCache.get(category.getId()), selectedIds);
        } else {
            showLoading();
            APIHelper.getInstance().getSecondCategoryList(category.getId(), new DefaultCallback<SecondCategoryListBean>() {
                @Override
                public void onSuccess(SecondCategoryListBean secondCategoryListBean) {
                    super.onSuccess(secondCategoryListBean);
                    if (secondCategoryListBean == null || secondCategoryListBean.getSecondCategoryList() == null || secondCategoryListBean.getSecondCategoryList().isEmpty()) {
                        ToastUtils.show("暂无数据");
                        return;
                    }
                    List<SecondCategory> secondCategories = setCateIdForAll(secondCategoryListBean.getSecondCategoryList(), category.getId());
                    secondCategoryCache.put(category.getId(), secondCategories);
                    showChooseWindow(category.getName(), secondCategories, selectedIds);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    ToastUtils.show(msg);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    hideLoading();
                }
            });
        }
    }

    /**
     * A new window is built on each call and replaces chooseWindow, so refreshSelection updates
     * the latest one; it opens at full screen width.
     */
    private void showChooseWindow(String title, List<SecondCategory> categories, List<String> selectedIds) {
        chooseWindow = new SecondCateChooseWindow(this, title, selectedIds, categories);
        chooseWindow.setOnItemClickListener(this);
        int width = DYWindowUtils.getScreenWidth(this);
        chooseWindow.show(width);
    }

    /**
     * Callback for a tap inside the popup, handled like a tap in the recommended grid.
     */
    public void onClick(SecondCategory category) {
        onSecondCategorySelected(category);
    }

    /**
     * A tap toggles the category by id. Once MAX_SIZE is reached a new id is refused with a toast,
     * but a selected one can still be removed. With four picked, tapping a fifth shows the toast,
     * and tapping one of the four removes it.
     */
    private void onSecondCategorySelected(SecondCategory category) {
        if (!selectedIds.contains(category.getId()) && selectedIds.size() == MAX_SIZE) {
            ToastUtils.show(getString(R.string.max_custom_cate_size, String.valueOf(MAX_SIZE)));
        } else {
            String cateId = category.getId();
            if (selectedIds.contains(cateId)) {
                removeSelectedItem(category);
            } else {
                addSelectedItem(category);
            }
        }
    }

    /**
     * Pushes the selection to the top grid, the recommended grid and any popup. It also shows the
     * count on the enter button, which is activated from one pick upward.
     */
    private void refreshSelection() {
        topCateAdapter.setSelectedCategories(pickedCategories);
        secondCateAdapter.setSelectedIds(selectedIds);
        if (chooseWindow != null) {
            chooseWindow.setSelectedIds(selectedIds);
        }
        enterView.setText(getString(R.string.custom_setup_enter_main, String.valueOf(pickedCategories.size())));
        enterView.setActivated(pickedCategories.size() > 0);
    }

    private void addSelectedItem(SecondCategory category) {
        selectedIds.add(category.getId());
        pickedCategories.add(category);
        refreshSelection();
    }

    /**
     * Matches by id, not by object, since the same category can arrive as different objects from
     * the popup and from the recommended grid.
     */
    public void removeSelectedItem(SecondCategory category) {
        selectedIds.remove(category.getId());
        SecondCategory matched = null;
        for (SecondCategory cate : pickedCategories) {
            if (TextUtils.equals(cate.getId(), category.getId())) {
                matched = cate;
            }
        }
        if (matched != null) {
            pickedCategories.remove(matched);
        }
        refreshSelection();
    }

    /**
     * Sets the top-category id on each item in place and returns the same list.
     */
    private List<SecondCategory> setCateIdForAll(List<SecondCategory> list, String cateId) {
        for (SecondCategory category : list) {
            category.setCate1Id(cateId);
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exchange:
                switchSecondCategoryPage();
                break;

            case R.id.enter:
                enterMainPage();
                break;
        }
    }

    // Shows the next page of recommended categories, starting over after the last page
    private void switchSecondCategoryPage() {
        // Example with 36 items: offset 12 shows items 12 to 24, then 24 to 36. Offset then equals
        // the size, so the first page 0 to 12 returns with offset 12. With 30 items the second tap
        // shows the short page 24 to 30 and sets offset to 30, so the next tap wraps to the start.
        if (replenishList != null && !replenishList.isEmpty()) {
            if (replenishList.size() >= (pageOffset + PAGE_SIZE)) {
                // Passing selectedIds lets the new page mark items that are already picked.
                secondCateAdapter = new SecondCategoryGridAdpater(replenishList.subList(pageOffset, pageOffset + PAGE_SIZE), selectedIds);
                pageOffset += PAGE_SIZE;
            } else if (replenishList.size() == pageOffset) {
                secondCateAdapter = new SecondCategoryGridAdpater(replenishList.subList(0, PAGE_SIZE), selectedIds);
                pageOffset = PAGE_SIZE;
            } else {
                secondCateAdapter = new SecondCategoryGridAdpater(replenishList.subList(pageOffset, replenishList.size()), selectedIds);
                pageOffset = replenishList.size();
            }
            secondCateGridView.setAdapter(secondCateAdapter);
        }
    }

    /**
     * Stores the fetched config in the manager for later use and then builds the views.
     */
    private void requestCustomHomeConfig() {
        showLoading();
        APIHelper.getInstance().getCustomHomeConfig(new JsonCallback<CustomHomeConfig>() {
            @Override
            public void onSuccess(CustomHomeConfig customHomeConfig) {
                super.onSuccess(customHomeConfig);
                homeConfig = customHomeConfig;
                for (TopCategory category : homeConfig.getTopCategoryList()) {
                    topCategoryIds.add(category.getId());
                }
                replenishList = customHomeConfig.getReplenishSecondCategoryList();
                if (replenishList.size() > MAX_REPLENISH_SIZE) {
                    replenishList = replenishList.subList(0, MAX_REPLENISH_SIZE);
                }
                homeInfoManager.setConfig(customHomeConfig);
                initViews();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                hideLoading();
            }
        });
    }

    /**
     * Both helpers check isFinishing so the dialog is not shown or dismissed once the activity is
     * closing.
     */
    private void showLoading() {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.showLoading(R.string.txt_loading);
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Joins the picked ids with commas only between them, e.g. "12,34". indexOf finds each item's
     * position, which works because each category appears only once in the list.
     */
    private void enterMainPage() {
        StringBuilder categories = new StringBuilder();
        for (SecondCategory category : pickedCategories) {
            categories.append(category.getId());
            if(pickedCategories.indexOf(category) != pickedCategories.size()-1){
                categories.append(",");
            }
        }
        PointManager.getInstance().dot("click_dyenter|com_module", DotUtil.toJsonPairs("tid", categories.toString()));
        // The picks are saved before the main page opens and this screen finishes.
        homeInfoManager.setSecondCategories(pickedCategories);
        MainActivity.goToGameCenterOrMain(this);
        finish();
    }

    /**
     * Saves the current picks, even if there are none, and exits the whole application instead of
     * calling super.
     */
    public void onBackPressed() {
        homeInfoManager.setSecondCategories(pickedCategories);
        SoraApplication.getInstance().exitApplication();
    }
}
