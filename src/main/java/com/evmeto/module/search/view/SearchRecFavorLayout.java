/*
 * Shows one recommended anchor to follow on the search page: avatar, name, category, level icon,
 * and either live heat or follower count. setData binds a bean, keeps it and the list position for
 * reporting, sets the click handler and caps the name width so the fans block fits. A tap opens
 * the live room or the anchor page through the app provider, then sends a click event. reportShow
 * and reportClick build their extras from the stored bean, so setData must run before either of
 * them.
 */
package com.evmeto.module.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchRecFavorBean;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.view.view.CustomImageView;

/**
 * Description : 搜索推荐关注主播布局
 */

public class SearchRecFavorLayout extends ConstraintLayout {

    /**
     * Set only by setData; getExt reads it when building the report extras.
     */
    private SearchRecFavorBean data;
    private int position;

    public SearchRecFavorLayout(Context context) {
        super(context);
        init();
    }

    public SearchRecFavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates with attachToRoot true, so the item layout's views become children of this view and
     * findViewById can reach them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_rec_favor_item_layout, this, true);
    }


    /**
     * pictureRatioWidth is the width, in pixels, available to the item; it feeds the name width
     * cap.
     */
    public void setData(final SearchRecFavorBean dataBean, int position, int pictureRatioWidth) {
        this.data = dataBean;
        this.position = position;

        CustomImageView avatar = findViewById(R.id.anchor_avatar_iv);
        ImageLoader.getInstance().loadImage(avatar, dataBean.avatar);

        TextView anchorName = findViewById(R.id.anchor_name_tv);
        anchorName.setText(dataBean.nickname);

        TextView anchorCategory = findViewById(R.id.anchor_category_tv);
        anchorCategory.setText(dataBean.cate2Name);

        CustomImageView anchorLevel = findViewById(R.id.anchor_level_tv);

        IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        // When the provider is missing, an empty URL is loaded into the level image instead.
        String levelUrl = provider == null ? "" : provider.getAnchorLevelIconUrl(String.valueOf(dataBean.anchorLevel));
        ImageLoader.getInstance().loadImage(anchorLevel, levelUrl);

        ImageView anchorStatus = findViewById(R.id.anchor_living_iv);
        TextView fansCount = findViewById(R.id.fans_count_tv);
        // Only the exact string "1" counts as live: the living icon shows and the heat value gets
        // a hot-count drawable with 2dp padding.
        if ("1".equals(dataBean.isLive)) {
            anchorStatus.setVisibility(View.VISIBLE);
            fansCount.setText(DYNumberUtils.formatHotValue(dataBean.hn));
            Drawable liveDrawable = getResources().getDrawable(R.drawable.online_hot_count);
            liveDrawable.setBounds(0, 0, liveDrawable.getMinimumWidth(), liveDrawable.getMinimumHeight());
            fansCount.setCompoundDrawablesWithIntrinsicBounds(liveDrawable, null, null, null);
            fansCount.setCompoundDrawablePadding(DYDensityUtils.dip2px(2));
        } else {
            anchorStatus.setVisibility(View.GONE);
            fansCount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // The follower count is parsed, formatted, and put into the flowers format string; the
            // compound drawable is cleared first so a recycled live item does not keep its icon.
            fansCount.setText(String.format(getContext().getString(R.string.search_rec_favor_flowers), DYNumberUtils.formatNumber(DYNumberUtils.parseNumber(dataBean.followNum))));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAndReport(dataBean);
            }
        });
        // Runs after the fans text is set, because its measured width depends on that text.
        anchorName.setMaxWidth(calcNameMaxWidth(pictureRatioWidth, (LinearLayout) findViewById(R.id.search_fans_status_layout)));

    }

    /**
     * Being live, not the room type, decides between a room and the anchor page; a live item whose
     * room type is neither "1" nor "0" opens nothing.
     */
    private void openAndReport(SearchRecFavorBean dataBean) {
        IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (provider != null) {
            if ("1".equals(dataBean.isLive)) {
                if (TextUtils.equals(dataBean.getRoomType(), "1")) {
                    provider.openTypeOneRoom(getContext(), String.valueOf(dataBean.roomId));
                } else if (TextUtils.equals(dataBean.getRoomType(), "0")) {
                    if ("1".equals(dataBean.isVertical)) {
                        provider.openRouteWithParam(getContext(), String.valueOf(dataBean.roomId), dataBean.roomSrc);
                    } else {
                        provider.openRoute(getContext(), String.valueOf(dataBean.roomId));
                    }
                }
            } else {
                // A non-live anchor opens the anchor page by anchor id, and room fields are
                // ignored.
                provider.openAnchorPage(getContext(), dataBean.anchorId);
            }
        }
        // Runs even when the provider is null, so a click is reported whether or not anything
        // opened.
        reportClick();
    }

    /**
     * The result is item width minus 118dp minus the fans block's natural width; for example,
     * 600px - 354px (118dp at density 3) - 90px gives 156px, and nothing clamps a negative result.
     */
    private int calcNameMaxWidth(int pictureRatioWidth, LinearLayout anchorFansRoot) {
        // Passing 0 for both specs measures the block with no constraints, so it reports its
        // natural width.
        anchorFansRoot.measure(0, 0);
        int mw = 0;
        int measuredWidth = anchorFansRoot.getMeasuredWidth();
        {
            mw = mw + pictureRatioWidth;
            mw -= DYDensityUtils.dip2px(118);
            mw -= measuredWidth;
        }
        return mw;
    }

    /**
     * Returns the zero-based position passed to setData.
     */
    public int getPosition() {
        return position;
    }


    /**
     * Uses the same extras as reportClick; only the event key differs.
     */
    public void reportShow() {
        PointManager.getInstance().report("show_recommend_search_guessl_room|page_search", getExt());
    }

    public void reportClick() {
        PointManager.getInstance().report("click_recommend_search_guessl_room|page_search", getExt());
    }

    /**
     * Serialises a raw map to JSON with fastjson; it reads data, so data is null until setData
     * runs.
     */
    private String getExt() {
        Map ext = new HashMap();
        // Reported as one-based, so the first item sends "1".
        ext.put("pos", String.valueOf(position + 1));  //位置
        ext.put("rid", data.roomId);
        ext.put("tid", data.cate2Id);
        ext.put("rt", data.ranktype);
        ext.put("rpos", data.rpos);
        ext.put("sub_rt", data.recomType);
        return JSON.toJSONString(ext);
    }

}
