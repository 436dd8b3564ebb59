/*
 * Loads a page of face videos from the mobile API and flattens the response into VodDetailBean
 * items for display. Only the offset and limit arguments are read, at positions 1 and 2. Mapping
 * is placed before subscribeOn and observeOn, so only the finished list is handed to the main
 * thread. The service adapter can be replaced after construction through setServiceAdapter, and
 * each load uses whichever adapter is set at that moment.
 */
package tv.douyu.nf.core.repository.mz.secondLevel;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.model.bean.VideoHomeBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.core.bean.FaceVideoBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class SecondLevelFaceVideoRepository extends BaseRepository {


    /**
     * objects[0] is skipped; objects[1] and objects[2] must be Integers, since they are unboxed
     * directly.
     */
    public Observable<List<VodDetailBean>> loadFaceVideos(Object... objects) {
        final int offset = (Integer) objects[1];
        final int limit = (Integer) objects[2];

        Observable<List<VodDetailBean>> observable = ((MobileAPIDouyu) ServiceManager.createService(serviceAdapter))
                .getYanzhiVideoList(offset, limit)
                .map(new Func1<String, List<VodDetailBean>>() {
                    @Override
                    public List<VodDetailBean> call(String videos) {
                        List<VodDetailBean> list = null;
                        FaceVideoBean videoBean = S2OUtil.parseObject(videos, FaceVideoBean.class);
                        // A null parse, a null list or an empty list all give null rather than an
                        // empty list, so subscribers must treat null as no data.
                        if (videoBean == null) {
                            // videoBean为空 返回null
                            list = null;
                        } else {
                            List<VideoHomeBean> beans = videoBean.getList();

                            if (beans != null && !beans.isEmpty()) {
                                list = new ArrayList<>();
                                for (VideoHomeBean homeBean : beans) {
                                    // Each parsed home bean is marked with type "video" before its
                                    // detail bean is taken, and the detail bean is added as
                                    // returned, null included.
                                    homeBean.setType("video");
                                    VodDetailBean vodDetailBean = homeBean.getVideoDetailsBean();
                                    list.add(vodDetailBean);
                                }

                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return observable;
    }

    @Override
    public Object query(Object... objects) {
        return loadFaceVideos(objects);
    }

    public SecondLevelFaceVideoRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    /**
     * Assigns the shared field directly; loadFaceVideos calls createService with that field on
     * every call, so a new adapter affects only loads started afterwards.
     */
    @Override
    public void setServiceAdapter(ServiceAdapter serviceAdapter) {
        this.serviceAdapter = serviceAdapter;
    }
}
