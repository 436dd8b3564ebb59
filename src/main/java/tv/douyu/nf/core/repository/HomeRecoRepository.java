/*
 * Assembles the home recommendation feed from four independent sections: banner, categories, live
 * rooms and cate3 zones. Each section is requested and parsed into its own WrapperModel list, and
 * zip merges them in that fixed order. Banner and category failures collapse to an empty section,
 * while live-room and zone errors end the whole feed. Both live sections load ComicsConfig first
 * and use its live cid2 for their requests. No schedulers are applied here, so threading comes
 * from the sources or the subscriber.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dy.comics.ConfigCache;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func4;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.ComicsAllCategory;
import tv.douyu.nf.core.bean.ComicsAllZones;
import tv.douyu.nf.core.bean.ComicsCate3;
import tv.douyu.nf.core.bean.ComicsCategory;
import tv.douyu.nf.core.bean.ComicsConfig;
import tv.douyu.nf.core.bean.HomeBanner;
import tv.douyu.nf.core.bean.HomeLive;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

/**
 * <p>
 *     综合推荐仓库
 * </p>
 */
public class HomeRecoRepository extends BaseRepository {

	/**
	 * Caps the server categories shown before the extra all entry, so at most eight category
	 * entries appear.
	 */
	private static final int MAX_CATEGORIES = 7;

	public HomeRecoRepository(Context context) {
		super(context, new MobileDouyuServiceAdapter(context));
	}

	@Override
	public Object query(Object... pagers) {
		return getHomeRecommendations(pagers);
	}

