/*
 * Loads the live-room feed of a second-level tag and, on the first page, merges it with a
 * recommendation slider, subscribe activities and tag videos. At offset 0 with no cache it zips
 * four RepoUtils requests and inserts the three extra cards into the wrapped room list. At offset
 * 0 with a cache it only reloads the subscription status of the cached activities. At any later
 * offset it fetches a further room page. The merge writes openWeight and advances pageIndex, so
 * getOpenWeight and the next tag-video request both depend on a first-page merge having run.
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
import rx.functions.Func4;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.mz.RepoUtils;
import tv.douyu.nf.core.repository.mz.secondLevel.MZFaceScoreRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.utils.DataConvert;

public class MZJustFaceScoreRepository extends BaseRepository
{


	private static final String TAG = MZFaceScoreRepository.class.getSimpleName();
	/**
	 * Page number passed to loadTagVideos; starts at 1, grows by one each time a merged first page
	 * carries a tag-video card, and is not reset in this class.
	 */
	private int pageIndex = 1;
	/**
	 * Reset to false on every offset-0 call and set again inside the first-page merge, so it reads
	 * false until that merge runs; later pages leave it unchanged.
	 */
	private boolean  openWeight;

	@Override
	public Object query(Object... args)
	{
		return loadData(args);
	}

	public MZJustFaceScoreRepository(Context context)
	{
		super(context, new DouyuServiceAdapter(context));
	}

	public Observable<List<WrapperModel>> loadData(final Object... args)
	{
		/**
		 * type：含义是看的加载的模板数据类型
		 */
		final int type = (int) args[0];
		// args needs at least six slots: secondLevelBean must be non-null because its toString is
		// logged at once, and args[5] is either null or an Object[] whose first element is a List
		// of SubscribeActivity.
		final int offset = (int) args[1];
		final int limit = (int) args[2];
		final int wrapperType = (int) args[3];
		final MZSecondLevelBean secondLevelBean = (MZSecondLevelBean) args[4];
		final Object[] resultCache = (Object[]) args[5];

		MasterLog.debug(TAG, "type=" + type + " , offset=" + offset + " , " +
				"limit=" + limit + " , secondLevelBean=" + secondLevelBean.toString());



		// Declared raw because the cached branch emits whatever loadSubscribeStatus produces
		// rather than a room list.
		Observable observable = null;
		if (offset == 0)
		{
			openWeight = false;

			if ( resultCache == null )
			{
				Observable<WrapperModel> recoSlider = RepoUtils.getInstance().loadRecoSliders(context, secondLevelBean.getTagId());
				Observable<LiveRoomsBean> liveRooms = RepoUtils.getInstance().loadLiveRooms(context, offset, limit, wrapperType, secondLevelBean);
				Observable<WrapperModel> tagVideos = RepoUtils.getInstance().loadTagVideos(context, pageIndex, secondLevelBean);

				ArrayList<SubscribeActivity> subscribeMaps = new ArrayList<>();
				Observable<WrapperModel> subscribeActivities = RepoUtils.getInstance().loadSubscribeActivities(secondLevelBean.getTagId(),
						new MobileDouyuServiceAdapter(context), subscribeMaps);

				// zip emits only after all four sources have emitted, and an error from any one of
				// them fails the whole first page.
				observable = Observable.zip(
						recoSlider, subscribeActivities, liveRooms, tagVideos,
						new Func4<WrapperModel, WrapperModel, LiveRoomsBean, WrapperModel, List<WrapperModel>>()
						{
							@Override
							public List<WrapperModel> call(WrapperModel recoSliderWrapper, WrapperModel subscribeWrapper, LiveRoomsBean liveRooms,
														   WrapperModel tagVideosWrapper)
							{
								return merge(recoSliderWrapper, subscribeWrapper, liveRooms,
										tagVideosWrapper);
							}

							public List<WrapperModel> merge(WrapperModel recoSliderWrapper,
															WrapperModel subscribeWrapper,
															LiveRoomsBean bean,
															WrapperModel tagVideoWrapper)
							{
								List<Room> roomList;

								// A null bean or an empty room list yields null, even when the
								// slider, activities or videos did arrive.
								if (bean == null)
								{
									return null;
								}

								// True only when the bean carries a ct object whose isOpenWeight
								// returns true.
								openWeight = bean.getCt() != null && bean.getCt().isOpenWeight();
								// 拿到房间列表
								roomList = bean.getList();

								if (roomList != null && !roomList.isEmpty())
								{
									List<WrapperModel> temp = new ArrayList<>();

									for (int i = 0; i < roomList.size(); i++)
									{
										Room room = roomList.get(i);

										WrapperModel m = new WrapperModel(wrapperType, room);
										temp.add(m);
									}


									if (temp.isEmpty())
									{
										return null;
									}
									// 开始组装分组之后的list
									List<WrapperModel> result = new ArrayList<>();
									result.addAll(temp);

									//添加 私人订制
									if (recoSliderWrapper != null && recoSliderWrapper.getObject() instanceof RecoSlider)
									{
										// The slider is inserted only if it really wraps a
										// RecoSlider, at the index DataConvert gives for 0 and
										// wrapperType; a negative index leaves it out.
										int recoPosition = DataConvert.indexOfNthOfType(result, 0,
												wrapperType);

										if (recoPosition >= 0)
										{
											MasterLog.debug(TAG, "reco slider item add");
											result.add(recoPosition, recoSliderWrapper);
										}
									}
									//订阅活动
									if (subscribeWrapper != null)
									{
										// The subscribe card uses the first POSITION_SUBSCRIBE
										// entry with type 1, and the index moves up by one
										// whenever recoSliderWrapper is non-null so the card lands
										// after the slider. Example: an index of 4 with a slider
										// becomes 5.
										int realPosition = DataConvert.indexOfNthOfType(result, ConstantType
												.POSITION_SUBSCRIBE[0], 1);
										MasterLog.debug(TAG, "realPosition =" + realPosition);

										if (realPosition >= 0)
										{
											if (recoSliderWrapper != null)
											{
												realPosition++;
											}
											result.add(realPosition, subscribeWrapper);
										}
									}
									//添加 推荐视频
									if (tagVideoWrapper != null)
									{
										// The video card's index for 10 and wrapperType is
										// computed after the slider and subscribe card are already
										// in the list; pageIndex advances even when no position is
										// found.
										int videoPosition = DataConvert.indexOfNthOfType(result, 10,
												wrapperType);
										if (videoPosition >= 0)
										{
											MasterLog.debug(TAG, "reco video item add");
											result.add(videoPosition, tagVideoWrapper);
										}
										pageIndex++;
									}

									return result;
								} else
								{
									return null;
								}

							}
						})
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread());
			} else
			{
				// With a cache, only the subscription state of the cached activities is reloaded;
				// rooms are not fetched again.
				List<SubscribeActivity> subscribeActivities = (List<SubscribeActivity>) resultCache[0];
				observable = RepoUtils.getInstance().loadSubscribeStatus(subscribeActivities, new
						MobileDouyuServiceAdapter(this.context))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread());
			}
		} else
		{
			MobileDouyuServiceAdapter newServiceAdapter = new MobileDouyuServiceAdapter(this.context);
			// Later pages request tag rooms with getRoomListByCate and flag 2; each room is logged
			// and wrapped with the caller's wrapperType, and an empty page maps to null.
			observable = ((MobileAPIDouyu) ServiceManager.createService
					(newServiceAdapter))
					.getRoomListByCate(2, secondLevelBean.getTagId(),
							offset, limit, "android")
					.map(new Func1<String, List<WrapperModel>>()
					{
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

							if (roomList != null && roomList.size() > 0)
							{
								for (int i = 0; i < roomList.size(); i++)
								{
									WrapperModel model = new WrapperModel(wrapperType, roomList
											.get
													(i));
									MasterLog.debug(TAG, "room=" + roomList.get(i));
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
		return observable;
	}

	public boolean getOpenWeight()
	{
		// Reflects the latest first-page merge only after it has delivered.
		return openWeight;
	}

}
