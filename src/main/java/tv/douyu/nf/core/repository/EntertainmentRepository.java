/*
 * Builds the entertainment feed request: pull creates an APIDouyu service from the adapter given
 * to the constructor and zips three calls into one Observable. The three calls are the game list,
 * the horizontal game rooms and the ad-position entertainment list. Network work is subscribed on
 * the io scheduler and results are delivered on the Android main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.NFConstant;
import com.evmeto.module.base.model.AdvertiseBean;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.api.APIDouyu;

public class EntertainmentRepository extends BaseRepository {

	public EntertainmentRepository(Context context, ServiceAdapter adapter) {
		super(context, adapter);
	}

	@Override
	public Object pull(Object... objects) {
		// The service is created on every pull from the current serviceAdapter.
		APIDouyu douyu = (APIDouyu) ServiceManager.createService(serviceAdapter);
		// Each timestamp is epoch seconds floored to a whole minute; for example, 125999 ms gives
		// 125 s, then 2 minutes, then 120. zip emits only after all three sources emit, and an
		// error in any one ends the combined stream.
		return Observable.zip(
				douyu.getEntertainmentGameList(
						"1",
						NFConstant.appName,
						NFConstant.platform,
						String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60)
				),
				douyu.getHorizontalGameRoom(
						"wykt",
						NFConstant.appName,
						NFConstant.platform,
						String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60)
				),
				douyu.getEntertainmentByGame(
						"",
						AdvertiseBean.Position.Home_Entertainment.getValue(),
						"0"),
				new Func3<String, String, String, Object>() {
					@Override
					public Object call(String s, String s2, String s3) {
						return null;
					}
				}
		).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}
}
