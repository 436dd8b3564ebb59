/*
 * Adapter for a second-level tag page that extends MZBaseAdapterWrapper with three more row types
 * and page-specific analytics. getLayoutId maps a WrapperModel type to a layout, and convert
 * dispatches on that layout id, so a new row type needs both switches changed; other types fall
 * through to the base class. Tag rows are rebuilt from scratch on each bind inside a LinearLayout.
 * The horizontal row reuses one SecondLevelHorizontalListAdapter built in the constructor. Each
 * report override sends a dot through PointManager, mostly picking the event name from
 * secondLevelBean flags such as isVertical and adding the page's tag id.
 */
package tv.douyu.nf.adapter.adapter.mz.secondLevel;

import air.tv.douyu.comics.R;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.dy.live.bean.LiveGamePromotionBean;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.AnchorTagManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GlorySecondTagBean;
import tv.douyu.nf.adapter.adapter.SecondLevelHorizontalListAdapter;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.SecondLevelHorizontalAnchorInfo;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.utils.TextClean;
import tv.douyu.view.activity.GloryCategoryActivity;
import tv.douyu.view.activity.GloryThirdListActivity;
import tv.douyu.view.view.CustomImageView;

public class MZSecondLevelAdapter extends MZBaseAdapterWrapper {
    private static final String logTag = MZSecondLevelAdapter.class.getSimpleName();
    /**
     * One instance is shared by every horizontal-list row this adapter binds. bindHorizontalList
     * attaches it to a RecyclerView only when that view has no adapter yet, and then replaces its
     * data.
     */
    protected SecondLevelHorizontalListAdapter horizontalListAdapter;

    protected MZFirstLevelBean firstLevelBean;
    private int itemWidth;//Item的正方形边长
    private int itemSpacing;//tag游戏

    /**
     * secondLevelBean is a field of the base class, and the binders and report methods here read
     * its tag id, so it is set here before any binding or reporting can run. The horizontal
     * adapter starts with null data until bindHorizontalList fills it, and tag sizes are computed
     * once from the screen width.
     */
    public MZSecondLevelAdapter(List<WrapperModel> data, MZFirstLevelBean firstLevelBean, MZSecondLevelBean bean) {
        super(data);
        secondLevelBean = bean;
        this.firstLevelBean = firstLevelBean;
        horizontalListAdapter = new SecondLevelHorizontalListAdapter(null, bean);
        // Five square tag icons share the screen width minus 100dp. For example, on a 1080px-wide
        // screen where dip2px(100) is 300, (1080 - 300) / 5 = 156px; integer division drops any
        // remainder.
        itemWidth = (DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(100.0f)) / 5 ;
        // Space left after five 68dp items and a 10dp margin, split over the four gaps between
        // them. With a 1080px width and dip2px giving 204 and 30, (1080 - 1020 - 30) / 4 = 7px
        // after truncation. It becomes the right padding of game tags that have a beta time.
        itemSpacing = (DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(68.0f) * 5 - DYDensityUtils.dip2px(10.0f)) / 4;
    }

    /**
     * Maps row types 16, 33 and 22 to the horizontal list, game tag and glory tag layouts. Any
     * other type gets the base layout, which lets convert dispatch on the returned id alone.
     */
    @Override
    protected int getLayoutId(int type) {
        int layoutId;
        switch (type) {
            case 16:
                layoutId = R.layout.nf_view_item_horizontal_list;
                break;
            case 33:
                layoutId = R.layout.view_item_game_tag_list;
                break;
            case 22:
                layoutId = R.layout.view_item_glory_tag_list;
                break;
            default:
                layoutId = super.getLayoutId(type);
                break;
        }
        return layoutId;
    }

