/*
 * The landscape ranking panel: three pager pages (a weekly ranking, a gift record and a fans list)
 * plus a ViewSwitcher screen that holds the full ranking. initView builds the pages, binds them to
 * the pager in a fixed order and keeps the segment control and the pager on the same index. One
 * OnRankEventListener, shared by rankAllView and weekRankView0, slides the switcher forward or
 * back, and onBackPressed performs the backward slide. The owner feeds data through updateData,
 * updateFansList and updateGiftRecorder.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderScreenActivity;
import com.dy.live.bean.LiveGiftsWrapper;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.view.FansListView;
import tv.douyu.view.view.RankView.OnRankEventListener;

/**
 * 排行榜
 */

public class RankView_land extends RelativeLayout {

    /**
     * Pager positions equal segment indices: 0 is weekRankView0, 1 is giftRecordView and 2 is the
     * fans list.
     */
    ViewPager mViewPager;
    SegmentControl segmentControl;
    List<View> mContentViewList;
    ViewSwitcher viewSwitcher;
    FrameLayout rankContainer;
    RankAllView rankAllView;
    WeekRankView weekRankView0;
    GiftRecordView giftRecordView;
    FansListView mFansListView;
    /**
     * Only the Dialog constructor sets this field; with the one-argument constructor the close
     * button does nothing.
     */
    Dialog mDialog;
    private OnRankEventListener rankEventListener;
    private Context context;

    public RankView_land(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RankView_land(Context context, Dialog mDialog) {
        super(context);
        this.context = context;
        this.mDialog = mDialog;
        initView();
    }

    private void initView() {
        // The week page is created with true as its third argument, whereas both week pages in
        // RankView pass false.
        weekRankView0 = new WeekRankView(context, 0, true);
        giftRecordView = new GiftRecordView(context);

        View mView = LayoutInflater.from(context).inflate(R.layout.view_live_rank_land, this);
        mView.findViewById(R.id.close_rank_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog !=null){
                    mDialog.dismiss();
                }
            }
        });
        mViewPager = (ViewPager) mView.findViewById(R.id.main_vp);
        segmentControl = (SegmentControl) mView.findViewById(R.id.segment_control);
        segmentControl.setIsCustomPage(true);
        segmentControl.setStrokeColor("#ffffff");

        // A segment click moves the pager, and the page listener moves the segment back, which
        // keeps both on the same index.
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });

        mContentViewList = new ArrayList<View>();
        mContentViewList.add(weekRankView0);
        mContentViewList.add(giftRecordView);
        // Within DanmuActivity the fans list is built from that activity's fans ranking; otherwise
        // it is built without data.
        if (context instanceof DanmuActivity) {
            mFansListView = new FansListView(context, (((DanmuActivity) context).getFansRankBean()));
        } else {
            mFansListView = new FansListView(context);
        }
        mContentViewList.add(mFansListView);
        // No current item is set, so the pager opens on position 0, which is weekRankView0.
        mViewPager.setAdapter(new GuidePageAdapter());
        // With three pages, a limit of 3 keeps every page within range of any current one, so all
        // of them stay attached while swiping.
        mViewPager.setOffscreenPageLimit(mContentViewList.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                segmentControl.setSelectedIndex(position);
                // Only position 0 is reported, and only when a recorder activity is the host. The
                // gift and fans pages just move the segment.
                if(0 == position){
                    if(context instanceof RecorderScreenActivity){
                        PointManager.getInstance().sendEvent("click_anchorlive_stype_sendlist_wk|page_live_anchor");
                    }else if(context instanceof RecorderCameraLandActivity){
                        PointManager.getInstance().sendEvent("click_anchorlive_ltype_sendlist_wk|page_live_anchor");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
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
                    viewSwitcher.showNext();
                    // The event is sent only after showNext, inside the null check, and other host
                    // activities send nothing.
                    if(context instanceof RecorderScreenActivity){
                        PointManager.getInstance().sendEvent("click_anchorlive_stype_sendlist_wk_all|page_live_anchor");
                    }else if(context instanceof RecorderCameraLandActivity){
                        PointManager.getInstance().sendEvent("click_anchorlive_ltype_sendlist_wk_all|page_live_anchor");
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
     * The gift record page is not touched here; updateGiftRecorder feeds it separately.
     */
    public void updateData(RankListBean rankData) {
        weekRankView0.onEventMainThread(rankData);
        rankAllView.onEventMainThread(rankData);
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Wraps the bean in the event type that the fans list's handler expects, then calls that
     * handler directly.
     */
    public void updateFansList(FansRankBean dao){
        mFansListView.onFansRankBeanEvent(new FansRankBeanEvent(dao));
    }

    /**
     * Hands the list to the gift page, then notifies the pager adapter, just as updateData does
     * after ranking data.
     */
    public void updateGiftRecorder(List<LiveGiftsWrapper> datas){
        giftRecordView.updateData(datas);
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns true when the back press was used to slide from rankAllView to the previous view,
     * and false to let the caller handle it. viewSwitcher must exist, because this method reads it
     * without a null check.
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
     * Serves the fixed views in mContentViewList. Each view is its own page key, so
     * isViewFromObject tests identity, and a destroyed page can be added again from the same list.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing by position works because instantiateItem returned this same list entry as
            // the object.
            container.removeView(mContentViewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return mContentViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mContentViewList.get(position));
            return mContentViewList.get(position);
        }

    }
}
