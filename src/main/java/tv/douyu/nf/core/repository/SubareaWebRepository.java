/*
 * Loads the H5 page description for a given URL and parses the response into a SubareaWeb. No
 * subscribeOn or observeOn is applied here, so threading is left to the caller.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.functions.Func1;

import tv.douyu.nf.core.bean.SubareaWeb;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class SubareaWebRepository extends BaseRepository
{

	@Override
	public Object query(Object... args)
	{
		return loadData(args);
	}

	public SubareaWebRepository(Context context)
	{
		super(context, new MobileDouyuServiceAdapter(context));
	}


	public Observable<SubareaWeb> loadData(final Object... args)
	{
		final String webUrl = (String) args[0];
		// A new MobileDouyuServiceAdapter is built on every call, so this request does not use the
		// adapter passed to the constructor.
		return ((MobileAPIDouyu) ServiceManager.createService(new
				MobileDouyuServiceAdapter(context)))
				.getH5Page(webUrl)
				.map(new Func1<String, SubareaWeb>()
				{
					@Override
					public SubareaWeb call(String data)
					{
						return convert(data);
					}

					public SubareaWeb convert(String data)
					{


						return S2OUtil.parseObject(data, SubareaWeb.class);
					}
				});
	}
}
