/*
 * Keeps an ordered list of recorded segment files and joins them into one MP4. The list lives in
 * memory and is written as a JSON array to a key-value store by deleteLast, clearAll, addNewPath
 * and refreshDurations, and getMediaList reloads it from that store. addNewPath hands out the next
 * segment path in the external cache's video folder, deleteLast and clearAll remove entries
 * together with their files, and refreshDurations fills in missing durations. mergeTo runs on the
 * caller's thread, drops segments that fail validation, then either copies a single segment or
 * concatenates all of them with MediaExtractor and MediaMuxer, posting start, error and finish
 * callbacks to the main thread.
 */
package live;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import live.bean.MediaInfo;
import live.utils.DYMediaInfoHelper;
import live.utils.DYMediaValidatorChecker;
import live.utils.DiskUtils;
import live.utils.KeyValueStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DYRecorderManager {

    private static final String TAG = "DYRecorderManager";

    private static final String VIDEO_DIR = "video";
    private static final String MEDIA_FILE_KEY = "media_file";
    private static final String FILE_SUFFIX = "_video.mp4";
    /**
     * Holds one extracted sample at a time during concatenation: 256 × 1024 = 262,144 bytes.
     */
    private static final int BUFFER_SIZE = (int) (256f * 1024);

    public interface Callback {
        void onStart();
        void onError(Exception e);
        void onFinish();
    }

    /**
     * Bound to the main looper, so each callback runs on the main thread whichever thread calls
     * mergeTo.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private KeyValueStore store;
    /**
     * In-memory list in recording order; entries are appended and removed at the end, except for
     * the removals made during a merge.
     */
    private LinkedList<MediaInfo> mediaList = new LinkedList<>();
    private String cacheDir;

    public DYRecorderManager(Context context) {
        // Segment files go under the external cache's video folder, while the list itself is saved
        // in the store opened under the same name.
        store = KeyValueStore.open(context, VIDEO_DIR);
        cacheDir = new File(context.getExternalCacheDir(), VIDEO_DIR).getAbsolutePath();
    }

    /**
     * A non-empty stored value replaces the in-memory list with a newly parsed copy, dropping any
     * unsaved in-memory changes; otherwise the current list is returned. The returned object is
     * the field itself, so a caller's changes to it are seen by the other methods.
     */
    public List<MediaInfo> getMediaList() {
        if (store != null) {
            String temp = store.getString(MEDIA_FILE_KEY);
            if (!TextUtils.isEmpty(temp)) {
                mediaList = fromJson(temp);
            }
        }
        return mediaList;
    }


    /**
     * Removes the newest entry, deletes its file if it exists and returns its path, or returns
     * null for an empty list; the list is saved in either case. Because addNewPath names files by
     * list size, a deleted name is handed out again: with three entries, 2_video.mp4 is removed
     * and the next addNewPath returns 2_video.mp4.
     */
    public String deleteLast() {
        String path = null;
        if (mediaList != null && mediaList.size() > 0) {
            MediaInfo info = mediaList.removeLast();
            path = info.path;

            if (info != null || !TextUtils.isEmpty(info.path)) {
                File file = new File(info.path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        saveList();
        return path;
    }

    /**
     * Removes entries from the end one at a time, deleting each existing file, then saves; since
     * the list ends up empty, the save removes the stored key.
     */
    public void clearAll() {
        if (mediaList != null && mediaList.size() > 0) {
            int size = mediaList.size();
            for (int i = 0; i < size; i++) {
                MediaInfo info = mediaList.removeLast();

                if (info != null || !TextUtils.isEmpty(info.path)) {
                    File file = new File(info.path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            mediaList.clear();
        }
        saveList();
    }

    /**
     * The new entry's id and file name come from the current size: with two entries the path is
     * cacheDir/2_video.mp4, with id 2 and duration 0. Only the path is produced; no file is
     * created here.
     */
    public String addNewPath() {
        String value = null;
        if (mediaList != null) {
            int size = mediaList.size();
            value = cacheDir + File.separator + size + FILE_SUFFIX;
            mediaList.addLast(new MediaInfo(size, value, 0L));
        }
        saveList();
        return value;
    }

    /**
     * Probes only entries whose duration is zero or negative, such as the 0 set by addNewPath; a
     * probe that throws leaves the old duration, and the list is saved afterwards.
     */
    public void refreshDurations() {
        if (mediaList != null && mediaList.size() > 0) {
            int size = mediaList.size();
            for (int i = 0; i < size; i++) {
                MediaInfo info = mediaList.get(i);
                if (info.duration <= 0) {

                    try {
                        DYMediaInfoHelper helper = new DYMediaInfoHelper();
                        helper.setDataSource(info.path);
                        final long duration = helper.getDuration();
                        info.duration = duration;
                        helper.release();
                    } catch (Exception e) {
                        // 读取失败时保留原时长
                    }
                }
            }
        }
        saveList();
    }

    /**
     * toJson returns null for an empty list, so an empty list removes the key instead of storing
     * an empty array.
     */
    private void saveList() {
        String saveJson = toJson(mediaList);
        if (!TextUtils.isEmpty(saveJson)) {
            if (store != null) {
                store.putString(MEDIA_FILE_KEY, saveJson);
            }
        } else {
            if (store != null) {
                store.remove(MEDIA_FILE_KEY);
            }
        }
    }

    /**
     * Kept in a field so the finally block in mergeTo can release it whichever step failed.
     */
    private MediaMuxer muxer;
    /**
     * Set by concatTracks right after muxer.start; MediaMuxer.stop throws on a muxer that never
     * started, so mergeTo calls stop only when this is true.
     */
    private boolean muxing = false;

    /**
     * Read when each posted runnable runs, not when it is posted, so a later mergeTo that stores
     * another callback also receives notifications still waiting in the queue.
     */
    private Callback callback;

    /**
     * Runs the whole merge synchronously on the calling thread, blocking for the full copy or
     * concatenation; only the notifications move to the main thread. Any exception, including a
     * failed check, ends the merge with a posted onError, and the muxer is released whenever one
     * was created.
     */
    public void mergeTo(final String dstPath, Callback callback) {
        try {
            final List<MediaInfo> mList = getMediaList();
            if (mList == null || mList.size() == 0) {
                // These checks throw before the callback is stored, so their error goes to the
                // callback kept from an earlier merge, or to none.
                throw new IOException("mPathList is null or mPathList.size() == 0");
            }

            if (TextUtils.isEmpty(dstPath)) {
                throw new IOException("dstPath is null");
            }

            this.callback = callback;

            notifyStart();

            // 删除 mList 中无效文件
            removeInvalid(mList);

            // A single remaining segment is copied with DiskUtils instead of being remuxed. If
            // validation removed every entry, the else branch runs and concatTracks throws on the
            // empty list.
            if (mList.size() == 1) {
                MediaInfo info = mList.get(0);
                if (info != null) {
                    DiskUtils.copyFile(info.path, dstPath);
                }
            } else {
                muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                concatTracks(muxer, mList);
                if (muxing) {
                    muxer.stop();
                }
            }

            // Reached only when copying or concatenation finished without an exception.
            notifyFinish();

        } catch (Exception e) {
            notifyError(e);
        } finally {

            // 释放muxer资源
            try {
                if (muxer != null) {
                    // The flag is cleared before release, so on the next merge stop stays disabled
                    // until concatTracks starts the new muxer.
                    muxing = false;
                    muxer.release();
                    muxer = null;
                }
            } catch (Exception e) {
                // A release failure posts another onError after the onFinish or onError already
                // posted.
                notifyError(e);
            }
        }

    }

    /**
     * 从列表中移除路径非空但校验不通过的文件
     */
    private void removeInvalid(List<MediaInfo> mList) throws Exception {
        // Entries with a null or empty path are kept, and only non-empty paths that fail
        // DYMediaValidatorChecker are removed. The removal works on the list that getMediaList
        // returned and is not saved here.
        if (mList == null || mList.size() == 0) {
            throw new IllegalArgumentException("doDeleteInvalid list null");
        }

        // Invalid entries are collected first and removed afterwards, so removal does not shift
        // the indexes of the loop over mList.
        List<MediaInfo> deleteList = new ArrayList<>();

        for (int i = 0; i < mList.size(); i++) {
            MediaInfo info = mList.get(i);

            if (info == null || TextUtils.isEmpty(info.path)) {
                continue;
            }

            if (!DYMediaValidatorChecker.isValid(info.path)) {
                deleteList.add(info);
            }
        }

        if (deleteList.size() > 0) {
            for (int i = 0; i < deleteList.size(); i++) {
                MediaInfo info = deleteList.get(i);
                if (info != null) {
                    mList.remove(info);
                }
            }
        }

    }

    /**
     * 拼接时校验的指标：
     * 1. rotation
     * 2. width, height
     */
    private void concatTracks(MediaMuxer muxer, List<MediaInfo> mList) throws Exception {
        // Needs a muxer and at least one entry; an empty list left by validation ends here.
        if (muxer == null || mList == null || mList.size() == 0) {
            throw new IllegalArgumentException("doConcat params null");
        }

        // 取出第一个文件并校验有效性
        MediaInfo info = mList.get(0);
        // The first file sets the output: its rotation, its size and the tracks the muxer gets.
        if (info == null || TextUtils.isEmpty(info.path) || !DYMediaValidatorChecker.isValid(info.path)) {
            throw new IllegalArgumentException("doConcat: first file is not valid");
        }

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(info.path);
            int trackCount = extractor.getTrackCount();

            // Maps an extractor track index to a muxer track index; later files write over the
            // same keys so their samples go into the first file's muxer tracks.
            Map<Integer, Integer> indexMap = new HashMap<>(trackCount);
            boolean inputDone = false;

            // muxer中的轨道索引
            int videoTrackIndex = -1;
            int audioTrackIndex = -1;
            int maxVideoWidth = -1;  // 视频的宽
            int maxVideoHeight = -1; // 视频的高

            boolean hasVideoTrack = false;
            boolean hasAudioTrack = false;

            // rotation degrees
            int degrees = 0;

            // Only the first video track and the first audio track of the first file are selected
            // and added to the muxer; other tracks are neither selected nor mapped, so
            // readSampleData never returns their samples.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    if (!hasVideoTrack) {
                        extractor.selectTrack(i);
                        degrees = 0;
                        try {
                            // MediaFormat.getInteger throws when the key is absent, so a file with
                            // no rotation entry keeps 0.
                            degrees = format.getInteger(MediaFormat.KEY_ROTATION);
                        } catch (Exception e) {

                        }
                        // The first file's size, which each later file must match exactly.
                        maxVideoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                        maxVideoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                        videoTrackIndex = muxer.addTrack(format);
                        indexMap.put(i, videoTrackIndex);
                        hasVideoTrack = true;
                    }
                } else if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    if (!hasAudioTrack) {
                        extractor.selectTrack(i);
                        audioTrackIndex = muxer.addTrack(format);
                        indexMap.put(i, audioTrackIndex);
                        hasAudioTrack = true;
                    }
                }
            }

            ByteBuffer dstBuf = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            // degrees holds 0 or the first file's rotation, and the hint is applied only when it
            // is not negative.
            if (degrees >= 0) {
                muxer.setOrientationHint(degrees);
            }

            // All tracks must be added before start, which is why later files are mapped onto the
            // existing track indices instead of adding new ones.
            muxer.start();
            muxing = true;

            // timeBase shifts the current file's sample times, and pts is the largest presentation
            // time written so far across all tracks.
            long timeBase = 0;
            long pts = 0;
            int i = 0;
            int sampleCount = 0;
            while (!inputDone) {
                // Reads the next sample from whichever selected track comes next in the current
                // file; a negative size marks the end of that file.
                bufferInfo.size = extractor.readSampleData(dstBuf, 0);

                if (bufferInfo.size < 0) {
                    // At the end of a file that is not the last, the old extractor is released and
                    // the next entry is opened in a new one; the finally block releases whichever
                    // extractor is held when it runs.
                    if (i < mList.size() - 1) {
                        i++;
                        extractor.release();
                        info = mList.get(i);
                        extractor = new MediaExtractor();
                        extractor.setDataSource(info.path);
                        int trackCount2 = extractor.getTrackCount();
                        boolean hasVideoTrack2 = false;
                        boolean hasAudioTrack2 = false;
                        for (int j = 0; j < trackCount2; j++) {
                            MediaFormat format2 = extractor.getTrackFormat(j);
                            if (format2.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                                if (!hasVideoTrack2) {
                                    hasVideoTrack2 = true;
                                    extractor.selectTrack(j);
                                    // 校验rotation degrees
                                    int degrees2 = 0;
                                    try {
                                        degrees2 = format2.getInteger(MediaFormat.KEY_ROTATION);
                                    } catch (Exception e) {

                                    }
                                    // A rotation or size that differs from the first file aborts
                                    // the whole merge with an exception; samples already written
                                    // stay in the muxer, which mergeTo then releases without
                                    // calling stop.
                                    if (degrees2 != degrees) {
                                        // The muxer is released by mergeTo.
                                        throw new IllegalArgumentException("InputError! rotation degrees of fileList is not the same");
                                    }
                                    // 校验一致性
                                    int width = format2.getInteger(MediaFormat.KEY_WIDTH);
                                    int height = format2.getInteger(MediaFormat.KEY_HEIGHT);
                                    if (width != maxVideoWidth || height != maxVideoHeight) {
                                        throw new IllegalArgumentException("InputError! width or height of fileList is not the same");
                                    }
                                    // The later file's video track is written into the first
                                    // file's video track index, and its audio is mapped the same
                                    // way below.
                                    indexMap.put(j, videoTrackIndex);
                                }
                            } else if (format2.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                                if (!hasAudioTrack2) {
                                    hasAudioTrack2 = true;
                                    extractor.selectTrack(j);
                                    indexMap.put(j, audioTrackIndex);
                                }
                            }
                        }
                        // Later timestamps continue just after the largest one written: if that
                        // was 4,960,000 µs, a sample at 33,000 µs in the next file is written at
                        // 4,993,001 µs.
                        timeBase = pts + 1;// 记录最近的一个pts
                    } else {
                        // After the last file the loop ends, and nothing more is written.
                        bufferInfo.size = 0;
                        inputDone = true;
                    }
                } else {
                    bufferInfo.offset = 0;
                    // Each sample keeps its time within its own file, shifted by timeBase; the
                    // first file uses timeBase 0, so its times are unchanged.
                    bufferInfo.presentationTimeUs = extractor.getSampleTime() + timeBase;
                    pts = Math.max(pts, bufferInfo.presentationTimeUs); // 记录最大的pts
                    bufferInfo.flags = extractor.getSampleFlags();
                    // Written to the muxer track mapped from the sample's extractor track, with
                    // the extractor's sample flags copied unchanged.
                    muxer.writeSampleData(indexMap.get(extractor.getSampleTrackIndex()), dstBuf, bufferInfo);
                    extractor.advance();
                    sampleCount++;
                }
            }
        } finally {
            extractor.release();
        }
    }

    /**
     * Posts to the main thread; the callback is looked up only when the runnable runs.
     */
    private void notifyStart() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            });
        }
    }

    /**
     * Like notifyStart; the exception is captured when posted, while the callback is read when the
     * runnable runs.
     */
    private void notifyError(final Exception error) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        }
    }

    /**
     * Posted after notifyStart from the same thread, so the main thread's queue delivers onStart
     * before onFinish.
     */
    private void notifyFinish() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Returns null for a null or empty list. Each item's id is written as its position, not as
     * info.id, so after a reload the ids run 0, 1, 2 in list order. A JSONException stops the
     * loop, but the items added before it are still serialized.
     */
    private String toJson(LinkedList<MediaInfo> list) {
        String fileJson = null;

        if (list != null && list.size() != 0) {
            JSONArray array = new JSONArray();
            try {
                for (int i = 0; i < list.size(); i++) {
                    MediaInfo info = list.get(i);
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("id", i);
                    itemJson.put("path", info.path);
                    itemJson.put("duration", info.duration);
                    array.put(itemJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            fileJson = array.toString();
        }

        return fileJson;
    }

    /**
     * Parses an array of objects with id, path and duration; a malformed item ends parsing and the
     * items before it are returned, and text that is not a JSON array yields an empty list, which
     * getMediaList then uses as the list.
     */
    private LinkedList<MediaInfo> fromJson(String str) {
        LinkedList<MediaInfo> list = new LinkedList<>();
        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.getJSONObject(i);
                int itemId = itemJson.getInt("id");
                String itemPath = itemJson.getString("path");
                long itemDuration = itemJson.getLong("duration");
                list.addLast(new MediaInfo(itemId, itemPath, itemDuration));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
