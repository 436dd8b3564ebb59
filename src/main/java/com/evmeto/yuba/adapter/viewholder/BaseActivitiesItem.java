/*
 * Shows a discovery-feed banner row: onBindViewHolder feeds the FindActivities list into a
 * BannerView, sends page clicks to statistics and URL navigation, and sends page changes to the
 * shared multi-click listener. The fields items and mPagedBanner carry state between binds, so the
 * pages are rebuilt only when needed. start and pause let the host control autoplay of the banner
 * from the latest bind. BannerViewHolder inflates each page and loads its cover image.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.FindActivities;
import com.evmeto.yuba.bean.FindTopicAndGroup;
import com.evmeto.yuba.widget.banner.BannerView;
import com.evmeto.yuba.widget.banner.MZHolderCreator;
import com.evmeto.yuba.widget.banner.MZViewHolder;
import com.evmeto.yuba.widget.listener.BaseItemMultiClickListener;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseActivitiesItem extends MultiItemView<FindActivities> {

    /**
     * Banner from the most recent bind; start and pause act only on this one, so earlier bound
     * rows are not controlled.
     */
    private BannerView mMZBanner;
    /**
     * Banner that last received setPages; comparing it with mMZBanner catches a recycled,
     * different view that still needs pages.
     */
    private BannerView mPagedBanner;
    /**
     * Copy of the last list handed to setPages, compared by its string form on the next bind.
     */
    private ArrayList<FindTopicAndGroup.BannerConfig> items = new ArrayList<>();
    private BaseItemMultiClickListener mBaseItemMultiClickListener;

    public BaseActivitiesItem(BaseItemMultiClickListener mBaseItemMultiClickListener) {
        this.mBaseItemMultiClickListener = mBaseItemMultiClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_base_activities_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final FindActivities itemData, final int position) {
        mMZBanner = (BannerView) holder.getView(R.id.banner);
        // Replaced on every bind so the click uses the current itemData; empty data or a page
        // without href does nothing.
        mMZBanner.setBannerPageClickListener(new BannerView.BannerPageClickListener() { //设置幅点击精听
            @Override
            public void onPageClick(View view, int position) {
                if (itemData.data != null && itemData.data.size() > 0) {
                    if (itemData.data.get(position) != null && itemData.data.get(position).href != null) {
//                        接口回调统计
                        Map map = new HashMap();
                        // Reported position is 1-based, so page 0 is sent as "1".
                        map.put("pos", (position + 1) + "");
                        Yuba.onEventStatistics("click_recom_top_banner|page_discovery", map);
                        // Hrefs with the checked prefix go to Yuba.openUrl and all others go to
                        // Yuba.linkJump.
                        if (itemData.data.get(position).href.startsWith("douyuapp"))
                            Yuba.openUrl(itemData.data.get(position).href);
                        else
                            Yuba.linkJump(itemData.data.get(position).href);
                    }
                }
            }
        });

        // The tag marks a view that already has the page-change listener, so repeated binds of the
        // same view don't add duplicates and report each page change more than once.
        if (mMZBanner.getTag(R.id.banner) == null) {
            mMZBanner.setTag(R.id.banner, Boolean.TRUE);
        mMZBanner.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports the selected page 1-based, with code 15.
                mBaseItemMultiClickListener.onBaseItemMultiClick("", "", position + 1, 15, null);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        }

        mMZBanner.setIndicatorVisible(false);

        //设置数据
        if (items != null && itemData.data != null) {
            // Pages are rebuilt when the string form of the new list differs from the stored
            // copy or the banner view has not received these pages yet. Rebinding identical data
            // to the same banner therefore keeps the current page and autoplay.
            if (items.toString() != null && itemData.data.toString() != null) {
                if (!items.toString().equals(itemData.data.toString()) || mMZBanner != mPagedBanner) {
                    mMZBanner.setPages(itemData.data, new MZHolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new BannerViewHolder();
                        }
                    });
                    // The stored copy and banner are updated only after setPages, so the next bind
                    // compares against what is actually shown.
                    items.clear();
                    items.addAll(itemData.data);
                    mPagedBanner = mMZBanner;

                    // On a rebuild this reports the adapter position plus one, not a page index.
                    mBaseItemMultiClickListener.onBaseItemMultiClick("", "", position + 1, 15, null);

                }
            }
        }

        if (mMZBanner != null) {
            // Autoplay is restarted on every bind, whether or not the pages were rebuilt.
            mMZBanner.start();
        }
    }

    public void start() {
        if (mMZBanner != null) {
            mMZBanner.start();
        }
    }

    public void pause() {
        if (mMZBanner != null) {
            mMZBanner.pause();
        }

    }


    public static class BannerViewHolder implements MZViewHolder<FindTopicAndGroup.BannerConfig> {
        private SimpleDraweeView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            // The image view is kept for onBind, so each holder instance serves one page view;
            // createViewHolder returns a new one per page.
            mImageView = (SimpleDraweeView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, FindTopicAndGroup.BannerConfig data) {
            // 数据绑定
            if (data != null)
                if (data.cover != null)
                    mImageView.setImageURI(data.cover);
        }
    }


}
