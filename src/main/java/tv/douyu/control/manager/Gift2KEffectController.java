/*
 * Downloads, unpacks and plays full-screen frame-by-frame gift effects packaged as zip files.
 * Requests arrive as catalog gifts or live broadcasts, go through playOrDownload, and either
 * report a ready effect to the delegate or start a download, whose completion runs unzipEffect on
 * the executor and then posts MSG_DOWNLOAD_DONE to restart the queue. Queue work, download
 * bookkeeping and catalog parsing run on a shared background looper, while view changes and
 * delegate calls are posted to the main thread. The catalog map, pending-download set, per-type
 * broadcast queues and the downloading flag are static, so every instance shares them. Playback
 * lists frame files on the executor, then drives a looping background animation and a one-shot
 * gift animation whose end hides the container.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYBackgroundLooper;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.live.common.beans.GiftBean;
import com.dy.live.utils.GIftEffectDownloadUtil;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.view.view.IFrameAnim;

/**
 * Effect directories are keyed by a "type" string, which is the gift id for catalog gifts and the
 * gfid for broadcasts, so both kinds share one directory per gift.
 */
public class Gift2KEffectController {

    /**
     * Callbacks arrive on the main thread: onStart when local playback begins, onGiftReady when a
     * broadcast's effect is on disk, and onEnd when playback finishes or no gift frames are found.
     */
    public interface Gift2kEffectDelegate {

        void onStart();

        /**
         * queued is null when the effect was already on disk, and a copy of the broadcasts
         * gathered during the download when it was just unpacked.
         */
        void onGiftReady(GiftBroadcastBean playing, List<GiftBroadcastBean> queued);

        void onEnd();
    }
    /**
     * release sets this to null, so posted runnables check it again when they run rather than
     * relying on the check made before posting.
     */
    private Gift2kEffectDelegate delegate;

    /**
     * Message codes handled in initHandler; MSG_LOAD_GIFT_LIST carries addToQueue in arg1 (1 means
     * true).
     */
    private static final int MSG_PROCESS_QUEUE = 1;
    private static final int MSG_DOWNLOAD_DONE = 2;
    private static final int TYPE_GIFT = 1;
    private static final int TYPE_BROADCAST = 2;
    private static final int MSG_LOAD_GIFT_LIST = 3;

    private static final String EFFECT_DIR_NAME = "2k_effect";
    /**
     * Appended to the base name to form the downloaded file name, and stripped from URLs by
     * getZipBaseName.
     */
    private static final String ZIP_SUFFIX = ".zip";

    /**
     * Gift catalog keyed by gift id, filled by handleGiftList (overwriting) and by resolveAndPlay
     * (only when absent).
     */
    private static HashMap<String, GiftBean> giftMap = new HashMap<>(); //所有的礼物map;

