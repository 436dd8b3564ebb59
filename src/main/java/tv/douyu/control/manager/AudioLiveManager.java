/*
 * Fetches the audio-live id lists once and shares the cached result among all callers; each
 * accessor maps out one of four lists. The shared Observable is built under the instance lock, and
 * cache() replays a successful result to later subscribers. An error clears it, so the next call
 * builds a new request.
 */
package tv.douyu.control.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import tv.douyu.view.fragment.AudioLive.AudioLiveApi;


/**
 * The audio-live category ids (live/audiolive/getAudioCid), fetched once and shared; a failed
 * fetch is tried again on the next call.
 */
public class AudioLiveManager {
    private static AudioLiveManager instance;
    private Observable<AudioCids> cids;

    public static synchronized AudioLiveManager getInstance() {
        if (instance == null) {
            instance = new AudioLiveManager();
        }
        return instance;
    }

    /**
     * Synchronized so that two first callers share one Observable instead of building two
     * requests.
     */
    private synchronized Observable<AudioCids> getCids() {
        if (cids == null) {
            cids = ServiceGenerator.create(AudioLiveApi.class).fetchAudioCids(DYHostAPI.API_HOST)
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Takes the same monitor as getCids, so the reset cannot interleave
                            // with a rebuild.
                            synchronized (AudioLiveManager.this) {
                                cids = null;
                            }
                        }
                    }).cache();
        }
        return cids;
    }

    private Observable<List<String>> ids(final int kind) {
        return getCids().map(new Func1<AudioCids, List<String>>() {
            @Override
            public List<String> call(AudioCids audioCids) {
                // Kind selects the list: 1 is cid1, 2 is cid2, 3 is tag_ids, and any other value
                // is fast_follow_ids.
                List<String> list = kind == 1 ? audioCids.cid1 : kind == 2 ? audioCids.cid2
                        : kind == 3 ? audioCids.tagIds : audioCids.fastFollowIds;
                // A list missing from the JSON yields an empty list rather than null.
                return list == null ? new ArrayList<String>() : list;
            }
        });
    }

    public Observable<List<String>> getAudioCate1Ids() {
        return ids(1);
    }

    public Observable<List<String>> getAudioCate2Ids() {
        return ids(2);
    }

    /** Same as getAudioCate1Ids: the home page takes the first audio category from it. */
    public Observable<List<String>> getAudioCateIds() {
        return ids(1);
    }

    public Observable<List<String>> getAudioTagIds() {
        return ids(3);
    }

    public Observable<List<String>> getFastFollowIds() {
        return ids(4);
    }

    /**
     * Fields bound by fastjson to the JSON keys named in the annotations.
     */
    public static class AudioCids {
        @JSONField(name = "cid1")
        public List<String> cid1;
        @JSONField(name = "cid2")
        public List<String> cid2;
        @JSONField(name = "tag_ids")
        public List<String> tagIds;
        @JSONField(name = "fast_follow_ids")
        public List<String> fastFollowIds;
    }
}
