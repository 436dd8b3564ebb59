/*
 * Fetches follow recommendations. pull delegates to getFollowRecommendations, which builds an
 * APIDouyu service from the current serviceAdapter, requests with app name, platform and a
 * minute-floored timestamp, and maps the JSON string to a FollowReco. The constructor binds a
 * DouyuServiceAdapter and setAdapter can replace it.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.NFConstant;
import tv.douyu.nf.core.bean.FollowReco;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

/**
 * 关注的仓库层
 */
public class FollowFragmentRepositioy extends BaseRepository {
	@Override
	public void setAdapter(ServiceAdapter adapter) {
		// Only requests built after this call use the new adapter, because the service is created
		// per request.
		this.serviceAdapter = adapter;
	}

	@Override
	public Object pull(Object[] pagers) {
		return getFollowRecommendations(pagers);
	}

	public FollowFragmentRepositioy(Context context) {
		super(context, new DouyuServiceAdapter(context));
	}

	public Observable<FollowReco> getFollowRecommendations(Object... args) {
		// Created on each call so that it picks up whatever adapter is current.
		APIDouyu service = (APIDouyu) ServiceManager.createService(serviceAdapter);
		return service.getFollowRecommendations(NFConstant.appName,
				NFConstant.platform,
				String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60))//"twocy", "android"
				.map(new Func1<String, FollowReco>() {
					@Override
					public FollowReco call(String s) {
						return parseFollowReco(s);
					}

					private FollowReco parseFollowReco(String jsonData) {
						// This map sits before observeOn, so parsing stays off the main thread.
						return S2OUtil.parseObject(jsonData, FollowReco.class);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

}
