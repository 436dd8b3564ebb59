/*
 * Shows a horizontal strip of anchors related to the current video and opens either an anchor's
 * page or their room when tapped. onVideoExtraInfoConnect builds a new adapter from the extra info
 * and hides the layer when the list is null or empty. The adapter reports taps back through its
 * two click callbacks. Entering a room finishes the current player activity before starting the
 * room screen chosen by room type.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;

import tv.douyu.control.adapter.VodReleateAnchorAdapter;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VideoExtraInfo;
import tv.douyu.model.bean.VideoReleatAnchorInfo;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.vod.halfscreen.layer.DYVodAdLayer;

/**
 * 相关主播
 */

public class DYVodRelatedAnchorLayer extends DYVodAbsLayer implements VodReleateAnchorAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Replaced on each extra-info update; the layer is its click listener.
     */
    private VodReleateAnchorAdapter adapter;

    public DYVodRelatedAnchorLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dy_vod_related_anchor_layout, this);
        initViews();
    }

    @Override
    public void onCreate() {
        setVisibility(GONE);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.releate_anchor_recyleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing between items comes from the decoration below, which adds a wider gap at both
        // ends.
        recyclerView.addItemDecoration(new HorizontalItemDecoration(getResources().getDimensionPixelSize(R.dimen.nf_dp_5)));
    }

    @Override
    public void onEnterVideoCenterClick(int index, VideoReleatAnchorInfo item) {
        openAnchorCenter(item);
        {   // 点
            PointManager.getInstance().addPoint("click_related_author|page_studio_v",
                    DYDotUtils.buildParams("aid", item.getUpId()));
        }
    }

    @Override
    public void onEnterRoomClick(int index, VideoReleatAnchorInfo item) {
        enterAnchorRoom(item);
        {   // 点
            PointManager.getInstance().addPoint("click_related_room|page_studio_v",
                    DYDotUtils.buildParams("room_id", item.getRoomId()));
        }
    }

    private void openAnchorCenter(VideoReleatAnchorInfo videoReleatAnchorInfo) {
        // The user's own videos page opens only when the user has a nickname and the anchor id
        // equals their encrypted uid; any other case opens the author center for that anchor.
        if (UserInfoManger.getInstance().hasNickname() &&
                TextUtils.equals(videoReleatAnchorInfo.getUpId(), UserInfoManger.getInstance().getEncryptedUid())) {
            Intent intent = new Intent(getContext(), MyVideoActivity.class);
            getContext().startActivity(intent);
        } else {
            VideoAuthorCenterActivity.show(getContext(), videoReleatAnchorInfo.getUpId(), videoReleatAnchorInfo.getNickName());
        }
    }

    //跳转到相关主播直播间
    private void enterAnchorRoom(VideoReleatAnchorInfo item) {
        if (item != null) {
            // The ad layer is told the status change before this player activity is finished.
            sendLayerEvent(DYVodAdLayer.class, new DYPlayerStatusEvent(6304, null));
            getPlayer().getActivity().finish();
            {
                PointManager.getInstance().addPoint("click_video_ranchor|page_studio_v", DotUtil.toJsonPairs(new String[]{"stat", item.isLiving() ? "1" : "0", "rid", item.getRoomId()}));
            }
            // Room type "1" opens the audio player and "0" opens a video room; for any other value
            // no room opens, but this activity has still been finished.
            if (TextUtils.equals(item.getRoomType(), "1")) {
                // 电台
                AudioPlayerActivity.show(getContext(), item.getRoomId());
            } else if (TextUtils.equals(item.getRoomType(), "0")) {
                // Vertical anchors open the mobile player with their vertical cover; the rest open
                // the standard player.
                if (item.isVertical()) {  //竖屏主播
                    MobilePlayerActivity.show(getContext(), item.getRoomId(), item.getVerticalCover());
                } else {
                    PlayerActivity.show(getContext(), item.getRoomId());
                }

            }
            // Playback is paused at the end, after the room has been started.
            if (getPlayer().isPlaying()) {
                getPlayer().pause();
            }
        }
    }

    @Override
    public void onVideoExtraInfoConnect(VideoExtraInfo videoExtraInfo) {
        super.onVideoExtraInfoConnect(videoExtraInfo);
        if (videoExtraInfo.getReleatAnchorList() == null || videoExtraInfo.getReleatAnchorList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The listener is set after the adapter is attached, on each new adapter.
        adapter = new VodReleateAnchorAdapter(videoExtraInfo.getReleatAnchorList());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    /**
     * Not static, so its constructor can read resources through the outer layer.
     */
    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        private int itemSpacing;
        private int edgeSpacing;

        public HorizontalItemDecoration(int itemSpacing) {
            this.itemSpacing = itemSpacing;
            edgeSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 gets 10 dp on the left and 5 dp on the right, the last item 10 dp on the
            // right. Other items get only 5 dp on the right.
            int insertPos = parent.getChildLayoutPosition(view);
            // With a single item the first branch wins, so that item gets edge spacing on the left
            // and item spacing on the right.
            if (insertPos == 0) {
                outRect.set(edgeSpacing, 0, itemSpacing, 0);
                return;
            } else if (insertPos == state.getItemCount() - 1) {
                outRect.set(0, 0, edgeSpacing, 0);
                return;
            }
            outRect.set(0, 0, itemSpacing, 0);
        }
    }
}
