/*
 * Shows the interaction bar of a video page, with danmu, praise, collect and share buttons. A
 * click on any of the four buttons becomes a VodActionEvent sent through sendPlayerEvent, and the
 * bar itself changes no count on click. Counts and selected states come back through onEvent from
 * the danmu-count, praise, collect and share events, and each event rewrites one text view. The
 * share count is seeded by onVideoInfoConnect and then kept in shareCount, so share events only
 * add to it.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodCollectEvent;
import tv.douyu.vod.event.VodDanmuCountUpdateEvent;
import tv.douyu.vod.event.VodPraiseEvent;
import tv.douyu.vod.event.VodShareNumEvent;
import tv.douyu.vod.manager.GuideVideoManager;

public class DYVodInteractLayer extends DYVodAbsLayer implements View.OnClickListener {
    private TextView danmuCountText;
    private TextView praiseText;
    private TextView collectText;
    private TextView shareText;
    private ImageView shareAwardIcon;
    /**
     * Share count shown in shareText. It is seeded from the video details, clamped at zero, and
     * raised by one per share event.
     */
    private long shareCount;

    /**
     * Shows the share award icon only when recordTodayAward() returns true, and hides it
     * otherwise. This needs a non-null manager and must run after the constructor has looked up
     * the icon view.
     */
    public void setGuideVideoManager(GuideVideoManager guideVideoManager) {
        boolean showshareawardicon = guideVideoManager.recordTodayAward();
        shareAwardIcon.setVisibility(showshareawardicon ? View.VISIBLE : View.GONE);
    }

    public DYVodInteractLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initViews, because findViewById would return null for
        // its children otherwise.
        inflate(context, R.layout.dy_vod_interact_layout, this);
        initViews();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        // The whole interaction bar is hidden for a vertical video.
        setVisibility(isVertical ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean vodDetailBean) {
        super.onVideoInfoConnect(vodDetailBean);
        // A negative parsed share number is clamped to zero. For example, "-3" gives 0 and the
        // plain share label is shown, while "1200" is shown through formatNumber.
        shareCount = Math.max(0, DYNumberUtils.parseLong(vodDetailBean.getShareNum()));
        if (shareCount > 0)
            shareText.setText(DYNumberUtils.formatNumber(shareCount));
        else
            shareText.setText(getResources().getString(R.string.share));
    }

    private void initViews() {
        danmuCountText = (TextView) findViewById(R.id.interact_danmu);
        praiseText = (TextView) findViewById(R.id.interact_praise);
        collectText = (TextView) findViewById(R.id.interact_collect);
        shareText = (TextView) findViewById(R.id.interact_share);
        shareAwardIcon = (ImageView) findViewById(R.id.iv_share_award);
        danmuCountText.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        shareText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button sends a VodActionEvent with its own code, and the share click hides the
        // award icon first. A view whose id matches no case does nothing.
        switch (v.getId()) {
            case R.id.interact_danmu:
                sendDanmuClickEvent();
                break;
            case R.id.interact_praise:
                sendPlayerEvent(new VodActionEvent(0));
                break;
            case R.id.interact_collect:
                sendPlayerEvent(new VodActionEvent(1));
                break;
            case R.id.interact_share:
                shareAwardIcon.setVisibility(View.GONE);
                sendPlayerEvent(new VodActionEvent(5));
                break;
        }
    }

    private void sendDanmuClickEvent() {
        // The click point is logged before the action event is sent.
        PointManager.getInstance().dot("click_video_msg_down|page_studio_v");
        sendPlayerEvent(new VodActionEvent(14));
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // Events of any other type are ignored.
        if (event instanceof VodDanmuCountUpdateEvent) {
            updateDanmuCount((VodDanmuCountUpdateEvent) event);
        } else if (event instanceof VodPraiseEvent) {
            updatePraise((VodPraiseEvent) event);
        } else if (event instanceof VodCollectEvent) {
            updateCollect((VodCollectEvent) event);
        } else if (event instanceof VodShareNumEvent) {
            // The stored share count is raised by one and shown.
            shareText.setText(DYNumberUtils.formatNumber(++shareCount));
        }
    }

    /**
     * A count of zero or less shows the danmu title text instead of a number.
     */
    private void updateDanmuCount(VodDanmuCountUpdateEvent event) {
        if (event.getCount() > 0)
            danmuCountText.setText(DYNumberUtils.formatNumber(event.getCount()));
        else
            danmuCountText.setText(getResources().getString(R.string.title_danmu));
    }

    /**
     * The selected state follows isPraised. The text is the formatted getTargetId value when it is
     * positive, and the praise label otherwise.
     */
    private void updatePraise(VodPraiseEvent event) {
        praiseText.setSelected(event.isPraised());
        if (event.getTargetId() > 0)
            praiseText.setText(DYNumberUtils.formatNumber(event.getTargetId()));
        else
            praiseText.setText(getResources().getString(R.string.vod_praise));
    }

    /**
     * The selected state follows isCollected, with the collect label shown when getVideoId is zero
     * or less.
     */
    private void updateCollect(VodCollectEvent event) {
        collectText.setSelected(event.isCollected());
        if (event.getVideoId() > 0)
            collectText.setText(DYNumberUtils.formatNumber(event.getVideoId()));
        else
            collectText.setText(getResources().getString(R.string.collect));
    }
}
