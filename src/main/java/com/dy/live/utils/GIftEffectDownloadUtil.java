/*
 * Fetches the face gift-effect resource description from the API and checks the first entry's MD5
 * against the cached faceTotal.zip. If they differ, it downloads the zip through a single download
 * queue and then extracts it into the effect unzip directory. The singleton keeps the current task
 * key, retry counter and caller's listener in fields, so the download callbacks and retryDownload
 * all act on the most recent startDownload. The listener gets onComplete after a finished download
 * or after retries run out. It is not called when the cached zip is reused or when the response
 * has no usable entry. Extraction always runs on a fresh thread, apart from the callback that
 * starts it.
 */
package com.dy.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.okserver.download.DownloadInfo;
import com.evmeto.lib.okserver.download.QueueFactory;
import com.evmeto.lib.okserver.listener.DownloadListener;
import com.evmeto.lib.utils.DYFileUtils;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.model.bean.GiftEffectResBean;

/**
 * DES:礼物特效素材下载解压工具类
 */
public class GIftEffectDownloadUtil {
    /**
     * Listener from the latest startDownload, read by onFinish and retryDownload.
     */
    private GiftEffectDownListener downloadListener;
    /**
     * Queue tag of the current download, built as md5 + "_" + protocol_id (md5 "ab12" and id 7
     * give "ab12_7"); retryDownload restarts the task by this key.
     */
    private String taskKey;
    private String lastPath;
    /**
     * Restart attempts for the current task; reset only in startDownload.
     */
    private int retryCount = 0;
    private int failCount = 0;
    /**
     * Copy buffer of 1 MiB (1024 × 1024 bytes), allocated anew for each file entry while
     * unzipping.
     */
    private static final int bufferSize = 1048576;

    /**
     * Created lazily by getInstance; the constructor makes sure the effect download directory
     * exists.
     */
    private static GIftEffectDownloadUtil instance = null;

    /**
     * Name the downloaded archive is saved under and looked up by, inside the queue's target
     * folder.
     */
    public static final String faceTotalZipName = "faceTotal.zip";
    public static final String faceModelZipName = "faceModel.zip";

    private GIftEffectDownloadUtil() {
        File files = new File(DYFileUtils.getEffectDownloadDir().getAbsolutePath());
        if (!files.exists()) {
            //如果文件不存在就创建
            files.mkdirs();
        }
    }

    public static GIftEffectDownloadUtil getInstance() {
        if (null == instance) {
            instance = new GIftEffectDownloadUtil();
        }
        return instance;
    }

