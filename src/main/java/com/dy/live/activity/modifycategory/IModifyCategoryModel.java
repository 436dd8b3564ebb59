/*
 * Declares the category operations used to change a room's category: whole-list and paged loads of
 * first- and second-level categories, a third-level load by tag id, and two submit calls. List
 * results come back through ListDataEvent and submissions through CommitCateChange, both nested in
 * ModifyCategoryModel.
 */
package com.dy.live.activity.modifycategory;

import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;

public interface IModifyCategoryModel {

    void loadFirstCates(ModifyCategoryModel.CategoryCallback.ListDataEvent<FirstCategoryBean> callback);

    void loadSecondCates(String tid, ModifyCategoryModel.CategoryCallback.ListDataEvent<SecondCateGoryBean> callback);

    void submitCateChange(String tid, String subTid, ModifyCategoryModel.CategoryCallback.CommitCateChange callback);

    void loadFirstCatesPage(boolean fetchNext, ModifyCategoryModel.CategoryCallback.ListDataEvent<FirstCategoryBean> callback);

    void loadSecondCatesPage(boolean fetchNext, String tid, ModifyCategoryModel.CategoryCallback.ListDataEvent<SecondCateGoryBean> callback);

    void loadThirdCates(String tagId, ModifyCategoryModel.CategoryCallback.ListDataEvent<ThirdCategoryBean> callback);

    void submitCateChangeSafe(String tid, String subTid, ModifyCategoryModel.CategoryCallback.CommitCateChange callback);
}
