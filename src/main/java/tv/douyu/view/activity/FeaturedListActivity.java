/*
 * Shows featured videos as one ViewPager page per second-level child category, with a popup of two
 * tab rows for choosing a first-level category and then one of its children. On create, the
 * activity binds a presenter, which delivers the category list to onReceiveCateList. That method
 * builds all pages in one flat run, records where each category's pages begin, and fills up to
 * three shortcut buttons from the first category. The shared selection state is
 * selectedCategoryIndex plus each bean's secondCatePosition. updateCurrentSelection turns that
 * state into a page index and the title shown in mTvAll. Clicks are reported through PointManager
 * dots tagged with the page name.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.FeaturedVedioCategoryBean;
import tv.douyu.nf.Contract.FeaturedCateContract;
import tv.douyu.nf.presenter.FeaturedCatePresenter;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.fragment.FeaturedVideoFragment;

public class FeaturedListActivity extends DYSoraActivity implements FeaturedCateContract.View, DYStatusView.ErrorEventListener {

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.tv_reco1)
    TextView mTvReco1;
    @InjectView(R.id.tv_reco2)
    TextView mTvReco2;
    @InjectView(R.id.tv_reco3)
    TextView mTvReco3;
    @InjectView(R.id.iv_line_1)
    ImageView mIvLine1;
    @InjectView(R.id.iv_line_2)
    ImageView mIvLine2;
    @InjectView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @InjectView(com.evmeto.yuba.R.id.ll_top)
    LinearLayout ll_top;
    @InjectView(R.id.dy_status_view)
    DYStatusView mStatusView;
    @InjectView(R.id.tv_all)
    TextView mTvAll;


    /**
     * Both tab rows are looked up again from each freshly inflated popup, so they always refer to
     * the latest popup; setupSecondTabs returns early while tabLayout2 is still null.
     */
    private TabLayout tabLayout1;
    private TabLayout tabLayout2;

    /**
     * Index into categories of the first-level category used by the popup and by
     * updateCurrentSelection; shortcut button clicks reset it to 0.
     */
    private int selectedCategoryIndex = 0;
    /**
     * Set only by onReceiveCateList; the methods that index it do not check for null, so they must
     * not run before the list has arrived.
     */
    private List<FeaturedVedioCategoryBean> categories;
    private FeaturedCatePresenter presenter;
    private PopupWindow popupWindow;

    /**
     * Starts the activity with a bare intent and no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, FeaturedListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_featured_video_list);

        setTxt_title(getString(R.string.omnibus));
        initView();

        PointManager.getInstance().dot("init_page_bestv|page_bestv");

        presenter = new FeaturedCatePresenter();
        // The view is bound before loadData, so the presenter's callbacks have somewhere to go.
        presenter.bindView(this);

        loadData();
    }

    /**
     * Also called from onRetryClick. With no network it goes straight to the error view with a
     * null message; otherwise it shows the loading view and asks the presenter for the list.
     */
    private void loadData() {
        if (!DYNetUtils.isNetworkAvailable()) {
            showFailView(null);
        } else {
            showLoading();
            presenter.loadCateList();
            presenter.refreshCateList();
        }
    }

    protected void initView() {
        ll_top.setVisibility(View.GONE);
        mStatusView.setErrorListener(this);
    }

    @Override
    public void onRetryClick() {
        loadData();
    }

    @Override
    public void showLoading() {
        mStatusView.showLoadingView();
    }

    @Override
    public void hideLoading() {
        mStatusView.dismissLoadindView();
    }

    @Override
    public void showEmptyLayout() {
        mStatusView.showEmptyView();
    }

    @Override
    public void hideEmptyLayout() {
        mStatusView.dismissEmptyView();
    }

    @Override
    public void showFailView(String msg) {
        mStatusView.showErrorView();
    }

    @Override
    public void hideFailView() {
        mStatusView.dismissErrorView();
    }

    @Override
    public Context nfGetContext() {
        return getApplicationContext();
    }

    /**
     * setupViewPager must fill each bean's tabStartPosition before any selection is applied,
     * because updateCurrentSelection adds it to the child position to find the page.
     */
    @Override
    public void onReceiveCateList(List<FeaturedVedioCategoryBean> categories) {
        this.categories = categories;
        setupViewPager();
        showRecommendButtons();
    }

    @OnClick({R.id.tv_reco1, R.id.tv_reco2, R.id.tv_reco3})
    public void click(View view) {
        // Shortcut buttons always hold children of categories.get(0), because showRecommendButtons
        // fills them from that list. Resetting the index makes the indexOf below search that same
        // list.
        selectedCategoryIndex = 0;
        FeaturedVedioCategoryBean.VedioChildCategory bean = (FeaturedVedioCategoryBean.VedioChildCategory) view.getTag();

        switch (view.getId()) {
            case R.id.tv_reco1:
                reportHotCateSelect(1, bean);
                break;
            case R.id.tv_reco2:
                reportHotCateSelect(2, bean);
                break;
            case R.id.tv_reco3:
                reportHotCateSelect(3, bean);
                break;
        }
        // The tag is the very child object taken from this list, so indexOf finds its position.
        // Example: with three children, tv_reco2 holds child 1, so secondCatePosition becomes 1
        // and the pager moves to page 0 + 1 = 1.
        categories.get(selectedCategoryIndex).secondCatePosition = categories.get(selectedCategoryIndex).getChildren().indexOf(bean);
        updateCurrentSelection();
    }

    /**
     * The reported pos is the 1-based button number, not the child's index in the list.
     */
    private void reportHotCateSelect(int index, FeaturedVedioCategoryBean.VedioChildCategory bean) {
        Map map = new HashMap();
        map.put("gid1", bean.getCid1());
        map.put("gid2", bean.getCid2());
        map.put("pos", String.valueOf(index));
        PointManager.getInstance().dot("click_hot_cate_select|page_bestv", DotUtil.mapToJson(map));
    }

    /**
     * Child 0 never gets a button; children from index 1 onward fill the buttons from the right.
     * Two children fill only tv_reco3; three fill tv_reco2 and tv_reco3 plus the second divider;
     * more than three fill all three buttons with children 1 to 3 and both dividers. With zero or
     * one child the row is made visible but no button is set.
     */
    private void showRecommendButtons() {
        if (categories != null && categories.size() > 0) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            List<FeaturedVedioCategoryBean.VedioChildCategory> children = categories.get(0).getChildren();
            if (children == null) return;

            if (children.size() == 2) {
                mTvReco3.setText(children.get(1).getCid2Title());
                mTvReco3.setTag(children.get(1));
                mTvReco3.setVisibility(View.VISIBLE);
            } else if (children.size() == 3) {
                mTvReco2.setText(children.get(1).getCid2Title());
                mTvReco2.setTag(children.get(1));
                mTvReco2.setVisibility(View.VISIBLE);
                mTvReco3.setText(children.get(2).getCid2Title());
                mTvReco3.setTag(children.get(2));
                mTvReco3.setVisibility(View.VISIBLE);
                mIvLine2.setVisibility(View.VISIBLE);
            } else if (children.size() > 3) { // 显示三个
                mTvReco1.setText(children.get(1).getCid2Title());
                mTvReco1.setTag(children.get(1));
                mTvReco1.setVisibility(View.VISIBLE);

                mTvReco2.setText(children.get(2).getCid2Title());
                mTvReco2.setTag(children.get(2));
                mTvReco2.setVisibility(View.VISIBLE);

                mTvReco3.setText(children.get(3).getCid2Title());
                mTvReco3.setTag(children.get(3));
                mTvReco3.setVisibility(View.VISIBLE);

                mIvLine2.setVisibility(View.VISIBLE);
                mIvLine1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Flattens every category's children into one page list and records each category's first
     * page. Example: two categories with 3 and 2 children get tabStartPosition 0 and 3, and five
     * pages in all.
     */
    private void setupViewPager() {
        ll_top.setVisibility(View.VISIBLE);
        List<Fragment> list = new ArrayList<>();
        int mPosition = 0;
        for (int i = 0; i < categories.size(); i++) {
            FeaturedVedioCategoryBean bean = categories.get(i);
            bean.tabStartPosition = mPosition;
            List<FeaturedVedioCategoryBean.VedioChildCategory> children = bean.getChildren();
            // A category with null children keeps the start position it was just given but adds no
            // pages, so the next category gets the same start.
            if (children == null) continue;
            mPosition += children.size();
            for (FeaturedVedioCategoryBean.VedioChildCategory category : children) {
                list.add(FeaturedVideoFragment.newInstance(category.getCid1(), category.getCid2()));
            }
        }
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), list);
        // A fresh adapter replaces any earlier one each time a list is received.
        mViewPager.setAdapter(adapter);
    }

    @OnClick(R.id.tv_all)
    public void selectCategory() {
        PointManager.getInstance().dot("click_all_cate_select|page_bestv");
        showCategoryPopup();
    }

    /**
     * Does nothing if the activity is finishing or the popup is already showing. Otherwise it
     * inflates a new 104dp-high popup and rebuilds both tab rows from the current state.
     */
    private void showCategoryPopup() {
        if(getActivity().isFinishing()) return;
        if (popupWindow != null && popupWindow.isShowing()) return;

        View view = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_video_category, null);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DYDensityUtils.dip2px(104.0F), true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        tabLayout1 = (TabLayout) view.findViewById(R.id.tab_layout1);
        tabLayout2 = (TabLayout) view.findViewById(R.id.tab_layout2);

        // Selected first-level tabs are bold, 15sp and fc_09; unselected ones go back to plain,
        // 14sp and fc_02.
        tabLayout1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                highlightFirstTab(tab.getCustomView());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = (TextView) customView.findViewById(android.R.id.text1);
                    if (textView != null) {
                        TextPaint paint = textView.getPaint();
                        paint.setFakeBoldText(false);
                        textView.setTextColor(ContextCompat.getColor(FeaturedListActivity.this, R.color.fc_02));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // addTab selects the current category while its custom view is not yet set, so the
        // listener's highlight finds no view and does nothing. That is why the tab is highlighted
        // explicitly once the custom view exists.
        for (int i = 0; i < categories.size(); i++) {
            TabLayout.Tab tab = tabLayout1.newTab();
            tabLayout1.addTab(tab
                            .setText(categories.get(i).getCid1Title())
                            .setTag(i),
                    i == selectedCategoryIndex);
            tab.setCustomView(R.layout.item_tablayout_tv);
            // The tab's own view gets tabClickListener and a tag keyed by tab_layout1. The key
            // marks it as a first-level tab and the string value is its index.
            View parent = (View) tab.getCustomView().getParent();
            parent.setTag(R.id.tab_layout1, String.valueOf(i));
            parent.setOnClickListener(tabClickListener);
            if (i == selectedCategoryIndex)
                highlightFirstTab(tab.getCustomView());
        }

        // The scroll is deferred by 100 ms and reads selectedCategoryIndex when it runs, not when
        // it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout1.setScrollPosition(selectedCategoryIndex, 0, false);
            }
        }, 100);

        setupSecondTabs();
        // Shown as a drop-down anchored under the inherited toolbar.
        popupWindow.showAsDropDown(toolbar);
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Rebuilds the child tabs for selectedCategoryIndex and selects that category's stored
     * secondCatePosition. The category's children must be non-null here.
     */
    private void setupSecondTabs() {
        if (tabLayout2 == null) return;
        tabLayout2.removeAllTabs();
        tabLayout2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                highlightSecondTab(tab.getCustomView());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected child tabs return to plain, 14sp, using fc_03 rather than the first
                // row's fc_02.
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = (TextView) customView.findViewById(android.R.id.text1);
                    if (textView != null) {
                        TextPaint paint = textView.getPaint();
                        paint.setFakeBoldText(false);
                        textView.setTextColor(ContextCompat.getColor(FeaturedListActivity.this, R.color.fc_03));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Captured as final so the delayed scroll uses the position chosen at setup time.
        final int secondPosition = categories.get(selectedCategoryIndex).secondCatePosition;
        for (int i = 0; i < categories.get(selectedCategoryIndex).getChildren().size(); i++) {
            TabLayout.Tab tab = tabLayout2.newTab();
            tabLayout2.addTab(tab
                            .setText(categories.get(selectedCategoryIndex).getChildren().get(i).getCid2Title())
                            .setTag(i),
                    i == secondPosition);
            // As with the first row, the selected tab is highlighted after its custom view exists,
            // because the listener fired by addTab saw none.
            tab.setCustomView(R.layout.item_tablayout_tv);
            View parent = (View) tab.getCustomView().getParent();
            parent.setTag(R.id.tab_layout2, String.valueOf(i));
            parent.setOnClickListener(tabClickListener);
            if (i == secondPosition)
                highlightSecondTab(tab.getCustomView());
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout2.setScrollPosition(secondPosition, 0, false);
            }
        }, 100);
    }

    /**
     * Used only for first-level tabs: bold, fc_09 and enlarged to 15sp.
     */
    private void highlightFirstTab(View customView) {
        if (customView != null) {
            TextView textView = (TextView) customView.findViewById(android.R.id.text1);
            if (textView != null) {
                TextPaint paint = textView.getPaint();
                paint.setFakeBoldText(true);
                textView.setTextColor(ContextCompat.getColor(this, R.color.fc_09));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
    }

    /**
     * Child tabs change colour only and keep 14sp, with no bold.
     */
    private void highlightSecondTab(View customView) {
        if (customView != null) {
            TextView textView = (TextView) customView.findViewById(android.R.id.text1);
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.fc_09));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }

    /**
     * Tells the two rows apart by which tag key the clicked tab view carries.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.tab_layout1) != null) {
                // A first-level click rebuilds the child row from the category's remembered child
                // position and moves the pager, but leaves the popup open.
                selectedCategoryIndex = DYNumberUtils.parseInt(v.getTag(R.id.tab_layout1).toString());
                tabLayout1.getTabAt(selectedCategoryIndex).select();
                setupSecondTabs();
                updateCurrentSelection();

                Map map = new HashMap();
                String id = categories.get(selectedCategoryIndex).getCid1();
                // A cid1 of "0" is reported as "-1"; pos is reported 1-based.
                map.put("gid1", TextUtils.equals("0", id) ? "-1" : id);
                map.put("pos", String.valueOf(selectedCategoryIndex + 1));
                PointManager.getInstance().dot("click_video_best_cat1|page_bestv", DotUtil.mapToJson(map));
            } else {
                // A child click stores the position in the current category, moves the pager, then
                // closes the popup.
                int index = DYNumberUtils.parseInt(v.getTag(R.id.tab_layout2).toString());
                categories.get(selectedCategoryIndex).secondCatePosition = index;
                tabLayout2.getTabAt(index).select();
                updateCurrentSelection();
                dismissPopup();

                Map map = new HashMap();
                // gid1 is "-1" when the parent's cid1 is "0"; otherwise it is taken from the
                // clicked child, not from the parent.
                String gid1 = TextUtils.equals("0", categories.get(selectedCategoryIndex).getCid1()) ? "-1"
                        : categories.get(selectedCategoryIndex).getChildren().get(index).getCid1();
                String gid2 = categories.get(selectedCategoryIndex).getChildren().get(index).getCid2();
                map.put("gid1", gid1);
                map.put("gid2", TextUtils.equals("0", gid2) ? "-1" : gid2);
                map.put("pos", String.valueOf(index + 1));
                PointManager.getInstance().dot("click_video_best_cat2|page_bestv", DotUtil.mapToJson(map));
            }
        }
    };

    /**
     * Page index is the category's start plus its child position. Example: start 3 with child 1
     * gives page 4, jumped to without smooth scrolling. Child 0 shows the category title in
     * mTvAll; any other child shows its own title.
     */
    private void updateCurrentSelection() {
        FeaturedVedioCategoryBean category = categories.get(selectedCategoryIndex);
        int currentIndex = category.tabStartPosition + category.secondCatePosition;
        mViewPager.setCurrentItem(currentIndex, false);
        if (category.secondCatePosition == 0) {
            mTvAll.setText(category.getCid1Title());
        } else {
            mTvAll.setText(category.getChildren().get(category.secondCatePosition).getCid2Title());
        }
    }

}
