/*
 * Renders one recommended-anchor card in search. bind copies a SearchRecFavorBean into the
 * inflated child views, picks live or offline styling from isLive, sets a click that opens the
 * matching screen, and caps the name width so it fits beside the status row. The bean and position
 * kept by bind are read later by the click handler and by both tracking dots through getExt, so
 * bind has to run before either dot method.
 */
package tv.douyu.view.fragment.newsearch.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import com.evmeto.module.search.model.bean.SearchRecFavorBean;
import tv.douyu.view.view.CustomImageView;

public class SearchRecFavorLayout extends ConstraintLayout {

    private SearchRecFavorBean favorBean;
    /**
     * Zero-based index from the caller; getExt logs it plus one, so position 0 is reported as pos
     * 1.
     */
    private int position;

    public SearchRecFavorLayout(Context context) {
        super(context);
        initView();
    }

    public SearchRecFavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // attachToRoot true puts the item views directly under this layout, so bind's findViewById
        // calls find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.search_rec_favor_item_layout, this, true);
    }

    /**
     * width is the pixel width available to the card and only feeds computeNameMaxWidth. Views are
     * looked up on each call, so rebinding a reused card overwrites text, images, visibility and
     * the click listener.
     */
    public void bind(SearchRecFavorBean favor, int pos, int width) {
        this.favorBean = favor;
        this.position = pos;
        CustomImageView headImageView = (CustomImageView) findViewById(R.id.anchor_avatar_iv);
        ImageLoader.getInstance().loadImage(headImageView, favor.avatar);

        TextView anchorNameTv = (TextView) findViewById(R.id.anchor_name_tv);
        anchorNameTv.setText(favor.nickname);

        TextView categoryTv = (TextView) findViewById(R.id.anchor_category_tv);
        categoryTv.setText(favor.cate2Name);

        CustomImageView levelImg = (CustomImageView) findViewById(R.id.anchor_level_tv);
        String levelUrl = AnthorLevelManager.getInstance().getIconUrl(String.valueOf(favor.anchorLevel));
        ImageLoader.getInstance().loadImage(levelImg, levelUrl);

        ImageView livingImg = (ImageView) findViewById(R.id.anchor_living_iv);
        TextView fansCountTv = (TextView) findViewById(R.id.fans_count_tv);
        // isLive must equal the string "1"; any other value, null included, takes the offline
        // branch.
        if ("1".equals(favor.isLive)) {
            livingImg.setVisibility(VISIBLE);
            String hot = DYNumberUtils.formatLargeNumber(favor.hn);
            fansCountTv.setText(hot);

            Drawable drawable = getResources().getDrawable(R.drawable.online_hot_count);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            fansCountTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            fansCountTv.setCompoundDrawablePadding(DYDensityUtils.dip2px(2.0F));
        } else {
            livingImg.setVisibility(GONE);
            // followNum is parsed to an int before formatting and placed ahead of a fixed follow
            // suffix.
            fansCountTv.setText(String.format(
                    "%1s关注",
                    DYNumberUtils.formatNumber(DYNumberUtils.parseInt(favor.followNum))));
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoom(favor);
            }
        });

        LinearLayout accessLayout = (LinearLayout) findViewById(R.id.search_fans_status_layout);
        // Runs after the status row has its live or offline content, so its measured width matches
        // what is shown.
        anchorNameTv.setMaxWidth(computeNameMaxWidth(width, accessLayout));
    }

    private void openRoom(SearchRecFavorBean favorBean) {
        // Live vertical rooms open the mobile player with roomSrc, other live rooms the standard
        // player by roomId, and anything not live opens the author center by anchorId; the click
        // dot follows in every case.
        if ("1".equals(favorBean.isLive)) {
            if ("1".equals(favorBean.isVertical)) {
                MobilePlayerActivity.show(getContext(), String.valueOf(favorBean.roomId), favorBean.roomSrc);
            } else {
                PlayerActivity.show(getContext(), String.valueOf(favorBean.roomId));
            }
        } else {
            VideoAuthorCenterActivity.show(getContext(), favorBean.anchorId);
        }
        sendClickPoint();
    }

    private int computeNameMaxWidth(int width, LinearLayout accessLayout) {
        // measure(0, 0) uses UNSPECIFIED specs, so the row reports its own content width. Example:
        // width 1080 px, 118dp at density 3 is 354 px, and a 200 px row leaves a name cap of 526
        // px.
        accessLayout.measure(0, 0);
        int accessWidth = accessLayout.getMeasuredWidth();
        return width - DYDensityUtils.dip2px(118.0F) - accessWidth;
    }

    public int getPosition() {
        return position;
    }

    public void sendShowPoint() {
        PointManager.getInstance().dot("show_recommend_search_guessl_room|page_search", getExt());
    }

    public void sendClickPoint() {
        PointManager.getInstance().dot("click_recommend_search_guessl_room|page_search", getExt());
    }

    /**
     * Packs pos and bean fields into a JSON object string shared by the show and click events.
     */
    private String getExt() {
        Map<String, String> ext = new HashMap<>();
        ext.put("pos", String.valueOf(position + 1));
        ext.put("rid", favorBean.roomId);
        ext.put("tid", favorBean.cate2Id);
        ext.put("rt", favorBean.ranktype);
        ext.put("rpos", favorBean.rpos);
        ext.put("sub_rt", favorBean.recomType);
        return JSON.toJSONString(ext);
    }

}