    /**
     * The base class binds its own parts first. The layout is then looked up again from the item
     * type to pick one of the three binders added here; layouts from the base class reach the
     * empty default branch.
     */
    @Override
    protected void convert(int position, BaseViewHolder holder, WrapperModel item) {
        super.convert(position, holder, item);
        int layoutId = getLayoutId(item.getType());
        switch (layoutId) {
            case R.layout.view_item_glory_tag_list:
                bindGloryTags(holder, item);
                break;
            case R.layout.nf_view_item_horizontal_list:
                bindHorizontalList(position, holder, item);
                break;
            case R.layout.view_item_game_tag_list:
                bindGameTags(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * After the base binding, adds landscape-style anchor tags when the item holds a Room. The
     * instanceof check also rules out null, and a new AnchorTagManager is made on each bind.
     */
    @Override
    protected void bindLiveRoom(int position, BaseViewHolder holder, WrapperModel item) {
        super.bindLiveRoom(position, holder, item);
        if (item.getObject() instanceof Room) {
            Room room = (Room) item.getObject();
            if (room != null) {
                AnchorTagManager anchorTagManager = new AnchorTagManager();
                anchorTagManager.bindAnchorTags(anchorTagManager.landscapeType, context, holder, room, null, secondLevelBean);

            }
        }
    }

    /**
     * Adds portrait-style anchor tags inside face_score_container only when captain is 12 and a
     * room is present. The cast runs before the null check, so the item object must be a Room or
     * null.
     */
    @Override
    protected void bindRoomCard(int position, BaseViewHolder holder, WrapperModel item, int captain) {
        super.bindRoomCard(position, holder, item, captain);
        Room room = (Room) item.getObject();
        if (room != null && captain == 12 ) {
            RelativeLayout face_score_container = holder.getView(R.id.face_score_container);
            AnchorTagManager anchorTagManager = new AnchorTagManager();
            anchorTagManager.bindAnchorTags(anchorTagManager.portraitType, context, holder, room, face_score_container, secondLevelBean);

        }
    }

    /**
     * 荣耀之王热门英雄
     *
     * @param holder
     * @param item
     */
    private void bindGloryTags(BaseViewHolder holder, WrapperModel item) {
        // The item object must be a list of GlorySecondTagBean; an empty list leaves the row with
        // no children.
        final List<GlorySecondTagBean> tagBeans = (List<GlorySecondTagBean>) item.getObject();
        LinearLayout rootLayout = holder.getView(R.id.root_layout);
        // A recycled holder still carries the tag views from its earlier bind, so they are cleared
        // before rebuilding; otherwise tags would pile up.
        if (rootLayout.getChildCount() > 0) {
            rootLayout.removeAllViews();
        }

        for (final GlorySecondTagBean bean : tagBeans) {
            // Inflated with attachToRoot false so the LinearLayout params come from the layout,
            // and the view is added explicitly at the end of the loop.
            View view = LayoutInflater.from(context).inflate(R.layout.view_item_glory_tag, rootLayout, false);
            CustomImageView iv = (CustomImageView) view.findViewById(R.id.glory_item_iv);
            TextView tv = (TextView) view.findViewById(R.id.glory_item_tv);
            // Forces the icon into an itemWidth square by editing its layout params in place
            // before the view is added, so the size holds from its first layout.
            LinearLayout.LayoutParams ivlp = (LinearLayout.LayoutParams) iv.getLayoutParams();
            ivlp.height = itemWidth;
            ivlp.width = itemWidth;

            ImageLoader.getInstance().loadImage(iv, bean.getSecondTagIcon());
            tv.setMaxWidth(itemWidth);
            tv.setText(bean.getSecondTagName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tag id of "-1" marks an entry that opens the category page with the flag
                    // true. Any other id opens the third-level list for that tag under the page's
                    // tag id and with its name.
                    if (TextUtils.equals(bean.getSecondTagId(), "-1")) {
                        GloryCategoryActivity.show(context, secondLevelBean.getTagId(), true);
                    } else {
                        GloryThirdListActivity.show(context, bean.getSecondTagId(), secondLevelBean.getTagId(), bean.getSecondTagName());
                    }

                    // The dot is sent after navigation is started, for both kinds of entry.
                    reportHeroClick(bean);
                }


            });// 跳转页面的处理
            rootLayout.addView(view);
        }
    }

    /**
     * 绑定tag页游戏标签
     *
     * @param holder
     * @param item
     */
    private void bindGameTags(BaseViewHolder holder, WrapperModel item) {

        // Same rebuild-on-bind pattern as bindGloryTags, but icons keep their layout size and each
        // tag may show a formatted beta time.
        final List<GlorySecondTagBean> tagBeans = (List<GlorySecondTagBean>) item.getObject();
        final LinearLayout rootLayout = holder.getView(R.id.root_layout);
        if (rootLayout.getChildCount() > 0) {
            rootLayout.removeAllViews();
        }

        for (int n = 0; n < tagBeans.size(); n++) {
            final GlorySecondTagBean bean = tagBeans.get(n);
            View view = LayoutInflater.from(context).inflate(R.layout.view_item_game_tag, rootLayout, false);
            CustomImageView iv = (CustomImageView) view.findViewById(R.id.game_item_iv);

            ImageLoader.getInstance().loadImage(iv, bean.getSecondTagIcon());
            TextView titleTv = (TextView) view.findViewById(R.id.game_item_title_tv);
            TextView timeTv = (TextView) view.findViewById(R.id.game_item_time_tv);
            CustomImageView iv_time_bg = (CustomImageView) view.findViewById(R.id.game_item_time_bg_iv);
            titleTv.setText(bean.getSecondTagName());

            // Three cases: the "-1" entry hides the time label and its background, a beta time
            // that is non-null and not "0" tries to show it, and every other bean hides it.
            if (TextUtils.equals(bean.getSecondTagId(), "-1")) {
                timeTv.setVisibility(View.GONE);
                iv_time_bg.setVisibility(View.GONE);
            } else if (bean.getBetaTime() != null && !TextUtils.equals("0", bean.getBetaTime())) {
                // betaTime is parsed and multiplied by 1000L, so it is taken as seconds and passed
                // to formatDate as milliseconds.
                String time = DYDateUtils.formatDate(DYNumberUtils.parseLong(bean.getBetaTime()) * 1000L);
                // The formatted date is split on literal dots. Only when this gives at least three
                // parts are the second and third put into beta_time_txt and the label shown; a
                // string of the form a.b.c gives b and c. Otherwise the label keeps the visibility
                // it was inflated with.
                String[] split = time.split("[.]");
                if (split.length >= 3) {
                    time = String.format(context.getString(R.string.beta_time_txt), split[1], split[2]);
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(time);
                    iv_time_bg.setVisibility(View.VISIBLE);
                }
                // The right padding is applied whenever a beta time is present, even when the
                // split gives fewer than three parts.
                view.setPadding(0, 0, itemSpacing, 0);
            } else {
                timeTv.setVisibility(View.GONE);
                iv_time_bg.setVisibility(View.GONE);
            }

            // 添加点击事件
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Mirrors the glory tag click but opens the category page with the flag false.
                    if (TextUtils.equals(bean.getSecondTagId(), "-1")) {
                        GloryCategoryActivity.show(context, secondLevelBean.getTagId(), false);
                    } else {
                        GloryThirdListActivity.show(context, bean.getSecondTagId(), secondLevelBean.getTagId(), bean.getSecondTagName());
                    }
                    // The position is read at click time from the view's index in the row, so it
                    // follows the order the tags were added; reportTagGameClick then makes it
                    // 1-based.
                    reportTagGameClick(bean, rootLayout.indexOfChild(v));
                    // 数据打点

                }
            });

