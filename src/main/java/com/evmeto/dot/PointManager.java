/*
 * Collects analytics points in a shared in-memory list and posts them in batches over HTTP. dot
 * and initPage build a Dot from the tag, the current room id and the current video id. addDot
 * stamps the time and appends the point. Reaching BATCH_SIZE, or an explicit flush, drains the
 * list. flush splits each drained batch by whether the action code is one of the DotInterface's h1
 * keys, then uploads both parts on one new thread. Sending needs start() and a DotInterface,
 * either on this object or, for a subclass object, on the shared getInstance() object; until then
 * points only accumulate.
 */
package com.evmeto.dot;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Records analytics points and sends them in batches to the report url that the DotInterface gives.
 * A tag reads "action|page", e.g. "click_video_msg|page_studio_v". Until a DotInterface is set and
 * start() is called, points are only kept.
 * All the differently named dot methods record the same way as dot(tag, rid, ext).
 */
public class PointManager {
    /**
     * Also used as the name of each upload thread and as the tag of upload log messages.
     */
    private static final String TAG = "PointManager";
    /** Points kept before a batch is sent. */
    public static final int BATCH_SIZE = 20;
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile PointManager instance;

    protected DotInterface dotInterface;
    /**
     * Guarded by synchronizing on the list itself. Every read and change below takes that lock,
     * because dots may be added from any thread while flush drains the list.
     */
    protected final List<Dot> dots = new ArrayList<>();
    /**
     * Volatile because flush may read it on a thread other than the one that called start().
     */
    private volatile boolean started;
    private String pageCode;
    private String roomId;
    private String videoId;
    /**
     * Incremented under the dots lock once per drained batch. It counts a batch whether or not its
     * upload later succeeds.
     */
    private volatile int up;
    /**
     * Created on the first upload and reused after that. It is only touched from upload threads.
     */
    private OkHttpClient client;

    /**
     * Subclasses declare their own static getInstance, so this method always returns the base
     * PointManager. That object is also the one getDotInterface falls back to.
     */
    public static PointManager getInstance() {
        if (instance == null) {
            synchronized (PointManager.class) {
                if (instance == null) {
                    instance = new PointManager();
                }
            }
        }
        return instance;
    }

    public void setDotInterface(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
    }

    protected DotInterface getDotInterface() {
        // Lets a subclass object, such as a PerformancePointManager with no interface of its own,
        // borrow the shared object's interface. If the shared object was never created, the result
        // is null and nothing is sent.
        if (dotInterface == null && this != instance && instance != null) {
            return instance.dotInterface;
        }
        return dotInterface;
    }

