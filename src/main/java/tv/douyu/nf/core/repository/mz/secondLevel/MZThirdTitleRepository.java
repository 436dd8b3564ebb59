/*
 * Fetches the third-level categories under a second-level category and turns each one into a
 * display item of type 11, delivered on the Android main thread. query passes its arguments
 * straight to loadThirdTitles, which expects the MZSecondLevelBean as the first argument.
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

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class MZThirdTitleRepository extends BaseRepository {

    private static final String logTag = MZThirdTitleRepository.class.getSimpleName();

    public Observable<List<WrapperModel>> loadThirdTitles(Object... objects) {
        final MZSecondLevelBean secondLevelBean = (MZSecondLevelBean) objects[0];

        // A null bean gives a null Observable rather than an empty one, so anyone calling query
        // must check for null before subscribing.
        if (secondLevelBean != null) {
            // The service comes from the base class's serviceAdapter field, not from a fresh
            // adapter built for this call.
            return ((APIDouyu) ServiceManager.createService(serviceAdapter))
                    .getThreeCategories(secondLevelBean.getTagId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String s) {

                            List<WrapperModel> wrapperModels = new ArrayList<>();
                            // map sits after observeOn, so this parse runs on the main thread.
                            List<MZThirdLevelBean> mzThirdLevelBeans = S2OUtil.parseList(s, MZThirdLevelBean.class);

                            // A failed parse or an empty list yields an empty list, never null,
                            // and the parsed categories keep their order.
                            if (mzThirdLevelBeans != null && mzThirdLevelBeans.size() > 0) {

                                for (int i = 0; i < mzThirdLevelBeans.size(); i++) {
                                    WrapperModel wrapperModel = new WrapperModel(11, mzThirdLevelBeans.get(i));
                                    wrapperModels.add(wrapperModel);
                                }

                            }
                            return wrapperModels;
                        }
                    });
        } else {
            return null;
        }
    }

    @Override
    public Object query(Object... objects) {
        return loadThirdTitles(objects);
    }

    public MZThirdTitleRepository(Context context) {
        super(context,new DouyuServiceAdapter(context));
    }
}