            rootLayout.addView(view);
        }

    }

    /**
     * 横线滑动
     *
     * @param position
     * @param holder
     * @param item
     */
    public void bindHorizontalList(int position, BaseViewHolder holder, WrapperModel item) {
        // The layout manager must already be a LinearLayoutManager or the cast fails. Its
        // orientation is set to horizontal again on every bind.
        RecyclerView recyclerView = (RecyclerView) holder.getView(com.evmeto.bridge.R.id.horizontal_recycler_view);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Nested scrolling is turned off so this inner list does not pass its scrolls on to an
        // outer scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        SecondLevelHorizontalAnchorInfo starAnchorTagRoomInfo = (SecondLevelHorizontalAnchorInfo) item.getObject();

        // A null info object or an empty anchor list hides the whole row. The non-empty branch
        // sets the row VISIBLE again because a recycled holder may have been hidden by an earlier
        // bind.
        if (starAnchorTagRoomInfo == null) {
            holder.getConvertView().setVisibility(View.GONE);
        } else {

            List<SecondLevelHorizontalAnchorInfo.AnchorsBean> list = starAnchorTagRoomInfo.getAnchors();
            // An empty title falls back to a string resource; a non-empty one is passed through
            // TextClean.clean before it is shown.
            String title = starAnchorTagRoomInfo.getTitle();

            //无数据
            if (list == null || list.isEmpty()) {
                holder.getConvertView().setVisibility(View.GONE);
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);

                //设置标题文字
                holder.setText(R.id.anchor_title_tv, !TextUtils.isEmpty(title) ? TextClean.clean(title) : context.getString(R.string.second_level_anchor_titile_txt));

                // The shared adapter is attached to a RecyclerView only once; later binds only
                // swap its data with setData.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(horizontalListAdapter);
                }

                horizontalListAdapter.setData(list);

            }
        }
    }

    /**
     * Sends one of three room-click events. Audio FM pages report the tag id, and vertical pages
     * report only pos and room id. Other pages send the live-room event with empty cid and chid,
     * is-all "1", is_near "0", and rpos "0" when the room has none. Nothing is sent without
     * secondLevelBean, and the last branch also needs a room.
     */
    @Override
    public void reportRoomClick(String pos, Room room) {
        if (secondLevelBean != null) {
            if (secondLevelBean.isAudioFmPage()) {

                PointManager.getInstance().sendDot("click_audio_room|radio_home", DotUtil.toJsonPairs("pos", pos, "rid", room.getRoom_id(), "tid", secondLevelBean.getTagId()));

            } else if (secondLevelBean.isVertical()) {
                MasterLog.debug(logTag, "=============CLICK_YULE_TAG_ALL_ROOM=============");

                PointManager.getInstance().sendDot("click_yule_tag_all_room|page_yule_live", DotUtil.toJsonPairs("pos", pos, "rid", room.getRoom_id()));
            } else if (room != null) {
                PointManager.getInstance().sendDot("click_live_room|page_live", DotUtil.toJsonPairs("pos", pos, "rid", room.getRoom_id(), "cid", "", "tid", secondLevelBean.getTagId(), "chid", "", "rt",
                        String.valueOf(room.getRanktype()), "sub_rt", String.valueOf(room.getRecomType()), "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                        "is-all", "1", "topid", room.getTopid(), "is_near", "0"));
            }
        }
    }

    /**
     * After the base report, sends a banner-show dot whose pos is the tid argument, with the event
     * picked by isVertical. Nothing more is sent without secondLevelBean.
     */
    @Override
    public void reportBannerShow(String tid) {
        super.reportBannerShow(tid);
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.debug(logTag, "=============SHOW_RECOM_YANZHI_MORE_BANNER=============");

                PointManager.getInstance().sendDot("show_recom_yanzhi_more_banner|page_live", DotUtil.toJsonPairs("pos", tid, "tid", secondLevelBean.getTagId()));
            } else {
                MasterLog.debug(logTag, "=============CLICK_TAG_ALL_BANNER=============");

                PointManager.getInstance().sendDot("show_tag_all_banner|page_live", DotUtil.toJsonPairs("pos", tid, "tid", secondLevelBean.getTagId()));

            }
        }
    }

    /**
     * Same vertical/other split as reportBannerShow, for the click events.
     */
    @Override
    public void reportBannerClick(String tid) {
        super.reportBannerClick(tid);
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.debug(logTag, "=============CLICK_RECOM_YANZHI_MORE_BANNER=============");

                PointManager.getInstance().sendDot("click_recom_yanzhi_more_banner|page_live", DotUtil.toJsonPairs("pos", tid, "tid", secondLevelBean.getTagId()));
            } else {
                MasterLog.debug(logTag, "=============CLICK_TAG_ALL_BANNER=============");

                PointManager.getInstance().sendDot("click_tag_all_banner|page_live", DotUtil.toJsonPairs("pos", tid, "tid", secondLevelBean.getTagId()));

            }
        }
    }

    /**
     * Sends the more-button click for vertical or other pages with only the tag id, and calls no
     * base method.
     */
    @Override
    public void reportMoreClick() {
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.debug(logTag, "=============CLICK_RECOM_YANZHI_MORE_RVIDEO_MORE=============");

                PointManager.getInstance().sendDot("click_recom_yanzhi_more_rvideo_more|page_live", DotUtil.toJsonPairs("tid", secondLevelBean.getTagId()));
            } else {
                MasterLog.debug(logTag, "=============CLICK_TAG_ALL_RVIDEO_MORE=============");

                PointManager.getInstance().sendDot("click_tag_all_rvideo_more|page_live", DotUtil.toJsonPairs("tid", secondLevelBean.getTagId()));

            }
        }
    }

    /**
     * After the base report, forwards pos, vid, rt, rpos and subRt unchanged and adds the tag id,
     * choosing the event by isVertical.
     */
    @Override
    public void reportRecommendVideoClick(String pos, String vid, String rt, String rpos, String subRt) {
        super.reportRecommendVideoClick(pos, vid, rt, rpos, subRt);
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.debug(logTag, "=============CLICK_RECOMMEND_YANZHI_MORE_RVIDEO=============");

                PointManager.getInstance().sendDot("click_recommend_yanzhi_more_rvideo|page_live", DotUtil.toJsonPairs("pos", pos, "vid", vid, "rt", rt, "tid", secondLevelBean.getTagId(), "rpos", rpos, "sub_rt", subRt));
            } else {
                MasterLog.debug(logTag, "=============CLICK_RECOMMEND_TAG_ALL_RVIDEO=============");

                PointManager.getInstance().sendDot("click_recommend_tag_all_rvideo|page_live", DotUtil.toJsonPairs("pos", pos, "vid", vid, "rt", rt, "tid", secondLevelBean.getTagId(), "rpos", rpos, "sub_rt", subRt));

            }
        }
    }

    /**
     * Show counterpart of reportMoreClick. secondLevelBean must be non-null here because it is
     * read directly.
     */
    @Override
    public void reportMoreShow() {
        if (secondLevelBean.isVertical()) {
            MasterLog.debug(logTag, "=============CLICK_RECOM_YANZHI_MORE_RVIDEO_MORE=============");

            PointManager.getInstance().sendDot("show_recom_yanzhi_more_rvideo_more|page_live", DotUtil.toJsonPairs("tid", secondLevelBean.getTagId()));
        } else {
            MasterLog.debug(logTag, "=============CLICK_TAG_ALL_RVIDEO_MORE=============");

            PointManager.getInstance().sendDot("show_tag_all_rvideo_more|page_live", DotUtil.toJsonPairs("tid", secondLevelBean.getTagId()));

        }
    }

    /**
     * Show counterpart of reportRecommendVideoClick, with the same fields but no call to the base
     * method.
     */
    @Override
    public void reportRecommendVideoShow(String pos, String vid, String rt, String rpos, String subRt) {
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.debug(logTag, "=============CLICK_RECOMMEND_YANZHI_MORE_RVIDEO=============");

                PointManager.getInstance().sendDot("show_recommend_yanzhi_more_rvideo|page_live", DotUtil.toJsonPairs("pos", pos, "vid", vid, "rt", rt, "tid", secondLevelBean.getTagId(), "rpos", rpos, "sub_rt", subRt));
            } else {
                MasterLog.debug(logTag, "=============CLICK_RECOMMEND_TAG_ALL_RVIDEO=============");

                PointManager.getInstance().sendDot("show_recommend_tag_all_rvideo|page_live", DotUtil.toJsonPairs("pos", pos, "vid", vid, "rt", rt, "tid", secondLevelBean.getTagId(), "rpos", rpos, "sub_rt", subRt));

            }
        }
    }

    /**
     * Picks the extra key by jump type. "2" sends the jump url as url, "3" as rid and "4" as vid,
     * while "5" and "6" send only type and tid. Any other type sends nothing beyond the base
     * report.
     */
    @Override
    public void reportPromotionShow(LiveGamePromotionBean liveGamePromotionBean) {
        super.reportPromotionShow(liveGamePromotionBean);
        if (TextUtils.equals("2", liveGamePromotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDot("show_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", liveGamePromotionBean.getBanner_jump_type(), "url", liveGamePromotionBean.getBanner_jump_url(), "tid", secondLevelBean.getTagId()));
        } else if (TextUtils.equals("3", liveGamePromotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDot("show_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", liveGamePromotionBean.getBanner_jump_type(), "rid", liveGamePromotionBean.getBanner_jump_url(), "tid", secondLevelBean.getTagId()));
        } else if (TextUtils.equals("4", liveGamePromotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDot("show_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", liveGamePromotionBean.getBanner_jump_type(), "vid", liveGamePromotionBean.getBanner_jump_url(), "tid", secondLevelBean.getTagId()));
        } else if (TextUtils.equals("5", liveGamePromotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDot("show_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", liveGamePromotionBean.getBanner_jump_type(), "tid", secondLevelBean.getTagId()));
        } else if (TextUtils.equals("6", liveGamePromotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDot("show_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", liveGamePromotionBean.getBanner_jump_type(), "tid", secondLevelBean.getTagId()));
        }
    }

    /**
     * Same jump-type mapping as reportPromotionShow, for the click event.
     */
    @Override
    public void reportPromotionClick(LiveGamePromotionBean liveGamePromotionBean) {
        super.reportPromotionClick(liveGamePromotionBean);
        if (TextUtils.equals("2", liveGamePromotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDot("click_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", liveGamePromotionBean.getBanner_jump_type(), "url", liveGamePromotionBean.getBanner_jump_url(), "tid", secondLevelBean.getTagId()));
        } else if (TextUtils.equals("3", liveGamePromotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDot("click_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", liveGamePromotionBean.getBanner_jump_type(), "rid", liveGamePromotionBean.getBanner_jump_url(), "tid", secondLevelBean.getTagId()));
        } else if (TextUtils.equals("4", liveGamePromotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDot("click_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", liveGamePromotionBean.getBanner_jump_type(), "vid", liveGamePromotionBean.getBanner_jump_url(), "tid", secondLevelBean.getTagId()));
        } else if (TextUtils.equals("5", liveGamePromotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDot("click_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", liveGamePromotionBean.getBanner_jump_type(), "tid", secondLevelBean.getTagId()));
        } else if (TextUtils.equals("6", liveGamePromotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDot("click_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", liveGamePromotionBean.getBanner_jump_type(), "tid", secondLevelBean.getTagId()));
        }
    }

    /**
     * Adds game_id only when it is non-empty; otherwise the dot carries just the tag id.
     */
    @Override
    public void reportPromotionImageClick(LiveGamePromotionBean liveGamePromotionBean) {
        super.reportPromotionImageClick(liveGamePromotionBean);
        if (TextUtils.isEmpty(liveGamePromotionBean.getGame_id())) {
            PointManager.getInstance().sendDot("click_live_mobilegame_image|page_live", DotUtil.toJsonPairs("tid", secondLevelBean.getTagId()));

        } else {
            PointManager.getInstance().sendDot("click_live_mobilegame_image|page_live", DotUtil.toJsonPairs("game_id", liveGamePromotionBean.getGame_id(), "tid", secondLevelBean.getTagId()));

        }
    }

    /**
     * Same game_id rule as reportPromotionImageClick, for the open button.
     */
    @Override
    public void reportPromotionOpenClick(LiveGamePromotionBean liveGamePromotionBean) {
        super.reportPromotionOpenClick(liveGamePromotionBean);
        if (TextUtils.isEmpty(liveGamePromotionBean.getGame_id())) {
            PointManager.getInstance().sendDot("click_live_mobilegame_open|page_live", DotUtil.toJsonPairs("tid", secondLevelBean.getTagId()));
        } else {
            PointManager.getInstance().sendDot("click_live_mobilegame_open|page_live", DotUtil.toJsonPairs("game_id", liveGamePromotionBean.getGame_id(), "tid", secondLevelBean.getTagId()));

        }
    }

    /**
     * The event name comes from the caller, and game_id is sent as it is, even when empty.
     */
    @Override
    public void reportPromotionEvent(String eventName, LiveGamePromotionBean liveGamePromotionBean) {
        super.reportPromotionEvent(eventName, liveGamePromotionBean);
        PointManager.getInstance().sendDot(eventName, DotUtil.toJsonPairs("game_id", liveGamePromotionBean.getGame_id(), "tid", secondLevelBean.getTagId()));
    }

    /**
     * Reports the position plus one. A room whose guild_id is non-empty and not "0" also gets a
     * second guild dot with the same position and tag id.
     */
    @Override
    public void reportRoomItemClick(int position, Room room) {
        MasterLog.debug(logTag, "=============CLICK_YULE_TAG_ALL_ROOM=============");

        PointManager.getInstance().sendDot("click_yule_tag_all_room|page_yule_live", DotUtil.toJsonPairs("pos", String.valueOf((position + 1)), "rid", room.getRoom_id(), "tid", secondLevelBean.getTagId()));
        if (!TextUtils.isEmpty(room.getGuild_id()) && !TextUtils.equals("0", room.getGuild_id())) {
            PointManager.getInstance().sendDot("click_tag_guildre_room|page_yule_live", DotUtil.toJsonPairs("rid", room.getRoom_id(), "guild_id", room.getGuild_id(), "pos", String.valueOf(position + 1), "tid", secondLevelBean.getTagId()));

        }
    }

    /**
     * Unlike reportRoomItemClick, the position is sent as given rather than plus one, along with
     * the room's show status.
     */
    @Override
    public void reportNearRoomItemClick(int pos, Room room) {
        MasterLog.debug(logTag, "=============CLICK_YULE_NEAR_ROOM=============");

        PointManager.getInstance().sendDot("click_yule_near_room|page_yule_live", DotUtil.toJsonPairs("pos", String.valueOf(pos), "rid", room.getRoom_id(), "status", room.getShow_status()));
    }

    /**
     * The whole payload is built by DotUtil.getRoomJson from the room, the position and the tag
     * id.
     */
    @Override
    public void reportBidRoomClick(int pos, Room room) {
        PointManager.getInstance().sendDot("click_bidpromot_room|com_module", DotUtil.getRoomJson(room, pos, secondLevelBean.getTagId()));
    }

    /**
     * hid is the tag's second tag id, so the "-1" entry is reported with hid "-1".
     */
    private void reportHeroClick(GlorySecondTagBean bean) {
        PointManager.getInstance().sendDot("click_tag_hero|page_live", DotUtil.toJsonPairs("tid", secondLevelBean.getTagId(), "hid", bean.getSecondTagId()));
    }

    /**
     * 点击
     *
     * @param bean
     * @param position
     */
    private void reportTagGameClick(GlorySecondTagBean bean, int position) {
        // The "-1" entry sends only the tag id. Other games add their id, the position plus one,
        // and the raw beta time as date, which may be null or "0".
        if (TextUtils.equals(bean.getSecondTagId(), "-1")) {
            // tag页面-更多游戏的点击
            PointManager.getInstance().sendDot("click_tag_all|page_live", DotUtil.toJsonPairs("tid", secondLevelBean.getTagId()));
        } else {
            // tag页面-游戏的点击
            PointManager.getInstance().sendDot("click_tag_game|page_live", DotUtil.toJsonPairs("tid", secondLevelBean.getTagId(), "game_id", bean.getSecondTagId(), "pos", String.valueOf(position + 1), "date", bean.getBetaTime()));
        }

    }

}
