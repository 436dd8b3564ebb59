/*
 * Fetches the second-level category list for one first-level category id and parses the JSON
 * response into a SecondLevelCategoryBean. The request is built from the adapter held in the base
 * class, so a setServiceAdapter call changes the adapter used by later queries. The request is
 * subscribed on io, and the bean is delivered on the main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.SecondLevelCategoryBean;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class LiveColumnRepository extends BaseRepository<Observable<SecondLevelCategoryBean>> {
    public LiveColumnRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    @Override
    public Observable<SecondLevelCategoryBean> query(Object... args) {
        // args[0] must be a String id; any other type throws ClassCastException.
        String cid1 = (String) args[0];
        return ((MobileAPIDouyu) ServiceManager.createService(serviceAdapter))
                .getTabCate2List(cid1)
                .map(new Func1<String, SecondLevelCategoryBean>() {
                    @Override
                    public SecondLevelCategoryBean call(String s) {
                        // Whatever parseObject returns is passed straight through, with no null or
                        // content check.
                        return S2OUtil.parseObject(s, SecondLevelCategoryBean.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
