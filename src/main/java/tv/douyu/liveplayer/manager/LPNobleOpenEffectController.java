/*
 * Downloads, unpacks and plays full-screen frame animations for noble entrances and gift
 * broadcasts. playNobleEffect and playGiftEffect go through prepareEffect, which on Wi-Fi either
 * reports an effect already on disk to the delegate or calls downloadZip. downloadZip saves the
 * zip in the level folder, unzipEffect unpacks it on a new thread, and onEffectReady is then
 * posted to the main thread. startEffect looks the unpacked folder up again, gathers the frame
 * paths in order on a shared pool, plays them on the texture view and then hides the views. A
 * static flag marks a download in progress across all instances, while ownsDownload and
 * pendingGifts hold this instance's part in it.
 */
package tv.douyu.liveplayer.manager;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.dy.live.utils.GIftEffectDownloadUtil;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.NobleOpenEffectBean;
import tv.douyu.view.view.FrameAnimTextureView;
import tv.douyu.view.view.IFrameAnim;

/**
 * 贵族入场特效管理类
 */

public class LPNobleOpenEffectController {

    private static final String NOBLE_EFFECT_TAG = "noble_effect";

    private static final String ZIP_SUFFIX = ".zip";

    private Handler mainHandler  = new Handler(Looper.getMainLooper());


    /**
     * Set for the whole download-and-unzip span and shared by every instance. isEffectReady
     * answers false while it is set, and downloadZip uses it to queue or refuse new requests.
     */
    private static volatile boolean downloading = false;

    /**
     * True while the running download was started by this instance.
     */
    private volatile boolean ownsDownload = false;


    /**
     * Shared pool of three threads on which startEffect gathers frame paths, so file listing stays
     * off the main thread.
     */
    private static ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private LinearLayout       container;
    private FrameLayout        bgView;
    private FrameAnimTextureView effectView;


    /**
     * Beans that asked for an effect while this instance was downloading. They are handed over in
     * onEffectReady after a successful unzip, each reported failed after a failed unzip, and
     * emptied when a new download starts.
     */
    private List<GiftBroadcastBean> pendingGifts = new ArrayList<>();//缓存记录

    public static class GlobleZipDownload {

        private static ExecutorService executor     = Executors.newFixedThreadPool(3);

        public static boolean isDownloading() {
            return false;
        }


        public static void preload(List<NobleOpenEffectBean> nobleOpenEffectBeans) {
        }
    }

    private Context             context;

    private AnimationDrawable   flyAnimation;
    private AnimationDrawable   effectAnimation;

    private NobleOpenEffectDelegate delegate;

    /**
     * onEffectStart comes from startEffect and onEffectEnd from hideEffect. onEffectReady comes
     * either directly, with a null list, when the files are already on disk, or posted to the main
     * thread with the queued beans after an unzip. onDownloadFailed comes on refusal or failure.
     */
    public interface NobleOpenEffectDelegate {
        void onEffectStart();

        void onEffectEnd();

        void onEffectReady(GiftBroadcastBean bean, List<GiftBroadcastBean> beans);

        void onDownloadFailed(GiftBroadcastBean bean);
    }

    public LPNobleOpenEffectController() {
    }

    public LPNobleOpenEffectController(Context context) {
        this.context = context;
    }

