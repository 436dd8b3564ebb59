/*
 * Fetches the home-page category tree from the mobile API and flattens it into one list of
 * WrapperModel rows for display. The request is subscribed on the io scheduler, and because
 * observeOn comes before map, the parsing and flattening run on the main thread. Each first-level
 * tag becomes one header row holding a copied bean. The header is followed by one row per
 * second-level tag, and the view type of those rows depends on the expanded flag passed in.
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

import tv.douyu.model.bean.GloryFirstTagBean;
import tv.douyu.model.bean.GlorySecondTagBean;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class GloryCategoryRepository extends BaseRepository<Observable<List<WrapperModel>>> {

    public GloryCategoryRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    @Override
    public Observable<List<WrapperModel>> query(Object... args) {
        final String type = (String) args[0];
        // args[1] must be a non-null Boolean: unboxing null throws NullPointerException, and any
        // other type throws ClassCastException.
        final boolean isExpanded = (Boolean) args[1];
        return ((MobileAPIDouyu) ServiceManager.createService(serviceAdapter)).getSecondElementCid3ListForHome().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String s) {
                        List<GloryFirstTagBean> gloryFirstTagBeanList = S2OUtil.parseList(s, GloryFirstTagBean.class);
                        // Stays null when parsing gives null or an empty list, so subscribers then
                        // receive null rather than an empty list.
                        List<WrapperModel> list = null;
                        if (gloryFirstTagBeanList != null && gloryFirstTagBeanList.size() != 0) {
                            list = new ArrayList<>();
                            for (GloryFirstTagBean gloryFirstTagBean : gloryFirstTagBeanList) {
                                // The header row gets a fresh bean that holds only the icon, id
                                // and name, so the header does not carry the second-tag list or
                                // other fields.
                                GloryFirstTagBean newFirstTagBean = new GloryFirstTagBean();
                                newFirstTagBean.setFirstTagIcon(gloryFirstTagBean.getFirstTagIcon());
                                newFirstTagBean.setFirstTagId(gloryFirstTagBean.getFirstTagId());
                                newFirstTagBean.setFirstTagName(gloryFirstTagBean.getFirstTagName());
                                list.add(new WrapperModel(23, newFirstTagBean));
                                List<GlorySecondTagBean> secondTagBeanList = gloryFirstTagBean.getSecondTagList();
                                // Positions count from zero within each first tag and restart for
                                // every group; for example, a tag with three second tags numbers
                                // them 0, 1, 2.
                                int position = 0;
                                if (secondTagBeanList != null) {
                                    for (GlorySecondTagBean secondTagBean : secondTagBeanList) {
                                        // The parsed second-tag beans are changed in place, taking
                                        // their parent's id and their index, before they are
                                        // wrapped.
                                        secondTagBean.setFirstTagId(gloryFirstTagBean.getFirstTagId());
                                        secondTagBean.setPos(position++);
                                        // The expanded flag chooses between view type 24 and view
                                        // type 34 for every child row, while header rows always
                                        // use 23.
                                        if (isExpanded) {
                                            list.add(new WrapperModel(24, secondTagBean));
                                        } else {
                                            list.add(new WrapperModel(34, secondTagBean));
                                        }
                                    }
                                }
                            }
                        }
                        return list;
                    }
                });
    }

}
