/*
 * Uploads a recorded clip. startUploadProcess reads the file on a pool thread with
 * DYMediaInfoHelper, saves two cover images into a TinyVideoInfo, and posts it to handler. The
 * handler adds show id, topic and description, requests an upload token and URL from
 * getVideoIndent using the file name and size, and on success startTranscoding hands a
 * TranscodingBean to PluginVideoRecorder.transcode. The constructor must run on the main thread
 * because the Handler is built without a Looper argument and so binds to the constructing thread's
 * looper.
 */
package com.dy.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;

import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.utils.ThreadPoolUtils;
import com.dy.video.bean.TinyVideoInfo;
import com.dy.video.bean.TranscodingBean;
import com.dy.video.bean.data.VideoIndentBean;
import com.dy.video.utils.FaceCropper;
import com.orhanobut.logger.MasterLog;

import live.utils.DYMediaInfoHelper;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;
import tv.douyu.misc.config.AppConfig;

public class CameraLiveMomentUploader {

    private static final int UPLOAD_INFO_MESSAGE = 1;

    private Context context;
    private String videoPath;
    private String showId;

    /**
     * handleMessage runs on the looper of the thread that constructed this object, so the network
     * request below starts from there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_INFO_MESSAGE:
                    // Messages whose obj is not a TinyVideoInfo are ignored.
                    if (msg.obj instanceof TinyVideoInfo) {
                        final TinyVideoInfo info = (TinyVideoInfo) msg.obj;
                        info.setShowId(showId);
                        info.setTopicId(AppConfig.getInstance().getPref("KEY_ANCHOR_MOMENT_TOPIC_ID", ""));
                        info.setTopic(AppConfig.getInstance().getPref("KEY_ANCHOR_MOMENT_TOPIC_NAME", ""));
                        // Description joins nickname, "的", topic name, ":" and room title;
                        // nickname A, topic B and title C give "A的B:C". Missing topic prefs fall
                        // back to empty strings.
                        info.setDescription(UserInfoManger.getInstance().getNickname() + "的"
                                + AppConfig.getInstance().getPref("KEY_ANCHOR_MOMENT_TOPIC_NAME", "")
                                + ":" + UserRoomInfoManager.getInstance().getRoomTitle());
                        info.setVideoType(1);

                        String videoPathName = DYFileUtils.getFileName(videoPath);
                        long videoSize = DYFileUtils.getFileSize(videoPath);
                        MasterLog.debug(TAG, "\n上传流程----get token & url: " + videoPathName + "\n" + videoSize);

                        DYApiManager.getInstance().getVideoIndent(videoPathName, videoSize, new HttpCallback<VideoIndentBean>() {
                            @Override
                            public void onSuccess(VideoIndentBean data, String result) {
                                MasterLog.debug(TAG, "\n上传流程----get token & url: result= " +result);
                                // A null body on success does nothing: no token is stored, no
                                // transcoding starts and no message is shown.
                                if(data != null){
                                    info.setUploadToken(data.getUpload_token());
                                    info.setUploadUrl(data.getUpload_url());

                                    startTranscoding(info);
                                }
                            }

                            @Override
                            public void onFailure(int error, String message) {
                                // Failure only shows the server message; the upload is not
                                // retried.
                                ToastUtils.show((CharSequence) message);
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * 该方法一定是在主线程执行的
     */
    @MainThread
    public CameraLiveMomentUploader(Context context, String videoPath, String showId) {
        this.context = context;
        this.videoPath = videoPath;
        this.showId = showId;
    }

    /**
     * 开始上传流程
     */
    public void startUploadProcess() {
        MasterLog.info(TAG, "\n开始上传精彩60s");

        MasterLog.info(TAG, "\n读取视频信息: ");
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                // Filled on the pool thread, then handed to the handler through the message, which
                // then owns it.
                TinyVideoInfo info = new TinyVideoInfo();

                //读取视频时长和封面
                DYMediaInfoHelper dyMediaInfoHelper = new DYMediaInfoHelper();
                dyMediaInfoHelper.setDataSource(videoPath);

                MasterLog.debug(TAG, "\n[读取视频信息]是否初始化: " + dyMediaInfoHelper.isInitialized());
                MasterLog.debug(TAG, "\n[读取视频信息]视频时长: " + (int) (dyMediaInfoHelper.getDuration() / 1000));
                Bitmap bitmap = dyMediaInfoHelper.getFrame();
                MasterLog.debug(TAG, "\n[读取视频信息]获取帧(默认封面)是否为空: " + bitmap);
                // Treated as landscape whenever the helper does not report the clip as vertical.
                boolean isHorizontal = !dyMediaInfoHelper.isVertical();

                //视频封面
                createCovers(info, bitmap, isHorizontal);

                //上传视频
                Message message = new Message();
                message.what = UPLOAD_INFO_MESSAGE;
                message.obj = info;
                // The message is sent before the helper is released, so the handler may already be
                // running while release is still in progress.
                handler.sendMessage(message);

                //释放视频
                dyMediaInfoHelper.release();
            }
        });
    }

    private void createCovers(TinyVideoInfo info, Bitmap bitmap, boolean isHorizontal) {
        MasterLog.debug(TAG, "\n[裁剪封面]视频是否竖屏: " + isHorizontal);
        MasterLog.debug(TAG, "\n[裁剪封面]截取封面图---: " + bitmap);

        // Both names share one timestamp; for example "我的精彩时刻_123.png" and
        // "我的精彩时刻_123_vertical.png".
        String fileName = "我的精彩时刻_" + System.currentTimeMillis() + ".png";
        String fileNameVertical = fileName.replace(".png", "_vertical.png");
        // Both branches save a 540x720 vertical cover from the full frame; only the landscape
        // branch passes the frame through FaceCropper before making the 540x303 cover.
        // extractThumbnail scales and center-crops to the requested size.
        if (isHorizontal) {
            //竖屏封面
            info.setVerticalCoverFile(
                    DYFileUtils.saveBitmap(
                            ThumbnailUtils.extractThumbnail(bitmap, 540, 720)
                            , fileNameVertical));

            //横屏封面，先裁剪人脸区域
            info.setCoverFile(
                    DYFileUtils.saveBitmap(
                            ThumbnailUtils.extractThumbnail(new FaceCropper().cropFace(bitmap), 540, 303)
                            , fileName));
        } else {
            //竖屏封面
            info.setVerticalCoverFile(
                    DYFileUtils.saveBitmap(
                            ThumbnailUtils.extractThumbnail(bitmap, 540, 720)
                            , fileNameVertical));

            //横屏封面
            info.setCoverFile(
                    DYFileUtils.saveBitmap(
                            ThumbnailUtils.extractThumbnail(bitmap, 540, 303)
                            , fileName));
        }
    }

    /**
     * 开启转码
     */
    private void startTranscoding(TinyVideoInfo tmp) {

        // The bean pairs the filled info with the original file path given to the constructor.
        TranscodingBean bean = new TranscodingBean(tmp, this.videoPath);
        MasterLog.info(TAG, "\n开启上传的Service: " + bean);
        PluginVideoRecorder.transcode(bean);
    }

    private static final String TAG = "devlog-";


}
