/*
 * Plays a queue of video wedges in one draggable video layout. Binding a message sets up the
 * layout, sums the wedge durations and starts caching each wedge's video; the first wedge plays at
 * once if it is already cached. Later wedges advance through onNextWedge from the layout, or
 * through MSG_PLAY_NEXT posted when a download finishes. These paths share playIndex, waitingNext
 * and each wedge's download status. Playback completion closes the layout and notifies the close
 * listener.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.controller.DownloadMediaController;
import cn.com.dalsano.zalrivik.norvarex.controller.HandlerMessageController;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Wedge;
import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;
import cn.com.dalsano.zalrivik.norvarex.listener.INextWedgeListener;
import cn.com.dalsano.zalrivik.norvarex.util.WidgetInfoFactory;
import cn.com.dalsano.zalrivik.norvarex.view.wedge.VideoDragFrameLayout;
import cn.com.norvarex.common.download.DownloadTask;
import cn.com.norvarex.common.interf.IWidgetLongClickListener;
import cn.com.norvarex.common.interf.WedgeListener;
import cn.com.norvarex.common.utils.NorvarexDeviceUtil;
import cn.com.norvarex.common.utils.NorvarexFileUtil;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.keep.LiveOsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WedgePresenter extends BasePresenter implements INextWedgeListener {
    private static final String TAG = WedgePresenter.class.getSimpleName();
    private VideoDragFrameLayout videoLayout;
    private List<Wedge> wedges;

    private IWidgetLongClickListener longClickListener;
    private WedgeListener wedgeListener;
    private String durationTag;
    private int totalDuration = 0;

    /**
     * Index of the next wedge to play. It grows by one for each wedge passed to playWedge while
     * the message is shown.
     */
    private int playIndex = 0;
    private boolean closed = false;
    /**
     * True while the player waits for a wedge that is not downloaded yet. It starts true so that
     * the first finished download can start the first wedge.
     */
    private boolean waitingNext = true;
    private HandlerMessageController messageHandler = new HandlerMessageController();
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_READY = 1;
    private static final int MSG_PLAY_NEXT = 512;

    public WedgePresenter(LiveOsManager liveOsManager) {
        super(liveOsManager);
        // Posted messages are ignored unless a wedge is being waited for, so downloads that finish
        // during playback do not start another wedge.
        messageHandler.setMessageListener(new HandleMessageListener() {
            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PLAY_NEXT:
                        if (waitingNext) {
                            playNextWedge();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setLongClickListener(IWidgetLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Replaces the manager's context, but it only affects the layout and downloads created by a
     * later bind.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    public void setWedgeListener(WedgeListener wedgeListener) {
        this.wedgeListener = wedgeListener;
    }

    public void bindData(MsgBean msgBean) {
        bindMsgBean(msgBean);
    }

    @Override
    public void bindMsgBean(MsgBean msgBean) {
        super.bindMsgBean(msgBean);
        // Any failure in the steps below, including an empty wedge list reaching wedges.get(0), is
        // logged and reported instead of thrown.
        try {
            durationTag = String.valueOf(msgBean.delay);
            String height = msgBean.height;
            String width = msgBean.width;
            double h = Double.valueOf(height);
            double w = Double.valueOf(width);
            // When both dimensions are above 0.99, picture-in-picture is turned off. For example,
            // "1" and "1" clear pip, while "1" and "0.5" leave it as bound. A non-numeric value
            // throws and lands in the catch below.
            if (h > 0.99 && w > 0.99) {
                adsBean.pip = false;
            }

            wedges = adsBean.wedges;
            // The order matters: createVideoView needs the total, and downloadWedges may play the
            // first wedge on the layout that createVideoView builds.
            computeTotalDuration();
            createVideoView();
            downloadWedges();
        } catch (Exception exception) {
            NorvarexLog.error("中插出错");
            exception.printStackTrace();
            LiveOsManager.sLivePlatform.getReport().report(getClass().getName(), exception);
        }
    }

    @Override
    public void onNextWedge() {
        // Guards against stepping past the last wedge, because playNextWedge itself does no bounds
        // check.
        if (playIndex < wedges.size()) {
            playNextWedge();
        }
    }

    private void playWedge(Wedge wedge) {
        // Nothing plays until the message is marked shown; until then playIndex and waitingNext
        // are left unchanged.
        boolean hasShown = msgBean.shown;
        if (hasShown) {
            LiveOsManager.getStatUtil().trackExposure(channelId, wedge.getId(), "", durationTag, "", "");
            // The layout is attached to the manager only with the first wedge; later wedges reuse
            // it.
            if (playIndex == 0) {
                manager.addVideoView(channelId, videoLayout);
            }
            videoLayout.hideLoadView();
            showWedge(wedge);
            playIndex++;
            waitingNext = false;
        }
    }

    private void computeTotalDuration() {
        for (Wedge wedge : wedges) {
            totalDuration += wedge.getEx();
        }
    }

    private void createVideoView() {
        videoLayout = new VideoDragFrameLayout(context, locationHelper);
        videoLayout.setAllowClose(adsBean.loop);
        videoLayout.setWedgeListener(wedgeListener);
        videoLayout.setOnViewClickListener(clickListener);
        videoLayout.setIWidgetLongClickListener(longClickListener);
        videoLayout.setOutLinkClickListener(manager.getWidgetClickListener());
        // Adding 500 before dividing by 1000 rounds to the nearest whole unit: a sum of 14500
        // becomes 15 and 14499 becomes 14.
        videoLayout.setTotalDuration((totalDuration + 500) / 1000);
        videoLayout.setLiveHotDataMsg(msgBean);
        videoLayout.setCloseTime(adsBean.interval);
        videoLayout.isPip(adsBean.pip);
        videoLayout.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                NorvarexLog.e("=========视频播放完成====");
                finishWedge();
            }
        });
        videoLayout.setWedgeCount(wedges.size());
        videoLayout.setOnNextController(this);
        videoLayout.setZorder();
    }


    private void downloadWedges() {
        List<String> downloadIds = new ArrayList<>();
        for (Wedge wedge : wedges) {
            String videoUrl = wedge.getSource();
            if (TextUtils.isEmpty(videoUrl)) {
                continue;
            }

            // The cache file is named by the URL's hashCode under media, so wedges that share a
            // URL share one file.
            String location = NorvarexFileUtil.getCachePath(context) + "/media/" + videoUrl.hashCode();
            final DownloadTask task = new DownloadTask(context, videoUrl, location);
            File saveFile = new File(location);
            // A wedge counts as ready only when the task reports it downloaded and the file is
            // still on disk.
            if (task.isDownloaded() && saveFile.exists()) {
                wedge.setDownloadStatus(STATUS_READY);
                continue;
            }

            // skip the download when off wifi and the listener does not allow it
            if (manager.mIsPanda && !NorvarexDeviceUtil.isWifi(context) && wedgeListener != null
                    && !wedgeListener.canDownloadOnMobile()) {
                continue;
            }
            wedge.setDownloadStatus(STATUS_PENDING);
            downloadIds.add(videoUrl);
        }

        // Only the first wedge is started here. The rest wait for onNextWedge or a download
        // message.
        Wedge firstAdd = wedges.get(0);
        if (firstAdd.getDownloadStatus() == STATUS_READY) {
            playWedge(firstAdd);
        }

        if (downloadIds.size() > 0) {
            String[] dIds = downloadIds.toArray(new String[downloadIds.size()]);
            LiveOsManager.sLivePlatform.downloadMedia(dIds, new DownloadMediaController(context, 10 * 24 * 60 * 60 * 1000L) {
                @Override
                public void onDownloadSuccess(DownloadTask task, Boolean aBoolean) {
                    NorvarexLog.e("--------------media download Success = " + task.getUrl());
                    // Every wedge with a matching url is marked, so duplicate urls are all ready.
                    for (Wedge wedge : wedges) {
                        if (TextUtils.equals(task.getUrl(), wedge.getSource())) {
                            wedge.setDownloadStatus(STATUS_READY);
                            // One message is posted per matching wedge. The handler plays only
                            // while a wedge is awaited, and playNextWedge then checks the wedge at
                            // playIndex, which may not be this one.
                            messageHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, 0);
                        }
                    }
                }
            });
        }

    }

    private void showWedge(Wedge wedge) {
        // After finishWedge sets closed, no further wedge is started, though playWedge still
        // advances playIndex.
        if (!closed) {
            startWedge(wedge);
            LiveOsManager.getStatUtil().trackShow(channelId, wedge.getId(), "", durationTag, "", "");
        }
    }

    private void startWedge(Wedge wedge) {
        videoLayout.setVideoSource(wedge);
        videoLayout.play();
    }

    private void finishWedge() {
        closed = true;
        try {
            manager.removeVideoView(channelId);
            wedgeListener = null;
            if (closeListener != null) {
                closeListener.onClose(WidgetInfoFactory.createAdsWidget(msgBean));
            }
            NorvarexLog.e("===========删除播放器执行完成====" + channelId);
        } catch (Exception e) {
            LiveOsManager.sLivePlatform.getReport().report(TAG, e);
        }
    }

    /**
     * Example with three wedges where only the first was cached: it plays at bind and playIndex
     * becomes 1. If onNextWedge comes before wedge 1 is downloaded, waitingNext turns true and the
     * loading view shows. That wedge's download message then plays it.
     */
    private void playNextWedge() {
        Wedge wedge = wedges.get(playIndex);
        int state = wedge.getDownloadStatus();
        NorvarexLog.e("========media download==playNext==== " + state);
        if (state == STATUS_READY) {
            playWedge(wedge);
        } else {
            waitingNext = true;
            videoLayout.showLoadView();
        }
    }


}
