/*
 * Loads every comic category. query delegates to getAllCategories, which calls the mobile API
 * through a MobileDouyuServiceAdapter bound at construction and parses the response into a
 * ComicsAllCategory. It returns that object's list; the arguments are not read.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.ComicsAllCategory;
import tv.douyu.nf.core.bean.ComicsCategory;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

/**
 * <p>
 *     全部分类仓库
 * </p>
 */
public class GloryAllCategoryRepository extends BaseRepository {

	public GloryAllCategoryRepository(Context context) {
		super(context, new MobileDouyuServiceAdapter(context));
	}

	@Override
	public Object query(Object... pagers) {
		return getAllCategories(pagers);
	}

	public Observable<List<ComicsCategory>> getAllCategories(Object... args) {
		return ((MobileAPIDouyu) ServiceManager.createService(serviceAdapter)).getSecondElementCid3List()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<String, List<ComicsCategory>>() {
					@Override
					public List<ComicsCategory> call(String jsonData) {
						return parseCategories(jsonData);
					}

					private List<ComicsCategory> parseCategories(String jsonData) {
						ComicsAllCategory allCategory = S2OUtil.parseObject(jsonData, ComicsAllCategory.class);
						// If parsing yields null, getList throws, and RxJava delivers that
						// exception to the subscriber as onError.
						return allCategory.getList();
					}
				});
	}
}
