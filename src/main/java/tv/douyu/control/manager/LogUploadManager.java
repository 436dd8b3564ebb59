/*
 * Collects error logs into per-type files under the log directory, reports HTTP and API failures
 * to Bugly, and uploads the log directory as a zip together with the device location. writeLog
 * filters an entry, picks its file and a per-type single-thread executor, and that executor
 * appends the entry as one JSON line. requestLocationAndUpload re-arms the hourly handler message
 * and asks for a location. uploadWithLocation then compresses the logs on a background thread,
 * with a 5 MiB budget, sends the zip, and on success clears the logs and records the time. The
 * shared uploading flag blocks a second upload and makes dispatchWrite drop new entries until the
 * upload callback clears it.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;
import com.tencent.bugly.crashreport.CrashReport;

import douyu.domain.ApiException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import live.DYMediaRecorder;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.exception.DanmuException;
import tv.douyu.control.exception.PHPException;
import tv.douyu.control.manager.Dot.DotLocationInfoManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.LogUploadBean;
import tv.douyu.model.bean.LogUploadReqBean;

public class LogUploadManager implements Handler.Callback {

    public final static String TAG = "logUpload";

    //一个小时
    private final static long UPLOAD_INTERVAL = 3600;
    //十秒
    private final static long DEFAULT_DELAY = 10;
    // 最大压缩文件大小
    private final static long MAX_ZIP_SIZE = 5 * 1024 * 1024;

    /**
     * Identifies the delayed upload message; both schedulers remove any pending copy before
     * posting, so at most one is queued.
     */
    private final static int MSG_UPLOAD = 0x00B;

    /**
     * Relative paths under the log directory that writeLog picks by log type 1 to 4; each file
     * sits in its own subfolder, and addToZip uses that folder as the entry prefix, e.g.
     * "p/p.log".
     */
    private static final String PHP_LOG_PATH = "p" + File.separator + "p.log";
    private static final String DANMU_LOG_PATH = "d" + File.separator + "d.log";
    private static final String VIDEO_LOG_PATH = "v" + File.separator + "v.log";
    private static final String CODEC_LOG_PATH = "c" + File.separator + "c.log";

    /**
     * Created lazily by getInstance.
     */
    private static LogUploadManager instance;

    private static final String PREFS_NAME = "dy_devices";
    /**
     * Holds the last successful upload time as server seconds in string form;
     * getRemainingUploadTime reads it and saveUploadTime writes it.
     */
    private static final String KEY_UPLOAD_TIME = "log_upload_time";
    private static final String ZIP_FILE_NAME = "log.zip";

    /**
     * Codes that are never reported: reportResponseError checks them for every report, and
     * isIgnored checks them for PHP log entries.
     */
    private List<String> ignoreCodes = Arrays.asList("80002", "160004", "114");
    /**
     * URL paths, as returned by URL.getPath without any query string, that are skipped in the same
     * two places.
     */
    private List<String> ignoreUrlPaths = Arrays.asList("/api/v1/getAvatarAudit");

    private File zipFile;
    /**
     * Running byte total of files accepted into the current zip; compressLogs resets it and
     * exceedsZipLimit grows it.
     */
    private long zipSize = 0;
    /**
     * Absolute paths of files left out of the zip because the budget was full; clearDirectory
     * keeps these files so a later upload can still send them.
     */
    private List<String> skippedFiles = new ArrayList<>();
    /**
     * True from the start of an upload until its callback or its empty-zip branch; while set, new
     * uploads return early and dispatchWrite discards entries.
     */
    private boolean uploading = false;
    private SharedPreferences prefs;
    /**
     * Bound to the main looper with this object as callback, so the delayed upload message and
     * showToast's runnable both run on the UI thread.
     */
    private Handler handler;
    private LocationListener locationListener;
    private LocationRequest locationRequest;

    /**
     * One single-thread executor per log type, created on first use, so writes to the same file
     * run one at a time and in submission order.
     */
    private ExecutorService defaultExecutor;
    private ExecutorService danmuExecutor;
    private ExecutorService videoExecutor;
    private ExecutorService codecExecutor;

    private LogUploadManager() {
        prefs = SoraApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The main looper is used so messages are handled on the UI thread whichever thread calls
        // scheduleUpload.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static LogUploadManager getInstance() {
        if (instance == null) {
            instance = new LogUploadManager();
            // Called on first creation only for its side effect; the returned directory is
            // discarded.
            DYFileUtils.getLogDir();
        }
        return instance;
    }

    /**
     * Posts the upload message after whatever remains of the hour since the last upload, or after
     * 10 seconds if nothing remains. For example, 1000 s after the last upload the remainder is
     * 2600 s, giving a delay of 2,600,000 ms. Also passes the error-log switch on to the media
     * recorder's logging.
     */
    public void scheduleUpload() {
        long remainTime = getRemainingUploadTime();
        MasterLog.info(TAG, "remainTime upload = " + remainTime + "s");

        long delay = remainTime > 0 ? remainTime * 1000 : DEFAULT_DELAY * 1000;

        // Removing first means repeated calls replace the pending message instead of stacking
        // several uploads.
        handler.removeMessages(MSG_UPLOAD);
        handler.sendEmptyMessageDelayed(MSG_UPLOAD, delay);

        //设置log是否生效
        DYMediaRecorder.setLogEnabled(AppConfig.getInstance().isErrorLogSwitchOn());
        MasterLog.verbose(TAG, "isErrorLogSwitch = " + AppConfig.getInstance().isErrorLogSwitchOn());
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_UPLOAD:
                break;
        }

        return false;
    }




    /**
     * Takes the response, code and message from an HttpException or an ApiException. Any other
     * exception type keeps a null response and returns at the URL check. A code of 0 falls back to
     * the raw HTTP status. The error body is read and prefixed with "-->" before everything is
     * passed to reportResponseError.
     */
    public void reportException(Exception e) {
        if (e == null) {
            return;
        }
        Response response = null;
        int code = 0;
        String message = "";
        if (e instanceof HttpException) {
            response = ((HttpException) e).response();
            code = ((HttpException) e).code();
            message = ((HttpException) e).message();
        } else if (e instanceof ApiException) {
            response = ((ApiException) e).getResponse();
            code = ((ApiException) e).getCode();
            message = ((ApiException) e).getDisplayMessage();
        }
        // The request URL is needed to build the report, so any missing link in the chain from
        // response to URL ends the report here.
        if (response == null || response.raw() == null || response.raw().request() == null || response.raw().request().url() == null) {
            return;
        }
        if (code == 0) {
            code = response.raw().code();
        }

        String errbody = "-->";
    
        try {

            errbody = "-->" + response.errorBody().string();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        reportResponseError(errbody, response.raw().request().url().toString(), "" + code, message, e);
    }

    /**
     * Drops the report when the code is in ignoreCodes or the URL path is in ignoreUrlPaths.
     * Otherwise it logs the details, attaches location, version, body, path, code, message and
     * device time as Bugly user data, and posts a caught exception that wraps a PHPException
     * carrying the path. A URL whose path is /api/v1/getAvatarAudit is dropped whatever its query
     * string.
     */
    public void reportResponseError(String body, String url, String code, String message, Exception e) {
        if (ignoreCodes.contains(code)) {
            MasterLog.info("dp", "忽略上报---》" + code);
        } else {
            String path = "";
            try {
                // A malformed URL leaves path empty, which matches no ignored path, so the report
                // is still sent with an empty dyurl.
                path = new URL(url).getPath();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            if (ignoreUrlPaths.contains(path)) {
                MasterLog.info("dp", "忽略上报---》" + path);
            } else {
                MasterLog.info("dp", "出错的body---》" + body);
                MasterLog.info("dp", "出错的url---》" + path);
                MasterLog.info("dp", "出错的code---》" + code);
                MasterLog.info("dp", "message---》" + message);
                MasterLog.info("dp", "手机设置的时间---》" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                Location mLocation = DotLocationInfoManager.getInstance().getLocation();
                // Placeholder text used as the city when no location is known.
                String city = "没有拿到位置信息";
                if (mLocation != null) {
                    city = mLocation.getCity();
                }
                CrashReport.putUserData(SoraApplication.getInstance(), "dycity", city);
                CrashReport.putUserData(SoraApplication.getInstance(), "versionCode", String.valueOf(DYAppUtils.getVersionCode()));

                CrashReport.putUserData(SoraApplication.getInstance(), "dyerrorbody", body);
                CrashReport.putUserData(SoraApplication.getInstance(), "dyurl", path);
                // dytype always gets fixed placeholder text here, while reportDanmuError puts
                // placeholders in dyerrorbody and dyurl instead, so both report kinds set the same
                // keys.
                CrashReport.putUserData(SoraApplication.getInstance(), "dytype", "我是默认数据，请忽略");
                CrashReport.putUserData(SoraApplication.getInstance(), "dycode", "" + code);
                CrashReport.putUserData(SoraApplication.getInstance(), "dymessage", message);
                CrashReport.putUserData(SoraApplication.getInstance(), "mobileDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                CrashReport.postCatchedException(new Throwable(new PHPException(path)));
            }
        }
    }

    /**
     * Posts a danmu error to Bugly with the same user-data keys as reportResponseError, storing
     * type, code and message. The caught exception wraps a DanmuException whose text joins code
     * and message with " | ".
     */
    public void reportDanmuError(int type, String code, String message,String devicesId,String url) {
        MasterLog.info("dp", "出错的type---》" + type);
        MasterLog.info("dp", "出错的code---》" + code);
        MasterLog.info("dp", "message---》" + message);
        Location mLocation = DotLocationInfoManager.getInstance().getLocation();
        String city = "没有拿到位置信息";
        if (mLocation != null) {
            city = mLocation.getCity();
        }
        CrashReport.putUserData(SoraApplication.getInstance(), "dycity", city);
        CrashReport.putUserData(SoraApplication.getInstance(), "dyerrorbody", "我是默认数据，请忽略");
        CrashReport.putUserData(SoraApplication.getInstance(), "dyurl", "我是默认数据，请忽略");
        CrashReport.putUserData(SoraApplication.getInstance(), "dytype", "" + type);
        CrashReport.putUserData(SoraApplication.getInstance(), "dycode", "" + code);
        CrashReport.putUserData(SoraApplication.getInstance(), "dymessage", message);
        CrashReport.postCatchedException(new Throwable(new DanmuException(code + " | " + message)));
    }

    public void recordErrorDetail(String lat, String lon, String level, String logType, String error, String errorCode, String videoUrl, String cdn) {
    }

    public void recordMessage(String message) {

    }

    public void recordCodeMessage(int errorCode, String message) {
    }

    /**
     * 定位并且收集各种日志
     */
    public void requestLocationAndUpload() {
        // Returns while an upload is running or the error-log switch is off.
        if (uploading) return;
        if(!AppConfig.getInstance().isErrorLogSwitchOn()){
            MasterLog.info(TAG, "error log switch is off");
            return;
        }

        //一个小时后再发送一次
        handler.removeMessages(MSG_UPLOAD);
        handler.sendEmptyMessageDelayed(MSG_UPLOAD,
                UPLOAD_INTERVAL * 1000);

        LocationRequestFactory factory = new LocationRequestFactory();
        locationRequest = factory.create(DYBaseApplication.getInstance(),
                4);

        // Both outcomes start the upload and then unregister the listener, so each request
        // triggers at most one upload; a failed fix uploads with empty coordinates.
        locationListener = new LocationListener() {
            @Override
            public void onLocateSuccess(Location location) {
                // uploadWithLocation takes longitude first, then latitude.
                uploadWithLocation(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                locationRequest.removeListener(locationListener);
            }

            @Override
            public void onLocateFail(int code, String error) {
                uploadWithLocation("", "");
                locationRequest.removeListener(locationListener);
            }
        };

        locationRequest.requestLocation(locationListener);
    }

    /**
     * 跟着位置一起上报全部日志
     */
    private void uploadWithLocation(final String lon, final String lat) {
        // Checking and then setting the flag here stops a second trigger; every branch of the
        // thread below clears it again.
        if (uploading) return;
        uploading = true;
        //禁止在上传压缩包的时候收集log
        DYMediaRecorder.setLogEnabled(false);
        // The work runs on a plain thread, which waits about one second before compressing; an
        // interrupted sleep is ignored.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (Exception e) {
                }
                compressLogs();

                // The zip is uploaded only when it exists and is non-empty; otherwise it is
                // deleted and logging is turned back on without contacting the server.
                if (getZipFile().exists() && getZipFile().length() > 0) {

                    //跟位置一起上报
                    LogUploadReqBean reqBean = new LogUploadReqBean();
                    reqBean.setLat(lat);
                    reqBean.setLon(lon);

                    APIHelper.getInstance().uploadLog(reqBean.info(), getZipFile(),
                            new DefaultStringCallback() {

                                @Override
                                public void onSuccess(Object suc_msg) {
                                    // onSuccess casts the result to String and hands it to onText,
                                    // so both success paths run the same cleanup.
                                    String msg = (String) suc_msg;
                                    onText(msg);
                                }

                                @Override
                                public void onText(String s) {
                                    super.onText(s);
                                    MasterLog.info(TAG, " upload success.");
                                    // After success the zip is removed, the log files are deleted
                                    // except skippedFiles, and the upload time is saved. Only then
                                    // are the flag and recorder logging restored.
                                    deleteZipFile();
                                    cleanLogDir();
                                    saveUploadTime();
                                    uploading = false;
                                    //日志上传完毕后，生效下log的收集
                                    DYMediaRecorder.setLogEnabled(true);
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                    super.onFailure(code, msg);
                                    MasterLog.info(TAG, " upload fail.");
                                    // On failure only the zip is removed; the log files stay and
                                    // no time is saved, so the next attempt sends them again.
                                    deleteZipFile();

                                    uploading = false;
                                    //日志上传完毕后，生效下log的收集
                                    DYMediaRecorder.setLogEnabled(true);
                                }
                            });
                } else {
                    deleteZipFile();
                    uploading = false;

                    //没收集log，也要收集
                    DYMediaRecorder.setLogEnabled(true);
                }
            }
        }.start();
    }


    /**
     * Drops null entries, entries logged while the error-log switch is off, and entries matched by
     * isIgnored. Otherwise it maps the log type to its file, creating the file if needed, and to
     * its executor, then hands both to dispatchWrite. Unknown types go to the PHP file.
     */
    public void writeLog(LogUploadBean.BaseLogBuilder logBuilder) {
        if (logBuilder == null) return;
        if(!AppConfig.getInstance().isErrorLogSwitchOn()){
            MasterLog.info(TAG, "error log switch is off");
            return;
        }
        //不处理白名单忽略日志
        if(isIgnored(logBuilder)){
            MasterLog.info(TAG, "match white list ");
            return;
        }

        int logType = logBuilder.getLogType();
        String logPath;

        switch (logType) {
            case 1:
                logPath = getLogFile(PHP_LOG_PATH).getAbsolutePath();
                break;
            case 2:
                logPath = getLogFile(DANMU_LOG_PATH).getAbsolutePath();
                break;
            case 3:
                logPath = getLogFile(VIDEO_LOG_PATH).getAbsolutePath();
                break;
            case 4:
                logPath = getLogFile(CODEC_LOG_PATH).getAbsolutePath();
                break;
            default:
                logPath = getLogFile(PHP_LOG_PATH).getAbsolutePath();
        }

        ExecutorService executorService = getExecutorForType(logType);
        dispatchWrite(executorService, logPath, logBuilder);

    }

    /**
     * Discards the entry while an upload runs so the log directory doesn't change during
     * compression; in debug builds it is serialized only to say so in the log.
     */
    private void dispatchWrite(ExecutorService executorService, final String path, final LogUploadBean.BaseLogBuilder logBuilder) {

        if (uploading) {
            if (MasterLog.isDebug()) {
                String message = "";
                try {
                    message = JSON.toJSONString(logBuilder.builder(DYNetTime.getServerTimeSeconds()));
                } catch (Exception e) {

                }
                MasterLog.info(TAG, "uploading, cannot write log = " + message);
            }
            return;
        }

        // getExecutorForType never returns null, but a null argument would be served by a new
        // single-thread executor made just for this call.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                appendLogToFile(path, logBuilder);
            }
        });
    }

    /**
     * Serializes the builder with the current server time to JSON, adds a newline, and appends the
     * result as UTF-8 at the end of the file, so each call adds exactly one line. A serialization
     * error or an empty result writes nothing. Write errors are logged and the file is still
     * closed.
     */
    private void appendLogToFile(String path, LogUploadBean.BaseLogBuilder logBuilder) {
        if (logBuilder == null) return;
        String message = "";
        try {
            message = JSON.toJSONString(logBuilder.builder(DYNetTime.getServerTimeSeconds()));
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(message)) return;

        message += '\n';

        if (logBuilder.getLogType() == 1)
            MasterLog.warn("PHP-ERROR", message);

        MasterLog.warn(TAG, message);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "rw");
            // Seeking to the current length before writing makes "rw" mode append instead of
            // overwriting from the start.
            raf.seek(raf.length());
            raf.write(message.getBytes("utf-8"));
        } catch (Exception e) {
            MasterLog.warn(e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e2) {
                    MasterLog.warn(e2);
                }
            }
        }
    }

    /**
     * Resets zipSize and skippedFiles, deletes any old zip, and then writes every eligible file
     * under the log directory into a fresh zip in the cache directory. Only bos is closed, because
     * closing it closes the ZipOutputStream and the file stream beneath it.
     */
    private void compressLogs() {
        MasterLog.info(TAG, "start compress Zip file..");
        zipSize = 0;
        // 清空挂起的文件list
        skippedFiles.clear();
        deleteZipFile();

        File zipFile = getZipFile();

        if (!zipFile.exists()) {
            try {
                zipFile.createNewFile();
            } catch (Exception e) {
            }
        }
        ZipOutputStream zos;
        BufferedOutputStream bos = null;
        try {
            // Entries are opened on zos, but file bytes go through bos, which buffers and forwards
            // them into zos.
            zos = new ZipOutputStream(new FileOutputStream(
                    zipFile));
            bos = new BufferedOutputStream(zos);
            File file = DYFileUtils.getLogDir();
            addToZip(zos, bos, file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bos != null) {
            try {
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MasterLog.info(TAG, "end compress Zip file size = " + zipFile.length());
    }

    /**
     * Walks directories recursively. An exception from one child is swallowed so the remaining
     * files are still tried. Files come in listFiles order, so that order decides which files fit
     * the 5 MiB budget and which end up in skippedFiles.
     */
    private void addToZip(ZipOutputStream zip, BufferedOutputStream bufo, File file) throws Exception {
        if (file == null || zip == null || bufo == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                try {
                    addToZip(zip, bufo, files[i]);
                } catch (Exception e) {

                }
            }
        } else {
            // 空文件跳过，单个文件过大就直接删掉
            if (file.length() <= 0 || deleteIfOversized(file)) return;
            // 超过最大文件大小添加到挂起list
            if (exceedsZipLimit(file)) {
                // For example, with 4 MiB already accepted, a 1.5 MiB file would make 5.5 MiB and
                // is skipped. zipSize stays at 4 MiB, so a later 0.5 MiB file still fits.
                skippedFiles.add(file.getAbsolutePath());
                return;
            }

            // The entry name is only the immediate parent folder plus the file name, e.g.
            // "p/p.log"; any deeper nesting is flattened to that one level.
            zip.putNextEntry(new ZipEntry(file.getParentFile().getName() + File.separator + file.getName()));
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            int n;
            while ((n = bis.read()) != -1) {
                bufo.write(n);
            }
            // Flushing before the next putNextEntry makes sure buffered bytes land in this entry
            // and not in the following one.
            bufo.flush();
            bis.close();
        }
    }

    /**
     * A single file of 5,242,880 bytes or more is deleted and reported as handled, so it is
     * neither zipped nor kept for later.
     */
    private boolean deleteIfOversized(File file) {
        if (file.length() >= MAX_ZIP_SIZE) {
            try {
                file.delete();
            } catch (Exception ex) {
            }
            return true;
        }
        return false;
    }

    /**
     * Adds the file's size to zipSize only when it fits. The limit is strict, so a total of
     * exactly 5 MiB is still accepted.
     */
    private boolean exceedsZipLimit(File file) {
        long newSize = zipSize + file.length();
        if (newSize > MAX_ZIP_SIZE) return true;
        zipSize = newSize;
        return false;
    }

    /**
     * The zip path is built once and cached in the cache directory as log.zip.
     */
    private File getZipFile() {
        if (zipFile == null) {
            zipFile = new File(DYFileUtils.getCacheDir().getAbsolutePath() +
                    File.separator + ZIP_FILE_NAME);
        }
        return zipFile;
    }

    private void deleteZipFile() {
        if (getZipFile().exists()) {
            try {
                getZipFile().delete();
                MasterLog.info(TAG, " delete Zip File.");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Errors while clearing are ignored; getLogDir is called again afterwards for its side effect.
     */
    private void cleanLogDir() {
        try {
            clearDirectory(DYFileUtils.getLogDir().getAbsolutePath());
        } catch (Exception e) {
        }
        DYFileUtils.getLogDir();
    }

    /**
     * Deletes files recursively but leaves the folders in place, and skips any path recorded in
     * skippedFiles by the last compression.
     */
    private void clearDirectory(String logDirectoryPath) {
        String dirPath = logDirectoryPath;
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                if (skippedFiles.size() > 0 && skippedFiles.contains(files[i].getAbsolutePath())) {
                    continue;
                }
                DYFileUtils.deleteFile(files[i].getAbsolutePath());
            } else {
                clearDirectory(files[i].getAbsolutePath());
            }
        }
    }

    /**
     * Returns null for an empty name; otherwise it resolves the name under the log directory and
     * creates the missing parent folders and file.
     */
    private File getLogFile(String fullFileName) {
        if (TextUtils.isEmpty(fullFileName)) return null;
        File logFile = new File(DYFileUtils.getLogDir().getAbsolutePath() +
                File.separator + fullFileName);
        ensureFileExists(logFile);
        return logFile;
    }

    private void ensureFileExists(File file) {
        if (file != null && !file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                MasterLog.warn(e);
            }
        }

    }

    /**
     * Posts to the main-thread handler so the toast can be requested from any thread.
     */
    private void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show((CharSequence) msg);
            }
        });
    }

    /**
     * Types 1 to 4 each get their own lazily created executor, while unknown types share the
     * type-1 executor. This matches writeLog sending unknown types to the PHP file, so all writes
     * to that file stay ordered.
     */
    private ExecutorService getExecutorForType(int type) {
        ExecutorService executorService;
        switch (type) {
            case 1:

                if (defaultExecutor == null) {
                    defaultExecutor = Executors.newSingleThreadExecutor();
                }
                executorService = defaultExecutor;
                break;
            case 2:

                if (danmuExecutor == null) {
                    danmuExecutor = Executors.newSingleThreadExecutor();
                }
                executorService = danmuExecutor;
                break;
            case 3:

                if (videoExecutor == null) {
                    videoExecutor = Executors.newSingleThreadExecutor();
                }
                executorService = videoExecutor;
                break;
            case 4:

                if (codecExecutor == null) {
                    codecExecutor = Executors.newSingleThreadExecutor();
                }
                executorService = codecExecutor;
                break;

            default:

                if (defaultExecutor == null) {
                    defaultExecutor = Executors.newSingleThreadExecutor();
                }
                executorService = defaultExecutor;
                break;
        }
        return executorService;
    }

    /**
     * Stored as a decimal string of server seconds, the form getRemainingUploadTime parses.
     */
    private void saveUploadTime() {
        prefs.edit().putString(KEY_UPLOAD_TIME, DYNetTime.getServerTimeSeconds() + "").apply();
        MasterLog.info(TAG, " save Upload Time = " + DYNetTime.getServerTimeSeconds());
    }

    /**
     * Returns the seconds left in the hour since the last upload, or 0 if none is stored or the
     * hour is over. For example, last 10,000 and now 12,000 gives 3600 - 2000 = 1600. The absolute
     * value means a clock reading earlier than the stored time still counts as elapsed: now 9,000
     * gives 3600 - 1000 = 2600.
     */
    private long getRemainingUploadTime() {
        long lastTime = DYNumberUtils.parseLong(prefs.getString(KEY_UPLOAD_TIME, ""));
        long currTime = DYNetTime.getServerTimeSeconds();
        if (lastTime > 0) {
            //注意加绝对值
            long time = UPLOAD_INTERVAL - Math.abs(currTime - lastTime);
            if (time > 0) {
                return time;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Maps media error codes to readable text; code 1 and every unlisted code give the same text.
     */
    private String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case -1010:
                return "不支持码流的解码";
            case -1004:
                return "访问媒体文件或网络流错误";
            case -1007:
                return "音视频码流不符合编码标准";
            case -101010:
                return "系统不支持硬解";
            case -110:
                return "网络或其它超时错误";
            case 1:
                return "未知错误";
            case 100:
                return "系统MediaServer进程退出";
            case 200:
                return "音视频格式不适合直播流";
            default:
                return "未知错误";
        }
    }

    /**
     * Null counts as ignored. Only PHP builders are filtered: first by error code, then by URL
     * path. A URL that fails to parse gives an empty path, which isn't in the list, so that entry
     * is kept.
     */
    private boolean isIgnored(LogUploadBean.BaseLogBuilder logBuilder){
        if(logBuilder == null)
            return true;
        if(logBuilder instanceof LogUploadBean.PhpLogBuilder){
            LogUploadBean.PhpLogBuilder php = (LogUploadBean.PhpLogBuilder) logBuilder;
            if (ignoreCodes.contains(php.getErrorCode())) {
                MasterLog.info("logupload", "ignore code = " + php.getErrorCode());
                return true;
            } else {
                String path = "";
                try {
                    path = new URL(php.getUrl()).getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (ignoreUrlPaths.contains(path)) {
                    MasterLog.info("logupload", "ignore url = " + path);
                    return true;
                }
            }
        }
        return false;
    }

}
