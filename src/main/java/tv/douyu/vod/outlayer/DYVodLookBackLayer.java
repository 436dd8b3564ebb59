/*
 * Shows a horizontal strip of lookback videos from the current video's author and uses that list
 * to decide what "play next" means. The list arrives through onOmnOrLiveVodConnect and the current
 * video's detail through onVideoInfoConnect. showLookbackList rebuilds the item views, marks the
 * playing entry and centers it. updateNextVideo either sends the following entry's title to both
 * controller layers or tells DYVodRecomLayer there is none. Tapping an item or receiving
 * VodNextEvent sends a VodChangeVideoEvent to the player and redraws the strip around the new vid.
 * The strip stays hidden when an OMM list exists, when the lookback list is empty and after a
 * failed load.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.utils.Constants;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.OmmAndLookBackInfo;
import tv.douyu.model.bean.VideoLookbackBean;
import tv.douyu.model.bean.VideoLookbackListBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.activity.AnchorReplayListActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.event.VodChangeVideoEvent;
import tv.douyu.vod.event.VodNextEvent;
import tv.douyu.vod.event.VodUpdateNextVideoEvent;
import tv.douyu.vod.halfscreen.layer.DYHalfControllerLayer;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;

/**
 * 描述：视频详情以外的回看列表
 */
public class DYVodLookBackLayer extends DYVodAbsLayer implements View.OnClickListener {

    private HorizontalScrollView lookbackScroll;
    private LinearLayout lookbackContent;
    private ImageView moreButton;

    /**
     * Its vid marks the entry treated as playing; playLookbackVideo overwrites it before each
     * redraw.
     */
    private VideoLookbackListBean lookbackListBean;
    /**
     * Same list object as lookbackListBean.getVideoLoobackList(); it is only assigned when
     * non-empty and is reset to null on failure.
     */
    private List<VideoLookbackBean> lookbackVideos;
    /**
     * Detail of the loaded video: its hash id locates the current position in getNextVideo, and
     * its uids pick the page opened by the more button and the upload item.
     */
    private VodDetailBean authorDetail;


