/*
 * Loads nearby anchors for a third-level category and, on the first page of a second-level id,
 * pairs them with that id's third-level category list. First-page requests zip the nearby-anchor
 * and category calls and splice the category list into rooms wrapped as type 1. Other pages fetch
 * only anchors and wrap them as type 5. Both calls share the serviceAdapter field, and nothing is
 * requested when auth is null or empty.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.ThirdLevelInfo;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class ThirdLevelNearRepository extends BaseRepository
{


	private static final String TAG = ThirdLevelNearRepository.class.getSimpleName();

	@Override
	public Object query(Object... args)
	{
		return loadData(args);
	}

	public ThirdLevelNearRepository(Context context)
	{
		super(context, new DouyuServiceAdapter(context));
	}

	public Observable<List<WrapperModel>> loadData(final Object... args)
	{
		final String fatherId = (String) args[0];
		final String secondId = (String) args[1];
		final String thirdId = (String) args[2];
		final double longitude = (double) args[3];
		final double latitude = (double) args[4];
		final int offset = (int) args[5];
		final int limit = (int) args[6];
		final String time = (String) args[7];
		// args must hold nine entries: three category id Strings, two Double coordinates, Integer
		// offset and limit, then the time and auth Strings.
		final String auth = (String) args[8];


		MasterLog.debug(TAG, "secondId=" + secondId + " , thirdId=" + thirdId + " , longitude=" +
				"" + longitude + " , " +
				"latitude=" + latitude + " , " + "offset=" + offset + " , limit=" + limit + " ," +
				" " +
				"time=" + time + " , auth=" + (auth != null ? "***" : null));

		Observable<List<WrapperModel>> result = null;
		// A null or empty auth leaves result null, so callers receive null instead of an
		// Observable.
		if (auth != null && !auth.isEmpty())
		{
			// The category strip is fetched only at offset 0 with a non-empty secondId; a later
			// offset or an empty secondId takes the plain anchor request.
			if (!TextUtils.isEmpty(secondId) && offset == 0)
			{
				Observable<String> obs1 = ((APIDouyu) ServiceManager.createService
						(this.serviceAdapter))
						.getThreeCategories(secondId);
				Observable<String> obs2 = ((APIDouyu) ServiceManager.createService
						(this.serviceAdapter))
						.getNearbyAnchorsNew(auth, fatherId, secondId, thirdId, longitude, latitude,
								offset, limit, "twocy", time);
				// zip takes the rooms source first, so call swaps its arguments into
				// merge(category, rooms); reordering the sources without changing call would parse
				// each response as the other type.
				result = Observable.zip(
						obs2, obs1,
						new Func2<String, String, List<WrapperModel>>()
						{

							@Override
							public List<WrapperModel> call(String _rooms, String _category)
							{
								return merge(_category, _rooms);
							}

							public List<WrapperModel> merge(String category, String rooms)
							{
								List<ThirdLevelInfo> categoryList = S2OUtil.parseList(category, ThirdLevelInfo.class);
								List<Room> roomList = S2OUtil.parseList(rooms, Room.class);

								List<WrapperModel> models = new ArrayList<>();
								if (roomList != null && roomList.size() > 0)
								{
									for (Room room : roomList)
									{
										models.add(new WrapperModel(1, room));
									}
								}

								if (categoryList != null && !categoryList.isEmpty())
								{
									// Only an index above 0 inserts in place. Example: with rooms
									// and an index of 0, the categories are appended after the
									// last room; with no rooms they are dropped and an empty list
									// is emitted.
									int position = DataConvert.indexOfNthOfType(models, 8, 1);
									if (position > 0)
									{
										models.add(position, new WrapperModel(6, categoryList));
									} else if (roomList != null && roomList.size() > 0)
									{
										models.add(new WrapperModel(6,
												categoryList));
									}
								}

								return models;
							}
						})
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread());


			} else
			{
				// map is chained after observeOn here, so the conversion runs on the main thread
				// rather than on io.
				result = ((APIDouyu) ServiceManager.createService(this.serviceAdapter))
						.getNearbyAnchorsNew(auth, fatherId, secondId, thirdId, longitude, latitude,
								offset, limit,
								"twocy", time)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.map(new Func1<String, List<WrapperModel>>()
						{
							@Override
							public List<WrapperModel> call(String data)
							{
								return convert(data);
							}

							public List<WrapperModel> convert(String data)
							{
								List<Room> roomList = S2OUtil.parseList(data, Room.class);
								List<WrapperModel> dataList = new ArrayList<>();

								if (roomList != null && roomList.size() > 0)
								{
									for (int i = 0; i < roomList.size(); i++)
									{
										// Later pages wrap rooms as type 5, while the first page
										// wraps them as type 1; an empty page maps to null.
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
						});
			}
		}


		return result;
	}

}
