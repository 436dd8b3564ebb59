/*
 * Shows a short list of recommended videos for the current video and drives "play next" from that
 * list. When video info arrives, loadRecom requests the list and showRecomList fills the inline
 * list with at most four items, with a "show more" entry that opens a window holding the full
 * list. The flags nextVideoUpdated and recomLoaded let notifyNextVideoUpdate tell both controller
 * layers the next title only once the list has loaded and a VodUpdateNextVideoEvent has arrived,
 * in either order. onVideoChanged cancels the pending request and clears these flags and the
 * adapter, so a new video starts with no recommendation state.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.utils.Constants;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import tv.douyu.control.adapter.VodRecomAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodRecomBean;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.view.MaxListView;
import tv.douyu.view.view.VodRecomVideoWindow;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodChangeVideoEvent;
import tv.douyu.vod.event.VodNextEvent;
import tv.douyu.vod.event.VodUpdateNextVideoEvent;
import tv.douyu.vod.halfscreen.layer.DYHalfControllerLayer;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;

/**
 * 加入精彩推荐
 */

public class DYVodRecomLayer extends DYVodAbsLayer implements View.OnClickListener, VodRecomVideoWindow.OnItemClickListener {

    private static final String TAG = "DYVodRecomLayer";

    /**
     * Largest number of items shown inline; a longer list is cut to this many and the show-more
     * view appears.
     */
    private static final int previewCount = 4;
    private MaxListView recomListView;
    private TextView showMoreView;
    /**
     * Full list from the last successful load; the inline adapter and the pop-up window both read
     * from it.
     */
    private List<VodRecomBean> recomBeans;
    private RequestCall request;
    private VodRecomAdapter adapter;
    private VodRecomVideoWindow videoWindow;
    private boolean nextVideoUpdated;
    private boolean recomLoaded;
    /**
     * Keeps the "no more videos" toast to once per video; onVideoChanged clears it.
     */
    private boolean toastShown;
    private boolean isVertical;

