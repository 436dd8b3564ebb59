/*
 * Fetches a page of tag videos for a second-level bean and wraps each parsed
 * SecondLevelTabVideoInfo as a WrapperModel of type 14. Both branches of the type test send the
 * same getVideoList2 request, with offset and limit turned into strings, subscribe on io and
 * deliver on the main thread. A null bean yields null instead of an Observable.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.SecondLevelTabVideoInfo;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class VideoListRepository extends BaseRepository
{

	@Override
	public Object query(Object... args)
	{

		return loadData(args);
	}

	public VideoListRepository(Context context)
	{
		super(context, new MobileDouyuServiceAdapter(context));
	}

	@Override
	public void setServiceAdapter(ServiceAdapter serviceAdapter)
	{
		// The adapter set here backs every later getVideoList2 call, replacing the
		// MobileDouyuServiceAdapter from the constructor.
		this.serviceAdapter = serviceAdapter;
	}

	public Observable<List<WrapperModel>> loadData(final Object... args)
	{
		final int type = (int) args[0];
		final int offset = (int) args[1];
		final int limit = (int) args[2];
		// The bean is read from slot 4 and must be an MZSecondLevelBean or null.
		final MZSecondLevelBean bean = (MZSecondLevelBean) args[4];

		if (bean == null)
		{
			// Returns before args[5] is read, so a null bean never needs the auth array.
			return null;
		}

		// args[5] must be a non-null Object[] whose first element is the auth String, passed to
		// getVideoList2 as given.
		final Object[] array = (Object[]) args[5];
		final String auth = (String) array[0];

		Observable<List<WrapperModel>> result = null;
		if (type == 1)
		{
			result = ((MobileAPIDouyu) ServiceManager.createService
					(this.serviceAdapter))
					.getVideoList2(bean.getTagId(), String.valueOf(offset), String.valueOf(limit), auth)
					.map(new Func1<String, List<WrapperModel>>()
					{
						@Override
						public List<WrapperModel> call(String data)
						{
							return convert(data);
						}

						public List<WrapperModel> convert(String data)
						{
							List<SecondLevelTabVideoInfo> indexCardsBeanBeen = S2OUtil
									.parseList
											(data,
													SecondLevelTabVideoInfo.class);
							List<WrapperModel> result = new ArrayList<>();

							// A null or empty parse result gives an empty list, never null, so
							// subscribers can always iterate the emitted value.
							if (indexCardsBeanBeen != null && indexCardsBeanBeen.size() > 0)
							{
								for (SecondLevelTabVideoInfo item : indexCardsBeanBeen)
								{
									WrapperModel item1 = new WrapperModel(14, item);
									result.add(item1);
								}
							}

							return result;
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());
		} else
		{
			result = ((MobileAPIDouyu) ServiceManager.createService
					(this.serviceAdapter))
					.getVideoList2(bean.getTagId(), String.valueOf(offset), String.valueOf(limit), auth)
					.map(new Func1<String, List<WrapperModel>>()
					{
						@Override
						public List<WrapperModel> call(String data)
						{
							return convert(data);
						}

						public List<WrapperModel> convert(String data)
						{
							List<SecondLevelTabVideoInfo> indexCardsBeanBeen = S2OUtil
									.parseList
											(data,
													SecondLevelTabVideoInfo.class);
							List<WrapperModel> result = new ArrayList<>();

							// Same conversion as the type 1 branch: every parsed item becomes a
							// type 14 WrapperModel, in response order.
							if (indexCardsBeanBeen != null && indexCardsBeanBeen.size() > 0)
							{
								for (SecondLevelTabVideoInfo item : indexCardsBeanBeen)
								{
									WrapperModel item1 = new WrapperModel(14, item);
									result.add(item1);
								}
							}

							return result;
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());

		}


		return result;
	}
}
