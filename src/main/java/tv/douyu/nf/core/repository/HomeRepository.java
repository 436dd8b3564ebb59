/*
 * Loads the home tab titles and puts a fixed recommend tab in front of them. getHomeTitles
 * requests with app name, platform and a minute-floored timestamp, parses the list, then inserts a
 * local title at index 0. pull only forwards to it.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.NFConstant;
import tv.douyu.nf.core.bean.HomeTitle;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class HomeRepository extends BaseRepository {
	@Override
	public Object pull(Object[] pagers) {
		return getHomeTitles(pagers);
	}

	public HomeRepository(Context ctx) {
		super(ctx, new DouyuServiceAdapter(ctx));
	}

	public Observable<List<HomeTitle>> getHomeTitles(Object... args) {
		// For example, 125999 ms becomes 125 s, then 2 minutes, then 120.
		String timestamp = String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60);//精确到分钟的时间戳
		return ((APIDouyu) ServiceManager.createService(serviceAdapter)).getHomeTitleList(NFConstant.appName, NFConstant.platform, timestamp)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<String, List<HomeTitle>>() {
					@Override
					public List<HomeTitle> call(String s) {
						return parseHomeTitles(s);
					}

					private List<HomeTitle> parseHomeTitles(String jsonData) {

						return S2OUtil.parseList(jsonData, HomeTitle.class);
					}
				})
				.map(new Func1<List<HomeTitle>, List<HomeTitle>>() {
					@Override
					public List<HomeTitle> call(List<HomeTitle> homeTitles) {
						return prependRecommendTab(homeTitles);
					}

					/**
					 * 在第一栏目前添加一个推荐栏目
					 * @param homeTitles
					 * @return
					 */
					private List<HomeTitle> prependRecommendTab(List<HomeTitle> homeTitles) {
						// A null list passes through unchanged. Otherwise every server title
						// shifts one index; for example, 4 titles become 5 with 推荐 at index 0.
						if (homeTitles != null) {
							HomeTitle recommend = new HomeTitle();
							recommend.setTitle("推荐");
							recommend.setShort_name("reco");
							homeTitles.add(0, recommend);
						}
						return homeTitles;
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

	}
}
