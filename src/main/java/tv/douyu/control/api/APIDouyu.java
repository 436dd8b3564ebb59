/*
 * Declares a Retrofit GET endpoint that takes host and room_id query values and returns the game
 * push result as an RxJava Observable.
 */
package tv.douyu.control.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

import tv.douyu.model.bean.GameGetPushBean;

public interface APIDouyu {

    @GET("mgame/roompushapp/getPush")
    Observable<GameGetPushBean> getGamePush(@Query("host") String resourceId, @Query("room_id") String roomId);

}