    /**
     * Returns a new list built from the map's values; if copying throws, for example on concurrent
     * modification, an empty list is returned instead.
     */
    static public List<GiftBean> getAllGifts() {
        List<GiftBean> list;
        try {
            list = new ArrayList<>(giftMap.values());
        } catch (Exception mne) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Types whose zip is being fetched; a later request for one of these types is enqueued instead
     * of starting a second download, and MSG_DOWNLOAD_DONE removes the type.
     */
    private static HashSet<String> pendingDownloads = new HashSet<>();
    /**
     * Per-type broadcasts that arrived while a download was running; always read and written under
     * lock and drained into the onGiftReady list after unzipping.
     */
    private static HashMap<String, ArrayList<GiftBroadcastBean>> queuedBroadcasts = new HashMap<>();
    /**
     * Set when a download starts and cleared only by MSG_DOWNLOAD_DONE; while it is true
     * processNextItem does nothing and downloadEffect queues instead of fetching.
     */
    private static boolean downloading = false;

    /**
     * Mixes GiftBean and GiftBroadcastBean items and is consumed from the front by
     * processNextItem.
     */
    private ArrayList<Object> pendingItems = new ArrayList<>();

    /**
     * When true, MSG_PROCESS_QUEUE is ignored unless the active network is Wi-Fi.
     */
    private boolean wifiOnly = true;

    /**
     * Zero-length array used only as a monitor for queuedBroadcasts and for draining pendingItems.
     */
    private static byte[] lock = new byte[0];

    /**
     * Shared by all instances for unzipping and frame listing, so up to three such jobs run at
     * once.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Leaves container and both animation views null; playLocalEffect, release and hideEffect
     * touch them and so need the other constructor.
     */
    public Gift2KEffectController() {
        initHandler();
    }

    /**
     * The container must hold views with ids imgv_2k_bg and imgv_2k_gift that implement
     * IFrameAnim; both play at a frame time of 150.
     */
    public Gift2KEffectController(FrameLayout container) {
        initHandler();
        this.container = container;
        bgAnim = (IFrameAnim) container.findViewById(R.id.imgv_2k_bg);
        bgAnim.setFrameTime(150);
        // A repeat of -1 keeps the background looping until stopped, which the gift animation's
        // end handler does.
        bgAnim.setRepeat(-1);
        bgAnim.setOnFrameAnimListener(new IFrameAnim.OnFrameAnimListener() {

            @Override
            public void onAnimStart() {
                bgAnim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimEnd() {
                bgAnim.setVisibility(View.GONE);
            }
        });

        giftAnim = (IFrameAnim) container.findViewById(R.id.imgv_2k_gift);

        giftAnim.setFrameTime(150);
        giftAnim.setOnFrameAnimListener(new IFrameAnim.OnFrameAnimListener() {

            @Override
            public void onAnimStart() {
                giftAnim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimEnd() {
                // The end of the one-shot gift animation ends the whole effect: it stops the
                // looping background, hides the container and notifies the delegate.
                bgAnim.stopAnimation();
                giftAnim.setVisibility(View.GONE);
                hideEffect();
            }
        });

    }

    private FrameLayout container;
    private IFrameAnim bgAnim;
    private IFrameAnim giftAnim;
    private boolean released = false;

    /**
     * Bound to the shared DYBackgroundLooper, so queue processing, download completion and catalog
     * parsing are serialized on one thread.
     */
    Handler backgroundHandler;

    private void initHandler() {
        backgroundHandler = new Handler(DYBackgroundLooper.getInstance().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_PROCESS_QUEUE:
                        // Connectivity is checked on every queue step, so a switch to mobile data
                        // pauses pre-downloading.
                        if (wifiOnly) {
                            ConnectivityManager cm = (ConnectivityManager) SoraApplication.getInstance().getSystemService
                                    (Context.CONNECTIVITY_SERVICE);
                            NetworkInfo ni = cm.getActiveNetworkInfo();
                            boolean wifi = ((ni != null) && (ni.getType() == ConnectivityManager.TYPE_WIFI));
                            if (!wifi) {
                                // Leaves the queue untouched; nothing reschedules it until another
                                // MSG_PROCESS_QUEUE is sent.
                                break;
                            }
                        }
                        processNextItem();
                        break;
                    case MSG_DOWNLOAD_DONE:
                        String type = (String) msg.obj;
                        // Sent for both successful and failed downloads, so the slot is freed and
                        // the next item is tried either way.
                        pendingDownloads.remove(type);
                        downloading = false;
                        sendEmptyMessage(MSG_PROCESS_QUEUE);
                        break;
                    case MSG_LOAD_GIFT_LIST:
                        try {
                            // obj is the Object[]{json, callback} pair built in fetchGifts; a bad
                            // cast or a parse failure is only logged.
                            Object[] objects = (Object[]) msg.obj;
                            handleGiftList(msg.arg1 == 1, (JSONObject) objects[0], (DefaultListCallback) objects[1]);
                        } catch (Exception mne) {
                            MasterLog.verbose(mne);
                        }
                        break;
                    default:
                        break;
                }

            }
        };
    }


    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public void setDelegate(Gift2kEffectDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Pending background messages are removed and the released flag stops an in-flight
     * playLocalEffect from starting its animations; static queues and executor jobs keep running.
     */
    public void release() {
        backgroundHandler.removeCallbacksAndMessages(null);
        delegate = null;
        released = true;
        giftAnim.stopAnimation();
        bgAnim.stopAnimation();
    }


    /**
     * 预下载2K礼物特效包
     */
    public void playGift(GiftBean bean) {
        // Only 2K battlestar gifts are handled; the broadcast argument is null, so this only makes
        // sure the effect is on disk and never calls onGiftReady.
        if (bean == null) {
            return;
        }

        if (bean.is2kBattlestarGift()) {
            playOrDownload(bean.getGiftEffectZipUrl(), null, bean.getId());
        }

    }

    /**
     * Returns true when the effect is already on disk and onGiftReady has been posted, and false
     * when it is being downloaded or was queued.
     */
    public boolean tryPlayBroadcast(GiftBroadcastBean bean) {
        return tryPlay(bean, true);
    }

    private boolean tryPlay(GiftBroadcastBean bean, boolean add2Queue) {
        boolean found = false;
        if (bean != null && bean.is2kBattlestarGift()) {
            // A caller outside the queue gets its bean put into pendingItems while any download
            // runs; processNextItem passes false so a popped item is not added back.
            if (add2Queue) {
                if (downloading) {
                    enqueue(bean);
                }
            }
            found = playOrDownload(bean.getGiftEffectZipUrl(), bean, bean.getGfid());
        }
        return found;
    }


    /**
     * 播放本地礼物zip包
     */
    public void playLocalEffect(String url, String type) {
        // url only supplies the base name; type picks the directory, and if that directory has no
        // files nothing happens and the delegate is not called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final File dir = DYFileUtils.getFile(type, getZipBaseName(url));
        if (DYFileUtils.hasFiles(dir)) {
            // Resets released so that an earlier release does not block this playback, and stops
            // any running animation before the new one.
            released = false;
            giftAnim.stopAnimation();
            bgAnim.stopAnimation();
            container.setVisibility(View.VISIBLE);
            if (delegate != null) {
                delegate.onStart();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Files are listed off the main thread; with no gift frames the container is
                    // hidden and onEnd sent, so every onStart is followed by an end.
                    final ArrayList<String> list = loadGiftFrames(dir);
                    if (list != null && list.size() != 0) {
                        final ArrayList<String> bgList = loadBgFrames(dir);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // release may run while frames are being listed, in which case the
                                // animations are not started.
                                if (released) {
                                    return;
                                }
                                giftAnim.startAnimation(list);
                                // bgList is null when the package has no "bg" files and is passed
                                // on unchanged.
                                bgAnim.startAnimation(bgList);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                container.setVisibility(View.GONE);
                                if(delegate!=null){
                                    delegate.onEnd();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Used to post view changes and delegate calls from the background looper and executor
     * threads.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns true only when the effect directory already has files; an empty base name (no ".zip"
     * or no "/" in the URL) does nothing and returns false.
     */
    private boolean playOrDownload(String zipUrl, final GiftBroadcastBean bean, String type) {
        boolean played = false;
        String baseName = getZipBaseName(zipUrl);
        if (!TextUtils.isEmpty(baseName)) {
            File dir = DYFileUtils.getFile(type, baseName);
            if (!DYFileUtils.hasFiles(dir)) {
                /*下载*/
                if (pendingDownloads.contains(type)) {
                    // enqueue ignores a null bean, so a catalog gift whose type is already
                    // downloading is simply dropped here.
                    enqueue(bean);
                } else {
                    downloadEffect(zipUrl, baseName, bean, type);
                }

            } else {
                /*播放*/
                if (delegate != null && bean != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate != null && bean != null) {
                                delegate.onGiftReady(bean, null);
                            }
                        }
                    });
                }
                // Removing the bean keeps a queued copy from being played again, and the following
                // message advances the queue.
                pendingItems.remove(bean);
                backgroundHandler.sendEmptyMessage(MSG_PROCESS_QUEUE);
                played = true;
            }
        }

        return played;
    }

    /**
     * When a download is running, the bean is added to its type's queuedBroadcasts and the queue
     * is checked again after 1000 ms. Otherwise the type's whole directory, including older effect
     * versions, is deleted before the zip is fetched into it.
     */
    private void downloadEffect(String url, final String baseName, final GiftBroadcastBean bean, final String type) {
        if (downloading) {
            synchronized (lock) {
                getQueue(type).add(bean);
            }
            backgroundHandler.sendEmptyMessageDelayed(MSG_PROCESS_QUEUE, 1_000);
        } else {
            downloading = true;
            synchronized (lock) {
                // The queue is cleared when a download starts, so only broadcasts added during
                // this download reach onGiftReady.
                getQueue(type).clear();
            }
            pendingDownloads.add(type);
            DYFileUtils.deleteDir(DYFileUtils.getDir(type).getAbsolutePath());
            OkHttpUtils.get().url(url).build().execute(new FileCallBack(DYFileUtils.getDir(type).getAbsolutePath(), baseName + ZIP_SUFFIX) {
                @Override
                public void onResponse(Object response) {
                    handleDownloaded((File) response);
                }

                @Override
                public void inProgress(float progress) {
                }

                @Override
                public void onError(Call call, Exception e) {
                    // The partial zip is deleted so that a later request does not find a broken
                    // file, and the done message frees the download slot.
                    DYFileUtils.deleteFile(DYFileUtils.getFile(type, baseName + ZIP_SUFFIX).getAbsolutePath());
                    backgroundHandler.sendMessage(backgroundHandler.obtainMessage(MSG_DOWNLOAD_DONE, type));
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                public void handleDownloaded(File file) {
                    if (file != null) {
                        // Unpacks into a folder named after the base name inside the type
                        // directory, next to the downloaded zip.
                        unzipEffect((new File(DYFileUtils.getDir(type).getAbsolutePath(), baseName + ZIP_SUFFIX)).getAbsolutePath(),
                                (new File(DYFileUtils.getDir(type).getAbsolutePath(), baseName)).getAbsolutePath(),
                                bean,
                                type        //gfid
                        );
                    } else {
                        backgroundHandler.sendMessage(backgroundHandler.obtainMessage(MSG_DOWNLOAD_DONE, type));
                    }
                }
            });
        }
    }

    /**
     * Runs on the executor: unzips, deletes the zip and, when a broadcast started the download,
     * posts onGiftReady. A failed unzip wipes the type directory so the next request downloads
     * again. MSG_DOWNLOAD_DONE is sent on both the success and failure paths, and also when a path
     * is empty.
     */
    private void unzipEffect(final String zipPath, final String targetPath, final GiftBroadcastBean playingBean, final String fileType) {
        if (!TextUtils.isEmpty(zipPath) && !TextUtils.isEmpty(targetPath)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        GIftEffectDownloadUtil.unzipFile(zipPath, targetPath);
                        DYFileUtils.deleteFile(zipPath);
                        if (delegate != null && playingBean != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The delegate gets the bean that triggered the download plus
                                    // every broadcast of the same type queued meanwhile. The list
                                    // is a copy, and the type's queue is cleared before the call.
                                    if (delegate != null) {
                                        ArrayList<GiftBroadcastBean> queue;
                                        synchronized (lock) {
                                            queue = new ArrayList<>(getQueue(fileType));
                                            getQueue(fileType).clear();
                                        }
                                        delegate.onGiftReady(playingBean, queue);
                                        onEffectFinished();
                                    }
                                }
                            });
                        }
                    } catch (Exception mne) {
                        DYFileUtils.deleteDir(DYFileUtils.getDir(fileType).getAbsolutePath());
                    }
                    backgroundHandler.sendMessage(backgroundHandler.obtainMessage(MSG_DOWNLOAD_DONE, fileType));
                }
            });
        } else {
            backgroundHandler.sendMessage(backgroundHandler.obtainMessage(MSG_DOWNLOAD_DONE, fileType));
        }
    }


    private void onEffectFinished() {
    }

    /**
     * Creates the type's list on first use; every caller in this class holds lock while using it.
     */
    private ArrayList<GiftBroadcastBean> getQueue(String fileType) {
        ArrayList<GiftBroadcastBean> arr = queuedBroadcasts.get(fileType);
        if (arr == null) {
            arr = new ArrayList<>();
            queuedBroadcasts.put(fileType, arr);
        }
        return arr;
    }

    /**
     * Takes the text after the last "/" and removes each ".zip" in it, so "a.zip.zip" becomes "a".
     * Null or empty URLs, URLs without ".zip" and URLs without "/" give "".
     */
    private String getZipBaseName(String url) {
        String output;
        if (TextUtils.isEmpty(url)) {
            output = "";
        } else {
            if (!url.contains(ZIP_SUFFIX)) {
                output = "";
            } else {
                int lastIndex = url.lastIndexOf("/");
                if (lastIndex == -1) {
                    output = "";
                } else {
                    String subUrl = "";
                    try {
                        subUrl = url.substring(lastIndex + 1, url.length());
                    } catch (Exception mne) {
                    }
                    output = subUrl.replaceAll("\\.zip", "");  //eg: 2K_gift_f45g5hb8.zip => 2K_gift_f45g5hb8
                }
            }
        }
        return output;
    }


    /**
     * Returns the gift frame paths in frame order, or null when the directory or the matching file
     * set is empty. If the directory holds exactly one subdirectory, as when the zip has a
     * top-level folder, that subdirectory is searched instead. Files whose names contain "gift" or
     * "effect" are keyed by parseFrameIndex in a TreeMap, so "gift_2.png" comes before
     * "gift_10.png". Two files with the same index keep only the later one, and a name that makes
     * parseFrameIndex throw is skipped.
     */
    private ArrayList<String> loadGiftFrames(File dir) {
        ArrayList<String> giftList;
        String[] names = dir.list();
        if (names == null || names.length == 0) {
            giftList = null;
        } else {
            File giftRoot = (names.length == 1 && dir.listFiles()[0].isDirectory()) ? dir.listFiles()[0] : dir;
            File[] gifts = giftRoot.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    return filename.contains("gift") || filename.contains("effect");
                }
            });
            if (gifts == null || gifts.length == 0) {
                giftList = null;
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;

                TreeMap map = new TreeMap(new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareIndex((Integer) o1, (Integer) o2);
                    }

                    public int compareIndex(Integer i1, Integer i2) {
                        return i1.compareTo(i2);
                    }
                });
                for (int i = 0; i < gifts.length; i++) {
                    try {
                        File file = gifts[i];
                        map.put(parseFrameIndex(file.getName()), file.getAbsolutePath());
                    } catch (Exception ignored) {
                    }
                }
                giftList = new ArrayList<>();
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    giftList.add((String) entry.getValue());
                }
            }
        }
        return giftList;
    }

    /**
     * Same search, unwrapping and ordering as loadGiftFrames, but for files whose names contain
     * "bg"; null means the effect has no background.
     */
    private ArrayList<String> loadBgFrames(File dir) {
        ArrayList<String> giftList;
        String[] names = dir.list();
        if (names == null || names.length == 0) {
            giftList = null;
        } else {
            File giftRoot = (names.length == 1 && dir.listFiles()[0].isDirectory()) ? dir.listFiles()[0] : dir;
            File[] gifts = giftRoot.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    return filename.contains("bg");
                }
            });
            if (gifts == null || gifts.length == 0) {
                giftList = null;
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;

                TreeMap map = new TreeMap(new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareIndex((Integer) o1, (Integer) o2);
                    }

                    public int compareIndex(Integer i1, Integer i2) {
                        return i1.compareTo(i2);
                    }
                });
                for (int i = 0; i < gifts.length; i++) {
                    try {
                        File file = gifts[i];
                        map.put(parseFrameIndex(file.getName()), file.getAbsolutePath());
                    } catch (Exception ignored) {
                    }
                }
                giftList = new ArrayList<>();
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    giftList.add((String) entry.getValue());
                }
            }
        }
        return giftList;
    }

    /**
     * Reached from the gift animation's end handler; it ends the effect started by
     * playLocalEffect.
     */
    private void hideEffect() {
        giftAnim.stopAnimation();
        bgAnim.stopAnimation();

        container.setVisibility(View.GONE);
        if (delegate != null) {
            delegate.onEnd();
        }
    }

    /**
     * Parses the text between the first "_" and the first ".", so "bg_7.png" gives 7; a name
     * without "." throws from substring, and callers skip that file.
     */
    private int parseFrameIndex(String full) {
        return DYNumberUtils.parseInt(full.substring(full.indexOf("_") + 1, full.indexOf(".")));
    }


    /*礼物*/
    public void fetchGiftsDelayed(long time) {
        // Uses addToQueue true and no callback, so the fetched catalog is queued for pre-download.
        fetchGifts(time, true, null);
    }

    /**
     * The request is sent from the background looper after time milliseconds, and its JSON comes
     * back there as MSG_LOAD_GIFT_LIST.
     */
    public void fetchGifts(long time, final boolean addToQueue, final DefaultListCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                APIHelper.getInstance().get2kEffectGifts(new DefaultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        handleGiftJson(result);
                    }

                    public void handleGiftJson(JSONObject json) {
                        // arg1 is 1 for addToQueue true and 2 for false, matching the msg.arg1 ==
                        // 1 test in initHandler.
                        backgroundHandler.sendMessage(backgroundHandler.obtainMessage(MSG_LOAD_GIFT_LIST, addToQueue ? 1 : 2, 0, new Object[]{json, callback}));
                    }
                });
            }
        };
        backgroundHandler.postDelayed(runnable, time);
    }

    /**
     * Each JSON value is parsed to a GiftBean and stored under its own id, replacing older
     * entries, and the callback receives the whole catalog rather than only the new gifts. With
     * addToQueue, every catalog gift is appended to pendingItems without duplicate checks. Queue
     * processing then starts only on Wi-Fi, whatever wifiOnly is set to.
     */
    private void handleGiftList(boolean addToQueue, JSONObject json, DefaultListCallback callback) {
        if (json != null) {
            Set keySet = json.keySet();
            if (keySet != null) {
                Iterator iterator = keySet.iterator();
                for (; iterator.hasNext(); iterator.hasNext()) {
                    String key = (String) iterator.next();
                    GiftBean bean = JSON.parseObject(json.getString(key), GiftBean.class);
                    giftMap.put(bean.getId(), bean);

                }
                if (callback != null) {
                    callback.onSuccess(getAllGifts());
                }
            }
        }
        if (addToQueue) {
            pendingItems.addAll(giftMap.values());
            ConnectivityManager cm = (ConnectivityManager) SoraApplication.getInstance().getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            boolean wifi = ((ni != null) && ni.getType() == ConnectivityManager.TYPE_WIFI);
            if (wifi) {
                backgroundHandler.sendEmptyMessage(MSG_PROCESS_QUEUE);
            }
        }
    }


    /**
     * Does nothing while downloading. It pops from the front of pendingItems until an item has a
     * non-empty URL, dropping the ones it passes. If all remaining items have empty URLs, the last
     * one is still passed on, and its empty base name makes playOrDownload return at once. A ready
     * effect sends MSG_PROCESS_QUEUE again from playOrDownload, and a finished download does so
     * through MSG_DOWNLOAD_DONE.
     */
    private void processNextItem() {
        GiftBean giftBean = null;
        if (!downloading) {
            String zipUrl = null;
            GiftBroadcastBean broadcastBean = null;
            if (pendingItems.size() > 0) {
                synchronized (lock) {
                    while ((TextUtils.isEmpty(zipUrl)) && pendingItems.size() > 0) {
                        Object bean = pendingItems.remove(0);
                        if (bean instanceof GiftBean) {
                            giftBean = (GiftBean) bean;
                            zipUrl = giftBean.getGiftEffectZipUrl();
                            broadcastBean = null;
                        } else {
                            giftBean = null;
                            broadcastBean = (GiftBroadcastBean) bean;
                            zipUrl = broadcastBean.getGiftEffectZipUrl();
                        }
                    }
                }
            }
            if (giftBean != null) {
                playGift(giftBean);
            } else if (broadcastBean != null) {
                tryPlay(broadcastBean, false);
            }
        }
    }

    /**
     * Accepts only the two bean types, so null is ignored, and skips items already present by
     * equals.
     */
    void enqueue(Object item) {
        if ((item instanceof GiftBroadcastBean || item instanceof GiftBean)) {
            if (!pendingItems.contains(item)) {
                pendingItems.add(item);
            }
        }
    }

    /**
     * Copies the zip URL from the catalog entry for the broadcast's gfid and plays it. An unknown
     * gfid is looked up through the API, and the broadcast is played only when the gift's ef
     * equals "101". Such a gift is also cached, without replacing an existing entry.
     */
    public void resolveAndPlay(final GiftBroadcastBean bean) {
        if (bean == null) {
            return;
        }
        GiftBean giftBean = giftMap.get(bean.getGfid());
        if (giftBean != null) {
            bean.setGiftEffectZipUrl(giftBean.getGiftEffectZipUrl());
            tryPlayBroadcast(bean);
        } else {
            APIHelper.getInstance().getGiftById(bean.getGfid(), new DefaultCallback<GiftBean>() {
                @Override
                public void onSuccess(GiftBean result) {
                    handleGift(result);
                }

                public void handleGift(GiftBean gift) {
                    super.onSuccess(gift);
                    if (gift != null) {
                        if ("101".equals(gift.getEf())) {
                            bean.setGiftEffectZipUrl(gift.getGiftEffectZipUrl());
                            tryPlayBroadcast(bean);
                            if (giftMap.get(gift.getId()) == null) {
                                giftMap.put(gift.getId(), gift);
                            }
                        }
                    }
                }
            });
        }
    }

}