    public void setDelegate(NobleOpenEffectDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Drops pending main-thread posts, including the delayed hide after an animation. It nulls the
     * delegate so that later unzip results, which check it, are skipped. A download or unzip
     * already running is not stopped.
     */
    public void release(){
        mainHandler.removeCallbacksAndMessages(null);
        context = null;
        delegate = null;
        if(effectView != null) effectView.stopAnimation();
    }

    /**
     * 贵族入场特效
     */
    public void playNobleEffect(NobleOpenEffectBean bean) {
        if (bean != null) {
            // Only beans marked as special effects are handled. The gift bean passed on is null,
            // so any bean queued or reported from this path is null.
            if (bean.isSpecialEffect()) {
                MasterLog.info(NOBLE_EFFECT_TAG, "");
                prepareEffect(bean.getSpecialZip(), null, bean.getLevel());
            } else {
                return;
            }
        }

    }

    /**
     * Example: zip '.../abc.zip' with level '3' checks the folder from getEffectFile('3', 'abc').
     * It counts as ready only if that folder holds at least one entry and no download is running
     * in any instance.
     */
    public boolean isEffectReady(String zip, String level) {
        boolean hasEffect = false;

        String zipName = extractZipName(zip);
        if (!TextUtils.isEmpty(zipName) && isPathSegment(zipName) && isPathSegment(level)) {
            File effectDir = DYFileUtils.getEffectFile(level, zipName);
            if (effectDir != null && effectDir.exists() && effectDir.isDirectory() && effectDir.list() != null && effectDir.list().length != 0 && !downloading) {
                hasEffect = true;
            }
        }

        return hasEffect;
    }

    /**
     * 礼物特效入场
     */
    public void playGiftEffect(GiftBroadcastBean bean) {
        if (bean != null) {
            String zipUrl = bean.getNobleEffectZipUrl();
            MasterLog.info(NOBLE_EFFECT_TAG, "");
            prepareEffect(zipUrl, bean, bean.getNl());
        }
    }

    /**
     * 播放入场特效
     *
     * @param level 贵族等级
     * @param zip   zip包url
     */
    public void startEffect(String level, final String zip, LinearLayout container) {
        MasterLog.info(NOBLE_EFFECT_TAG, " handle anim start..");
        if (!TextUtils.isEmpty(zip)) {
            String zipName = extractZipName(zip);
            MasterLog.info(NOBLE_EFFECT_TAG, " zipName = " + zipName);
            // Names that are not single path segments are dropped before they reach the file
            // helpers.
            if (!isPathSegment(zipName) || !isPathSegment(level)) {
                return;
            }
            final File effectDir = DYFileUtils.getEffectFile(level, zipName);
            // list() is null when the folder is missing or is not a directory, so the call ends
            // with no delegate callback at all.
            if (effectDir != null && effectDir.list() != null) {
                if (effectDir.isDirectory() && effectDir.exists() && effectDir.list() != null && effectDir.list().length != 0) {

                    this.container = container;
                    bgView = ButterKnife.findById(container, R.id.noble_open_bg_fly);
                    effectView =  ButterKnife.findById(container, R.id.noble_open_effect);

                    effectView.setFrameTime(160);

                    effectView.setTransparent(false);

                    // The views become visible when the animation starts. When it ends they stay
                    // on screen for another 2000 ms before hideEffect runs, a post that release
                    // cancels.
                    effectView.setOnFrameAnimListener(new IFrameAnim.OnFrameAnimListener() {
                        @Override
                        public void onAnimStart() {
                            bgView.setVisibility(View.VISIBLE);
                            effectView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimEnd() {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bgView.setVisibility(View.GONE);
                                    effectView.setVisibility(View.GONE);
                                    hideEffect();
                                }
                            },2000);
                        }
                    });
                    // Any animation still running on the reused view is stopped first. The
                    // container is shown and onEffectStart fires before any frame has been loaded.
                    effectView.stopAnimation();
                    MasterLog.info(NOBLE_EFFECT_TAG, " start load anim ");
                    this.container.setVisibility(View.VISIBLE);
                    if (delegate != null) delegate.onEffectStart();

                    // Frames are gathered on the pool, and both outcomes are posted back to the
                    // main thread because the views are touched only there. With no frames the
                    // effect is hidden at once, which still fires onEffectEnd.
                    EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<String> framesPath = collectFrames(effectDir);
                            if (framesPath == null || framesPath.size() == 0) {
                                MasterLog.info(NOBLE_EFFECT_TAG, " start anim fail..");
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideEffect();
                                    }
                                });
                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MasterLog.info(NOBLE_EFFECT_TAG, " start anim ");
                                        effectView.startAnimation(framesPath);
                                    }
                                });
                            }
                        }
                    });

                } else {
                    MasterLog.info(NOBLE_EFFECT_TAG, " dir is empty");
                }
            }
        }
    }


    /**
     * 下载之前预先准备
     */
    private void prepareEffect(final String zipUrl, final GiftBroadcastBean bean, final String level) {
        MasterLog.info(NOBLE_EFFECT_TAG, " zipUrl = " + zipUrl);

        // Effects are fetched or reported only on Wi-Fi. On any other network, or none, the
        // request ends silently with no delegate callback, even if the files are already on disk.
        ConnectivityManager connectivityManager = (ConnectivityManager) SoraApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        boolean isWifi = activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
        if (!isWifi) {
            return;
        }

        // A URL without '.zip' or without a slash gives an empty name and ends here.
        String zipName = extractZipName(zipUrl);

        if (TextUtils.isEmpty(zipName)) {
            return;
        }
        if (!isPathSegment(zipName) || !isPathSegment(level)) {
            return;
        }
        final File effectDir = DYFileUtils.getEffectFile(level, zipName);
        if (effectDir == null) {
            return;
        }
        // A missing or empty folder triggers a download. An existing one is reported ready at once
        // on the caller's thread, but only for gift beans, since a null bean skips the callback.
        if (!effectDir.exists() || !effectDir.isDirectory() || effectDir.list() == null || effectDir.list().length == 0) {
            downloadZip(level, zipUrl, zipName, bean);
        } else {
            MasterLog.info(NOBLE_EFFECT_TAG, " has download zip");
            if (delegate != null && bean != null) delegate.onEffectReady(bean, null);
        }

    }

    /**
     * 下载zip动画文件
     */
    private void downloadZip(final String level, String zipUrl, final String zipName, final GiftBroadcastBean bean) {

        // A second request on this instance during its download is only queued here, and its own
        // zip is not fetched; a request while another instance downloads is reported failed.
        // The queued bean may be null when it comes from playNobleEffect.
        if (downloading) {
            if (!ownsDownload) {
                if (delegate != null) delegate.onDownloadFailed(bean);
                return;
            }
            pendingGifts.add(bean);
            MasterLog.info(NOBLE_EFFECT_TAG, " Downloading, zipUrl = " + zipUrl + ", add cache = " + bean);
            return;
        }

        // Both flags are set before the request, so calls that arrive during the download and the
        // unzip are queued or refused.
        downloading = true;
        ownsDownload = true;

        // Leftovers from an earlier download are dropped, so the list holds only requests made
        // during this one.
        pendingGifts.clear();

        // The whole level folder is deleted first. Effects unpacked earlier for the same level are
        // removed, and only this zip's folder will remain there.
        final File file = DYFileUtils.getEffectDir(level);
        DYFileUtils.deleteDir(file.getAbsolutePath());
        MasterLog.info(NOBLE_EFFECT_TAG, " zipUrl = " + zipUrl);

        // The zip is saved as '<name>.zip' inside the level folder, next to the folder it will be
        // unpacked into.
        OkHttpUtils.get().url(zipUrl).build().execute(new FileCallBack(DYFileUtils.getEffectDir(level).getAbsolutePath(), zipName + ZIP_SUFFIX) {
            @Override
            public void inProgress(float progress) {

            }

            @Override
            public void onError(Call call, Exception e) {
                // Only this bean is reported failed. The flags are cleared and the partial zip is
                // deleted, so a later request starts a fresh download.
                MasterLog.info(NOBLE_EFFECT_TAG, " download fail = " + e);
                downloading = ownsDownload = false;
                DYFileUtils.deleteFile(DYFileUtils.getEffectFile(level, zipName + ZIP_SUFFIX).getAbsolutePath());

                if (delegate != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            delegate.onDownloadFailed(bean);
                        }
                    });
                }
            }

            @Override
            public void onResponse(File response) {
                onDownloadSuccess(response);
            }

            public void onDownloadSuccess(File response) {
                MasterLog.info(NOBLE_EFFECT_TAG, " download success");
                if (response != null) {
                    // Both paths are rebuilt from level and name rather than taken from the
                    // returned file. For the name 'abc' they are '<level dir>/abc.zip' and '<level
                    // dir>/abc'.
                    String zipPath = new File(DYFileUtils.getEffectDir(level).getAbsolutePath(), zipName + ZIP_SUFFIX).getAbsolutePath();
                    String dirPath = new File(DYFileUtils.getEffectDir(level).getAbsolutePath(), zipName).getAbsolutePath();

                    unzipEffect(zipPath, dirPath, bean, level);

                } else {
                    downloading = ownsDownload = false;
                }
            }
        });
    }

    /**
     * 解压缩
     */
    private void unzipEffect(final String zipPath, final String destDir, final GiftBroadcastBean bean, final String level) {
        // Empty paths end the download with no delegate callback.
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(destDir)) {
            downloading = ownsDownload = false;
            return;
        }

        // Unpacking runs on its own thread. The flags are cleared before success is posted, so
        // isEffectReady can already report the folder as ready when onEffectReady arrives.
        new Thread() {
            @Override
            public void run() {

                try {
                    MasterLog.info(NOBLE_EFFECT_TAG, " unzip start..");
                    GIftEffectDownloadUtil.unzipFile(zipPath, destDir);

                    DYFileUtils.deleteFile(zipPath);

                    MasterLog.info(NOBLE_EFFECT_TAG, " unzip success");
                    downloading = ownsDownload = false;

                    if (delegate != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (delegate != null) {
                                    // The delegate gets the live pending list, which is cleared as
                                    // soon as the call returns, so it must copy anything it wants
                                    // to keep.
                                    delegate.onEffectReady(bean, pendingGifts);
                                    pendingGifts.clear();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    MasterLog.info(NOBLE_EFFECT_TAG, " unzip file");
                    // On failure the whole level folder goes, so a half-unpacked folder is never
                    // taken as ready. The delegate is told of the failure for every waiting gift.
                    DYFileUtils.deleteDir(DYFileUtils.getEffectDir(level).getAbsolutePath());
                    if (delegate != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (delegate != null) {
                                    delegate.onDownloadFailed(bean);
                                    for (GiftBroadcastBean pending : pendingGifts) {
                                        delegate.onDownloadFailed(pending);
                                    }
                                    pendingGifts.clear();
                                }
                            }
                        });
                    }
                }

                // This also clears the flags on the failure path, where the catch block does not
                // clear them itself.
                downloading = ownsDownload = false;
            }
        }.start();
    }

    /**
     * 提取zip包名字
     */
    private String extractZipName(String zipUrl) {
        // Example: '.../effects/abc.zip' gives 'abc'. Every '.zip' in the last segment is removed,
        // and an input without '.zip' or without a slash gives an empty string.
        String zipName = "";
        if (TextUtils.isEmpty(zipUrl)) return zipName;
        if (!zipUrl.contains(ZIP_SUFFIX)) return zipName;

        int startIndex = zipUrl.lastIndexOf("/");
        if (startIndex == -1) return zipName;

        try {
            zipName = zipUrl.substring(startIndex + 1, zipUrl.length());
        } catch (Exception e) {
            zipName = "";
        }
        zipName = zipName.replaceAll("\\" + ZIP_SUFFIX, "");
        return zipName;

    }

    /**
     * 判断是否为单级目录名
     */
    private static boolean isPathSegment(String name) {
        // Null counts as acceptable here, so a null level passes. Any slash or backslash, and the
        // names '.' and '..', are rejected because they would step into another folder.
        return name == null || (!name.contains("/") && !name.contains("\\")
                && !".".equals(name) && !"..".equals(name));
    }

    /**
     * 收集动画帧
     */
    private ArrayList<String> collectFrames(File dir) {
        String[] children = dir.list();
        File dir2render = dir;
        if (children == null || children.length == 0) return null;

        //有些zip包解压缩后可用文件夹包裹，此时使用其中的子目录
        if (children.length == 1 && dir2render.listFiles() != null && dir2render.listFiles()[0].isDirectory()) {
            dir2render = dir2render.listFiles()[0];
        }

        // Only files whose names contain 'noble' are taken as frames.
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.contains("noble");
            }
        };

        File[] imageFiles = dir2render.listFiles(filter);

        if (imageFiles == null || imageFiles.length == 0) return null;

        BitmapFactory.Options opt = new BitmapFactory.Options();

        opt.inPreferredConfig = Bitmap.Config.ARGB_4444;

        // Frames are keyed by the number parsed from each name, so their paths come out in
        // ascending order. Two files with the same number leave only the one put last.
        TreeMap<Integer, String> frames = new TreeMap<>(new Comparator<Integer>() {

            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs.compareTo(rhs);
            }
        });

        int i = 0;

        while (i < imageFiles.length) {
            try {
                File file = imageFiles[i];
                // A name that fails to parse throws and is skipped. For example, a name with no
                // '.' makes the substring call fail.
                int index = parseFrameIndex(file.getName());
                frames.put(index, file.getAbsolutePath());
            } catch (Exception e) {
            }
            i += 1;
        }

        return new ArrayList<>(frames.values());
    }


    /**
     * Takes the text between the last '_' and the first '.': 'noble_012.png' gives '012', which is
     * parsed as 12. With no '_' the text starts at the beginning of the name.
     */
    private int parseFrameIndex(String fileName) {
        int start = fileName.lastIndexOf("_");
        String indexStr = fileName.substring(start + 1, fileName.indexOf("."));
        return DYNumberUtils.parseInt(indexStr);
    }

    /**
     * 过滤出特效贵族
     */
    public List<NobleOpenEffectBean> filterSpecialEffects(List<NobleOpenEffectBean> nobelLevelList) {
        // Keeps the special-effect beans in their input order; a null list throws.
        List<NobleOpenEffectBean> beans = new ArrayList<>();
        for (int i = 0; i < nobelLevelList.size(); i++) {
            NobleOpenEffectBean bean = nobelLevelList.get(i);
            if (bean.isSpecialEffect()) {
                beans.add(bean);
            }
        }

        return beans;
    }


    /**
     * 移除入场特效
     */
    private void hideEffect() {
        // Runs on the main thread, from the delayed end post or when no frames were found. It uses
        // the effectView and container that startEffect set, so startEffect must have run first.
        MasterLog.info(NOBLE_EFFECT_TAG, "");
        effectView.stopAnimation();
        this.container.setVisibility(View.GONE);

        if (delegate != null) delegate.onEffectEnd();
    }

}