	public Observable<List<WrapperModel>> getHomeRecommendations(Object... args) {
		// zip emits once, after all four sections emit; the argument order becomes the row order.
		return Observable.zip(
				// banner
				((MobileAPIDouyu) ServiceManager.createService(serviceAdapter)).getSecondElementBanner()
						.map(new Func1<String, List<WrapperModel>>() {
							@Override
							public List<WrapperModel> call(String jsonData) {
								return parseBanner(jsonData);
							}
							private List<WrapperModel> parseBanner(String jsonData) {
								List<WrapperModel> bannerViews = new ArrayList<>();
								// A null HomeBanner makes getList throw. The fallback below turns
								// that, or any request error, into an empty banner section.
								HomeBanner banner = S2OUtil.parseObject(jsonData, HomeBanner.class);
								// The whole HomeBanner goes into one row under type 10030; that
								// row is left out when the banner list is null or empty.
								if (banner.getList() != null && !banner.getList().isEmpty()) {
									bannerViews.add(new WrapperModel(10030, banner));
								}
								return bannerViews;
							}
						})
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends List<WrapperModel>>>() {
					// Banner and category sections resume with an empty list on error. The live
					// and zone sections have no such fallback, so an error there fails the zip.
					@Override
					public Observable<? extends List<WrapperModel>> call(Throwable throwable) {
						return Observable.just(Collections.<WrapperModel>emptyList());
					}
				}),
				// category
				((MobileAPIDouyu) ServiceManager.createService(serviceAdapter)).getSecondElementCid3ListForHome()
						.map(new Func1<String, List<WrapperModel>>() {
							@Override
							public List<WrapperModel> call(String jsonData) {
								return parseCategories(jsonData);
							}

							private List<WrapperModel> parseCategories(String jsonData) {
								List<WrapperModel> categories = new ArrayList<>();
								// A null parse throws at getList and is caught by the fallback
								// below, which leaves the category section empty.
								ComicsAllCategory allCategory = S2OUtil.parseObject(jsonData, ComicsAllCategory.class);
								List<ComicsCategory> categoryList = allCategory.getList();
								if (categoryList != null) {
									// For example, 10 categories keep the first 7 and 3 keep all
									// 3; the all entry then brings them to 8 or 4.
									List<ComicsCategory> subList = categoryList
											.subList(0, Math.min(categoryList.size(), MAX_CATEGORIES));
									// A synthetic all entry with cid3 "-1" is appended after the
									// kept categories. The whole sublist goes into a single 10035
									// row.
									ComicsCategory all = new ComicsCategory();
									all.setCid3("-1");
									all.setCid3_name("全部");
									// Without a server icon URL, the entry points at a local
									// drawable through a res: scheme URI whose path is the
									// resource id.
									if (TextUtils.isEmpty(allCategory.getAllIconUrl())) {
										all.setCid3_icon(new Uri.Builder().scheme("res")
												.path(String.valueOf(air.tv.douyu.comics.R.drawable.nf_icon_home_tag_all)).build().toString());
									} else {
										all.setCid3_icon(allCategory.getAllIconUrl());
									}
									subList.add(all);
									categories.add(new WrapperModel(10035, subList));
								}
								return categories;
							}
						})
						.onErrorResumeNext(new Func1<Throwable, Observable<? extends List<WrapperModel>>>() {
							@Override
							public Observable<? extends List<WrapperModel>> call(Throwable throwable) {
								return Observable.just(Collections.<WrapperModel>emptyList());
							}
						}),
				// live rooms
				ConfigCache.getInstance().loadConfig(serviceAdapter)
						.flatMap(new Func1<ComicsConfig, Observable<String>>() {
							// Each live section calls loadConfig on its own, and each request
							// waits for the config it emits.
							@Override
							public Observable<String> call(ComicsConfig config) {
								// Requests rooms for the configured live cid2 with the arguments 0
								// and 4.
								return ((MobileAPIDouyu) ServiceManager.createService(HomeRecoRepository.this.serviceAdapter))
										.getCate2RoomListForHome(config.getLiveCid2(), 0, 4);
							}
						})
						.map(new Func1<String, List<WrapperModel>>() {
							@Override
							public List<WrapperModel> call(String jsonData) {
								return parseLiveRooms(jsonData);
							}

							private List<WrapperModel> parseLiveRooms(String jsonData) {
								List<WrapperModel> liveRooms = new ArrayList<>();
								List<Room> roomList = S2OUtil.parseList(jsonData, Room.class);
								if (roomList != null && !roomList.isEmpty()) {
									// Takes the name and id from ConfigCache's stored config, not
									// from the config passed into flatMap.
									ComicsConfig config = ConfigCache.getInstance().getComicsConfig();
									HomeLive live = new HomeLive();
									live.setLiveCate2Name(config.getLiveCate2Name());
									live.setLiveCid2(config.getLiveCid2());
									// The room list is capped at four; for example, six rooms from
									// the server keep only the first four.
									live.setRooms(roomList.subList(0, Math.min(4, roomList.size())));
									liveRooms.add(new WrapperModel(10040, live));
								}
								return liveRooms;
							}
						}),
				// cate3 zones
				ConfigCache.getInstance().loadConfig(serviceAdapter)
						.flatMap(new Func1<ComicsConfig, Observable<String>>() {
							@Override
							public Observable<String> call(ComicsConfig config) {
								// Uses the same live cid2 and the arguments 0 and 4 as the
								// live-room request.
								return ((MobileAPIDouyu) ServiceManager.createService(HomeRecoRepository.this.serviceAdapter))
										.getSecondElementCate3RoomList(config.getLiveCid2(), 0, 4);
							}
						})
						.map(new Func1<String, List<WrapperModel>>() {
							@Override
							public List<WrapperModel> call(String jsonData) {
								return parseCate3List(jsonData);
							}

							private List<WrapperModel> parseCate3List(String jsonData) {
								List<WrapperModel> categories = new ArrayList<>();
								ComicsAllZones allZones = S2OUtil.parseObject(jsonData, ComicsAllZones.class);
								// A null zones object is treated like an empty list instead of
								// throwing.
								List<ComicsCate3> cate3s = allZones == null ? null : allZones.getCate3();
								if (cate3s != null && !cate3s.isEmpty()) {
									// Each zone becomes a separate 10045 row.
									for (final ComicsCate3 cate3 : cate3s) {
										categories.add(new WrapperModel(10045, cate3));
									}
								}
								return categories;
							}
						}),
				// merge all parts in order
				new Func4<List<WrapperModel>, List<WrapperModel>, List<WrapperModel>, List<WrapperModel>, List<WrapperModel>>() {
					@Override
					public List<WrapperModel> call(List<WrapperModel> banners, List<WrapperModel> categories, List<WrapperModel> liveRooms, List<WrapperModel> cate3s) {
						return mergeResults(banners, categories, liveRooms, cate3s);
					}

					// An empty section adds nothing. For example, no banner, 1 category row, 1
					// live row and 3 zones give 5 rows.
					private List<WrapperModel> mergeResults(List<WrapperModel> banners, List<WrapperModel> categories, List<WrapperModel> liveRooms, List<WrapperModel> cate3s) {
						List<WrapperModel> all = new ArrayList<>();
						all.addAll(banners);
						all.addAll(categories);
						all.addAll(liveRooms);
						all.addAll(cate3s);
						return all;
					}
				});
	}
}
