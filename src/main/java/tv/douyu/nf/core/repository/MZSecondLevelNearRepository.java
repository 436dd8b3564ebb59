/*
 * Fetches nearby anchors for a category triple and a location and wraps each returned room as a
 * WrapperModel of type 5. The request goes through the DouyuServiceAdapter set in the constructor,
 * runs on the io scheduler and delivers on the Android main thread. Without an auth token no
 * request is built.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class MZSecondLevelNearRepository extends BaseRepository
{


	private static final String TAG = MZSecondLevelNearRepository.class.getSimpleName();

	@Override
	public Object query(Object... args)
	{
		return loadData(args);
	}

	public MZSecondLevelNearRepository(Context context)
	{
		super(context, new DouyuServiceAdapter(context));
	}

	public Observable<List<WrapperModel>> loadData(final Object... args)
	{
		/** 一级分类id
		 */
		final String fatherId = (String) args[0];
		/** 二级分类id
		 */
		final String secondId = (String) args[1];
		// args must hold nine entries: three category id Strings, two Double coordinates, Integer
		// offset and limit, then the time and auth Strings.
		final String thirdId = (String) args[2];
		final double longitude = (double) args[3];
		final double latitude = (double) args[4];
		final int offset = (int) args[5];
		final int limit = (int) args[6];
		final String time = (String) args[7];
		final String auth = (String) args[8];


		// The log shows *** in place of auth whenever it is present.
		MasterLog.debug(TAG, "secondId=" + secondId + " , thirdId=" + thirdId + " , longitude=" +
				"" + longitude + " , " +
				"latitude=" + latitude + " , " + "offset=" + offset + " , limit=" + limit + " ," +
				" " +
				"time=" + time + " , auth=" + (auth != null ? "***" : null));

		Observable<List<WrapperModel>> resuult = null;
		// A null or empty auth returns null instead of an Observable, so callers must check before
		// subscribing.
		if (auth != null && !auth.isEmpty())
		{


			Observable<String> stringObservable = ((APIDouyu) ServiceManager.createService
					(this.serviceAdapter))
					.getNearbyAnchorsNew(auth, fatherId, secondId, thirdId, longitude, latitude,
							offset, limit,
							"twocy", time);

			resuult = stringObservable
					.map(new Func1<String, List<WrapperModel>>()
					{
						@Override
						public List<WrapperModel> call(String data)
						{
							return convert(data);
						}

						public List<WrapperModel> convert(String data)
						{
							// The response is parsed as a plain room array; a null or empty parse
							// result maps to null rather than to an empty list.
							List<Room> roomList = S2OUtil.parseList(data, Room.class);
							List<WrapperModel> dataList = new ArrayList<>();

							if (roomList != null && roomList.size() > 0)
							{
								for (int i = 0; i < roomList.size(); i++)
								{
									WrapperModel model = new WrapperModel(5, roomList
											.get(i));
									dataList.add(model);
								}
							} else
							{
								dataList = null;
							}

							return dataList;
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());
		}


		return resuult;
	}

}
