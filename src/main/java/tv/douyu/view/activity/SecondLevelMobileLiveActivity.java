/*
 * Shows the sub-categories of one tag, read from the GameBean in the launching intent, as a
 * horizontal strip of pill-shaped tabs above a ViewPager with one ThirdLevelFragment per
 * sub-category. onCreate sets up the views and calls initFromIntent, which makes fresh collections
 * and calls loadTypes. Its callback puts a "全部" entry for the whole tag at the front and calls
 * buildTabs, which clears and refills the tab views and offsets and then calls setupPager to
 * rebuild the fragments. selectedIndex, tagViews and tabOffsets are shared by tab clicks, the
 * drop-down popup and onPageSelected, and every page change ends in onPageSelected, which scrolls
 * the strip and recolors the tabs.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.base.SoraFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.BtViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.fragment.ThirdLevelFragment;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.view.MZVariableLengthTextViewContainer;

/**
 * Listens to its own ViewPager, the drop-down view and the popup's item container, and all three
 * routes change the page only through the pager.
 */
public class SecondLevelMobileLiveActivity extends DYSoraActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MZVariableLengthTextViewContainer.OnItemClickListener {

    private HorizontalScrollView scrollView;
    private View dropDownView;
    private ViewPager viewPager;
    /**
     * Sub-categories in tab order; once loadTypes returns, index 0 is the added whole-tag entry,
     * so a position here is also a tab, fragment and popup position.
     */
    private List<ThreeTypeBean> typeBeans;
    private ArrayList<SoraFragment> fragments;
    private List<TextView> tagViews;
    /**
     * Maps a tab index to the x offset of that tab's left edge inside the strip; read whenever the
     * strip scrolls to the selected tab.
     */
    private HashMap<Integer, Integer> tabOffsets;
    private GameBean gameBean;
    protected ListViewPromptMessageWrapper mListViewPromptMessageWrapper;
    private PullToRefreshGridView gridView;
    /**
     * Starts at the field default 0, grows as tabs are built and is reset when they are rebuilt.
     */
    private int totalTabWidth;
    /**
     * Current page index; it is not reset when tabs are rebuilt, so buildTabs and setupPager
     * reapply the previous selection.
     */
    private int selectedIndex;
    private View divider;
    private View topView;
    private View actionLayout;

