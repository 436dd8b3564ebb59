/*
 * Shows a horizontal strip of videos from the same collection as the current video and drives
 * "play next" within that collection. onOmnOrLiveVodConnect stores the collection and its list,
 * builds the adapter, scrolls to the current entry and installs a tap listener. onVideoInfoConnect
 * records the current video's details. getNextVideo finds the current hash id in the list and
 * returns the entry after it. sendNextVideoUpdate passes that entry's title to the controller
 * layers, or sends an empty update to DYVodRecomLayer when there is none. A VodNextEvent plays the
 * next entry, or forwards the event to DYVodLookBackLayer when there is none.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.utils.Constants;

import java.util.List;

import tv.douyu.control.adapter.VodOmmRelatedVideoAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.OmmAndLookBackInfo;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodOMMInfo;
import tv.douyu.model.bean.VodRelatedOmmVideoInfo;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.vod.event.VodChangeVideoEvent;
import tv.douyu.vod.event.VodNextEvent;
import tv.douyu.vod.event.VodUpdateNextVideoEvent;
import tv.douyu.vod.halfscreen.layer.DYHalfControllerLayer;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;

public class DYVodCollectionsLayer extends DYVodAbsLayer{
    private RecyclerView collectionsList;
    private TextView moreText;
    /**
     * Collection entries taken from ommInfo; null when there is no collection.
     */
    private List<VodRelatedOmmVideoInfo> videoList;
    private VodOmmRelatedVideoAdapter adapter;
    /**
     * Latest video details; getNextVideo reads their hash id as the current position.
     */
    private VodDetailBean videoDetail;
    /**
     * Collection info; its vid is rewritten on every switch, so it tracks the selected entry.
     */
    private VodOMMInfo ommInfo;
    /**
     * Kept so the previous touch listener can be removed before a new one is added.
     */
    private OnItemClickListener itemClickListener;

    public DYVodCollectionsLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dy_vod_collections_layout, this);
        initViews();
    }

    @Override
    public void onCreate() {
        // Hidden until collection data arrives.
        setVisibility(View.GONE);
    }

    private void initViews() {
        collectionsList = (RecyclerView) findViewById(R.id.collections_recyleview);
        moreText = (TextView) findViewById(R.id.collections_more);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        collectionsList.setLayoutManager(layoutManager);
        // Adds nf_dp_10 of spacing to the right of each item.
        collectionsList.addItemDecoration(new HorizontalItemDecoration(getResources().getDimensionPixelSize(R.dimen.nf_dp_10)));
        moreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when the tap happens, so a tap before any data arrives does
                // nothing.
                openOmmFeatured(ommInfo);
            }
        });
    }

    private void openOmmFeatured(VodOMMInfo ommInfo) {
        if (ommInfo != null) {
            PointManager.getInstance().dot("click_video_omn_list|page_studio_v");
            FeaturedVideoActivity.show(getContext(), ommInfo.getOmmId(), ommInfo.getVid());
        }
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean videoDetail) {
        super.onVideoInfoConnect(videoDetail);
        this.videoDetail = videoDetail;
        // Sends a fresh next-video hint only when the incoming details belong to the collection's
        // current vid, because getNextVideo depends on videoDetail.
        if (ommInfo != null && TextUtils.equals(ommInfo.getVid(), videoDetail.getHashId())) {
            sendNextVideoUpdate();
        }
    }

    @Override
    public void onOmnOrLiveVodConnect(OmmAndLookBackInfo data) {
        super.onOmnOrLiveVodConnect(data);
        this.ommInfo = data.getVodOMMInfo();
        this.videoList = ommInfo == null ? null : ommInfo.getOmmList();
        if (ommInfo == null || videoList == null || videoList.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The adapter receives the current vid so it can mark that entry as selected.
            adapter = new VodOmmRelatedVideoAdapter(ommInfo.getVid(), videoList);
            collectionsList.setAdapter(adapter);
            moreText.setText(getResources().getString(R.string.vod_all_video_count, ommInfo.getCount()));
            scrollToVideo(ommInfo.getVid());
            sendNextVideoUpdate();
            // Removing the last listener before adding a new one keeps repeated connects from
            // stacking tap handlers.
            collectionsList.removeOnItemTouchListener(itemClickListener);
            collectionsList.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseAdapter baseAdapter, View view, int position) {
                    // The tapped entry is taken from the adapter's data at the tapped position.
                    VodRelatedOmmVideoInfo videoInfo = (VodRelatedOmmVideoInfo) baseAdapter.getData().get(position);
                    switchVideo(videoInfo);
                    PointManager.getInstance().dot("click_video_omn_change|page_studio_v", DotUtil.toJsonPairs(new String[]{"tovid", videoInfo.getHashId()}));
                }
            });
        }
    }

    @Override
    public void onOmnOrLiveVodFailed() {
        super.onOmnOrLiveVodFailed();
        // Clearing both fields makes getNextVideo return null, so sendNextVideoUpdate sends an
        // empty update to DYVodRecomLayer.
        ommInfo = null;
        videoList = null;
        setVisibility(GONE);
        sendNextVideoUpdate();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // VodNextEvent is the only event this layer handles.
        if (event instanceof VodNextEvent) {
            playNextVideo();
        }
    }

    private void sendNextVideoUpdate() {
        VodRelatedOmmVideoInfo next = getNextVideo();
        if (next == null) {
            // With no next entry, only DYVodRecomLayer is told; otherwise the same event, carrying
            // the title and orientation, goes to both the half-screen and the landscape controller
            // layers.
            sendLayerEvent(DYVodRecomLayer.class, new VodUpdateNextVideoEvent());
        } else {
            VodUpdateNextVideoEvent event = new VodUpdateNextVideoEvent(next.getVideoTitle(), next.getIsVertical());
            sendLayerEvent(DYHalfControllerLayer.class, event);
            sendLayerEvent(DYLandsControllerLayer.class, event);
        }
    }

    private void playNextVideo() {
        VodRelatedOmmVideoInfo next = getNextVideo();
        if (next == null) {
            // At the end of the collection, the request to play next is handed to the look-back
            // layer.
            sendLayerEvent(DYVodLookBackLayer.class, new VodNextEvent());
        } else {
            switchVideo(next);
            PointManager.getInstance().dot("click_video_lslide|page_studio_v", DotUtil.toJsonPairs(new String[]{"s_type", getPlayer().getScreenType()}));
        }
    }

    private VodRelatedOmmVideoInfo getNextVideo() {
        // Returns null when details are missing or the list is null or empty.
        if (videoDetail == null || videoList == null || videoList.isEmpty()) {
            return null;
        }
        String vid = videoDetail.getHashId();
        int size = videoList.size();
        for (int i = 0; i < size; i++) {
            VodRelatedOmmVideoInfo info = videoList.get(i);
            if (TextUtils.equals(info.getHashId(), vid)) {
                // For the list [a, b, c], current b gives c and current c gives null.
                return i == size -1 ? null : videoList.get(i+1);
            }
        }
        // If the current id is not in the list, the first entry is returned; for example, current
        // x with the list [a, b] gives a.
        return videoList.get(0);
    }

    private void switchVideo(VodRelatedOmmVideoInfo info) {
        // Uses ommInfo and adapter without checks. It is reached only with a non-empty list, which
        // onOmnOrLiveVodConnect pairs with a non-null ommInfo and an adapter.
        ommInfo.setVid(info.getHashId());
        scrollToVideo(info.getHashId());
        adapter.setSelectedHashId(info.getHashId());
        // The vertical cover is used for vertical videos and the normal cover otherwise;
        // setReplay(true) is set on the event before it is sent.
        VodChangeVideoEvent event = new VodChangeVideoEvent(info.getHashId(), info.getIsVertical() ? info.getVideoVerticalCover() : info.getVideoCover(), info.getIsVertical(), Constants.DYVodActivitySource.SOURCE_DETAIL_COLLECTIONS_PAGE.getSource());
        event.setReplay(true);
        sendPlayerEvent(event);
    }

    private void scrollToVideo(String vid) {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        // A probe carrying only the hash id is looked up with indexOf, which compares through
        // VodRelatedOmmVideoInfo.equals; an index of -1 means no scroll.
        VodRelatedOmmVideoInfo ommInfo = new VodRelatedOmmVideoInfo();
        ommInfo.setHashId(vid);
        int index = videoList.indexOf(ommInfo);
        if (index >= 0) {
            // Offset is half of getScreenWidth() less dip2px(130). For getScreenWidth() = 1080 and dip2px(130) = 390 it is 345.
            int height = (DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(130.0F)) / 2;
            ((LinearLayoutManager)collectionsList.getLayoutManager()).scrollToPositionWithOffset(index, height);
        }
    }

    /**
     * Gives every item the same right-hand gap.
     */
    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public HorizontalItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge gets an offset, so the gap falls after each item, including the
            // last.
            outRect.set(0, 0, spacing, 0);
        }
    }
}
