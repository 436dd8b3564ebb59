/*
 * Builds the room list for a category page as an Observable of WrapperModel lists, choosing one of
 * three request paths from the first two arguments. For dataType 9 with loadType 1 it zips the
 * third-level category request with a room page and splices the category list into the wrapped
 * rooms. For dataType 9 with any other loadType it fetches only the room page. For every other
 * dataType it first waits for the fast-follow ids from AudioLiveManager and then fetches a room
 * page per emission. Every path subscribes on the io scheduler and delivers on the Android main
 * thread.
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
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import tv.douyu.control.manager.AudioLiveManager;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.ThirdLevelInfo;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class LiveThirdLevelRepository extends BaseRepository
{

	private static final String TAG = LiveThirdLevelRepository.class.getSimpleName();

	private String defaultType = "1";

	@Override
	public Object query(Object... args)
	{
		// Delegates to loadData, so args must follow the same six-slot layout.
		return loadData(args);
	}

	public LiveThirdLevelRepository(Context context)
	{
		// The DouyuServiceAdapter given here backs only the APIDouyu category request; every room
		// request builds its own MobileDouyuServiceAdapter.
		super(context, new DouyuServiceAdapter(context));
	}

	@Override
	public void setServiceAdapter(ServiceAdapter serviceAdapter)
	{
		// A replacement adapter changes only later getThreeCategories calls, since the room
		// requests never read this field.
		this.serviceAdapter = serviceAdapter;
	}

	public Observable<List<WrapperModel>> loadData(final Object... args)
	{
		// args must hold at least six entries, boxed in order as Integer, Integer, String,
		// Integer, Integer and Long; a missing slot or another boxed type throws before any
		// request is built.
		final int dataType = (int) args[0];
		final int loadType = (int) args[1];
		final String cid = (String) args[2];
		final int offset = (int) args[3];
		final int limit = (int) args[4];
		final long gid = (long) args[5];

		MasterLog.debug(TAG, "dataType=" + dataType + " ," + "loadType=" + loadType + " ,id=" + cid + " ," +
				"offset="
				+ offset + " " + "," + "limit=" + limit);

		Observable<List<WrapperModel>> result;
		// dataType 9 selects the category-room path; any other value goes to the fast-follow path
		// below.
		if (dataType == 9)
		{
			if (loadType == 1)
			{
				// Only loadType 1 asks for the category strip; zip waits for both responses, and
				// an error in either one fails the combined stream.
				Observable<String> obs1 = ((APIDouyu) ServiceManager.createService(this.serviceAdapter))
						.getThreeCategories(cid);

				MobileDouyuServiceAdapter douyuServiceAdapter = new MobileDouyuServiceAdapter(this.context);
				Observable<String> obs2 = ((MobileAPIDouyu) ServiceManager.createService
						(douyuServiceAdapter))
						.getRoomListByCate(2, cid, offset, limit, "android");


				result = Observable.zip(
						obs1, obs2,
						new Func2<String, String, List<WrapperModel>>() {

							@Override
							public List<WrapperModel> call(String _category, String _rooms)
							{
								return merge(_category, _rooms);
							}

							public List<WrapperModel> merge(String category, String rooms)
							{
								List<ThirdLevelInfo> categoryList = S2OUtil.parseList(category, ThirdLevelInfo.class);
								LiveRoomsBean bean = S2OUtil.parseObject(rooms, LiveRoomsBean.class);
								// A null room bean discards the category response too, so the
								// stream emits null rather than a list.
								if (bean == null)
								{
									return null;
								}
								List<Room> roomList = bean.getList();
								String msg = bean.getMsg();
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
									// The category strip goes at the index DataConvert returns for
									// arguments 8 and 1, and a result of 0 or less falls through
									// to the append branch. Example: with 3 rooms and a returned
									// index of -1, the strip becomes the fourth element; with no
									// rooms it is dropped and an empty list is emitted.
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
				// Later loadTypes skip the category request; a null bean maps to null and an empty
				// room list maps to an empty list.
				MobileDouyuServiceAdapter douyuServiceAdapter = new MobileDouyuServiceAdapter(this.context);
				result = ((MobileAPIDouyu) ServiceManager.createService
						(douyuServiceAdapter))
						.getRoomListByCate(2, cid, offset, limit, "android")
						.map(new Func1<String, List<WrapperModel>>() {
							@Override
							public List<WrapperModel> call(String data)
							{
								return convert(data);
							}

							public List<WrapperModel> convert(String data)
							{
								List<WrapperModel> dataList = new ArrayList<>();

								LiveRoomsBean bean = S2OUtil.parseObject(data, LiveRoomsBean.class);
								if (bean == null)
								{
									return null;
								}
								List<Room> roomList = bean.getList();
								String msg = bean.getMsg();

								if (roomList != null && !roomList.isEmpty())
								{
									for (Room room : roomList)
									{
										WrapperModel model = new WrapperModel(1, room);
										dataList.add(model);
									}
								}

								return dataList;
							}
						})
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread());
			}
		} else
		{

			// flatMap starts a fresh room request for each emission of fast-follow ids, so several
			// emissions produce several lists.
			Observable<List<String>> obs = AudioLiveManager.getInstance().getFastFollowIds();

			result = obs.flatMap(new Func1<List<String>, Observable<List<WrapperModel>>>() {

				private Observable<List<WrapperModel>> loadAudioRooms(final List<String> fastNetJustFollowIds)
				{
					// The first argument to getRoomListByCate is 1 here, where the dataType 9 path
					// passes 2.
					return ((MobileAPIDouyu) ServiceManager.createService(new
							MobileDouyuServiceAdapter
									(LiveThirdLevelRepository.this.context)))
							.getRoomListByCate(1, cid, offset, limit,
									"android")
							.map(new Func1<String, List<WrapperModel>>() {
								@Override
								public List<WrapperModel> call(String data)
								{
									return convert(data);
								}

								public List<WrapperModel> convert(String data)
								{
									List<WrapperModel> dataList = new ArrayList<>();

									LiveRoomsBean bean = S2OUtil.parseObject(data, LiveRoomsBean.class);
									if (bean == null)
									{
										return null;
									}
									List<Room> roomList = bean.getList();
									String msg = bean.getMsg();

									if (roomList != null && !roomList.isEmpty())
									{
										for (Room room : roomList)
										{
											// no audio icon when the id is in the fast-follow list
											room.setShouldShowAudioIcon(!(fastNetJustFollowIds != null
													&& fastNetJustFollowIds.contains(cid)));

											WrapperModel model = new WrapperModel(1,
													room);
											dataList.add(model);
										}
									} else
									{
										// Unlike the dataType 9 branches, a missing or empty room
										// list maps to null here, not to an empty list.
										dataList = null;
									}

									return dataList;
								}
							});
				}

				@Override
				public Observable<List<WrapperModel>> call(final List<String> strings)
				{

					return loadAudioRooms(strings);
				}
			})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());
		}

		return result;
	}

}
