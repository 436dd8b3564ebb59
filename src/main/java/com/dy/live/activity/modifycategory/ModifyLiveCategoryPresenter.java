/*
 * Connects the category view to ModifyCategoryModel. Each load method wraps a model callback that
 * forwards results to the attached view only while mView is non-null, and gives each level's
 * failure its own error code. A non-scroll first-level success also checks the first item and
 * chains a second-level load. The commit chooses between two model submit calls based on the
 * second category's vertical flag.
 */
package com.dy.live.activity.modifycategory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.bean.ComicsInfoBean;
import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;

public class ModifyLiveCategoryPresenter extends BasePresenter<IModifyCategoryView> implements SHARE_PREF_KEYS {

    /**
     * Sent to the view's onDataError: TWO for a second-level failure, THREE for a third-level
     * failure, FOUR for a first-level failure.
     */
    public static final int ERROR_CODE_ONE = 1;
    public static final int ERROR_CODE_TWO = 2;
    public static final int ERROR_CODE_THREE = 3;
    public static final int ERROR_CODE_FOUR = 4;

    private IModifyCategoryModel model;

    /**
     * The view is attached right away, so callbacks from any later request can reach it.
     */
    public ModifyLiveCategoryPresenter(@NonNull IModifyCategoryView view) {
        attachView(view);
        model = new ModifyCategoryModel();
    }

    /**
     * 加载第一级别的分类
     */
    public void loadFirstCategories(boolean fromScrollEvent, boolean audioLiveCateOnly) {

        ModifyCategoryModel.CategoryCallback.ListDataEvent<FirstCategoryBean> listener = new ModifyCategoryModel.CategoryCallback.ListDataEvent<FirstCategoryBean>() {
            @Override
            public void onDataLoaded(List<FirstCategoryBean> data) {
                if (mView != null) {
                    mView.onFirstCateDataSuccess(data);
                    // Runs after the view has stored the data. Only initial loads check item 0 and
                    // fetch its second level, so scroll pages leave the current selection in
                    // place.
                    if (!fromScrollEvent && data.size() > 0) {
                        data.get(0).setChecked(true);
                        loadSecondCategories(false, audioLiveCateOnly, data.get(0));//自动加载第一个一级分类下的二级内容
                    }
                }
            }
            @Override
            public void onDataError(int code, String msg) {
                if (mView != null) {
                    mView.onDataError(ERROR_CODE_FOUR, msg);
                }
            }
        };
        // Audio mode passes fromScrollEvent to the paged model call. The full-list call takes no
        // paging flag, so a scroll event there reloads the whole list.
        if (audioLiveCateOnly) {
            model.loadFirstCatesPage(fromScrollEvent, listener);
        } else {
            model.loadFirstCates(listener);
        }
    }

    /**
     * 加载第二级别的分类
     * @param cate1DataBean
     */
    public void loadSecondCategories(boolean fromScrollEvent, boolean audioLiveCateOnly, FirstCategoryBean cate1DataBean) {
        // A null first category sends no request and triggers no callback, so the view gets
        // neither data nor an error.
        if (cate1DataBean!=null){
            ModifyCategoryModel.CategoryCallback.ListDataEvent<SecondCateGoryBean> listener = new ModifyCategoryModel.CategoryCallback.ListDataEvent<SecondCateGoryBean>() {
                @Override
                public void onDataLoaded(List<SecondCateGoryBean> data) {
                    if (mView != null) {
                        mView.onSecondCateDataSuccess(data);
                    }
                }

                @Override
                public void onDataError(int code, String msg) {
                    if (mView != null) {
                        mView.onDataError(ERROR_CODE_TWO, msg);
                    }
                }
            };

            if (audioLiveCateOnly) {
                model.loadSecondCatesPage(fromScrollEvent, cate1DataBean.getCateId(), listener);
            } else {
                model.loadSecondCates(cate1DataBean.getCateId(), listener);
            }
        }
    }

    /**
     * 获取三级分类信息
     */
    public void loadThirdCategories(final SecondCateGoryBean secondBean) {
        if (secondBean!=null) {
            ModifyCategoryModel.CategoryCallback.ListDataEvent<ThirdCategoryBean> listener = new ModifyCategoryModel.CategoryCallback.ListDataEvent<ThirdCategoryBean>() {
                @Override
                public void onDataLoaded(List<ThirdCategoryBean> data) {
                    if (mView != null) {
                        mView.onThirdCateDataSuccess(secondBean, data);
                    }
                }

                @Override
                public void onDataError(int code, String msg) {
                    if (mView != null) {
                        mView.onDataError(ERROR_CODE_THREE, msg);
                    }
                }
            };
            // The third level has no paged variant and is always requested by the second
            // category's tag id.
            model.loadThirdCates(secondBean.getTagId(), listener);
        }
    }

    /**
     * 提交分类切换
     * @param secondCateGoryBean
     * @param thirdCategoryBean
     */
    public void commitCategoryChange(final SecondCateGoryBean secondCateGoryBean, @Nullable final ThirdCategoryBean thirdCategoryBean){
        // A null second category submits nothing, and neither view callback fires.
        if (secondCateGoryBean != null) {
            ModifyCategoryModel.CategoryCallback.CommitCateChange listener = new ModifyCategoryModel.CategoryCallback.CommitCateChange() {
                @Override
                public void onCommitSuccess(ModifyCateCmtBean bean) {
                    if (mView != null){
                        mView.onUpdateCateSuccess(secondCateGoryBean, thirdCategoryBean, bean);//设置成功
                    }
                }

                @Override
                public void onCommitError(int code, String msg) {
                    if (mView != null)
                        mView.onUpdateCateFail(msg);
                }
            };

            // Vertical second categories go through submitCateChangeSafe, the others through
            // submitCateChange. Both send an empty string as the third id when no third category
            // is chosen.
            if (secondCateGoryBean.isVertical()) {
                model.submitCateChangeSafe(
                        secondCateGoryBean.getTagId(),
                        thirdCategoryBean == null ? "" : thirdCategoryBean.getId(),
                        listener);
            } else {
                model.submitCateChange(
                        secondCateGoryBean.getTagId(),
                        thirdCategoryBean == null ? "" : thirdCategoryBean.getId(),
                        listener);
            }
        }
    }

    /**
     * Forwards the caller's callback straight to APIHelper. The view and model are not involved.
     */
    public void fetchComicsInfo(DefaultCallback<ComicsInfoBean> callback) {
        APIHelper.getInstance().getComicsInfo(callback);
    }
}
