/*
 * A ranking panel with three pager pages and a second screen that holds the full ranking. initView
 * builds two WeekRankView pages and a fans list and binds them to the pager in a fixed order. It
 * also keeps the segment control and the pager on the same index, whichever one the user moves.
 * One OnRankEventListener, shared by rankAllView and weekRankView0, slides a ViewSwitcher forward
 * or back, and onBackPressed performs the same backward slide. After construction the owner pushes
 * data through updateData and updateFansList.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.dy.live.activity.DanmuActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.activity.RecorderScreenActivity;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.view.FansListView;
import tv.douyu.view.view.RankView.OnRankEventListener;

/**
 * 排行榜
 */

public class RankView extends RelativeLayout {

    /**
     * Pager positions equal segment indices: 0 is weekRankView2, 1 is weekRankView0 and 2 is the
     * fans list.
     */
    ViewPager main_vp;
    SegmentControl segment_control;
    List<View> pageViews;
    ViewSwitcher viewSwitcher;
    FrameLayout rankContainer;
    RankAllView rankAllView;
    WeekRankView weekRankView0;
    WeekRankView weekRankView2;
    FansListView mFansListView;
    /**
     * Only the Dialog constructor sets this field; with the other two constructors the close
     * button does nothing.
     */
    Dialog mDialog;
    private OnRankEventListener rankEventListener;
    private Context context;

    public RankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RankView(Context context, Dialog mDialog) {
        super(context);
        this.context = context;
        this.mDialog = mDialog;
        initView();
    }

    private void initView() {

        weekRankView0 = new WeekRankView(context, 0, false);
        weekRankView2 = new WeekRankView(context, 2, false);

        View mView = LayoutInflater.from(context).inflate(R.layout.view_live_rank2, this);
        mView.findViewById(R.id.close_rank_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog !=null){
                    mDialog.dismiss();
                }
            }
        });
        main_vp = (ViewPager) mView.findViewById(R.id.main_vp);
        segment_control = (SegmentControl) mView.findViewById(R.id.segment_control);
        segment_control.setIsCustomPage(true);
        segment_control.setStrokeColor("#dddddd");

        // A segment click moves the pager, and the page listener below moves the segment back, so
        // the two stay in step.
        segment_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                main_vp.setCurrentItem(index);
            }
        });

        pageViews = new ArrayList<View>();
        pageViews.add(weekRankView2);
        pageViews.add(weekRankView0);
        // Inside DanmuActivity the fans list is built from that activity's current fans ranking.
        // Elsewhere it is built without data until updateFansList is called.
        if (context instanceof DanmuActivity) {
            mFansListView = new FansListView(context, (((DanmuActivity) context).getFansRankBean()));
        } else {
            mFansListView = new FansListView(context);
        }
        pageViews.add(mFansListView);
        main_vp.setAdapter(new GuidePageAdapter());
        // The panel opens on position 1, which is weekRankView0; the matching segment index is set
        // just after.
        main_vp.setCurrentItem(1);
        // With three pages, a limit of 3 keeps every page within range of any current page, so the
        // pager keeps them all attached while swiping.
        main_vp.setOffscreenPageLimit(pageViews.size());

        segment_control.setSelectedIndex(1);
        main_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Events are reported only for positions 0 and 1, and only when a recorder
                // activity is the host. Position 2 just updates the segment.
                segment_control.setSelectedIndex(arg0);
                if(0 == arg0){
                    if(context instanceof RecorderCameraPortraitActivity){
                        PointManager.getInstance().sendEvent("click_anchorlive_ptype_sendlist_day|page_live_anchor");
                    }
                }else if(1 == arg0){
                    if(context instanceof RecorderCameraPortraitActivity){
                        PointManager.getInstance().sendEvent("click_anchorlive_ptype_sendlist_wk|page_live_anchor");
                    }else if(context instanceof RecorderScreenActivity){
                        PointManager.getInstance().sendEvent("click_anchorlive_stype_sendlist_wk|page_live_anchor");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        rankContainer = (FrameLayout) findViewById(R.id.rank_container);
        rankAllView = (RankAllView) findViewById(R.id.rank_all_view);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);

        // Animations are set before each switch because onNext and onPrevious slide the same
        // ViewSwitcher in opposite directions.
        rankEventListener = new OnRankEventListener() {
            @Override
            public void onNext() {
                if (viewSwitcher != null) {
                    viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_in));
                    viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_out));
                    // Reporting happens only inside the null check, so no event is sent when the
                    // switcher is missing.
                    viewSwitcher.showNext();
                    if(context instanceof RecorderCameraPortraitActivity){
                        PointManager.getInstance().sendEvent("click_anchorlive_ptype_sendlist_wk_all|page_live_anchor");
                    }else if(context instanceof RecorderScreenActivity){
                        PointManager.getInstance().sendEvent("click_anchorlive_stype_sendlist_wk_all|page_live_anchor");
                    }

                }
            }

            @Override
            public void onPrevious() {
                if (viewSwitcher != null) {
                    viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_in));
                    viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_out));
                    viewSwitcher.showPrevious();
                }
            }
        };
        rankAllView.setOnRankEventListener(rankEventListener);
        weekRankView0.setOnRankEventListener(rankEventListener);
    }

    /**
     * Pushes the same bean to both week pages and to rankAllView, then notifies the pager adapter.
     */
    public void updateData(RankListBean rankData) {

        weekRankView0.onEventMainThread(rankData);
        weekRankView2.onEventMainThread(rankData);
        rankAllView.onEventMainThread(rankData);
        main_vp.getAdapter().notifyDataSetChanged();
    }

    public void updateFansList(FansRankBean dao){
        // Wraps the bean in the event type that the fans list's handler takes, then calls that
        // handler directly.
        mFansListView.onFansRankBeanEvent(new FansRankBeanEvent(dao));
    }

    /**
     * Returns true when the back press was used to slide from rankAllView to the previous view,
     * and false to let the caller handle it. viewSwitcher must be present in the layout, since
     * this method reads it without a null check.
     */
    public boolean onBackPressed() {
        if (viewSwitcher.getCurrentView() == rankAllView) {
            viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_in));
            viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_out));
            viewSwitcher.showPrevious();
            return true;
        }
        return false;
    }
    /**
     * Serves the fixed views in pageViews. Each view is its own page key, so isViewFromObject is
     * an identity test, and a destroyed page can be added again later from the same list.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing by position works because instantiateItem returned this same list entry as
            // the object.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

    }
}
