/*
 * Fetches video ads for the current room's categories, caches their files in the background, and
 * plays one in this layer when a matching trigger event arrives. Room connect schedules a request
 * ten seconds later through the layer handler. A successful response replaces adList and schedules
 * a batch cache after a random delay. A received ad event plays the ad with that id, and a live
 * status of 0 plays the end-of-broadcast ad, but only from a cached file. When the file is not
 * cached, playback either waits for a queue download already under way (pendingUrl) or downloads
 * the file directly while queue tasks are paused; room change and activity finish tear down the
 * player, handler messages and download queue 2.
 */
package tv.douyu.liveplayer.outlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.lib.okserver.download.DownloadInfo;
import com.evmeto.lib.okserver.download.QueueFactory;
import com.evmeto.lib.okserver.listener.DownloadListener;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.utils.AdMacroRpcConstants;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.videoadvertise.AdMediaPlayManager;
import tv.douyu.control.manager.videoadvertise.AdVideoFrameLayout;
import tv.douyu.control.manager.videoadvertise.AdVideoListener;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.LPRcvAdVideoPmaEvent;
import tv.douyu.model.bean.AdVideoVoice;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * 直播间广告视频播放视图
 */
public class LPAdVideoLayer extends DYRtmpAbsLayer {
    /**
     * cid1 直播分类ID一级ID
     */
    private String cid1 = "";
    /**
     * cid2 直播分类ID二级分类
     */
    private String cid2 = "";

    /**
     * 广告集合
     */
    private List<AdvertiseBean> adList = new ArrayList<AdvertiseBean>();

    /**
     * The ad last looked up by playAdVideo, or null when the id matched nothing.
     */
    private AdvertiseBean curAdVideo = null;

    /**
     * Both codes are removed on room change and activity finish. MSG_REQUEST_AD is also removed
     * before each reschedule.
     */
    private static final int MSG_CACHE_VIDEO = 90;
    private static final int MSG_REQUEST_AD = 91;
    /**
     * Created lazily by playAdVideo and set to null after playback completes or on teardown, so a
     * play after a completion gets a new frame.
     */
    private AdVideoFrameLayout adVideoFrame;
    /**
     * Kept here so that a frame created later receives the same listener.
     */
    private AdVideoListener adVideoListener;
    private Context context;
    private String logTag = "LPAdVideoLayer";
    /**
     * The URL of an ad that should start playing as soon as its queued download finishes. Empty
     * means nothing is waiting.
     */
    private String pendingUrl = "";
    /**
     * The time pendingUrl was set, in milliseconds. A download that finishes more than 60 s later
     * does not start playback.
     */
    private long pendingStartTime = 0;


    @Override
    public void layerHandleMessage(Message msg) {
        super.layerHandleMessage(msg);
        switch (msg.what) {
            //缓存广告
            case MSG_CACHE_VIDEO:
                cacheAdVideoList();
                break;
            //请求当前直播间广告
            case MSG_REQUEST_AD:
                requestAds();
                break;
            default:
                break;

        }

    }

    @Override
    public void onRoomChange() {
        // Listeners are cleared after destroy so the old frame cannot call back into this layer.
        if (adVideoFrame != null) {
            adVideoFrame.onDestroy();
            adVideoFrame.setAdVideoListener(null);
            adVideoFrame.setOnCompletionListener(null);
            adVideoFrame = null;
        }

        getLayerHandler().removeMessages(MSG_CACHE_VIDEO);
        getLayerHandler().removeMessages(MSG_REQUEST_AD);
        AdMediaPlayManager.getInstance().release();
        // Clears download queue 2 so tasks queued for the previous room are dropped.
        QueueFactory.getInstance().createQueue(2).removeAllTaskNew();
        pendingUrl = "";
        adList.clear();
        curAdVideo = null;
        // The layer stays hidden until playAdVideo finds an ad in the next room's list.
        setVisibility(View.GONE);
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        RoomInfoBean infoBean = RoomInfoManager.getInstance().getRoomInfoBean();

        // Without room info, no request is scheduled.
        if (infoBean != null) {
            //按分类请求广告
            requestAdVideoInfo(infoBean.getCid1(), infoBean.getCid2());
        }
    }

