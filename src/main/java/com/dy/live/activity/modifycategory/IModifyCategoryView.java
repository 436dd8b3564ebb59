/*
 * Declares the screen callbacks for the category change flow: a progress hook, one success hook
 * per category level, a load error hook, the update outcome with the chosen second- and
 * third-level entries plus the server result, and onNeedCertification taking a second-level entry.
 */
package com.dy.live.activity.modifycategory;

import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;

import java.util.List;

public interface IModifyCategoryView {

    void showProgressing();

    void onFirstCateDataSuccess(List<FirstCategoryBean> cateList);

    void onSecondCateDataSuccess(List<SecondCateGoryBean> cateList);

    void onThirdCateDataSuccess(SecondCateGoryBean cateBean, List<ThirdCategoryBean> cateBeanList);

    void onDataError(int errorCode, String errorMsg);

    void onUpdateCateSuccess(SecondCateGoryBean secondCateGoryBean,
                             ThirdCategoryBean thirdCategoryBean,
                             ModifyCateCmtBean cateCmtBean);

    void onUpdateCateFail(String errorMsg);

    void onNeedCertification(SecondCateGoryBean secondCateGoryBean);
}
