/*
 * Feeds a vertical video list that mixes four row kinds, chosen by each VideoMainBean's main type:
 * 0 a playable video, 1 a horizontal strip of featured videos, 2 a topic banner, 3 a horizontal
 * strip of authors. Set-up that depends only on the view type runs in bindItemView, while bindItem
 * fills each row from its bean. A type 1 or 3 row therefore gets its inner RecyclerView and empty
 * child adapter first, and its data later through getAdapter. The author strip is shared state:
 * the last one bound is kept in upsRecyclerView and read by reportVisibleUps, notifyUpsChanged and
 * updateItem. Its rows come from the list given to setAuthorQualityList, and click and exposure
 * events go out as JSON maps through PointManager or VodDotManager.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AuthorQualityBean;
import tv.douyu.model.bean.AuthorQualityListBean;
import tv.douyu.model.bean.FeatureVideoBean;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.VideoMainBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.mini.view.VodItemView;

public class VideoMainAdapter extends AutoPlayAdapter {
    private Context context;

    /**
     * Holds the author strip of the type 3 row once bindUpsList has run; it stays null before
     * that, and the public methods below return early or skip their scroll while it is null.
     */
    private RecyclerView upsRecyclerView;
    /**
     * One instance is added to both the featured and the author strips; it keeps no per-list
     * state, since it reads positions and counts from whichever parent calls it.
     */
    private HorizontalItemDecoration horizontalDecoration;

    private OnClickFollowListener followListener;
    /**
     * Source of the author strip's rows and title, and the list that child click positions index
     * into.
     */
    private AuthorQualityListBean authorQualityList;

    public VideoMainAdapter(Context context, List<VideoMainBean> dataList) {
        super(dataList);
        this.context = context;
        horizontalDecoration = new HorizontalItemDecoration();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // With no data every position is treated as a type 0 video row.
        if (getData() == null) {
            return 0;
        }
        // The main type doubles as the view type, so getLayoutRes, bindItemView, bindItem and
        // VideoMainDecoration all switch on the same values 0 to 3.
        return ((VideoMainBean) getData().get(position)).getMainType();
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int viewType) {
        // Gets only the view type, not a position or bean, so each case does per-view set-up:
        // sizing, inner lists, listeners and placeholders, with no item data.
        switch (viewType) {
            case 0:
                bindVodItemView(holder);
                break;
            case 1:
                bindFeatureVideoList(holder);
                break;
            case 2:
                bindCover(holder);
                break;
            case 3:
                bindUpsList(holder);
                break;
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Type 0 and any unknown type fall back to the common play list layout.
        int resId = R.layout.item_common_play_list;
        switch (viewType) {
            case 1:
                resId = R.layout.video_main_featurevideo_item;
                break;
            case 2:
                resId = R.layout.video_main_topic_item;
                break;
            case 3:
                resId = R.layout.video_main_ups_item;
                break;
            default:
                break;
        }
        return resId;
    }

    @Override
    protected void bindItem(final int position, final BaseViewHolder holder, Object item) {
        VideoMainBean bean = (VideoMainBean) item;
        // Switches on the bean's own type rather than the holder's; the two agree because
        // getDataItemViewType reads the same field.
        switch (bean.getMainType()) {
            case 0:
                bindVodDetail(position, holder, bean.getVodDetaiBean());
                break;
            case 1:
                bindFeatureSection(position, holder, bean);
                break;
            case 2:
                bindTopic(holder, bean.getTopicBean());
                break;
            case 3:
                bindUpsTitle(holder);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定视频view item
     */
    private void bindVodItemView(final BaseViewHolder holder) {
        VodItemView vodItemView = (VodItemView) holder.getView(R.id.vod_item_view);
        // The status manager and page code are inherited from AutoPlayAdapter and handed to each
        // video row view.
        vodItemView.setVodStatusManager(vodStatusManager);
        vodItemView.setPageCode(pageCode);
        DYImageView imageView = (DYImageView) holder.getView(R.id.iv_cover);
        int playerWidth = itemWidth;
        // Integer division runs before the multiply, so a width of 1080 gives 1080 / 16 = 67, then
        // 67 * 9 = 603 px, a little under the exact 16:9 height of 607.
        int playerHeight = playerWidth / 16 * 9;

        // The cover and its parent layout get the same width and height, so the player area and
        // the cover line up.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        param.width = playerWidth;
        param.height = playerHeight;

        RelativeLayout parentLayout = (RelativeLayout) holder.getView(R.id.item_player_layout);
        RelativeLayout.LayoutParams parentParam = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
        parentParam.width = playerWidth;
        parentParam.height = playerHeight;
    }

    private void bindVodDetail(int position, BaseViewHolder holder, VodDetailBean bean) {
        VodItemView vodItemView = (VodItemView) holder.getView(R.id.vod_item_view);
        vodItemView.bindView(position, bean);
        vodItemView.setPageCode(pageCode);
        vodItemView.setEventTag(eventTag);

        // One listener bound to this position is shared by the five touch areas, so a tap on any
        // of them reaches the same item click.
        BaseAdapter.AdapterItemClickListener clickListener = new BaseAdapter.AdapterItemClickListener(position, holder);
        holder.getView(R.id.click_view).setOnClickListener(clickListener);
        holder.getView(R.id.btn_play).setOnClickListener(clickListener);
        holder.getView(R.id.btn_danmu).setOnClickListener(clickListener);
        holder.getView(R.id.bottom_layout).setOnClickListener(clickListener);
        holder.getView(R.id.tv_title).setOnClickListener(clickListener);
    }

    /**
     * 绑定视频横向列表
     */
    private void bindFeatureVideoList(final BaseViewHolder holder) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_feature_video);
        // Each type 1 row gets its own horizontal layout manager and an empty child adapter;
        // bindFeatureSection later finds that adapter through getAdapter and gives it data.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        // The page code is passed down so taps on child videos report under the same page as this
        // list.
        VideoMainFeatureChildAdapter adapter = new VideoMainFeatureChildAdapter(context, pageCode, null);
        recyclerView.addItemDecoration(horizontalDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Saves the strip's scroll place into the row's bean once scrolling stops, so the
                // same bean bound again in a recycled holder can restore it in bindFeatureSection.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getData() != null) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Header rows come before the data list, so their count is taken off the
                    // adapter position to index getData().
                    int pos = holder.getAdapterPosition() - getHeaderLayoutCount();
                    VideoMainBean bean = (VideoMainBean) getData().get(pos);
                    if (bean != null && manager.getChildCount() > 0) {
                        View firstItem = manager.getChildAt(0);
                        // Stores the first attached child's adapter position and its left edge
                        // minus the 10dp left inset the horizontal decoration adds. Example: if
                        // child 4 sits at left 40 px and 10dp is 30 px, {4, 10} is saved and later
                        // passed to scrollToPositionWithOffset.
                        bean.setScrollDistance(new int[]{manager.getPosition(firstItem), firstItem.getLeft() - DYDensityUtils.dip2px(10.0f)});
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 绑定视频横向子列表数据
     */
    private void bindFeatureSection(final int position, final BaseViewHolder holder, VideoMainBean bean) {
        // The view count string is parsed and reformatted before it goes into the play-count text,
        // and the title is decoded before display.
        final FeatureVideoBean featureVideo = bean.getFeatureVideoBean();
        //bind header
        holder.setText(R.id.tv_title, context.getString(R.string.video_feature_title))
                .setText(R.id.tv_content, DYStrUtils.decode(featureVideo.getTitle()))
                .setText(R.id.tv_see_num, context.getResources().getString(R.string.video_play_time, DYNumberUtils.formatNumber(DYNumberUtils.parseNumber(featureVideo.getViewNum()))));
        ((SimpleDraweeView)holder.getView(R.id.iv_cover)).setImageURI(featureVideo.getOmnibusBgPic());
        //setData
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_feature_video);
        VideoMainFeatureChildAdapter adapter = (VideoMainFeatureChildAdapter) recyclerView.getAdapter();
        // The child adapter exists only if bindFeatureVideoList ran for this holder; without a
        // video list the strip keeps whatever it showed before.
        if (adapter != null && featureVideo.getVideoList() != null) {
            // The omn id is set before the data so taps on the new child rows open and report this
            // collection.
            adapter.setOmnId(featureVideo.getId());
            adapter.setData(featureVideo.getVideoList());
            // Restores the place saved by the scroll listener, or starts at the first item with no
            // offset when this bean has never been scrolled.
            if (bean.getScrollDistance() != null) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(bean.getScrollDistance()[0], bean.getScrollDistance()[1]);
            } else {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        }
        // A tap on the row outside the child items opens the featured video page for the whole
        // collection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeaturedVideoActivity.show(context, featureVideo.getId());
                Map<String, String> map = new HashMap<String, String>();
                map.put("omn_id", featureVideo.getId());
                // The event name and page depend on pageCode; only the home page adds the row
                // position, sent as given, and the rpos, rt and sub_rt values, and any other page
                // code sends no event.
                switch (pageCode){
                    case "page_home_video"  : //首页
                        map.put("pos", String.valueOf(position));
                        map.put("rpos", featureVideo.getRpos());
                        map.put("rt", featureVideo.getRt());
                        map.put("sub_rt", featureVideo.getSubRt());
                        PointManager.getInstance().sendPoint("click_recommend_video_best_recom|page_home_video", DotUtil.mapToJson(map));
                        break;
                    case "page_live"        : //直播间
                        VodDotManager.sendPagePoint("click_video_best_recom", "page_live_video",
                                DotUtil.mapToJson(map));
                        break;
                    case "page_vcate"       : //分类主页
                    case "page_vcate_all"   : //分类列表页
                        VodDotManager.sendPagePoint("click_video_best_recom", "page_video",
                                DotUtil.mapToJson(map));
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 绑定UP列表
     */
    private void bindUpsList(final BaseViewHolder holder) {
        // Kept in a field so reportVisibleUps, notifyUpsChanged and updateItem can reach it; if
        // more than one type 3 row is bound, the field holds the latest.
        upsRecyclerView = (RecyclerView) holder.getView(R.id.rv_ups);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        upsRecyclerView.setLayoutManager(manager);

        // Created empty; bindUpsTitle gives it the author list.
        VideoMainUpsChildAdapter adapter = new VideoMainUpsChildAdapter(context, null);
        upsRecyclerView.addItemDecoration(horizontalDecoration);
        upsRecyclerView.setAdapter(adapter);
        upsRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        upsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step checks which authors are fully visible and reports any not yet
                // reported.
                reportVisibleUps();
            }
        });
        // Child click positions index authorQualityList directly, which lines up because
        // bindUpsTitle sets that same list as the child adapter's data.
        upsRecyclerView.addOnItemTouchListener(new tv.douyu.nf.adapter.listener.OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                AuthorQualityBean bean = authorQualityList.getList().get(position);
                switch (view.getId()) {
                    // The follow button is registered for child clicks in
                    // VideoMainUpsChildAdapter.onHolderCreated; the follow event is only reported
                    // when a listener is set to handle the tap.
                    case R.id.btn_follow:
                        if (followListener != null) {
                            followListener.onFollowClick(bean);
                            reportAuthorDot("click_recommend_author_recom_follow|page_home_video", bean, position);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                AuthorQualityBean bean = authorQualityList.getList().get(position);
                VideoAuthorCenterActivity.show(context, bean.getAuthorId(), bean.getNickName());
                reportAuthorDot("click_recommend_author_recom|page_home_video", bean, position);
            }
        });
    }

    /**
     * 绑定UP title
     */
    private void bindUpsTitle(final BaseViewHolder holder) {
        // Title and list stay as they were until setAuthorQualityList has been called.
        if (authorQualityList != null) {
            holder.setText(R.id.tv_ups_title, authorQualityList.getTitle());
        }

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_ups);
        VideoMainUpsChildAdapter adapter = (VideoMainUpsChildAdapter) recyclerView.getAdapter();
        if (adapter != null && authorQualityList != null) {
            adapter.setData(authorQualityList.getList());
        }
    }

    /**
     * bind topic cover size and placeholder
     */
    private void bindCover(BaseViewHolder holder) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.iv_cover);
        int playerWidth = itemWidth;
        // Keeps a 1080 by 462 ratio: width 1080 gives 462 px, width 720 gives 720 * 462 / 1080 =
        // 308 px; the multiply runs first, so little is lost to integer division.
        int playerHeight = playerWidth * 462 / 1080;

        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        param.width = playerWidth;
        param.height = playerHeight;
        imageView.setLayoutParams(param);

        // The same background drawable serves as the placeholder while loading and as the image
        // when loading fails.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.video_main_item_bg))
                .setFailureImage(ContextCompat.getDrawable(context, R.drawable.video_main_item_bg))
                .build();
        imageView.setHierarchy(hierarchy);
    }

    /**
     * bind topic
     */
    private void bindTopic(BaseViewHolder holder, TopicBean bean) {
        // Title and description are decoded, and the video and view counts are parsed and
        // reformatted into their format strings.
        holder.setText(R.id.tv_topic_title, DYStrUtils.decode(bean.getTopicTitle()))
                .setText(R.id.tv_topic_info, DYStrUtils.decode(bean.getTopicDescYun()))
                .setText(R.id.tv_video_num, context.getResources().getString(R.string.video_number, DYNumberUtils.formatNumber(DYNumberUtils.parseNumber(bean.getVideoNum()))))
                .setText(R.id.tv_see_num, context.getResources().getString(R.string.video_see_number, DYNumberUtils.formatNumber(DYNumberUtils.parseNumber(bean.getViewNum()))));
        ((SimpleDraweeView)holder.getView(R.id.iv_cover)).setImageURI(bean.getTopicBanner());
    }

    /**
     * 上报UP打点
     */
    public void reportVisibleUps() {
        // Nothing to report until bindUpsList has created the strip and its adapter.
        if (upsRecyclerView == null || upsRecyclerView.getAdapter() == null) {
            return;
        }
        VideoMainUpsChildAdapter adapter = (VideoMainUpsChildAdapter) upsRecyclerView.getAdapter();
        LinearLayoutManager manager = (LinearLayoutManager) upsRecyclerView.getLayoutManager();
        // Only fully visible children count; the manager gives a negative position when no child
        // is fully shown, which ends the check.
        int firstPosition = manager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = manager.findLastCompletelyVisibleItemPosition();
        if (firstPosition < 0 || lastPosition < 0) {
            return;
        }
        for (int i = firstPosition; i <= lastPosition; i++) {
            AuthorQualityBean bean = adapter.getItem(i);
            // The flag on the bean keeps each author from being reported more than once while the
            // same bean objects stay in the list.
            if (!bean.isAddDot()) {
                bean.setAddDot(true);
                reportAuthorDot("show_recommend_author_recom|page_home_video", bean, i);
            }
        }
    }

    private void reportAuthorDot(String eventName, AuthorQualityBean bean, int position) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("aid", bean.getAuthorId());
        // Positions are sent counting from 1, so the first author goes out as pos 1.
        map.put("pos", String.valueOf(position + 1));
        map.put("rpos", bean.getRpos());
        map.put("rt", bean.getRt());
        map.put("sub_rt", bean.getSubRt());
        PointManager.getInstance().sendPoint(eventName, DotUtil.mapToJson(map));
    }

    public void setAuthorQualityList(AuthorQualityListBean authorQualityList) {
        // Only stores the list; bindUpsTitle reads it on the next bind of the type 3 row, and
        // notifyUpsChanged redraws a strip already on screen.
        this.authorQualityList = authorQualityList;
    }

    public void setOnClickFollowListener(OnClickFollowListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public VodDetailBean getVodDetail(int position) {
        // Converts the adapter position to a data index by taking off the header count; with one
        // header, position 3 reads data index 2.
        position -= getHeaderLayoutCount();
        VodDetailBean bean = null;
        // Returns null for positions past the data and for rows that are not type 0, so only plain
        // video rows give a VodDetailBean.
        if (position >= getData().size()) {
            bean = null;
        } else {
            VideoMainBean oldBean = (VideoMainBean) getData().get(position);
            if (oldBean.getMainType() != 0) {
                bean = null;
            } else {
                bean = oldBean.getVodDetaiBean();
            }
        }
        return bean;
    }

    // item间距
    public class VideoMainDecoration extends RecyclerView.ItemDecoration {
        /**
         * Bottom gap added under featured and topic rows.
         */
        private int spacing = DYDensityUtils.dip2px(10.0f);
        private Paint paint;

        public VideoMainDecoration() {
            paint = new Paint();
            paint.setColor(Color.WHITE);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // getItemViewType takes the child's adapter position, headers included, so the gap
            // follows each row's own type: 10dp below type 1 and 2 rows, none below the rest.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 1:
                case 2:
                    outRect.set(0, 0, 0, spacing);
                    break;
                default:
                    outRect.set(0, 0, 0, 0);
                    break;
            }
        }
    }

    // 横向item间距
    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing = DYDensityUtils.dip2px(10.0f);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets 10dp on its left and the last one also 10dp on its right, so a strip
            // of three items shows four equal gaps.
            int index = parent.getLayoutManager().getPosition(view);
            if (index == parent.getAdapter().getItemCount() - 1) {
                outRect.set(spacing, 0, spacing, 0);
            } else {
                outRect.set(spacing, 0, 0, 0);
            }
        }
    }

    public interface OnClickFollowListener {
        void onFollowClick(AuthorQualityBean bean);
    }

    public void notifyUpsChanged() {
        // Nothing to redraw until bindUpsList has created the strip and its adapter.
        if (upsRecyclerView == null || upsRecyclerView.getAdapter() == null) {
            return;
        }
        VideoMainUpsChildAdapter adapter = (VideoMainUpsChildAdapter) upsRecyclerView.getAdapter();
        // Redraws the author strip in place, for example after the follow state of beans it shows
        // has changed.
        adapter.notifyDataSetChanged();
    }

    public void updateItem(int position, VideoMainBean item) {
        // Inserts rather than replaces: rows from position onward shift down by one, and the
        // insert notice is offset by the header count to match adapter positions.
        getData().add(position, item);
        notifyItemInserted(getHeaderLayoutCount() + position);
        // Sends the author strip back to its first item.
        if (upsRecyclerView != null) {
            upsRecyclerView.scrollToPosition(0);
        }
    }
}