    public DYVodLookBackLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated before initViews so findViewById can reach the layout's children.
        inflate(context, R.layout.dy_vod_lookback_layout, this);
        initViews();
    }

    private void initViews() {
        lookbackScroll = (HorizontalScrollView) findViewById(R.id.lookback_scrollview);
        lookbackContent = (LinearLayout) findViewById(R.id.loock_content);
        moreButton = (ImageView) findViewById(R.id.lookback_more);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lookback_more:
                openAuthorPage();
                break;
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof VodNextEvent) {
            playNextVideo();
        }
    }

    /**
     * Advances inside the lookback list; when there is no next entry, the same kind of
     * VodNextEvent is handed to DYVodRecomLayer so that layer handles the advance instead.
     */
    private void playNextVideo() {
        VideoLookbackBean nextBean = getNextVideo();
        if (nextBean == null) {
            sendLayerEvent(DYVodRecomLayer.class, new VodNextEvent());
            return;
        }
        playLookbackVideo(nextBean);
        // The dot is reported only when a lookback entry was actually chosen, not when the event
        // was passed on.
        PointManager.getInstance().reportDot("click_video_lslide|page_studio_v", DotUtil.toJsonPairs(new String[]{"s_type", getPlayer().getScreenType()}));
    }

    /**
     * Callers only reach this after showLookbackList stored a list, so lookbackListBean is
     * non-null here; the vid is set first so the redraw marks the new entry as playing and centers
     * it.
     */
    private void playLookbackVideo(VideoLookbackBean videoLookbackBean) {
        lookbackListBean.setVid(videoLookbackBean.getHashId());
        // Vertical videos pass their vertical cover and other videos the normal cover, together
        // with the orientation flag and the lookback-page source.
        VodChangeVideoEvent changeEvent = new VodChangeVideoEvent(videoLookbackBean.getHashId(), videoLookbackBean.getIsVertical() ? videoLookbackBean.getVideoVerticalCover() : videoLookbackBean.getVideoCover(), videoLookbackBean.getIsVertical(),
                Constants.DYVodActivitySource.SOURCE_DETAIL_LOOKBACK_PAGE.getSource());
        changeEvent.setReplay(true);
        sendPlayerEvent(changeEvent);
        // Redraws the whole strip from the same bean so the playing mask and disabled state move
        // to the new entry.
        showLookbackList(lookbackListBean);
    }

    /**
     * Finds the loaded video by hash id and returns the entry after it, or null if it is last; if
     * it is absent, returns the first entry. With [a, b, c]: current b gives c, current c gives
     * null, current x gives a.
     */
    private VideoLookbackBean getNextVideo() {
        if (authorDetail == null || lookbackVideos == null || lookbackVideos.isEmpty())
            return null;
        String vid = authorDetail.getHashId();
        int size = lookbackVideos.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(lookbackVideos.get(i).getHashId(), vid)) {
                return i != size - 1 ? lookbackVideos.get(i + 1) : null;
            }
        }
        return lookbackVideos.get(0);
    }

    private void openAuthorPage() {
        if (authorDetail != null) {
            // A logged-in viewer whose uid equals the video's uid goes to their own video page;
            // everyone else goes to the author center for authorUid.
            if (UserInfoManger.getInstance().isLogin() && TextUtils.equals(authorDetail.getUid(), UserInfoManger.getInstance().getUid())) {
                getContext().startActivity(new Intent(getContext(), MyVideoActivity.class));
            } else {
                VideoAuthorCenterActivity.show(getContext(), authorDetail.getAuthorUid(), authorDetail.getNickName());
            }
        }
    }

    @Override
    public void onCreate() {
        // Hidden until a non-empty lookback list arrives.
        setVisibility(GONE);
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean videoInfo) {
        super.onVideoInfoConnect(videoInfo);
        authorDetail = videoInfo;
        // The next-video hint is refreshed only when the detail belongs to the entry the list
        // marks as current, so the hint matches the list's position.
        if (lookbackListBean != null && TextUtils.equals(lookbackListBean.getVid(), videoInfo.getHashId())) {
            updateNextVideo();
        }
    }

    @Override
    public void onOmnOrLiveVodConnect(OmmAndLookBackInfo info) {
        super.onOmnOrLiveVodConnect(info);
        // A non-empty OMM list takes precedence and keeps this layer hidden; otherwise the
        // lookback list is shown and the next-video hint refreshed.
        if (info.getVodOMMInfo() == null || info.getVodOMMInfo().getOmmList() == null || info.getVodOMMInfo().getOmmList().isEmpty()) {
            showLookbackList(info.getVideoLookbackListBean());
            updateNextVideo();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onOmnOrLiveVodFailed() {
        super.onOmnOrLiveVodFailed();
        // Clearing both makes getNextVideo return null, so later next requests fall through to
        // DYVodRecomLayer.
        lookbackListBean = null;
        lookbackVideos = null;
        setVisibility(GONE);
    }


    private void showLookbackList(VideoLookbackListBean lookbackListBean) {
        // An empty or missing list only hides the layer; the previously stored list and videos are
        // left as they were.
        if (lookbackListBean == null || lookbackListBean.getVideoLoobackList() == null || lookbackListBean.getVideoLoobackList().isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        this.lookbackListBean = lookbackListBean;
        List<VideoLookbackBean> videoLookbacks = lookbackListBean.getVideoLoobackList();
        lookbackVideos = videoLookbacks;
        setVisibility(View.VISIBLE);
        // Existing children are removed first because this runs again on every selection and would
        // otherwise duplicate items.
        lookbackContent.removeAllViews();
        if (videoLookbacks != null && !videoLookbacks.isEmpty()) {
            for (VideoLookbackBean lookbackBean : videoLookbacks) {
                View itemView = createLookbackItem(lookbackBean);
                lookbackContent.addView(itemView);
            }
        }
        // The upload item is appended last, after the lookback entries, so child indexes still
        // match list indexes for scrollToVideo.
        lookbackContent.addView(createUserUploadItem(DYNumberUtils.toInt(lookbackListBean.getFanUploadNum())));
        scrollToVideo(this.lookbackListBean.getVid());
    }

    /**
     * Sends the following entry's title and orientation to both controller layers, or an empty
     * update to DYVodRecomLayer when getNextVideo finds nothing.
     */
    private void updateNextVideo() {
        VideoLookbackBean nextBean = getNextVideo();
        if (nextBean == null) {
            sendLayerEvent(DYVodRecomLayer.class, new VodUpdateNextVideoEvent());
        } else {
            VodUpdateNextVideoEvent updateEvent = new VodUpdateNextVideoEvent(nextBean.getVideoTitle(), nextBean.getIsVertical());
            sendLayerEvent(DYHalfControllerLayer.class, updateEvent);
            sendLayerEvent(DYLandsControllerLayer.class, updateEvent);
        }
    }

    private void scrollToVideo(String vid) {
        if (lookbackVideos == null || lookbackVideos.isEmpty()) {
            return;
        }
        // indexOf matches through VideoLookbackBean's equals, using a probe bean that carries only
        // the hash id.
        VideoLookbackBean videoLookbackBean = new VideoLookbackBean();
        videoLookbackBean.setHashId(vid);
        final int index = lookbackVideos.indexOf(videoLookbackBean);
        if (index >= 0) {
            // Posted so it runs after the new children are laid out and getLeft and getWidth hold
            // real values.
            post(new Runnable() {
                @Override
                public void run() {
                    // 将当前播放项滚动到列表中间
                    View childView = lookbackContent.getChildAt(index);
                    if (childView != null) {
                        // Example: child left 600, width 200, scroll view width 400 gives start
                        // 400 and scrollX 500, so the child's center at 700 lands at the
                        // viewport's middle (500 + 200).
                        int start = childView.getLeft() - lookbackScroll.getWidth() / 2;
                        int scrollX = start + childView.getWidth() / 2;
                        lookbackScroll.smoothScrollTo(scrollX, 0);
                    }
                }
            });
        }
    }

    private View createLookbackItem(final VideoLookbackBean lookbackBean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_vod_lookback_part, null);
        CustomImageView previewIv = (CustomImageView) view.findViewById(R.id.preview_iv);
        TextView maskView = (TextView) view.findViewById(R.id.loockback_playing_mask);
        TextView durationView = (TextView) view.findViewById(R.id.loockback_duration);
        TextView titleView = (TextView) view.findViewById(R.id.video_title);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                .setPlaceholderImage(ContextCompat.getDrawable(getContext(), R.drawable.cmm_image_loading_16_9), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(ContextCompat.getDrawable(getContext(), R.drawable.cmm_image_error_16_9), ScalingUtils.ScaleType.FIT_XY)
                .build();
        previewIv.setHierarchy(hierarchy);
        previewIv.setImageURI(lookbackBean.getVideoCover());
        durationView.setText(DYDateUtils.formatDuration(lookbackBean.getVideoDuration()));
        // isReplay 0 selects the moments titles and a positive value the integral titles, each
        // with or without the remark; a negative value leaves the title as inflated.
        int isReplay = DYNumberUtils.toInt(lookbackBean.getIsReplay());
        String showMark = lookbackBean.getShowRemark();
        if (isReplay == 0) {
            if (TextUtils.isEmpty(showMark)) {
                titleView.setText(getResources().getString(R.string.vod_lookback_moments));
            } else {
                titleView.setText(getResources().getString(R.string.vod_lookback_moments_showmark, showMark));
            }
        } else if (isReplay > 0) {
            if (TextUtils.isEmpty(showMark)) {
                titleView.setText(getResources().getString(R.string.vod_lookback_integral_showmark));
            } else {
                titleView.setText(getResources().getString(R.string.vod_lookback_integral, showMark));
            }
        }
        // The playing entry shows the mask instead of the duration and is disabled, so tapping it
        // fires no click and does not restart it.
        if (lookbackListBean != null && TextUtils.equals(lookbackListBean.getVid(), lookbackBean.getHashId())) {
            maskView.setVisibility(View.VISIBLE);
            durationView.setVisibility(View.GONE);
            view.setEnabled(false);
        } else {
            maskView.setVisibility(View.GONE);
            durationView.setVisibility(View.VISIBLE);
            view.setEnabled(true);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playLookbackVideo(lookbackBean);
                PointManager.getInstance().reportDot("click_video_back_change|page_studio_v", DYDotUtils.buildParams("tovid", lookbackBean.getHashId()));
            }
        });
        return view;
    }

    /**
     * With a count of 0 a 5dp spacer closes the strip; otherwise a tappable item shows the count
     * and opens the author's replay list.
     */
    private View createUserUploadItem(final int videoNum) {
        View view;
        if (videoNum == 0) {
            view = new Space(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(DYDensityUtils.dip2px(5f),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_lookback_user_upload, null);
            TextView videoNumView = (TextView) view.findViewById(R.id.video_num);
            videoNumView.setText(getResources().getString(R.string.vod_look_user_upload_num, String.valueOf(videoNum)));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // authorDetail is read at click time, so the page opened follows the detail
                    // loaded at that moment.
                    if (authorDetail != null) {
                        PointManager.getInstance().reportSimpleDot("click_video_upload|page_studio_v");
                        AnchorReplayListActivity.show(getContext(), authorDetail.getAuthorUid(), authorDetail.getShowId(), videoNum);
                    }
                }
            });
        }

        return view;
    }

}
