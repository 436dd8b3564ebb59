/*
 * Declares two Retrofit GET endpoints that return RxJava Observables: one fetches the audio live
 * category ids for a host, the other fetches the third-level categories under a first-level
 * category id.
 */
package tv.douyu.view.fragment.AudioLive;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

import tv.douyu.control.manager.AudioLiveManager;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

public interface AudioLiveApi {
    @GET("live/audiolive/getAudioCid")
    Observable<AudioLiveManager.AudioCids> fetchAudioCids(@Query("host") String host);

    @GET("live/cate/getCate3ListByCt1")
    Observable<List<MZThirdLevelBean>> fetchThirdLevelCates(@Query("cate1_id") String typeId, @Query("host") String host);
}
