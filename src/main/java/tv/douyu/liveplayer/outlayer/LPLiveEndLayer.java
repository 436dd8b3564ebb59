/*
 * Shows an end-of-broadcast overlay on the live player once the room info is known and the stream
 * is reported ended, either through the RTMP error code ERROR_CODE_LIVE_END or a live-status event
 * with status 0. Both paths set liveEnded and go through updateVisibility, which inflates the
 * layout lazily and asks a ClosedRoomRecoHelper for recommendations unless a list is already
 * cached. The helper's two callbacks fill the row of two recommended live rooms and the single
 * main recommendation card, then pick an arrangement by screen orientation; later player status
 * events switch between the two arrangements. Clicks report analytics and then send player events
 * or start activities, and onRoomChange hides the layer, clears the room info, ended flag and
 * cached list, and cancels pending requests.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.utils.Constants;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.liveplayer.event.DYRtmpChangeRoomEvent;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.GotoVerticalRoomEvent;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.liveplayer.event.LPGotoAudioRoomEvent;
import tv.douyu.liveplayer.event.LPLiveEndEvent;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ClosedRoomRecoBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.helper.ClosedRoomRecoHelper;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ShowEndRecomVideoView;
import tv.douyu.view.view.ShowEndRecomView;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.view.activity.OperationTopicActivity;

public class LPLiveEndLayer extends DYRtmpAbsLayer implements View.OnClickListener {

    /**
     * Set once by initViews; showRecoLayout and showCloseLayout check it because the view fields
     * below stay null until the layout is inflated.
     */
    private boolean inflated;

    private View recomLayout;
    private ShowEndRecomView recomItem1;
    private ShowEndRecomView recomItem2;
    private RoomInfoBean roomInfo;
    /**
     * Set by the live-end error or a status-0 live event and cleared on room change or a new RTMP
     * connection; together with roomInfo it decides whether the layer shows.
     */
    private boolean liveEnded;
    /**
     * Cached list from the helper; while non-null, showRecoLayer only makes the layer visible
     * instead of requesting again, and onRecoItemClick reads the clicked room from it.
     */
    private LiveShowEndRecoListBean liveRecoList;
    public static final String ERROR_CODE_LIVE_END = "114";
    private ImageView backButton;
    private CustomImageView closeNoticeAvatar;
    private ShowEndRecomVideoView vodRecomItem;
    /**
     * Latest main recommendation; showCloseLayout shows the small card only when it is non-null
     * and valid. onRoomChange does not clear it.
     */
    private ClosedRoomRecoBean closedRecoBean;
    private View vodSmallLayout;
    private ClosedRoomRecoHelper closeRecoHelper;

    public LPLiveEndLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        // A long press anywhere on the layer is consumed and forwarded to the player as an
        // LPGestureEvent.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LPGestureEvent event = new LPGestureEvent(1);
                sendPlayerEvent(event);
                return true;
            }
        });
    }

    @Override
    public void onRoomChange() {
        // Hidden first so the previous room's end screen does not stay up; the pending requests
        // are cancelled because the cached list they would fill has just been cleared.
        setVisibility(GONE);
        roomInfo = null;
        liveEnded = false;
        liveRecoList = null;
        getCloseRecoHelper().cancelRequests();
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        // The room info is needed both to decide visibility and as the argument of the
        // recommendation request. If the end was flagged before the room info arrived, this call
        // now shows the layer, with a toast.
        roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
        updateVisibility(true);
    }

    @Override
    public void onRoomRtmpConnect(RoomRtmpInfo roomRtmpInfo) {
        super.onRoomRtmpConnect(roomRtmpInfo);
        // A fresh stream connection means the room is live again, so the flag is cleared and
        // updateVisibility hides the layer.
        liveEnded = false;
        updateVisibility(false);
    }

    @Override
    public void onRtmpError(String errorCode, String msg) {
        super.onRtmpError(errorCode, msg);
        // Only this error code counts as the broadcast ending; any other error leaves the layer
        // unchanged. This path shows the toast, unlike the live-status path.
        if (ERROR_CODE_LIVE_END.equals(errorCode)) {
            sendPlayerEvent(new LPLiveEndEvent());
            liveEnded = true;
            updateVisibility(true);
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof DYPlayerStatusEvent) {
            onPlayerStatus((DYPlayerStatusEvent) event);
        } else if (event instanceof DYRtmpLiveStatusEvent) {
            onRtmpLiveStatus((DYRtmpLiveStatusEvent) event);
        }
    }

    private void onRtmpLiveStatus(DYRtmpLiveStatusEvent statusEvent) {
        // Status 0 also marks the end, without a toast; the ShareEventManager singleton is
        // released first.
        if (statusEvent.getStatus() == 0) {
            ShareEventManager.getInstance().release();
            liveEnded = true;
            updateVisibility(false);
        }
    }

    private void onPlayerStatus(DYPlayerStatusEvent playerStatusEvent) {
        // Status 6401 switches to the arrangement the helper callbacks use in landscape and 6402
        // to the one they use in portrait; other statuses are ignored.
        if (playerStatusEvent.status == 6401) {
            showRecoLayout();
        } else if (playerStatusEvent.status == 6402) {
            showCloseLayout();
        }
    }

    /**
     * Shows only when the room info is known and the end has been flagged, otherwise hides.
     * Example: an end error that arrives before onRoomConnect only sets liveEnded, and
     * onRoomConnect then shows the layer.
     */
    private void updateVisibility(boolean showToast) {
        if (roomInfo != null && liveEnded) {
            if (showToast) {
                ToastUtils.showRes(R.string.lp_anchor_no_living);
            }
            showRecoLayer(liveRecoList);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * With no cached list the request is sent and the layer keeps its current visibility until a
     * helper callback sets it VISIBLE; with a cached list the layer is just made visible, keeping
     * the views as last bound.
     */
    private void showRecoLayer(LiveShowEndRecoListBean listBean) {
        initViews();
        if (listBean == null) {
            getCloseRecoHelper().requestRecommend(roomInfo);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Reads the room from RoomInfoManager rather than the roomInfo field and reports nothing when
     * it is null; s_type is 2 in landscape and 3 otherwise.
     */
    private void reportAnchorClick() {
        RoomInfoBean infoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (infoBean != null) {
            PointManager.getInstance().report("click_liveend_hanchor|page_studio_l",
                    DotUtil.toJsonPairs("rid", infoBean.getRoomId(), "tid", infoBean.getCid2(), "aid", infoBean.getUpid(), "s_type",
                            DYWindowUtils.isLandscape() ? "2" : "3"));
        }
    }

    /**
     * The layer becomes visible even for an invalid list, in which case the two items keep their
     * earlier data and no exposure is reported. The row of rooms is shown only in landscape.
     */
    private void setRecoLiveRoomData(LiveShowEndRecoListBean listBean) {
        setVisibility(VISIBLE);
        if (isValidRecoList(listBean)) {
            recomItem1.bindData(listBean.getLive_list().get(0));
            recomItem2.bindData(listBean.getLive_list().get(1));
            reportRecoExposure(listBean);
        }
        recomLayout.setVisibility(DYWindowUtils.isLandscape() ? VISIBLE : GONE);
    }

    private void reportRecoExposure(LiveShowEndRecoListBean listBean) {
        // The fixed count of 2 is covered by the isValidRecoList check in the caller; pos is
        // 1-based, so the items report 1 and 2. s_type here is 1 in portrait and 2 otherwise.
        for (int i = 0; i < 2; i++) {
            Map<String, String> map = new HashMap<>();
            ShowEndRecoLiveBean item = listBean.getLive_list().get(i);
            map.put("s_type", DYWindowUtils.isPortrait() ? "1" : "2");
            map.put("pos", Integer.toString(i + 1));
            map.put("rid", item.getRoomId());
            map.put("rt", "");
            map.put("tid", item.getCid2());
            map.put("rpos", item.getRpos());
            map.put("sub_rt", "");
            PointManager.getInstance().report("show_recommend_liveend_room|page_studio_l", DotUtil.mapToJson(map));
        }
    }

    /**
     * Requires exactly two rooms; a list of one or three is treated as invalid, so nothing is
     * bound, reported or clickable.
     */
    private boolean isValidRecoList(LiveShowEndRecoListBean listBean) {
        return listBean != null && listBean.getLive_list() != null
                && listBean.getLive_list().size() == 2;
    }

    /**
     * Row of rooms, back button and avatar visible, small card hidden; does nothing before
     * inflation.
     */
    private void showRecoLayout() {
        if (inflated) {
            recomLayout.setVisibility(VISIBLE);
            vodSmallLayout.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
            closeNoticeAvatar.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the row, back button and avatar. The small card appears only when the main
     * recommendation is valid.
     */
    private void showCloseLayout() {
        if (inflated) {
            closeNoticeAvatar.setVisibility(GONE);
            recomLayout.setVisibility(GONE);
            backButton.setVisibility(GONE);

            if (closedRecoBean != null && closedRecoBean.isValidData()) {
                vodSmallLayout.setVisibility(VISIBLE);
            } else {
                vodSmallLayout.setVisibility(GONE);
            }
        }
    }

    private void initViews() {
        if (!inflated) {
            inflated = true;
            // Inflates lp_end_layout into this layer itself. The small cover gets this class as
            // its click listener here, but setMainRecoData replaces that listener per
            // recommendation type.
            LayoutInflater.from(getContext()).inflate(R.layout.lp_end_layout, this);
            backButton = (ImageView) findViewById(R.id.btn_back);
            recomLayout = findViewById(R.id.recom_layout);
            recomItem1 = (ShowEndRecomView) findViewById(R.id.item1);
            recomItem2 = (ShowEndRecomView) findViewById(R.id.item2);
            vodRecomItem = (ShowEndRecomVideoView) findViewById(R.id.item_vod);
            CustomImageView smallVodCover = (CustomImageView) findViewById(R.id.iv_cover_small);
            vodSmallLayout = findViewById(R.id.layout_reco_vod_small);
            closeNoticeAvatar = (CustomImageView) findViewById(R.id.iv_close_notice_avatar);
            backButton.setOnClickListener(this);
            closeNoticeAvatar.setOnClickListener(this);
            recomItem1.setOnClickListener(this);
            recomItem2.setOnClickListener(this);
            vodRecomItem.setOnClickListener(this);
            smallVodCover.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Back defers to the player's activity back handling, the avatar reports a click and sends
        // DYRtmpBaseEvent with code 7, and the two room items go to onRecoItemClick.
        switch (v.getId()) {
            case R.id.btn_back://返回列表页面 隐藏层
                getPlayer().callActivityBackPressed();
                break;
            case R.id.iv_close_notice_avatar:
                //点击主播头像
                reportAnchorClick();
                sendPlayerEvent(new DYRtmpBaseEvent(7));
                break;
            case R.id.item1:
                onRecoItemClick(R.id.item1);
                break;
            case R.id.item2:
                onRecoItemClick(R.id.item2);
                break;
        }
    }

    //点击推荐房间
    private void onRecoItemClick(int viewId) {
        // Ignored unless the cached list holds exactly two rooms. item1 maps to index 0 and pos
        // "1", item2 to index 1 and pos "2".
        if (isValidRecoList(liveRecoList) && (viewId == R.id.item1 || viewId == R.id.item2)) {
            ShowEndRecoLiveBean roomBean = liveRecoList.getLive_list().get(viewId == R.id.item1 ? 0 : 1);
            Map<String, String> map = new HashMap<>();
            map.put("pos", viewId == R.id.item1 ? "1" : "2");
            map.put("rid", roomBean.getRoomId());
            map.put("tid", roomBean.getCid2());
            PointManager.getInstance().report("click_liveend_recom_room|page_studio_l",
                    DotUtil.mapToJson(map));
            // Room type "1" is checked before the vertical flag, so a room with both goes to the
            // audio room event. Otherwise a vertical flag of "1" sends the vertical room event,
            // and anything else a plain room change by id.
            if (TextUtils.equals(roomBean.getRoomType(), "1")) {
                //call audio room event
                LPGotoAudioRoomEvent event = new LPGotoAudioRoomEvent(roomBean.getRoomId(), roomBean.getAudioSrc());
                sendPlayerEvent(event);
            } else if (TextUtils.equals("1", roomBean.getIsVertical())) {
                GotoVerticalRoomEvent event = new GotoVerticalRoomEvent(roomBean.getRoomId(), roomBean.getVertical_src());
                sendPlayerEvent(event);
            } else {
                sendPlayerEvent(new DYRtmpChangeRoomEvent(roomBean.getRoomId()));
            }
        }
    }

    /**
     * Inflates if needed, then fills the avatar, notice text, notice time and last-live date from
     * the bean and the room info; a null bean is allowed and gives the fallback text.
     */
    private void updateCloseNotice(@Nullable ClosedRoomRecoBean bean) {
        //update close notice;
        initViews();
        TextView lastLiveDate = (TextView) findViewById(R.id.txt_last_live_date);
        final TextView closeNotice = (TextView) findViewById(R.id.tv_close_notice);
        final TextView closeNoticeTime = (TextView) findViewById(R.id.tv_close_notice_time);
        if (bean != null) {
            String avatarUrl = bean.getAvatarUrl();
            // An empty avatar URL leaves the previous image in place.
            if (!TextUtils.isEmpty(avatarUrl)) {
                closeNoticeAvatar.setImageURI(Uri.parse(avatarUrl));
            }
        }
        // A null bean or empty notice shows the fixed fallback text; a non-empty notice is wrapped
        // in curly quotes.
        if (bean == null || TextUtils.isEmpty(bean.getCloseNotice())) {
            closeNotice.setText("主播暂时不在家~~");
        } else {
            closeNotice.setText(String.format("“%s”", bean.getCloseNotice()));
        }

        // The time row is hidden when there is no creation time, so a stale time from an earlier
        // bean is not shown.
        if (bean == null || TextUtils.isEmpty(bean.getCloseNoticeCreateTime())) {
            closeNoticeTime.setVisibility(GONE);
        } else {
            closeNoticeTime.setVisibility(VISIBLE);
            closeNoticeTime.setText(String.format("%s发布", bean.getCloseNoticeCreateTime()));
        }

        // With no room info the last-live date keeps its previous text. The pattern has two spaces
        // between date and time.
        if (roomInfo != null) {
            lastLiveDate.setText(getResources().getString(R.string.last_live_time, DYDateUtils.format(roomInfo.getShowTime(), "yyyy-MM-dd  HH:mm")));
        }
    }

    /**
     * Created lazily once and reused. Each callback stores its data, rebinds the views and then
     * picks the arrangement from the current orientation, so whichever callback arrives last
     * decides the layout.
     */
    private ClosedRoomRecoHelper getCloseRecoHelper() {
        if (closeRecoHelper == null) {
            closeRecoHelper = new ClosedRoomRecoHelper(0, new ClosedRoomRecoHelper.Callback() {
                @Override
                public void onRoomCloseLoaded(LiveShowEndRecoListBean listBean) {
                    liveRecoList = listBean;
                    //reco live room
                    setRecoLiveRoomData(listBean);
                    if (DYWindowUtils.isPortrait()) {
                        showCloseLayout();
                    } else {
                        showRecoLayout();
                    }
                }

                @Override
                public void onRecoLoaded(ClosedRoomRecoBean recoBean) {
                    closedRecoBean = recoBean;
                    setMainRecoData(recoBean);
                    updateCloseNotice(recoBean);
                    if (DYWindowUtils.isPortrait()) {
                        showCloseLayout();
                    } else {
                        showRecoLayout();
                    }
                }
            });
        }
        return closeRecoHelper;
    }

    /**
     * Null or invalid data hides both the large and the small card. Otherwise the large card is
     * reset and bound, the small card shows only in portrait, and the type string picks the small
     * cover, badge and click target.
     */
    private void setMainRecoData(final ClosedRoomRecoBean recoBean) {
        setVisibility(VISIBLE);
        if (recoBean == null || !recoBean.isValidData()) {
            vodRecomItem.setVisibility(GONE);
            vodSmallLayout.setVisibility(GONE);
        } else {
            vodRecomItem.resetEmpty();
            vodRecomItem.bindData(recoBean);

            if (DYWindowUtils.isPortrait()) {
                vodSmallLayout.setVisibility(VISIBLE);
            } else {
                vodSmallLayout.setVisibility(GONE);
            }
            final ImageView videoPlayImage = (ImageView) findViewById(R.id.iv_play_small);
            final ImageView replayImageView = (ImageView) findViewById(R.id.tag_small);
            final CustomImageView coverSmall = (CustomImageView) findViewById(R.id.iv_cover_small);
            // Each case hides the small card when the ids its click needs are missing, and an
            // unknown type hides it as well.
            switch (recoBean.getType()) {
                case "video": {
                    videoPlayImage.setVisibility(VISIBLE);
                    final VodDetailBean vodDetail = recoBean.getVodDetailBean();
                    // The hash id is required because the click opens the video player with it.
                    if (vodDetail == null || TextUtils.isEmpty(vodDetail.getHashId())) {
                        vodSmallLayout.setVisibility(GONE);
                    } else {
                        ImageLoader.getInstance().load(coverSmall, vodDetail.getVideoCover());
                        // A resource of 0 clears the badge when the video is not a replay.
                        replayImageView.setImageResource(vodDetail.getDisplayIsReplay() ? R.drawable.ic_show_end_vod_tag : 0);
                        coverSmall.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DYVodActivity.show(getContext(), vodDetail.getHashId(), vodDetail.isVertical(), Constants.DYVodActivitySource.SOURCE_PORTRAIT_END_PAGE.getSource());
                            }
                        });
                    }
                    break;
                }
                case "fm": {
                    videoPlayImage.setVisibility(GONE);
                    final ClosedRoomRecoBean.RecoFM recoFm = recoBean.getRecoFM();
                    if (recoFm == null || TextUtils.isEmpty(recoFm.getAlbumId())) {
                        vodSmallLayout.setVisibility(GONE);
                    } else {
                        replayImageView.setImageResource(R.drawable.ic_show_end_fm);
                        ImageLoader.getInstance().load(coverSmall, recoBean.getThumbnail());
                        coverSmall.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DYRouter.getInstance().navigation(IModuleFmProvider.class).openAlbum(recoFm.getAlbumId(), getContext());
                            }
                        });
                    }
                    break;
                }
                case "h5": {
                    videoPlayImage.setVisibility(GONE);
                    if (recoBean.getRecoH5() == null || TextUtils.isEmpty(recoBean.getId())) {
                        vodSmallLayout.setVisibility(GONE);
                    } else {
                        replayImageView.setImageResource(R.drawable.ic_show_end_h5);
                        ImageLoader.getInstance().load(coverSmall, recoBean.getThumbnail());
                        coverSmall.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                H5WebActivity.start(getContext(), recoBean.getId());
                            }
                        });
                    }
                    break;
                }
                case "omnibus": {
                    videoPlayImage.setVisibility(GONE);
                    final ClosedRoomRecoBean.RecoOmnibus recoOmnibus = recoBean.getRecoOmnibus();
                    if (recoOmnibus == null || TextUtils.isEmpty(recoOmnibus.getId())) {
                        vodSmallLayout.setVisibility(GONE);
                    } else {
                        replayImageView.setImageResource(R.drawable.ic_show_end_ominbus);
                        ImageLoader.getInstance().load(coverSmall, recoBean.getThumbnail());
                        coverSmall.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FeaturedVideoActivity.show(getContext(), recoOmnibus.getId());
                            }
                        });
                    }
                    break;
                }
                case "topic": {
                    videoPlayImage.setVisibility(GONE);
                    final ClosedRoomRecoBean.RecoTopic recoTopic = recoBean.getRecoTopic();
                    if (recoTopic == null || TextUtils.isEmpty(recoTopic.getId())) {
                        vodSmallLayout.setVisibility(GONE);
                    } else {
                        replayImageView.setImageResource(R.drawable.ic_show_end_topic);
                        ImageLoader.getInstance().load(coverSmall, recoBean.getThumbnail());
                        coverSmall.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OperationTopicActivity.show(getContext(), recoTopic.getId());
                            }
                        });
                    }
                    break;
                }
                case "up": {
                    videoPlayImage.setVisibility(GONE);
                    final ClosedRoomRecoBean.RecoUp recoUpAuthor = recoBean.getRecoUpAuthor();
                    // Both the id and the nickname are required because the author page is opened
                    // with both.
                    if (recoUpAuthor == null || TextUtils.isEmpty(recoBean.getId()) || TextUtils.isEmpty(recoUpAuthor.getNickname())) {
                        vodSmallLayout.setVisibility(GONE);
                    } else {
                        replayImageView.setImageResource(R.drawable.ic_show_end_up_author);
                        ImageLoader.getInstance().load(coverSmall, recoBean.getThumbnail());
                        coverSmall.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoAuthorCenterActivity.show(getContext(), recoBean.getId(), recoUpAuthor.getNickname());
                            }
                        });
                    }

                    break;
                }
                default: {
                    vodSmallLayout.setVisibility(GONE);
                }
            }
        }
    }
}
