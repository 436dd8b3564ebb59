/*
 * Supplies the category screen's data and carries out its server actions. It loads the grouped
 * categories for display and keeps a flat second-level list for local substring search. When a
 * category is picked, it fetches that category's third-level children. With no children it updates
 * at once; otherwise it asks the view to show a dialog, whose pick calls updateCategory.
 * updateCategory lets the view return the choice in apply mode, and otherwise sends the change to
 * the server and reports success back to the view.
 */
package com.dy.live.activity.modifycategory.screenlive;

import android.app.FragmentManager;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.api.HttpCallbackArray;
import com.dy.live.bean.MobileGameCateBean;
import com.dy.live.bean.MobileGameCateSecondBean;
import com.dy.live.bean.MobileGameCateWrapper;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.dy.live.fragment.ThirdCategoryMobileGameDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ScreenLiveCategoryPresenter extends MvpRxPresenter<IScreenLiveCategoryView> {

    /**
     * Set only by a successful loadSecondCategories; it stays null if that request fails or is
     * still pending.
     */
    List<MobileGameCateSecondBean> secondCates;

    void loadCustomCategories() {
        DYApiManager.getInstance().getMobileGameCates(new HttpCallbackArray<MobileGameCateBean>() {
            @Override
            public void onSuccess(List<MobileGameCateBean> data, String ext) {
                getView().getMobileGameCustomListSucc(data);
            }

            // On failure the grid stays empty and the error message is shown.
            @Override
            public void onFailure(int errCode, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    void loadSecondCategories() {
        DYApiManager.getInstance().getMobileGameCateSeconds(new HttpCallbackArray<MobileGameCateSecondBean>() {
            @Override
            public void onSuccess(List<MobileGameCateSecondBean> data, String ext) {
                // Failure is silent here, so search just returns nothing.
                secondCates = data;
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }

    /**
     * Builds one header per group followed by its entries. For example, groups of 3 and 2 entries
     * give 2 headers plus 5 entries, and the camera entry brings the total to 8.
     */
    List wrapCategories(List<MobileGameCateBean> cates) {
        List wrapper = new ArrayList();
        for (MobileGameCateBean customBean : cates) {
            wrapper.add(new MobileGameCateWrapper(customBean.getTitle()));
            for (MobileGameCateSecondBean secondCate : customBean.getList()) {
                wrapper.add(new MobileGameCateWrapper(secondCate));
            }
        }
        // The camera shortcut is added only when there is at least one group, so an empty response
        // leaves the grid empty.
        if (wrapper.size() > 0) {
            MobileGameCateSecondBean cate = new MobileGameCateSecondBean();
            cate.setCname2("户外、颜值");
            cate.setJumpToCamera(true);
            wrapper.add(new MobileGameCateWrapper(cate));
        }
        return wrapper;
    }

    public void loadThirdCategories(final FragmentManager manager, final MobileGameCateSecondBean secondCate, final ThirdCategoryMobileGameDialogFragment.OnThirdCategoryClickListener listener) {
        DYApiManager.getInstance().getCateList(secondCate.getCid2(), new HttpCallbackArray<ThirdCategoryBean>() {
            @Override
            public void onSuccess(List<ThirdCategoryBean> thirdCategoryBeans, String ext) {
                // With no third-level categories there is nothing to choose, so the update runs
                // directly with a null third category.
                if (thirdCategoryBeans == null || thirdCategoryBeans.size() == 0) {
                    updateCategory(secondCate, null);
                    return;
                }
                getView().getThirdCateSucc(manager, secondCate, thirdCategoryBeans, listener);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    public void updateCategory(final MobileGameCateSecondBean secondCate, final ThirdCategoryBean thirdCate) {
        // In apply mode the view has already returned the choice and finished, so no server
        // request is made.
        if (getView().applyForRoom(secondCate, thirdCate)) {
            return;
        }
        // A missing third category is sent as an empty id.
        DYApiManager.getInstance().startLiveDefault(secondCate.getCid2(), thirdCate == null ? "" : thirdCate.getId(),
                new HttpCallback<ModifyCateCmtBean>() {

                    @Override
                    public void onSuccess(ModifyCateCmtBean modifyCateCmtBean, String ext) {
                        getView().onUpdateCateSuccess(secondCate, thirdCate, modifyCateCmtBean);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    public void searchCategories(String key) {
        List<MobileGameCateSecondBean> result = new ArrayList<>();
        // the list may not have loaded yet
        if (secondCates != null) {
            for (MobileGameCateSecondBean cateSecondBean : secondCates) {
                // Case-sensitive substring match on the second-level name, keeping the server's
                // order.
                if (cateSecondBean.getCname2().contains(key)) {
                    result.add(cateSecondBean);
                }

            }
        }
        // Always reports back, even with an empty list, which the view treats as "hide results".
        getView().getMobileGameListSucc(result, key);
    }
}
