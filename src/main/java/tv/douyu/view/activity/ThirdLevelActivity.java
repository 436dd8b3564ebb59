/*
 * Shows a row of category chips above a ViewPager of ThirdLevelFragment pages, with an "all" entry
 * for the parent category placed first. readIntentExtras must run before initViews, because
 * buildTabs and setupPager read typeList, position and the empty collections it creates. The field
 * position holds the selected page and is shared by chip styling, the scroll in onResume,
 * onPageSelected and the drop-down popup. scrollOffsets is filled while chips are built and maps
 * each page index to the scroll x of its chip. Picking a page by chip, popup item or swipe ends in
 * onPageSelected, which scrolls the row and restyles the chips.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.base.SoraFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.BtViewPagerAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.fragment.ThirdLevelFragment;
import tv.douyu.view.view.MZVariableLengthTextViewContainer;

public class ThirdLevelActivity extends DYSoraActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,MZVariableLengthTextViewContainer.OnItemClickListener{


    private View actionLayout;
    private View dropDownView;
    private HorizontalScrollView horizontalScrollView;
    private ViewPager viewPager;

    /**
     * Index of the selected page in typeList after the all entry has been inserted; onPageSelected
     * keeps it current.
     */
    private int position;
    /**
     * Running sum of chip widths plus margins, used only while buildTabs fills scrollOffsets.
     */
    private int totalWidth;
    private List<ThreeTypeBean> typeList;
    private PopupWindow popupWindow;
    private String title;
    private ArrayList<SoraFragment> fragments;
    private List<TextView> tagViews;
    private String parentCateId;
    /**
     * Keyed by page index, one entry per chip built in buildTabs.
     */
    private HashMap<Integer,Integer> scrollOffsets;
    private boolean isPortCate;
    private View liveGridView;
    /**
     * Hidden while the drop-down popup is open and made visible again when it is dismissed.
     */
    private View topView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_level);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The scroll is posted to the view's queue rather than run at once, so it runs after
        // onResume returns; page 0 always scrolls to 0 and any other page to its stored offset.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                int scrollx = 0;
                if(position != 0){
                    scrollx = scrollOffsets.get(position);
                }
                horizontalScrollView.smoothScrollTo(scrollx,0);
            }
        });
    }

    //读取 Intent 中传来的数据
    private void readIntentExtras() {
        Intent intent = getIntent();
        // All five values come from the launch extras, and typeList must be a mutable list because
        // an entry is inserted into it below.
        position = intent.getExtras().getInt("position");
        typeList = intent.getExtras().getParcelableArrayList("typeLists");
        title = intent.getExtras().getString("title");
        isPortCate = intent.getExtras().getBoolean("isPortCate");
        parentCateId = intent.getExtras().getString("parentCateId");

        // The added all entry carries the parent category id, so its page and its reports both use
        // parentCateId.
        ThreeTypeBean allBean = new ThreeTypeBean();
        allBean.setName("全部");
        allBean.setId(parentCateId);

        typeList.add(0,allBean);
        // The incoming position indexes the list before the insert, so it shifts by one: a caller
        // passing 2 selects index 3, which is the same category.
        position = position + 1;

        fragments = new ArrayList<SoraFragment>();
        tagViews = new ArrayList<TextView>();
        scrollOffsets = new HashMap<Integer,Integer>();
    }



    private void initViews() {
        actionLayout = findViewById(R.id.action_layout);
        topView = findViewById(com.evmeto.bridge.R.id.top_view);
        topView.setVisibility(View.VISIBLE);
        dropDownView = findViewById(R.id.drop_down_view);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
        viewPager = (ViewPager) findViewById(com.evmeto.bridge.R.id.viewPager);
        liveGridView = findViewById(R.id.live_gv);
        liveGridView.setVisibility(View.GONE);

        dropDownView.setOnClickListener(this);
        buildTabs();
        setTxt_title(title);
    }

    /**
     * 构建上部的分类标签
     */
    private void buildTabs() {
        if (typeList ==null|| typeList.isEmpty())
            return;

        LinearLayout linearLayout =  new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);

        // 5 dp in pixels, used as each chip's side margin and, doubled, as its side padding.
        int space = DYDensityUtils.dip2px(5);
        //所有的小分类
        for (int i = 0; i < typeList.size(); i++) {
            ThreeTypeBean threeTypeBean = typeList.get(i);
            TextView textView = new TextView(this);
            textView.setSingleLine();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(space,0,space,0);
            textView.setLayoutParams(layoutParams);
            textView.setText(threeTypeBean.getName());
            //设置内间距
            textView.setPadding(space*2,space,space*2,space);


            // Only the chip at the starting position is orange; onPageSelected repeats this
            // styling on every change.
            if(position == i){
                textView.setBackgroundResource(R.drawable.shape_cricle_orange);
                textView.setTextColor(getResources().getColor(R.color.text_color_orange));
            }else {
                textView.setBackgroundResource(R.drawable.shape_cricle_gray);
                textView.setTextColor(getResources().getColor(R.color.grey_stroke));
            }

            // The loop index is copied into a final local so the anonymous listener can capture
            // it.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a different page fires onPageSelected, which restyles the chips.
                    // The report then uses the all event for index 0, and the child event with the
                    // child's id and index for any other chip.
                    viewPager.setCurrentItem(index);

                    if (index == 0){
                        PointManager.getInstance().reportWithExt("click_tag_all|page_live",DotUtil.getTidJson(parentCateId));

                    }else {
                        PointManager.getInstance().reportWithExt("click_tag_child|page_live",DotUtil.getChildPosTidJson(parentCateId,typeList.get(index).getId(),index));
                    }

                }
            });

            // measure(0, 0) passes UNSPECIFIED specs, so the chip reports its natural width before
            // any layout, which is what the offsets need.
            textView.measure(0, 0);
            int width = textView.getMeasuredWidth();

            // Offsets add up the widths already placed, with two spaces (both margins) per chip. With
            // space 10 and widths 60 and 80: tab 0 gets 10 and the total becomes 80, then tab 1 gets
            // 90 and the total becomes 180.
            scrollOffsets.put(i,totalWidth+space);
            totalWidth += width + space*2;

            tagViews.add(textView);
            linearLayout.addView(textView);

        }

        // The row is added only after every chip exists, and the pages are built afterwards from
        // the same list, so chips and pages share indices.
        horizontalScrollView.addView(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT,ViewPager.LayoutParams.MATCH_PARENT);
        setupPager();

    }

    /**
     * 创建viewPager
     */
    private void setupPager() {
        //视频的小分类
        for (ThreeTypeBean typeBean : typeList) {

            // Entries are told apart by name: the one named 全部 gets the three-argument form with
            // true, and all others get the two-argument form; both pass the entry's id and
            // isPortCate.
            if(typeBean.getName().equals("全部")){
                //创建“全部”fragment
                ThirdLevelFragment allFragment = ThirdLevelFragment.newInstance(typeBean.getId(),isPortCate,true);
                fragments.add(allFragment);
            }else {
                ThirdLevelFragment fragment = ThirdLevelFragment.newInstance(typeBean.getId(),isPortCate);
                fragments.add(fragment);
            }
        }

        BtViewPagerAdapter viewPagerAdapter = new BtViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // This activity receives page changes, and setCurrentItem then opens the category the
        // caller asked for.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
    }

    /**
     *  创建自定义的popWindow
     */
    private void createPopup() {
        //名字列表
        List<String> list = new ArrayList<String>();
        // Names are listed in typeList order, so an index passed to onItemClick is also a page
        // index.
        for (ThreeTypeBean typeBean : typeList) {
            list.add(typeBean.getName());
        }

        // A new layout and PopupWindow are built on every call, so popupWindow always refers to
        // the most recent one.
        View popWindow_layout = LayoutInflater.from(getContext()).inflate(R.layout.popup_third_level,null);
        View up_icon = popWindow_layout.findViewById(R.id.up_icon);
        ScrollView scrollView = (ScrollView) popWindow_layout.findViewById(live.gl.R.id.scrollView);

        MZVariableLengthTextViewContainer textViewContainer = new MZVariableLengthTextViewContainer(this);
        textViewContainer.setOnItemClickListener(this);
        // The container receives the current position along with the names.
        textViewContainer.setTexts(list,position);
        textViewContainer.measure(0,0);
        int viewHeight = textViewContainer.getMeasuredHeight();
        int maxHeight = DYDensityUtils.dip2px(132);
        scrollView.addView(textViewContainer,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The scroll view is as tall as the container, up to 132 dp: if the names measure 300 px
        // and 132 dp is 264 px, it gets 264 px and the rest scrolls.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,viewHeight<=maxHeight?viewHeight:maxHeight));


        up_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行菜单隐藏动画
                popupWindow.dismiss();
            }
        });

        // A tap on popup_layout dismisses the popup, the same as a tap on the up icon.
        popWindow_layout.findViewById(R.id.popup_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The window fills the screen and is focusable (last argument true).
        popupWindow = new PopupWindow(popWindow_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Dismissal by any path restores topView, which onClick hid before showing the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topView.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * 查看全部的分类，显示下拉按钮
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.drop_down_view:
                // topView is hidden, the popup is built and then shown below actionLayout; the
                // dismiss listener shows topView again.
                topView.setVisibility(View.INVISIBLE);
                createPopup();
                popupWindow.showAsDropDown(actionLayout);

                PointManager.getInstance().reportWithExt("click_tag_sel|page_live",DotUtil.getTidJson(parentCateId));
                break;
            default:
                break;
        }
    }

    /**
     * pager的数字变化
     */
    @Override
    public void onPageSelected(int position) {
        // The parameter shadows the field, so this.position is needed for onResume and createPopup
        // to see the latest page.
        this.position = position;
        int scrollx = 0;

        // Page 0 scrolls to 0 rather than to its stored offset, so the row shows from its start.
        if(position != 0){
            scrollx = scrollOffsets.get(position);
        }

        horizontalScrollView.smoothScrollTo(scrollx,0);
        // Every chip is restyled, leaving only the selected one orange.
        for(int i = 0 ;i < tagViews.size(); i ++){
            TextView textView = tagViews.get(i);
            if(position == i){

                textView.setBackgroundResource(R.drawable.shape_cricle_orange);
                textView.setTextColor(getResources().getColor(R.color.text_color_orange));
            }else {
                textView.setBackgroundResource(R.drawable.shape_cricle_gray);
                textView.setTextColor(getResources().getColor(R.color.grey_stroke));
            }
        }


    }
    @Override
    public void onPageScrolled(int index, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onItemClick(int index) {

        // Popup indices match page indices, so the page is selected directly. The popup is
        // dismissed before the report, which uses the popup's event names.
        viewPager.setCurrentItem(index);
        popupWindow.dismiss();
        if(index == 0){
            PointManager.getInstance().reportWithExt("click_tag_sel_all|page_live",DotUtil.getTidJson(parentCateId));
        }else {
            PointManager.getInstance().reportWithExt("click_tag_sel_child|page_live",DotUtil.getChildPosTidJson(parentCateId,typeList.get(index).getId(),index));
        }
    }

}