    public DYVodRecomLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dy_vod_recom_layout, this);
        initViews();
    }

    @Override
    public void onCreate() {
        setVisibility(GONE);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        // The request is only cancelled when it was started, which happens once video info has
        // arrived.
        if (request != null) {
            request.cancel();
        }
    }

    private void initViews() {
        recomListView = (MaxListView) findViewById(R.id.recom_listview);
        showMoreView = (TextView) findViewById(R.id.recom_show_more);
        showMoreView.setOnClickListener(this);
        recomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The inline adapter holds the first items of recomBeans in the same order, so a
                // list position is also an index into recomBeans.
                VodRecomBean item = recomBeans.get(position);
                {   //点
                    // The reported position is 1-based, so the first row sends "1".
                    PointManager.getInstance().addPoint("click_recom_video|page_studio_v",
                            DotUtil.toJsonPairs("s_type", getPlayer().getScreenType(),
                                    "pos", String.valueOf(position + 1),
                                    "vid", item.getHashId()));
                }
                // Vertical videos use their vertical cover, so the next player shows a cover in
                // the matching shape.
                String coverUrl = item.getIsVertical() ? item.getVideoVerticalCover() : item.getVideoCover();
                VodChangeVideoEvent event = new VodChangeVideoEvent(item.getHashId(), coverUrl,
                        item.getIsVertical(), Constants.DYVodActivitySource.SOURCE_DETAIL_RECOMENDATE_PAGE.getSource());
                sendPlayerEvent(event);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recom_show_more:
                showRecomWindow();
                break;
        }
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean videoDetailInfo) {
        super.onVideoInfoConnect(videoDetailInfo);
        loadRecom(videoDetailInfo);
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        // Saved for showRecomWindow, which passes it to the pop-up window.
        this.isVertical = isVertical;
        if (request != null) {
            request.cancel();
        }
        // 重置数据
        toastShown = false;
        recomLoaded = false;
        nextVideoUpdated = false;
        // Clearing the adapter makes playNextRecom treat the new video as having no
        // recommendations until its own list loads.
        adapter = null;
        if (videoWindow != null) {
            videoWindow.dismiss();
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof VodNextEvent) {
            playNextRecom();
        } else if (event instanceof VodUpdateNextVideoEvent) {
            // The flag is kept so that showRecomList can still send the next title if the list
            // loads after this event.
            nextVideoUpdated = true;
            notifyNextVideoUpdate();
        } else if (event instanceof VodActionEvent) {
            switch (((VodActionEvent) event).getAction()) {
                case 15:
                    // The window exists only after show more has been tapped.
                    if (videoWindow != null) {
                        videoWindow.dismiss();
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(int index, VodRecomBean item) {
        {   //点
            PointManager.getInstance().addPoint("click_recom_video|page_studio_v",
                    DotUtil.toJsonPairs("s_type", getPlayer().getScreenType(),
                            "pos", String.valueOf(index + 1),
                            "vid", item.getHashId()));
        }
        String coverUrl = item.getIsVertical() ? item.getVideoVerticalCover() : item.getVideoCover();
        VodChangeVideoEvent event = new VodChangeVideoEvent(item.getHashId(), coverUrl,
                item.getIsVertical(), Constants.DYVodActivitySource.SOURCE_DETAIL_RECOMENDATE_PAGE.getSource());
        sendPlayerEvent(event);
    }

    private void notifyNextVideoUpdate() {
        // Both calls pass this check only when the second of the two conditions arrives; for
        // example, if the update event comes first, nothing is sent until showRecomList sets
        // recomLoaded.
        if (nextVideoUpdated && recomLoaded && recomBeans != null && !recomBeans.isEmpty()) {
            // The first recommendation is the one announced here, and it is also the item
            // playNextRecom plays.
            VodRecomBean recom = recomBeans.get(0);
            VodUpdateNextVideoEvent event = new VodUpdateNextVideoEvent(recom.getVideoTitle(),
                    recom.getIsVertical());
            sendLayerEvent(DYHalfControllerLayer.class, event);
            sendLayerEvent(DYLandsControllerLayer.class, event);
        }
    }

    private void playNextRecom() {
        // The adapter is null until a non-empty list has loaded for the current video, so this
        // also covers a load that failed or is still pending.
        if (adapter == null || adapter.getCount() == 0) {
            MasterLog.debug(TAG, "next video, but recom data is null !");
            if (!toastShown) {
                toastShown = true;
                ToastUtils.showRes(R.string.no_more_recom_video);
            }
            return;
        }

        {   //点
            PointManager.getInstance().addPoint("click_video_lslide|page_studio_v",
                    DotUtil.toJsonPairs(new String[]{"s_type", getPlayer().getScreenType()}));
        }

        // Plays the adapter's first entry, which is the head of recomBeans.
        VodRecomBean nextItem = adapter.getRecomBean(0);
        String coverUrl = nextItem.getIsVertical() ? nextItem.getVideoVerticalCover() : nextItem.getVideoCover();
        VodChangeVideoEvent event = new VodChangeVideoEvent(nextItem.getHashId(), coverUrl,
                nextItem.getIsVertical(), Constants.DYVodActivitySource.SOURCE_DETAIL_RECOMENDATE_PAGE.getSource());
        sendPlayerEvent(event);
    }

    private void loadRecom(VodDetailBean videoDetailInfo) {
        // The request is kept so onVideoChanged and onActivityFinish can cancel it.
        request = APIHelper.getInstance().requestVodRecomList(videoDetailInfo.getHashId(), new DefaultListCallback<VodRecomBean>() {

            @Override
            public void onSuccess(List<VodRecomBean> list) {
                super.onSuccess(list);
                showRecomList(list);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failed load hides the whole layer; the adapter stays null, so "next" shows the
                // toast.
                setVisibility(GONE);
            }
        });
    }

    private void showRecomList(List<VodRecomBean> list) {
        // An empty result is handled like a failure: the layer is hidden and no adapter is built.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        recomBeans = list;
        recomLoaded = true;
        // Called before the adapter is built, which is fine because it reads recomBeans and not
        // the adapter.
        notifyNextVideoUpdate();
        // With six items the adapter gets items 0 to 3 and show more is visible; with four or
        // fewer it gets the whole list and show more is hidden.
        if (list.size() <= previewCount) {
            adapter = new VodRecomAdapter(list);
            showMoreView.setVisibility(GONE);
        } else {
            adapter = new VodRecomAdapter(list.subList(0, previewCount));
            showMoreView.setVisibility(VISIBLE);
        }
        recomListView.setAdapter(adapter);
    }

    private void showRecomWindow() {
        {   //点
            PointManager.getInstance().addSimplePoint("click_recom_video_more|page_studio_v");
        }
        // The window gets the full list, not the four-item preview, and is stored so a video
        // change or action 15 can dismiss it.
        videoWindow = new VodRecomVideoWindow(getPlayer().getActivity(), recomBeans, this, this.isVertical);
        videoWindow.showWindow();
    }
}