    /**
     * Rebuilt by showTypePopup on each drop-down tap and dismissed by its own clicks or by
     * onItemClick.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_level);
        // Must run before initFromIntent, because loadTypes uses the grid and prompt wrapper
        // created here.
        initViews();
        initFromIntent();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the scroll runs after the strip has been laid out; page 0 scrolls to 0 without
        // looking up its offset.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int scrollX = selectedIndex == 0 ? 0 : tabOffsets.get(selectedIndex);
                scrollView.smoothScrollTo(scrollX, 0);
            }
        });
    }

    private void initFromIntent() {
        // If the extras carry no GameBean, the field keeps its earlier value and nothing is loaded
        // while it is null.
        if (getIntent().getExtras().getSerializable("gameBean") != null) {
            gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
        }
        if (gameBean != null) {
            //标题
            setTxt_title(gameBean.getTagName());
            MasterLog.debug("dev_tag", "SecondLevelMobileLiveActivity mGameBean=" + gameBean.toString());

            // Fresh collections, filled by buildTabs and setupPager.
            fragments = new ArrayList<>();
            tagViews = new ArrayList<>();
            tabOffsets = new HashMap<>();
            // Empty, so a reply without sub-categories still leaves a list for the whole-tag entry
            // to go into.
            typeBeans = new ArrayList<>();

            loadTypes();

        }
    }

    private void initViews() {
        actionLayout = findViewById(R.id.action_layout);
        topView = findViewById(com.evmeto.bridge.R.id.top_view);
        dropDownView = findViewById(R.id.drop_down_view);
        scrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
        viewPager = (ViewPager) findViewById(com.evmeto.bridge.R.id.viewPager);
        divider = findViewById(com.evmeto.yuba.R.id.divider);
        dropDownView.setOnClickListener(this);
        gridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        mListViewPromptMessageWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only empties the sub-category list; buildTabs and setupPager clear the tab
                // views, offsets and fragments themselves.
                typeBeans.clear();
                loadTypes();
            }
        }, gridView.getRefreshableView());
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    private void loadTypes() {
        mListViewPromptMessageWrapper.showLoading();
        // Pull-to-refresh is off while the request runs and is set back to PULL_FROM_START in both
        // callbacks.
        gridView.setMode(PullToRefreshBase.Mode.DISABLED);
        APIHelper.getInstance().requestThreeTypes(getActivity(), gameBean.getTag_id(), new DefaultListCallback<ThreeTypeBean>(getHandler(), true) {
            @Override
            public void onSuccess(List<ThreeTypeBean> list) {
                super.onSuccess(list);
                gridView.onRefreshComplete();
                gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                gridView.setVisibility(View.GONE);
                // A null or empty reply keeps the current list, which is empty at this point, so
                // only the whole-tag entry follows. Example: three sub-categories give four tabs,
                // and tab 0 uses the tag's own id.
                if (list != null && !list.isEmpty()) {
                    typeBeans = list;
                }
                ThreeTypeBean threeTypeBean = new ThreeTypeBean();
                threeTypeBean.setName("全部");
                threeTypeBean.setId(gameBean.getTag_id());
                typeBeans.add(0, threeTypeBean);
                buildTabs();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                gridView.onRefreshComplete();
                gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                gridView.setVisibility(View.GONE);
                //得不到二级分类,不显示二级顶部页卡
                ThreeTypeBean threeTypeBean = new ThreeTypeBean();
                threeTypeBean.setName("全部");
                threeTypeBean.setId(gameBean.getTag_id());
                // The list is still the empty one set before the request, so after this insert it
                // holds one entry and buildTabs takes its single-tab branch.
                typeBeans.add(0, threeTypeBean);
                buildTabs();
            }
        });
    }


    //使用线性布局嵌套横向滚动的父布局横向滚动条实现
    private void buildTabs() {
        if (typeBeans == null || typeBeans.isEmpty()) {
            return;
        }
        // Two or more entries mean at least one real sub-category, so the top view and divider are
        // shown.
        if (typeBeans.size() > 1) {
            topView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }else{
            //没有二级分类时,不显示
            divider.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        }

        // Cleared here so that a rebuilt strip does not keep views or offsets from an earlier
        // load.
        tagViews.clear();
        tabOffsets.clear();
        totalTabWidth = 0;
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        // Five dp in pixels: each tab gets it as a margin on each side and twice it as side
        // padding.
        int margin = DYDensityUtils.dip2px(5.0F);
        for (int i = 0; i < typeBeans.size(); i++) {
            ThreeTypeBean threeTypeBean = typeBeans.get(i);
            TextView textView = new TextView(this);
            textView.setSingleLine();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, margin, 0);
            textView.setLayoutParams(layoutParams);
            textView.setText(threeTypeBean.getName());
            textView.setPadding(2 * margin, margin, 2 * margin, margin);
            // Only the first coloring happens here; later changes are made by onPageSelected
            // through tagViews.
            if (selectedIndex == i) {
                textView.setBackgroundResource(R.drawable.shape_cricle_orange);
                textView.setTextColor(getResources().getColor(R.color.text_color_orange));
            } else {
                textView.setBackgroundResource(R.drawable.shape_cricle_gray);
                textView.setTextColor(getResources().getColor(R.color.grey_stroke));
            }
            // Copied into a final local so each listener keeps its own tab's index.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page fires onPageSelected, which does the scrolling and
                    // recoloring.
                    viewPager.setCurrentItem(index);
                    // Index 0 logs the whole-tag event with the tag id; other indexes log the
                    // child event with the sub-category id and its position.
                    if (index == 0) {
                        PointManager.getInstance().addPoint("click_tag_all|page_live", DotUtil.getTidJson(gameBean.getTag_id()));
                    } else {
                        PointManager.getInstance().addPoint("click_tag_child|page_live", DotUtil.getChildPosTidJson(gameBean.getTag_id(), typeBeans.get(index).getId(), index));
                    }
                }
            });
            //布局需要先measure,才能得到控件的宽度
            textView.measure(0, 0);
            // measure(0, 0) passes UNSPECIFIED specs, so this is the natural text width plus
            // padding, known before layout.
            int integer = textView.getMeasuredWidth();
            //通过循环叠加计算出总宽度
            tabOffsets.put(i, totalTabWidth + margin);
            // The offset stored above is the tab's left edge, meaning all earlier tabs plus its
            // own left margin. Example with margin 10 and widths 90 and 60: tab 0 at 10, total
            // 110; tab 1 at 120, total 190; tab 2 at 200.
            totalTabWidth += (integer + margin * 2);
            tagViews.add(textView);
            linearLayout.addView(textView);
        }
        // HorizontalScrollView allows one direct child, so the old strip goes before the new one
        // is added.
        scrollView.removeAllViews();
        scrollView.addView(linearLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setupPager();
    }

    private void setupPager() {
        // Cleared first so the pager gets exactly one fragment per current entry, in typeBeans
        // order.
        fragments.clear();
        for (ThreeTypeBean type : typeBeans) {
            // An entry named "全部" gets the three-argument newInstance; any server entry with that
            // name would match too.
            if (type.getName().equals("全部")) {
                fragments.add(ThirdLevelFragment.newInstance(type.getId(), true, true));
            } else {
                fragments.add(ThirdLevelFragment.newInstance(type.getId(),true));
            }
        }
        viewPager.setAdapter(new BtViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(this);
        // Reapplies the remembered selection to the new adapter.
        viewPager.setCurrentItem(selectedIndex);
    }

    private void showTypePopup() {
        // Names are kept in tab order, so a position in the popup is also a page index for
        // onItemClick.
        List<String> typeNames = new ArrayList<>();
        for (ThreeTypeBean threeTypeBean : typeBeans) {
            typeNames.add(threeTypeBean.getName());
        }

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_third_level, null);
        View img_up=contentView.findViewById(R.id.up_icon);

        ScrollView scrollView = (ScrollView) contentView.findViewById(live.gl.R.id.scrollView);
        MZVariableLengthTextViewContainer container = new MZVariableLengthTextViewContainer(this);
        container.setOnItemClickListener(this);
        container.setTexts(typeNames, selectedIndex);
        // Measured with unspecified specs to get the full height of all names before sizing the
        // scroll area.
        container.measure(0, 0);
        int height = container.getMeasuredHeight();
        int maxHeight = DYDensityUtils.dip2px(132.0F);
        scrollView.addView(container, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The scroll area is capped at 132 dp, so a taller list scrolls inside it and a shorter
        // one keeps its own height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (height > maxHeight) ? maxHeight : height);
        scrollView.setLayoutParams(layoutParams);
        img_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        View popup_layout=contentView.findViewById(R.id.popup_layout);
        popup_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A focusable popup that fills the screen; a background drawable is set so it reacts to
        // the back key and outside touches.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Each dismissal, whether by the arrow, the backdrop or onItemClick, shows the top view
        // again after onClick hid it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drop_down_view:
                // The top view is hidden while the popup is open and shown again by the popup's
                // dismiss listener.
                topView.setVisibility(View.INVISIBLE);
                showTypePopup();
                // showTypePopup has just created a new popupWindow, so this shows that one,
                // anchored below actionLayout.
                popupWindow.showAsDropDown(actionLayout);
                PointManager.getInstance().addPoint("click_tag_sel|page_live", DotUtil.getTidJson(gameBean.getTag_id()));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;

        // Scrolls so the selected tab's left edge sits at the start of the strip; index 0 uses 0
        // rather than its one-margin offset so the strip is fully at its start.
        int scrollX = position == 0 ? 0 : tabOffsets.get(position);

        scrollView.smoothScrollTo(scrollX, 0);

        // Every tab is restyled, not only the old and new ones, because the previous index is not
        // kept.
        for (int i = 0; i < tagViews.size(); i++) {
            TextView textView = tagViews.get(i);
            if (position == i) {
                textView.setBackgroundResource(R.drawable.shape_cricle_orange);
                textView.setTextColor(getResources().getColor(R.color.text_color_orange));
            } else {
                textView.setBackgroundResource(R.drawable.shape_cricle_gray);
                textView.setTextColor(getResources().getColor(R.color.grey_stroke));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onItemClick(final int position) {
        // The popup position is a page index; setCurrentItem fires onPageSelected, which styles
        // the tabs.
        viewPager.setCurrentItem(position);
        popupWindow.dismiss();
        // Same split as the tab clicks, but these are the events for choices made in the popup.
        if (position == 0) {
            PointManager.getInstance().addPoint("click_tag_sel_all|page_live", DotUtil.getTidJson(gameBean.getTag_id()));
        } else {
            PointManager.getInstance().addPoint("click_tag_sel_child|page_live", DotUtil.getChildPosTidJson(gameBean.getTag_id(), typeBeans.get(position).getId(), position));
        }
    }
}