    /**
     * 在后台静默下载并解压礼物特效素材
     *
     * @param context
     * @param downListener 下载结束回调
     */
    public void downloadFaceEffects(final Context context, final GiftEffectDownListener downListener) {
        // The target folder is set before the request so that getFilePath and the new task both
        // resolve to the effect download directory.
        QueueFactory.getInstance().createQueue(1).setTargetFolder(DYFileUtils.getEffectDownloadDir().getAbsolutePath());

        APIHelper.getInstance().requestGiftEffectRes(new JsonCallback<GiftEffectResBean>() {
            @Override
            public void onSuccess(GiftEffectResBean result) {
                handleResult(result);
            }

            public void handleResult(GiftEffectResBean bean) {
                super.onSuccess(bean);

                // Only the first effect entry is used; a null or empty list, or a null first
                // element, ends here without calling downListener.
                if (bean.getEffectTotal() != null && !bean.getEffectTotal().isEmpty() && bean.getEffectTotal().get(0) != null) {
                    taskKey = bean.getEffectTotal().get(0).getMd5() + "_" + bean.getEffectTotal().get(0).getProtocol_id();

                    // needsDownload also deletes a mismatched or unverifiable zip before the
                    // download is queued.
                    if (needsDownload(bean.getEffectTotal().get(0).getMd5(), getFilePath(faceTotalZipName))) {
                        MasterLog.debug("dev_a-", "后台开始静默下载脸部特效素材");
                        MasterLog.debug("dev_a-", "下载路径：" + QueueFactory.getInstance().createQueue(1).getTargetFolder());
                        startDownload(context, bean.getEffectTotal().get(0).getUrl(), taskKey, downListener);
                    } else {
                        // MD5 matched: the cached zip is extracted again on a worker thread and
                        // downListener is not called.
                        MasterLog.debug("dev_a-", "解压脸部素材文件");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    unzipFile(getFilePath(faceTotalZipName), DYFileUtils.getEffectUnzipDir().getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }

            }

        });
    }


    public void retryDownload() {
        // Because of the pre-increment, failures one to three each restart the task and the fourth
        // calls onComplete instead; the counter then stays above three until the next
        // startDownload.
        if (++retryCount > 3) {
            if (null != downloadListener) {
                downloadListener.onComplete();
            }
        } else {
            MasterLog.debug("dev_a-", "后台静默下载脸部特效素材失败，第" + retryCount + "次重试");
            QueueFactory.getInstance().createQueue(1).restartTask(taskKey);
        }
    }

    /**
     * Returns false only when md5 is non-empty and equals the file's MD5 ignoring case; in every
     * other case any existing file is deleted and true is returned, so an empty md5 always forces
     * a fresh download.
     */
    private boolean needsDownload(String md5, String filePath) {
        File file = new File(filePath);
        boolean needsDownload;
        if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(MD5Util.getFileMD5(file))) {
            needsDownload = false;
        } else {
            if (file.exists()) {
                file.delete();
            }
            needsDownload = true;
        }
        return needsDownload;
    }

    /**
     * @param url        下载任务url
     * @param tag        任务标记（用md5和协议id标识）
     * @param downListener 下载结束回调
     */
    private void startDownload(Context context, String url, String tag, final GiftEffectDownListener downListener) {
        // A new download gets the full three restarts again, and the listener is kept in the field
        // so retryDownload can report through it.
        retryCount = 0;
        downloadListener = downListener;
        // An empty url creates no task, and the listener is never called.
        if (!TextUtils.isEmpty(url)) {
            //如果已存在任务，删除并重建
            DownloadInfo downloadInfo = QueueFactory.getInstance().createQueue(1).getDownloadInfo(tag);
            // The same tag can already be queued from an earlier run with the same md5 and
            // protocol id; removing it lets addTask start over.
            if (null != downloadInfo) {
                QueueFactory.getInstance().createQueue(1).removeTask(tag, false);
            }

            //创建下载任务
            QueueFactory.getInstance().createQueue(1).addTask(faceTotalZipName, tag, url, new DownloadListener() {
                @Override
                public void onStart(DownloadInfo downloadInfo) {
                    //开始下载回调
                }

                @Override
                public void onProgress(DownloadInfo downloadInfo) {
                    //下载进度回调
                }

                @Override
                public void onFinish(DownloadInfo downloadInfo) {
                    //下载完成回调
                    MasterLog.debug("dev_a-", "脸部特效素材下载完毕");

                    // Extraction runs on its own thread while onComplete below is called at once,
                    // so the listener cannot assume the files are unzipped yet.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                unzipFile(getFilePath(faceTotalZipName), DYFileUtils.getEffectUnzipDir().getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    if (null != downloadListener) {
                        downloadListener.onComplete();
                    }
                }

                @Override
                public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                    //下载错误回调
                    retryDownload();
                }
            });
        }
    }


    private String getFilePath(String toWhere) {
        // Joins with "/", e.g. folder "/x/effect" and faceTotalZipName give
        // "/x/effect/faceTotal.zip".
        return QueueFactory.getInstance().createQueue(1).getTargetFolder() + "/" + toWhere;
    }

    public static void unzipFile(String zipFile, String outputFolder) throws IOException {
        MasterLog.debug("dev_a-", "开始解压文件");
        MasterLog.debug("dev_b-", "开始解压文件");
        File file = new File(zipFile);
        // A trailing slash is needed because entry names are appended by plain string
        // concatenation.
        if(!outputFolder.endsWith("/")){
            outputFolder = outputFolder+"/";
        }
        ZipInputStream zipInputStream = null;
        FileOutputStream fos = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(file));

            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                // The check below compares canonical paths with a trailing separator, so an entry
                // like "../a.png" or one resolving to the output folder itself is skipped.
                File outFile = new File(outputFolder + entryName);

                // 跳过解压目标落在输出目录之外的条目
                if (!outFile.getCanonicalPath().startsWith(new File(outputFolder).getCanonicalPath() + File.separator)) {
                    continue;
                }

                // Parent folders are created first because a file entry can come before its
                // directory entry or have none.
                if (!outFile.getParentFile().exists()) {
                    outFile.getParentFile().mkdirs();
                }

                if (zipEntry.isDirectory()) {
                    if (!outFile.exists()) {
                        outFile.mkdir();
                    }

                } else {
                    if (!outFile.exists()) {
                        outFile.createNewFile();
                    }
                    // An existing file is overwritten; ZipInputStream.read only returns data of
                    // the current entry, so the loop ends at that entry's end.
                    fos = new FileOutputStream(outFile);
                    byte[] buffer = new byte[bufferSize];
                    int len;
                    while ((len = zipInputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    // Cleared after closing so the finally block does not close it a second time.
                    fos = null;
                }
            }
        } catch (IOException e) {
            // Any I/O error, a bad archive included, is only printed: extraction stops there,
            // entries already written stay, and the method still returns normally with the
            // completion logs.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        MasterLog.debug("dev_a-", "文件解压完毕");
        MasterLog.debug("dev_a-", "解压路径：" + outputFolder);
        MasterLog.debug("dev_b-", "文件解压完毕");
        MasterLog.debug("dev_b-", "解压路径：" + outputFolder);
    }


    /**
     * onComplete marks the end of the download attempt, not success: it also fires when retries
     * are exhausted.
     */
    public interface GiftEffectDownListener {
        void onComplete();
    }

}
