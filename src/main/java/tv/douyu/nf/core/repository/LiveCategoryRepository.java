/*
 * Supplies the live section's ComicsConfig. pull delegates to getLiveCategoryConfig, which returns
 * ConfigCache's config Observable for the inherited adapter field. A MobileDouyuServiceAdapter is
 * bound at construction.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import com.dy.comics.ConfigCache;

import rx.Observable;

import tv.douyu.nf.core.bean.ComicsConfig;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;

/**
 * <p>
 *     直播仓库
 * </p>
 */
public class LiveCategoryRepository extends BaseRepository {
	
	public LiveCategoryRepository(Context context) {
		super(context, new MobileDouyuServiceAdapter(context));
	}

	@Override
	public Object pull(Object[] pagers) {
		return getLiveCategoryConfig(pagers);
	}

	public Observable<ComicsConfig> getLiveCategoryConfig(Object... args) {
		// No schedulers are set here, so threading depends on the Observable that ConfigCache
		// returns.
		return ConfigCache.getInstance().getConfig(adapter);
	}
}
