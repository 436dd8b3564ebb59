package com.dy.live.activity.modifycategory.screenlive;

import android.app.FragmentManager;

import java.util.List;

import com.dy.live.bean.MobileGameCateBean;
import com.dy.live.bean.MobileGameCateSecondBean;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.dy.live.fragment.ThirdCategoryMobileGameDialogFragment;
import com.evmeto.module.base.mvp.MvpView;

/** The screen-live category page as its presenter drives it. */
public interface IScreenLiveCategoryView extends MvpView {
    void getMobileGameCustomListSucc(List<MobileGameCateBean> groups);

    void getMobileGameListSucc(List<MobileGameCateSecondBean> beans, String keyword);

    void getThirdCateSucc(FragmentManager manager, MobileGameCateSecondBean data2, List<ThirdCategoryBean> data3,
                          ThirdCategoryMobileGameDialogFragment.OnThirdCategoryClickListener listener);

    void onUpdateCateSuccess(MobileGameCateSecondBean data2, ThirdCategoryBean data3, ModifyCateCmtBean modifyCateCmtBean);

    /** Opens the third-level choice of data2 (or updates at once when it has none). */
    void getThirdCate(MobileGameCateSecondBean data2);

    void search(String key);

    /** True when the page only picks a category for the caller, so nothing is sent to the server. */
    boolean applyForRoom(MobileGameCateSecondBean data2, ThirdCategoryBean data3);
}
