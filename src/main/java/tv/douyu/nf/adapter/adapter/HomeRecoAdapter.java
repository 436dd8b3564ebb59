/*
 * Drives a RecyclerView home feed built from WrapperModel items, where each item's type code
 * chooses both the holder that is created and the cast applied to its payload when binding. Four
 * holders exist: a banner slider, a four-column category grid, and two two-column room grids, one
 * with a fixed title and one titled by its category. The grid holders share fillGridLayout, which
 * reuses GridLayout children across binds, and they size cells from the screen width read when the
 * holder is built. Clicks lead to web, player, video and category activities, with getActivity
 * finding the hosting Activity from a view.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.activity.AllCategoryActivity;
import tv.douyu.nf.activity.ComicsZoneLiveActivity;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.ComicsCate3;
import tv.douyu.nf.core.bean.ComicsCategory;
import tv.douyu.nf.core.bean.HomeBanner;
import tv.douyu.nf.core.bean.HomeLive;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.view.HomeBannerSliderView;
import tv.douyu.nf.activity.ComicsAllLiveActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.DYVodActivity;

public class HomeRecoAdapter extends RecyclerView.Adapter {

    private static final String TAG = "dev-HomeRecoAdapter";
    /**
     * Owned by the adapter. setData copies into it, and getData hands out this same list, so
     * changes made through it show only after a notify call.
     */
    private List<WrapperModel> items = new ArrayList<>();

    public void setData(List<WrapperModel> list) {
        // Clearing before addAll makes each call a full replacement rather than an append; a null
        // argument throws from addAll after the old items are already cleared.
        items.clear();
        items.addAll(list);
        // The full-data notify rebinds every visible row, so rows whose type code changed are
        // rebound through the matching branches below.
        notifyDataSetChanged();
    }

    public List<WrapperModel> getData() {
        return items;
    }

    /**
     * attachToRoot is false so the parent's layout params are generated but the view is not
     * attached; RecyclerView and fillGridLayout each attach it themselves.
     */
    private static View inflateItem(@LayoutRes int resource, ViewGroup parent) {
        Context context = parent.getContext();
        return LayoutInflater.from(context).inflate(resource, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each of the four type codes returned by getItemViewType maps to one holder and layout;
        // the same codes must be tested in onBindViewHolder, because binding casts the holder on
        // that code.
        if (viewType == 10030) {
            holder = new BannerViewHolder(inflateItem(R.layout.nf_view_item_home_banner, parent));
        } else if (viewType == 10035) {
            holder = new PartitionViewHolder(inflateItem(R.layout.nf_view_item_home_partition, parent));
        } else if (viewType == 10040) {
            holder = new LiveViewHolder(inflateItem(R.layout.nf_view_item_home_live, parent));
        } else if (viewType == 10045) {
            holder = new VideoViewHolder(inflateItem(R.layout.nf_view_item_home_video, parent));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WrapperModel item = items.get(position);
        // The holder cast holds because RecyclerView built this holder for the same getType value;
        // the payload cast relies on each WrapperModel carrying the object kind that matches its
        // code.
        if (item.getType() == 10030) {
            BannerViewHolder h = (BannerViewHolder) holder;
            h.bindBanners((HomeBanner) item.getObject());
        } else if (item.getType() == 10035) {
            PartitionViewHolder h = (PartitionViewHolder) holder;
            // Unchecked generic cast: only List is checked at runtime, and the element type is
            // first checked when PartitionViewHolder reads an element.
            h.bind((List<ComicsCategory>) item.getObject());
        } else if (item.getType() == 10040) {
            LiveViewHolder h = (LiveViewHolder) holder;
            h.bind((HomeLive) item.getObject());
        } else if (item.getType() == 10045) {
            VideoViewHolder h = (VideoViewHolder) holder;
            h.bind((ComicsCate3) item.getObject());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own code is returned unchanged, so one number drives both holder creation
        // and binding for this position.
        return items.get(position).getType();
    }

    /**
     * fillGridLayout calls this for each visible child, passing the child and its index so the
     * holder can bind the list element at that index.
     */
    private interface GridLayoutItemUpdate {

        void updateItem(View view, int position);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        private SliderLayout slider;

        BannerViewHolder(View itemView) {
            super(itemView);
            slider = (SliderLayout) itemView.findViewById(R.id.slider);
        }

        private void bindBanners(HomeBanner homeBanner) {
            final List<HomeBanner.Banner> banners = homeBanner.getList();
            // A null list returns before removeAllSliders, so a recycled holder keeps the slides
            // from its previous bind.
            if (banners == null) {
                MasterLog.info(TAG, "BannerViewHolder bind banners is null !!!");
                return;
            }
            // Clearing first keeps a rebind from appending a second copy of every slide.
            slider.removeAllSliders();
            for (int i = 0; i < banners.size(); i++) {
                final HomeBanner.Banner info = banners.get(i);
                // Final copies let each anonymous click listener keep its own banner and index
                // rather than the loop variable.
                final int index = i;
                HomeBannerSliderView sliderView = new HomeBannerSliderView(itemView.getContext());
                sliderView.image(info.getActPic())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .empty(R.drawable.ad_default_img)
                        .errorDisappear(true)
                        .error(R.drawable.ad_default_img)
                        .description(info.getActName())
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                gotoPage(slider.getContext(), index, info);
                            }
                        });
                sliderView.getBundle().putString("extra", info.getActName());
                slider.addSlider(sliderView);
            }
            slider.setPresetTransformer(SliderLayout.Transformer.Default);
            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // The presentation settings are reapplied on every bind; the indicator uses the theme
            // color for the current page and a mostly transparent white, alpha 33 of 255, for the
            // others.
            slider.getPagerIndicator().setDefaultIndicatorColor(slider.getContext().getResources().getColor(R.color.app_theme_color),
                    Color.argb(33, 255, 255, 255));
            slider.setDuration(5000);
        }

        public void pause() {
            // pause and resume only toggle auto-cycling; the null check covers a layout without
            // the slider id, where findViewById returns null.
            if (slider != null) {
                slider.stopAutoCycle();
            }
        }

        public void resume() {
            if (slider != null) {
                slider.startAutoCycle();
            }
        }

        private void gotoPage(Context context, int position, HomeBanner.Banner info) {
            // Dispatches on the banner's action code string; a null code throws
            // NullPointerException from the String switch, and codes other than the three handled
            // are only logged.
            switch (info.getActType()) {
                case "1": { //跳转网页
                    H5WebActivity.start(context, info.getActName(), info.getActLink());
                    break;
                }
                case "2": { //直播/普通视频
                    // An empty link makes this case do nothing; a vertical flag equal to "1" opens
                    // the portrait player with the extra vertical source, and any other value
                    // opens the standard player.
                    if (!TextUtils.isEmpty(info.getActLink())) {
                        if (TextUtils.equals(info.getIsVertical(), "1")) {
                            MobilePlayerActivity.show(context, info.getActLink(), info.getVerticalSrc());
                        } else {
                            PlayerActivity.show(context, info.getActLink());
                        }
                    }
                    break;
                }
                case "3": {
                    // The same vertical test as case 2, passed on as a boolean.
                    DYVodActivity.show(context, info.getActLink(), TextUtils.equals(info.getIsVertical(), "1"));
                    break;
                }
                default:
                    MasterLog.info(TAG, "gotoPage no support type: " + info.getActType() + " data: " + info.getActLink());
                    break;
            }
        }
    }

    // Unwraps the view's context until the hosting activity is found.
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Activity is itself a ContextWrapper, so the check runs inside the loop; a chain that
        // ends in a Context that is not a wrapper yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // Reuses existing grid children, inflates missing ones and hides the surplus.
    private static void fillGridLayout(GridLayout gridLayout, @LayoutRes int layoutId, int count, GridLayoutItemUpdate itemUpdate) {
        int childCount = gridLayout.getChildCount();
        // Walks the larger of the current and wanted counts: with 3 existing children and count 5,
        // children 3 and 4 are inflated, while count 2 binds children 0 and 1 and hides child 2.
        int maxCount = Math.max(childCount, count);
        for (int i = 0; i < maxCount; i++) {
            View child = gridLayout.getChildAt(i);
            if (child == null) {
                child = inflateItem(layoutId, gridLayout);
                // Each new child gets fresh GridLayout.LayoutParams, which the bind callbacks cast
                // and edit; children are never removed, so hidden ones are reused by later binds.
                gridLayout.addView(child, i, new GridLayout.LayoutParams());
            }
            // Only positions below count reach itemUpdate, so a count of zero never calls it and a
            // null callback is then tolerated.
            if (i < count) {
                child.setVisibility(View.VISIBLE);
                itemUpdate.updateItem(child, i);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    private static class PartitionViewHolder extends RecyclerView.ViewHolder {

        private static final int COLUMN_COUNT = 4;
        private GridLayout gridLayout;
        private final int screenWidth;
        private final int itemSize;

        private final int sideMargin;
        private final int topMargin;

        PartitionViewHolder(View itemView) {
            super(itemView);
            gridLayout = (GridLayout) itemView.findViewById(R.id.gridLayout);
            gridLayout.setColumnCount(COLUMN_COUNT);
            // Default margins are off because bindItem supplies the side and top margins itself.
            gridLayout.setUseDefaultMargins(false);
            gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
            gridLayout.setRowOrderPreserved(false);
            screenWidth = DeviceUtils.getScreenWidth(itemView.getContext());
            itemSize = itemView.getResources().getDimensionPixelOffset(R.dimen.home_partition_grid_size);
            // Splits the width left after four cells into equal left and right margins: a 1080 px
            // screen with 200 px cells leaves 280 px, so each side gets 35 px and every column
            // spans 270 px; integer division drops any remainder.
            sideMargin = (screenWidth - COLUMN_COUNT * itemSize) / (2 * COLUMN_COUNT);
            topMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.home_partition_grid_top_space);
        }

        void bind(final List<ComicsCategory> list) {
            // A null list returns without touching the grid, leaving whatever cells an earlier
            // bind produced.
            if (list == null) {
                MasterLog.info(TAG, "PartitionViewHolder bind scs is null !!!");
                return;
            }
            fillGridLayout(gridLayout, R.layout.nf_view_item_home_partition_grid,
                    list.size(), new GridLayoutItemUpdate() {
                        @Override
                        public void updateItem(View view, int position) {
                            bindItem(view, position, list);
                        }
                    });
        }

        private void bindItem(final View view, int position, final List<ComicsCategory> list) {
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = sideMargin;
            layoutParams.rightMargin = sideMargin;
            // Only cells after the first row get a top margin: with four columns, position 5 is
            // row 1 and gets it, while positions 0 to 3 are row 0 and do not.
            if (position / COLUMN_COUNT > 0) {
                layoutParams.topMargin = topMargin;
            }

            final ComicsCategory category = list.get(position);
            CustomImageView imageView = (CustomImageView) view.findViewById(com.evmeto.yuba.R.id.image);
            ImageLoader.getInstance().loadImage(imageView, NetUtil.formatUrl(category.getCid3_icon()));
            TextView textView = (TextView) view.findViewById(com.evmeto.yuba.R.id.text);
            textView.setText(category.getCid3_name());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category whose name equals the fixed label opens the full category list;
                    // every other cell opens that category's live zone with its name and cid3.
                    if (TextUtils.equals("全部", category.getCid3_name())) {
                        AllCategoryActivity.start(((Activity) v.getContext()));
                    } else {
                        ComicsZoneLiveActivity.start(getActivity(v), category.getCid3_name(),
                                category.getCid3());
                    }
                }
            });
        }
    }

    private static class LiveViewHolder extends RecyclerView.ViewHolder {

        private static final int COLUMN_COUNT = 2;

        private final TextView titleView;
        private final TextView moreView;
        private final ImageView arrowView;
        private final GridLayout gridLayout;
        private final int screenWidth;

        private final int roomSpace;
        private final int roomWidth;

        LiveViewHolder(View itemView) {
            super(itemView);
            ImageView logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            logo.setImageResource(R.drawable.nf_icon_home_live_logo);
            titleView = (TextView) itemView.findViewById(com.evmeto.bridge.R.id.tv_title);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            gridLayout = (GridLayout) itemView.findViewById(R.id.gridLayout);
            gridLayout.setColumnCount(COLUMN_COUNT);
            screenWidth = DeviceUtils.getScreenWidth(itemView.getContext());
            roomSpace = itemView.getResources().getDimensionPixelOffset(R.dimen.home_live_room_space);
            // Two equal columns after reserving one roomSpace per column: a 1080 px screen with 20
            // px spacing gives (1080 - 40) / 2 = 520 px per room.
            roomWidth = (screenWidth - (COLUMN_COUNT * roomSpace)) / COLUMN_COUNT;
        }

        void bind(HomeLive homeLive) {
            // The title is a fixed string, and the more text and the arrow share one listener, so
            // both open the full live list.
            titleView.setText("最热");
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicsAllLiveActivity.launch(getActivity(v));
                }
            };
            moreView.setOnClickListener(onClickListener);
            arrowView.setOnClickListener(onClickListener);

            final List<Room> rooms = homeLive.getRooms();
            // Returns only after the header is wired, so the header stays clickable even when
            // there are no rooms.
            if (rooms == null || rooms.isEmpty()) {
                return;
            }
            fillGridLayout(gridLayout, R.layout.nf_view_item_home_live_room,
                    rooms.size(), new GridLayoutItemUpdate() {
                        @Override
                        public void updateItem(View view, int position) {
                            bindRoom(view, position, rooms);
                        }
                    });
        }

        private void bindRoom(View view, int position, List<Room> rooms) {
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = roomWidth;
            // With two columns, even positions form the left column and get the gap on their
            // right, odd ones on their left; in the 520 px example a row is 520 + 20 + 20 + 520 =
            // 1080 px.
            if ((position & 0x01) == 0) {
                layoutParams.rightMargin = roomSpace;
            } else {
                layoutParams.leftMargin = roomSpace;
            }

            final Room room = rooms.get(position);
            CustomImageView imageView = (CustomImageView) view.findViewById(com.evmeto.yuba.R.id.image);
            TextView onlineNum = (TextView) view.findViewById(R.id.tv_online_num);
            CustomImageView ownerIcon = (CustomImageView) view.findViewById(com.evmeto.bridge.R.id.iv_avatar);
            TextView ownerName = (TextView) view.findViewById(com.evmeto.yuba.R.id.tv_user_name);
            TextView roomName = (TextView) view.findViewById(R.id.tv_room_name);

            ImageLoader.getInstance().loadImage(imageView, NetUtil.formatUrl(room.getRoom_src()));
            String onlineText;
            // Counts above 10000 are shown in units of ten thousand through the nf_online_num
            // format, so 25000 passes 2.5; 10000 or less is shown as the plain number.
            if (room.getOnline() > 10000) {
                onlineText = view.getResources().getString(R.string.nf_online_num,
                        ((double) room.getOnline() / 10000));
            } else {
                onlineText = "" + room.getOnline();
            }
            onlineNum.setText(onlineText);
            ImageLoader.getInstance().loadImage(ownerIcon, NetUtil.formatUrl(room.getAvatar()));
            ownerName.setText(room.getNickname());
            roomName.setText(room.getRoom_name());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The room is converted to a LiveBean only when clicked, not while binding.
                    playLive(v.getContext(), DataConvert.toLiveBean(room));
                }
            });
        }

        private void playLive(Context context, LiveBean liveBean) {
            // startPlayActivity needs an Activity; with any other context the click does nothing.
            if (context instanceof Activity) {
                liveBean.startPlayActivity((Activity) context);
            }
        }
    }

    /**
     * Uses the same cell sizing and room binding as LiveViewHolder, but the header title, the more
     * target and the rooms all come from one ComicsCate3.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        private static final int COLUMN_COUNT = 2;

        private final TextView titleView;
        private final TextView moreView;
        private final ImageView arrowView;
        private final GridLayout gridLayout;
        private final int screenWidth;

        private final int roomSpace;
        private final int roomWidth;

        VideoViewHolder(View itemView) {
            super(itemView);
            ImageView logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            logo.setImageResource(R.drawable.nf_icon_home_video_logo);
            titleView = (TextView) itemView.findViewById(com.evmeto.bridge.R.id.tv_title);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            gridLayout = (GridLayout) itemView.findViewById(R.id.gridLayout);
            gridLayout.setColumnCount(COLUMN_COUNT);
            screenWidth = DeviceUtils.getScreenWidth(itemView.getContext());
            // Uses the live section's spacing dimension, so both room grids get the same widths
            // and gaps.
            roomSpace = itemView.getResources().getDimensionPixelOffset(R.dimen.home_live_room_space);
            roomWidth = (screenWidth - (COLUMN_COUNT * roomSpace)) / COLUMN_COUNT;
        }

        void bind(final ComicsCate3 cate) {
            // The title and more label are set on every bind, and the header listeners open the
            // live zone for this category's name and id.
            titleView.setText(cate.getCate3_name());
            moreView.setText("更多");
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicsZoneLiveActivity.start(getActivity(v), cate.getCate3_name(), cate.getCate3_id());
                }
            };
            moreView.setOnClickListener(onClickListener);
            arrowView.setOnClickListener(onClickListener);

            final List<Room> rooms = cate.getRoom_list();
            // An empty or null room list hides every existing cell through a zero count, so a
            // recycled holder shows no rooms from an earlier category; the null callback is never
            // called at count zero.
            if (rooms == null || rooms.isEmpty()) {
                fillGridLayout(gridLayout, R.layout.nf_view_item_home_live_room, 0, null);
                return;
            }
            fillGridLayout(gridLayout, R.layout.nf_view_item_home_live_room,
                    rooms.size(), new GridLayoutItemUpdate() {
                        @Override
                        public void updateItem(View view, int position) {
                            bindRoom(view, position, rooms);
                        }
                    });
        }

        private void bindRoom(View view, int position, List<Room> rooms) {
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = roomWidth;
            // Even positions form the left column, as in LiveViewHolder.
            if ((position & 0x01) == 0) {
                layoutParams.rightMargin = roomSpace;
            } else {
                layoutParams.leftMargin = roomSpace;
            }

            final Room room = rooms.get(position);
            CustomImageView imageView = (CustomImageView) view.findViewById(com.evmeto.yuba.R.id.image);
            TextView onlineNum = (TextView) view.findViewById(R.id.tv_online_num);
            CustomImageView ownerIcon = (CustomImageView) view.findViewById(com.evmeto.bridge.R.id.iv_avatar);
            TextView ownerName = (TextView) view.findViewById(com.evmeto.yuba.R.id.tv_user_name);
            TextView roomName = (TextView) view.findViewById(R.id.tv_room_name);

            ImageLoader.getInstance().loadImage(imageView, NetUtil.formatUrl(room.getRoom_src()));
            String onlineText;
            // Uses the same ten-thousand formatting as the live grid.
            if (room.getOnline() > 10000) {
                onlineText = view.getResources().getString(R.string.nf_online_num,
                        ((double) room.getOnline() / 10000));
            } else {
                onlineText = "" + room.getOnline();
            }
            onlineNum.setText(onlineText);
            ImageLoader.getInstance().loadImage(ownerIcon, NetUtil.formatUrl(room.getAvatar()));
            ownerName.setText(room.getNickname());
            roomName.setText(room.getRoom_name());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playLive(v.getContext(), DataConvert.toLiveBean(room));
                }
            });
        }

        private void playLive(Context context, LiveBean liveBean) {
            if (context instanceof Activity) {
                liveBean.startPlayActivity((Activity) context);
            }
        }
    }
}