    /** Allows sending; kept points go out with the next batch. */
    public void start() {
        started = true;
        // While not started, addDot's calls to flush return early, so the list can grow past
        // BATCH_SIZE. For example, 45 kept points all go out in one batch here. Fewer than 20 wait
        // for the next batch trigger.
        if (pendingCount() >= BATCH_SIZE) {
            flush();
        }
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** Number of batches sent so far. */
    public String getUp() {
        // Returned as text, for example "3" after three drained batches.
        return String.valueOf(up);
    }

    public void dot(String tag) {
        dot(tag, null, null);
    }

    public void dot(String tag, String ext) {
        dot(tag, null, ext);
    }

    /** Records the point that tag names; an empty tag records nothing. */
    public void dot(String tag, String rid, String ext) {
        // Both null and "" are rejected before any Dot is built.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Dot dot = Dot.fromTag(tag);
        // The room id is chosen in order: the rid argument, then the current roomId, then "0". For
        // example, with rid null and roomId "123" the point gets "123"; with both empty it gets
        // "0".
        dot.setRid(TextUtils.isEmpty(rid) ? (TextUtils.isEmpty(roomId) ? "0" : roomId) : rid);
        // Taken from the last setVideoId, which may be null.
        dot.setVid(videoId);
        dot.setE(ext);
        addDot(dot);
    }

    /** Records a page start: a page code "page_x" becomes the tag "init_page_x|page_x". */
    public void initPage(String pageOrTag, String rid, String ext) {
        if (TextUtils.isEmpty(pageOrTag)) {
            return;
        }
        String tag = pageOrTag;
        // Only a bare page code becomes the current pageCode. For example, "page_home" becomes the
        // tag "init_page_home|page_home". A full "action|page" tag is recorded unchanged and
        // leaves pageCode alone.
        if (pageOrTag.indexOf('|') < 0) {
            setPageCode(pageOrTag);
            tag = "init_" + pageOrTag + "|" + pageOrTag;
        }
        dot(tag, rid, ext);
    }

    public void recordPageShow(String page, String time) {
        initPage(page, null, null);
    }

    /** Records the app exit point and sends what is kept. */
    public void dotAppExit(String ext) {
        dot("app_exit|com_module", null, ext);
        // If the exit point itself filled a batch, that batch was already drained and this flush
        // finds an empty list. Before start(), nothing is sent and the points stay kept.
        flush();
    }

    public void addDot(Dot dot) {
        if (dot == null) {
            return;
        }
        DotInterface di = getDotInterface();
        // A time set by the caller is kept. Otherwise the server time from the interface is used,
        // and the device clock only when that time is not positive or there is no interface.
        if (dot.getT() == 0) {
            long t = di != null ? di.getServerTime() : 0;
            dot.setT(t > 0 ? t : System.currentTimeMillis());
        }
        int size;
        // Adding the dot and reading the size under one lock gives the size right after this add.
        // Another thread's add cannot slip in between the two steps.
        synchronized (dots) {
            dots.add(dot);
            size = dots.size();
        }
        // Called outside the lock, because flush takes the same lock itself.
        if (size >= BATCH_SIZE) {
            flush();
        }
    }

    public int pendingCount() {
        synchronized (dots) {
            return dots.size();
        }
    }

    /** Points recorded and not yet sent, oldest first. */
    public List<Dot> getPendingDots() {
        synchronized (dots) {
            // The copy lets the caller iterate without holding the lock or seeing later changes.
            return new ArrayList<>(dots);
        }
    }

    /**
     * Sends the kept points in the background, those whose action is an h1 key to the h1 url and
     * the rest to the report url. Nothing is sent before start() and without a DotInterface.
     */
    public void flush() {
        final DotInterface di = getDotInterface();
        // In either case the points stay in the list for a later flush.
        if (!started || di == null) {
            return;
        }
        final List<Dot> batch;
        synchronized (dots) {
            if (dots.isEmpty()) {
                return;
            }
            // Copying and clearing under one lock hands each point to exactly one batch. Points
            // added after this go to the next batch.
            batch = new ArrayList<>(dots);
            dots.clear();
            up++;
        }
        List<String> h1Keys = di.getH1Keys();
        final List<Dot> h1 = new ArrayList<>();
        final List<Dot> other = new ArrayList<>();
        for (Dot d : batch) {
            // Matching is on the exact action code. For example, with keys ["click_a"], a dot
            // whose action is "click_a" goes to the h1 url and all others go to the report url.
            if (h1Keys != null && h1Keys.contains(d.getAc())) {
                h1.add(d);
            } else {
                other.add(d);
            }
        }
        // Each flush starts its own thread. That thread sends the h1 part first and then the rest,
        // one after the other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(di, di.getH1Url(), h1);
                upload(di, di.getReportUrl(), other);
            }
        }, TAG).start();
    }

    private void upload(DotInterface di, String url, List<Dot> list) {
        // The points were already removed from dots, so a part that is skipped here is not kept
        // for a later batch.
        if (list.isEmpty() || TextUtils.isEmpty(url)) {
            return;
        }
        String body = di.encodeDotList(list);
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            if (client == null) {
                client = new OkHttpClient();
            }
            Request request = new Request.Builder().url(url).post(RequestBody.create(TEXT, body)).build();
            // A blocking call, which is fine because upload runs only on the thread started by
            // flush.
            Response response = client.newCall(request).execute();
            // Only the status code is logged. Whatever the code, the points are not sent again.
            di.logMessage(TAG, "upload " + list.size() + " dots: " + response.code());
            response.close();
        } catch (Exception e) {
            // On any exception the whole list is logged as JSON, so the lost points can still be
            // found in the log.
            di.logMessage(TAG, "upload failed: " + e.getMessage() + " " + JSON.toJSONString(list));
        }
    }

    /**
     * This and every method below it through trackRoomEvent forward to dot(tag, null, ext), so
     * each point takes the current room id, or "0" when none is set.
     */
    public void addClickPoint(String tag) { dot(tag, null, null); }
    public void addClickPoint(String tag, String ext) { dot(tag, null, ext); }

    public void addDot(String tag) { dot(tag, null, null); }
    public void addDot(String tag, String ext) { dot(tag, null, ext); }

    public void addDotWithData(String tag) { dot(tag, null, null); }
    public void addDotWithData(String tag, String ext) { dot(tag, null, ext); }

    public void addDotWithParams(String tag) { dot(tag, null, null); }
    public void addDotWithParams(String tag, String ext) { dot(tag, null, ext); }

    public void addEventDot(String tag) { dot(tag, null, null); }
    public void addEventDot(String tag, String ext) { dot(tag, null, ext); }

    public void addPoint(String tag) { dot(tag, null, null); }
    public void addPoint(String tag, String ext) { dot(tag, null, ext); }

    public void addPointDot(String tag) { dot(tag, null, null); }
    public void addPointDot(String tag, String ext) { dot(tag, null, ext); }

    public void addPointWithoutParams(String tag) { dot(tag, null, null); }
    public void addPointWithoutParams(String tag, String ext) { dot(tag, null, ext); }

    public void addRoomDot(String tag) { dot(tag, null, null); }
    public void addRoomDot(String tag, String ext) { dot(tag, null, ext); }

    public void addSimpleDot(String tag) { dot(tag, null, null); }
    public void addSimpleDot(String tag, String ext) { dot(tag, null, ext); }

    public void addSimplePoint(String tag) { dot(tag, null, null); }
    public void addSimplePoint(String tag, String ext) { dot(tag, null, ext); }

    public void dotClick(String tag) { dot(tag, null, null); }
    public void dotClick(String tag, String ext) { dot(tag, null, ext); }

    public void dotClickWithExtra(String tag) { dot(tag, null, null); }
    public void dotClickWithExtra(String tag, String ext) { dot(tag, null, ext); }

    public void dotClickWithParams(String tag) { dot(tag, null, null); }
    public void dotClickWithParams(String tag, String ext) { dot(tag, null, ext); }

    public void dotEvent(String tag) { dot(tag, null, null); }
    public void dotEvent(String tag, String ext) { dot(tag, null, ext); }

    public void dotEventWithExtra(String tag) { dot(tag, null, null); }
    public void dotEventWithExtra(String tag, String ext) { dot(tag, null, ext); }

    public void dotEventWithParams(String tag) { dot(tag, null, null); }
    public void dotEventWithParams(String tag, String ext) { dot(tag, null, ext); }

    public void dotShow(String tag) { dot(tag, null, null); }
    public void dotShow(String tag, String ext) { dot(tag, null, ext); }

    public void dotTag(String tag) { dot(tag, null, null); }
    public void dotTag(String tag, String ext) { dot(tag, null, ext); }

    public void dotWithExt(String tag) { dot(tag, null, null); }
    public void dotWithExt(String tag, String ext) { dot(tag, null, ext); }

    public void dotWithExtra(String tag) { dot(tag, null, null); }
    public void dotWithExtra(String tag, String ext) { dot(tag, null, ext); }

    public void dotWithJson(String tag) { dot(tag, null, null); }
    public void dotWithJson(String tag, String ext) { dot(tag, null, ext); }

    public void dotWithParams(String tag) { dot(tag, null, null); }
    public void dotWithParams(String tag, String ext) { dot(tag, null, ext); }

    public void dotWithRoom(String tag) { dot(tag, null, null); }
    public void dotWithRoom(String tag, String ext) { dot(tag, null, ext); }

    public void onEvent(String tag) { dot(tag, null, null); }
    public void onEvent(String tag, String ext) { dot(tag, null, ext); }

    public void onEventExt(String tag) { dot(tag, null, null); }
    public void onEventExt(String tag, String ext) { dot(tag, null, ext); }

    public void onEventNoParam(String tag) { dot(tag, null, null); }
    public void onEventNoParam(String tag, String ext) { dot(tag, null, ext); }

    public void onEventRoomExt(String tag) { dot(tag, null, null); }
    public void onEventRoomExt(String tag, String ext) { dot(tag, null, ext); }

    public void onEventWithParams(String tag) { dot(tag, null, null); }
    public void onEventWithParams(String tag, String ext) { dot(tag, null, ext); }

    public void post(String tag) { dot(tag, null, null); }
    public void post(String tag, String ext) { dot(tag, null, ext); }

    public void postDot(String tag) { dot(tag, null, null); }
    public void postDot(String tag, String ext) { dot(tag, null, ext); }

    public void postDotTag(String tag) { dot(tag, null, null); }
    public void postDotTag(String tag, String ext) { dot(tag, null, ext); }

    public void postDotWithExt(String tag) { dot(tag, null, null); }
    public void postDotWithExt(String tag, String ext) { dot(tag, null, ext); }

    public void postDotWithParams(String tag) { dot(tag, null, null); }
    public void postDotWithParams(String tag, String ext) { dot(tag, null, ext); }

    public void postEvent(String tag) { dot(tag, null, null); }
    public void postEvent(String tag, String ext) { dot(tag, null, ext); }

    public void postEventWithExtra(String tag) { dot(tag, null, null); }
    public void postEventWithExtra(String tag, String ext) { dot(tag, null, ext); }

    public void postEventWithParams(String tag) { dot(tag, null, null); }
    public void postEventWithParams(String tag, String ext) { dot(tag, null, ext); }

    public void postPoint(String tag) { dot(tag, null, null); }
    public void postPoint(String tag, String ext) { dot(tag, null, ext); }

    public void postSimpleDot(String tag) { dot(tag, null, null); }
    public void postSimpleDot(String tag, String ext) { dot(tag, null, ext); }

    public void postWithParams(String tag) { dot(tag, null, null); }
    public void postWithParams(String tag, String ext) { dot(tag, null, ext); }

    public void postWithRoom(String tag) { dot(tag, null, null); }
    public void postWithRoom(String tag, String ext) { dot(tag, null, ext); }

    public void report(String tag) { dot(tag, null, null); }
    public void report(String tag, String ext) { dot(tag, null, ext); }

    public void reportClick(String tag) { dot(tag, null, null); }
    public void reportClick(String tag, String ext) { dot(tag, null, ext); }

    public void reportDot(String tag) { dot(tag, null, null); }
    public void reportDot(String tag, String ext) { dot(tag, null, ext); }

    public void reportDotWithParams(String tag) { dot(tag, null, null); }
    public void reportDotWithParams(String tag, String ext) { dot(tag, null, ext); }

    public void reportEvent(String tag) { dot(tag, null, null); }
    public void reportEvent(String tag, String ext) { dot(tag, null, ext); }

    public void reportEventWithExtra(String tag) { dot(tag, null, null); }
    public void reportEventWithExtra(String tag, String ext) { dot(tag, null, ext); }

    public void reportKey(String tag) { dot(tag, null, null); }
    public void reportKey(String tag, String ext) { dot(tag, null, ext); }

    public void reportPoint(String tag) { dot(tag, null, null); }
    public void reportPoint(String tag, String ext) { dot(tag, null, ext); }

    public void reportPointWithExtra(String tag) { dot(tag, null, null); }
    public void reportPointWithExtra(String tag, String ext) { dot(tag, null, ext); }

    public void reportRoomEvent(String tag) { dot(tag, null, null); }
    public void reportRoomEvent(String tag, String ext) { dot(tag, null, ext); }

    public void reportSimpleDot(String tag) { dot(tag, null, null); }
    public void reportSimpleDot(String tag, String ext) { dot(tag, null, ext); }

    public void reportWithExt(String tag) { dot(tag, null, null); }
    public void reportWithExt(String tag, String ext) { dot(tag, null, ext); }

    public void reportWithExtra(String tag) { dot(tag, null, null); }
    public void reportWithExtra(String tag, String ext) { dot(tag, null, ext); }

    public void reportWithRoom(String tag) { dot(tag, null, null); }
    public void reportWithRoom(String tag, String ext) { dot(tag, null, ext); }

    public void reportWithRoomId(String tag) { dot(tag, null, null); }
    public void reportWithRoomId(String tag, String ext) { dot(tag, null, ext); }

    public void sendClickDot(String tag) { dot(tag, null, null); }
    public void sendClickDot(String tag, String ext) { dot(tag, null, ext); }

    public void sendDot(String tag) { dot(tag, null, null); }
    public void sendDot(String tag, String ext) { dot(tag, null, ext); }

    public void sendDotWithData(String tag) { dot(tag, null, null); }
    public void sendDotWithData(String tag, String ext) { dot(tag, null, ext); }

    public void sendDotWithExt(String tag) { dot(tag, null, null); }
    public void sendDotWithExt(String tag, String ext) { dot(tag, null, ext); }

    public void sendDotWithExtra(String tag) { dot(tag, null, null); }
    public void sendDotWithExtra(String tag, String ext) { dot(tag, null, ext); }

    public void sendDotWithExtras(String tag) { dot(tag, null, null); }
    public void sendDotWithExtras(String tag, String ext) { dot(tag, null, ext); }

    public void sendDotWithParams(String tag) { dot(tag, null, null); }
    public void sendDotWithParams(String tag, String ext) { dot(tag, null, ext); }

    public void sendDotWithRoom(String tag) { dot(tag, null, null); }
    public void sendDotWithRoom(String tag, String ext) { dot(tag, null, ext); }

    public void sendEvent(String tag) { dot(tag, null, null); }
    public void sendEvent(String tag, String ext) { dot(tag, null, ext); }

    public void sendEventWithExt(String tag) { dot(tag, null, null); }
    public void sendEventWithExt(String tag, String ext) { dot(tag, null, ext); }

    public void sendEventWithExtra(String tag) { dot(tag, null, null); }
    public void sendEventWithExtra(String tag, String ext) { dot(tag, null, ext); }

    public void sendEventWithParams(String tag) { dot(tag, null, null); }
    public void sendEventWithParams(String tag, String ext) { dot(tag, null, ext); }

    public void sendPoint(String tag) { dot(tag, null, null); }
    public void sendPoint(String tag, String ext) { dot(tag, null, ext); }

    public void sendSimpleDot(String tag) { dot(tag, null, null); }
    public void sendSimpleDot(String tag, String ext) { dot(tag, null, ext); }

    public void sendStatDot(String tag) { dot(tag, null, null); }
    public void sendStatDot(String tag, String ext) { dot(tag, null, ext); }

    public void sendStatDotWithData(String tag) { dot(tag, null, null); }
    public void sendStatDotWithData(String tag, String ext) { dot(tag, null, ext); }

    public void track(String tag) { dot(tag, null, null); }
    public void track(String tag, String ext) { dot(tag, null, ext); }

    public void trackClick(String tag) { dot(tag, null, null); }
    public void trackClick(String tag, String ext) { dot(tag, null, ext); }

    public void trackEvent(String tag) { dot(tag, null, null); }
    public void trackEvent(String tag, String ext) { dot(tag, null, ext); }

    public void trackRoomEvent(String tag) { dot(tag, null, null); }
    public void trackRoomEvent(String tag, String ext) { dot(tag, null, ext); }

    /**
     * This and the following page-start methods forward to initPage with no rid, so a bare page
     * code here also becomes the current pageCode.
     */
    public void onPageStart(String pageOrTag) { initPage(pageOrTag, null, null); }

    public void addPageStart(String pageOrTag) { initPage(pageOrTag, null, null); }

    public void enterPage(String pageOrTag) { initPage(pageOrTag, null, null); }

    public void initPageDot(String pageOrTag) { initPage(pageOrTag, null, null); }

    public void dotInit(String pageOrTag) { initPage(pageOrTag, null, null); }

    public void dotPageInit(String pageOrTag, String ext) { initPage(pageOrTag, null, ext); }

    public void reportPageInit(String pageOrTag, String ext) { initPage(pageOrTag, null, ext); }
}