    public LPAdVideoLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        if (adVideoFrame != null) {
            adVideoFrame.onDestroy();
            adVideoFrame.setAdVideoListener(null);
            adVideoFrame.setOnCompletionListener(null);
            adVideoFrame = null;
        }
        getLayerHandler().removeMessages(MSG_CACHE_VIDEO);
        getLayerHandler().removeMessages(MSG_REQUEST_AD);
        QueueFactory.getInstance().createQueue(2).removeAllTaskNew();
        AdMediaPlayManager.getInstance().release();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {

        if (event instanceof LPRcvAdVideoPmaEvent) {
            if (event != null && ((LPRcvAdVideoPmaEvent) event).getAdVideoPma() != null) {
                // The event's sid is looked up in adList, and an unknown sid plays nothing.
                playAdVideo(((LPRcvAdVideoPmaEvent) event).getAdVideoPma().getSid(), false);
            }

        } else if (event instanceof DYRtmpLiveStatusEvent) {
            // Plays the first ad in the PLUGINAD_OFF position, and only when the loaded list holds
            // one.
            if (((DYRtmpLiveStatusEvent) event).getStatus() == 0 && getEndAdVideo() != null) {//下播
                playAdVideo(getEndAdVideo().getId(), true);
            }
        }
    }

    /**
     * 创建、设置广告播放器参数
     */
    private void createVideoFrame() {
        adVideoFrame = new AdVideoFrameLayout(context);
        // On completion the frame is destroyed and dropped and the views are removed, so the next
        // play builds a new frame.
        adVideoFrame.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MasterLog.verbose(logTag, "=========视频播放完成====");
                if (adVideoFrame != null) {
                    adVideoFrame.onDestroy();
                    adVideoFrame = null;
                }
                removeAllViews();
            }
        });
        adVideoFrame.setZorder();
        adVideoFrame.setAdVideoListener(adVideoListener);
    }

    /**
     * 设置广告视频播放监听
     */
    public void setAdVideoListener(AdVideoListener adVideoListener) {
        this.adVideoListener = adVideoListener;
        if (adVideoFrame != null) {
            adVideoFrame.setAdVideoListener(this.adVideoListener);
        }
    }

    /**
     * 播放广告视频
     */
    private void playAdVideo(String sid, boolean isEndVideo) {
        MasterLog.verbose(logTag, "收到开始播放信息:" + sid);
        curAdVideo = findAdById(sid);
        if (curAdVideo != null) {
            setVisibility(View.VISIBLE);
            if (adVideoFrame == null) createVideoFrame();
            // A request while an ad is already playing is ignored, but curAdVideo has already been
            // replaced by then.
            if (adVideoFrame.isPlaying()) return;

            adVideoFrame.setCurAdVideo(curAdVideo);
            AdVideoVoice adVideoVoice = NewStartConfigInfoManager.getInstance().getAdVideoVoice();
            if (adVideoVoice != null) {
                // Missing fields are filled with defaults that are written back into the shared
                // config object.
                if (TextUtils.isEmpty(adVideoVoice.starttime))
                    adVideoVoice.starttime = "23:00";
                if (TextUtils.isEmpty(adVideoVoice.endtime))
                    adVideoVoice.endtime = "07:00";
                if (TextUtils.isEmpty(adVideoVoice.videovoice))
                    adVideoVoice.videovoice = "0.05";

                // Inside the time window the ad ignores the player volume and uses a fixed level:
                // "0.05" parses to 0.05 and is passed as 5.
                if (AdMediaPlayManager.getInstance().isInTimeRange(adVideoVoice.starttime, adVideoVoice.endtime)) {
                    adVideoFrame.setUsePlayerVolume(false);
                    adVideoFrame.setVolume(DYNumberUtils.parseFloat(adVideoVoice.videovoice) * 100);
                }
            }
            // A close time of -1 disables closing. Any other value is passed on as the close time.
            if (curAdVideo.getAdCloseTime() == -1) {
                adVideoFrame.setAllowClose(false);
            } else {
                adVideoFrame.setAllowClose(true);
                adVideoFrame.setCloseTime(curAdVideo.getAdCloseTime());
            }

            // This ad URL's entry in queue 2, used to tell whether a queued download is already
            // under way.
            DownloadInfo queue = QueueFactory.getInstance().createQueue(2).getDownloadInfo(curAdVideo.url);
            String cacheFileName = AdMediaPlayManager.getInstance().getCacheFileName(sid);
            // The end ad plays only from cache. If no cached file name exists, nothing plays.
            if (isEndVideo) {//下播
                if (!TextUtils.isEmpty(cacheFileName)) {
                    playVideoFile(AdMediaPlayManager.getInstance().getCacheDir(context) + File.separator + cacheFileName);
                }
            } else {//开播
                if (!TextUtils.isEmpty(cacheFileName)) {
                    playVideoFile(AdMediaPlayManager.getInstance().getCacheDir(context) + File.separator + cacheFileName);
                } else {
                    // When the queue already holds this URL in state 2, playback is deferred to
                    // that download's onFinish through pendingUrl, instead of starting a second
                    // download.
                    if (queue != null && queue.getState() == 2) {
                        pendingUrl = curAdVideo.getUrl();
                        pendingStartTime = System.currentTimeMillis();
                    } else {
                        // Otherwise every queue 2 task is paused while this ad downloads directly.
                        // The tasks are restarted only in onFailure.
                        QueueFactory.getInstance().createQueue(2).pauseAllTask();
                        AdMediaPlayManager.getInstance().downloadVideo(context, curAdVideo.getUrl(), curAdVideo.getId(), curAdVideo.getOffts(), new AdMediaPlayManager.AdCallBack() {
                            @Override
                            public void onSuccess(String name) {
                                //缓存完成后播放
                                playVideoFile(AdMediaPlayManager.getInstance().getCacheDir(context) + File.separator + name);
                            }

                            @Override
                            public void onFailure() {
                                //重启所有下载任务
                                QueueFactory.getInstance().createQueue(2).startAllTask();
                            }
                        });

                    }
                }


            }


        }
    }

    /**
     * 播放视频文件
     */
    private void playVideoFile(String filePath) {
        // Does nothing if the frame was dropped, by completion or a room change, before the file
        // was ready. Removing all views first leaves the frame as this layer's only child.
        if (adVideoFrame != null) {
            removeAllViews();
            addView(adVideoFrame);
            adVideoFrame.play(filePath);
        }

    }

    /**
     * 请求广告信息
     */
    public void requestAdVideoInfo(String cid1, String cid2) {

        // The ids are stored for requestAds, which runs 10 s later. A second call within that time
        // cancels the earlier request, so only the latest ids are used.
        this.cid1 = cid1;
        this.cid2 = cid2;
        getLayerHandler().removeMessages(MSG_REQUEST_AD);
        getLayerHandler().sendEmptyMessageDelayed(MSG_REQUEST_AD, 10 * 1000);
    }

    /**
     * 请求广告
     */
    private void requestAds() {
        // With no network nothing is fetched, and nothing schedules a retry.
        if (!DYNetUtils.isNetworkAvailable())
            return;

        if (adList != null)
            adList.clear();
        // The open and off positions are requested in one call. The callback replaces adList only
        // when it returns at least one ad.
        AdvertiseManager.getInstance(context).loadAdvertise(context,
                new String[]{AdvertiseBean.Position.PLUGINAD_OPEN.getValue(), AdvertiseBean.Position.PLUGINAD_OFF.getValue()},
                cid1, cid2, RoomInfoManager.getInstance().getRoomId(), new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> ads) {
                        if (ads != null && ads.size() > 0) {
                            adList = ads;
                            for (AdvertiseBean ad : adList) {
                                // Macros in each ad's link are substituted before the list is
                                // used.
                                ad.link = AdMacroRpcConstants.replaceMacros(ad.link, context);
                            }

                            // syncCache runs on an io scheduler thread rather than in the callback
                            // itself.
                            Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    AdMediaPlayManager.getInstance().syncCache(context, adList);
                                }
                            });

                            // A random delay in seconds, given 600, is converted to milliseconds
                            // for the handler. For example, 120 becomes 120000 ms.
                            int delay = AdMediaPlayManager.getInstance().getRandomDelay(600);

                            MasterLog.verbose(logTag, "随机缓存时间:" + delay);
                            getLayerHandler().sendEmptyMessageDelayed(MSG_CACHE_VIDEO, delay * 1000);
                        }

                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
    }

    /**
     * 缓存视频广告（批量）
     */
    public void cacheAdVideoList() {
        // Starts a queue download for every ad in the list. downloadVideo skips ads whose files
        // are already cached.
        if (adList != null && adList.size() > 0) {
            for (AdvertiseBean adv : adList) {
                downloadVideo(context, adv.getUrl(), adv.getId(), adv.getOffts());
            }
        }
    }

    /**
     * 根据sid查询当前广告信息
     */
    private AdvertiseBean findAdById(String sid) {
        // Matches by exact id and returns the first match. An empty or null list gives null.
        if (adList == null || adList.size() == 0) return null;
        for (AdvertiseBean ad : adList) {
            if (ad.getId().equals(sid)) {
                return ad;
            }
        }

        return null;
    }

    /**
     * 获取下播广告
     */
    public AdvertiseBean getEndAdVideo() {
        if (adList == null || adList.size() == 0) return null;
        for (AdvertiseBean ad : adList) {
            if (TextUtils.equals(ad.posid, AdvertiseBean.Position.PLUGINAD_OFF.getValue())) {
                return ad;
            }
        }

        return null;
    }

    /**
     * 下载广告视频
     */
    public void downloadVideo(final Context context, final String url, final String adid, final String offts) {
        MasterLog.verbose(logTag, "开始缓存数据:" + url);
        // Downloads only when the URL is non-empty and the ad is not already cached, that is, when
        // there is no cached name or the named file does not exist.
        if (!TextUtils.isEmpty(url) &&
                !(!TextUtils.isEmpty(AdMediaPlayManager.getInstance().getCacheFileName(adid))
                        && new File(AdMediaPlayManager.getInstance().getCacheDir(context) + File.separator + AdMediaPlayManager.getInstance().getCacheFileName(adid)).exists())) {
            // The task file is adid_offts_0.cv while downloading and is renamed to adid_offts_1.cv
            // when done. For example, ad 12 with offts 300 moves from 12_300_0.cv to 12_300_1.cv,
            // and 12_300_1 is saved as the cache name.
            final String key = adid + "_" + offts + "_" + "0";
            final String newKey = adid + "_" + offts + "_" + "1";
            QueueFactory.getInstance().createQueue(2).addTask(key + ".cv", url, url, new DownloadListener() {
                @Override
                public void onStart(DownloadInfo downloadInfo) {
                }

                @Override
                public void onProgress(DownloadInfo downloadInfo) {
                }

                @Override
                public void onFinish(DownloadInfo downloadInfo) {
                    new File(downloadInfo.getTargetPath()).renameTo(new File(AdMediaPlayManager.getInstance().getCacheDir(context) + File.separator + newKey + ".cv"));
                    AdMediaPlayManager.getInstance().saveCacheName(newKey);
                    QueueFactory.getInstance().createQueue(2).removeTask(url, false);
                    // Plays the finished file only if playAdVideo deferred this same URL no more
                    // than 60000 ms (60 s) ago. pendingUrl is cleared first so the file plays only
                    // once.
                    if (!TextUtils.isEmpty(pendingUrl) && pendingUrl.equals(url) && (System.currentTimeMillis() - pendingStartTime <= 60000)) {
                        MasterLog.verbose(logTag, "开始播放缓存数据:" + adid);
                        pendingUrl = "";
                        playVideoFile(AdMediaPlayManager.getInstance().getCacheDir(LPAdVideoLayer.this.context) + File.separator + newKey + ".cv");
                    }
                }

                @Override
                public void onError(DownloadInfo downloadInfo, String s, Exception e) {
                    // A failed task is removed from the queue, and no retry happens here.
                    QueueFactory.getInstance().createQueue(2).removeTask(url);

                }
            });
        }


    }

}
