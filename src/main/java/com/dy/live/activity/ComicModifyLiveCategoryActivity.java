/*
 * Shows the third-level categories under the anchor's comic live category and then applies the one
 * picked or returns it to the caller. On data load it fetches the comics info, turns it into
 * first- and second-level category beans, then asks ModifyLiveCategoryPresenter for the
 * third-level entries, which arrive through the IModifyCategoryView callbacks. A non-empty list is
 * shown in the RecyclerView with its first item checked; an empty list or a load error submits the
 * second-level category alone. Submission either commits the change through the presenter, whose
 * success callback updates the shared RoomBean, or, when the page is opened for an application,
 * hands the choice back to the caller as result extras.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.activity.modifycategory.IModifyCategoryView;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryPresenter;
import com.dy.live.adapter.ComicCategoryAdapter;
import com.dy.live.bean.ComicsInfoBean;
import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.widgets.dialog.IDismissListener;

import java.util.List;

import tv.douyu.control.api.DefaultCallback;

public class ComicModifyLiveCategoryActivity extends DYBaseActivity implements IModifyCategoryView, ComicCategoryAdapter.ComicsThirdClickListener, CategoryParams {
    private RecyclerView mCateRecyclerView;
    private ComicCategoryAdapter mCateAdapter;
    private ModifyLiveCategoryPresenter mPresenter;
    /**
     * Read from the isForApply extra; when true, a chosen category is returned to the caller
     * instead of being committed through the presenter.
     */
    private boolean mIsForApply;
    /**
     * 是否仅限手游直播分类
     */
    private boolean mIsMobileGameLiveOnly;
    /**
     * 是否仅支持修改竖屏分类
     * true - 仅支持修改竖屏分类
     * false - 不限制
     */
    private boolean mIsVerticalCateOnly;
    /**
     * Built from the comics-info response; submitThirdCategory and the commit read it, so it must
     * be set before any third-level choice is submitted.
     */
    private SecondCateGoryBean mSecondCategory;
    /**
     * Only its id is used, copied into the RoomBean after a successful update; while it is null
     * the RoomBean is left untouched.
     */
    private FirstCategoryBean mFirstCategory;
    private ImageView mCloseIv;

    public static void start(Activity who, boolean isVertical, boolean isMobileGameLive, boolean isForApply, int requestCode) {
        // Convenience overload that leaves the vertical-category-only restriction off.
        start(who, isVertical, isMobileGameLive, false, isForApply, requestCode);
    }

    /**
     * A requestCode of -1 opens the page with startActivity, so no result comes back; any other
     * value waits for a result under that code.
     */
    public static void start(Activity who, boolean isVertical, boolean isMobileGameLive, boolean isVerticalCateOnly, boolean isForApply, int requestCode) {
        Intent intent = new Intent(who, ComicModifyLiveCategoryActivity.class);
        intent.putExtra("isVertical", isVertical);
        intent.putExtra("KEY_MOBILE_GAME_LIVE_ONLY", isMobileGameLive);
        intent.putExtra("isForApply", isForApply);
        intent.putExtra("KEY_VERTICAL_CATE_ONLY", isVerticalCateOnly);
        if (requestCode != -1) {
            who.startActivityForResult(intent, requestCode);
        } else {
            who.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_comic_modify_live_category;
    }

    @Override
    protected void initVariables() {
        mIsForApply = getIntent().getBooleanExtra("isForApply", false);
        mIsMobileGameLiveOnly = getIntent().getBooleanExtra("KEY_MOBILE_GAME_LIVE_ONLY", false);
        mIsVerticalCateOnly = getIntent().getBooleanExtra("KEY_VERTICAL_CATE_ONLY", false);
        mPresenter = new ModifyLiveCategoryPresenter(this);
    }

    @Override
    public void initViews() {
        mCateRecyclerView = (RecyclerView) findViewById(R.id.cate_recycler_view);
        mCloseIv = (ImageView) findViewById(R.id.close_iv);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        reportPageResume();
    }

    private void reportPageResume() {
        // The dialog is cancelable, and its dismiss listener marks the result as cancelled and
        // closes the page, so backing out while loading returns RESULT_CANCELED.
        showProgressDialog(this, getStringById(R.string.text_progressing), true, new IDismissListener() {
            @Override
            public void onDismiss() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mPresenter.fetchComicsInfo(new DefaultCallback<ComicsInfoBean>() {
            @Override
            public void onSuccess(ComicsInfoBean response) {
                super.onSuccess(response);
                if (response != null) {
                    // Only ids and names are copied from the response; these beans are what the
                    // presenter and the result intent later read.
                    mFirstCategory = new FirstCategoryBean();
                    mFirstCategory.setCateId(response.getFirstLiveCid());
                    mFirstCategory.setCateName(response.getFirstLiveName());
                    mSecondCategory = new SecondCateGoryBean();
                    mSecondCategory.setTag_name(response.getSecondLiveName());
                    mSecondCategory.setTagId(response.getSecondLiveCid());
                    mPresenter.loadThirdCategories(mSecondCategory);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure the spinner is closed and a toast shown, and the page stays open
                // without a list.
                dismissDialog();
                ToastUtils.showRes(R.string.comics_live_cate_error);
            }
        });

    }

    private void submitThirdCategory(@Nullable ThirdCategoryBean thirdCategory) {
        // With isForApply false the presenter commits and the outcome comes back through
        // onUpdateCateSuccess or onUpdateCateFail. With it true and a null third category, only
        // apply_tagName and apply_tagId are set, and the page finishes with RESULT_OK.
        if (!mIsForApply) {
            mPresenter.commitCategoryChange(mSecondCategory, thirdCategory);
        } else {
            Intent intent = new Intent();
            if (thirdCategory != null) {
                String thirdCateId = thirdCategory.getId();
                String thirdCateName = thirdCategory.getName();
                intent.putExtra("apply_tagId", mSecondCategory.getTagId());
                intent.putExtra("apply_3ID", thirdCateId);
                intent.putExtra("apply_tagName", mSecondCategory.getTag_name());
                intent.putExtra("apply_cate_name_3", thirdCateName);
            } else {
                intent.putExtra("apply_tagName", mSecondCategory.getTag_name());
                intent.putExtra("apply_tagId", mSecondCategory.getTagId());
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showProgressing() {

    }

    @Override
    public void onDataError(int code, String msg) {
        // A failed third-level load falls back to submitting the second-level category with no
        // third-level choice.
        submitThirdCategory(null);
    }

    @Override
    public void onFirstCateDataSuccess(List<FirstCategoryBean> list) {

    }

    @Override
    public void onSecondCateDataSuccess(List<SecondCateGoryBean> list) {

    }

    @Override
    public void onThirdCateDataSuccess(SecondCateGoryBean secondBean, List<ThirdCategoryBean> thirdCateList) {
        dismissDialog();
        if (thirdCateList != null && thirdCateList.size() > 0) {
            //默认选中第一项
            thirdCateList.get(0).setChecked(true);
            // The adapter reports a tap through onThirdItemClicked, which submits that item.
            mCateAdapter = new ComicCategoryAdapter(thirdCateList);
            mCateAdapter.setComicsThirdClickListener(this);
            mCateRecyclerView.setAdapter(mCateAdapter);
        } else {
            //选中没有三级分类的二级分类，直接提交
            submitThirdCategory(null);
        }
    }

    @Override
    public void onUpdateCateSuccess(SecondCateGoryBean curCateInfo, ThirdCategoryBean thirdCate, ModifyCateCmtBean cmtBean) {
        dismissDialog();
        //更改分类和子分类后同步更新直播间信息
        final RoomBean roomInfoBean = UserRoomInfoManager.getInstance().getRoomBean();
        // Both the room and the first category must exist; a missing second or third category is
        // written as an empty string rather than null.
        if (roomInfoBean != null && mFirstCategory != null) {
            roomInfoBean.setCateOneID(mFirstCategory.getCateId());
            roomInfoBean.setCateID(curCateInfo == null ? "" : curCateInfo.getTagId());
            roomInfoBean.setGameName(curCateInfo == null ? "" : curCateInfo.getTag_name());
            roomInfoBean.setChildId(thirdCate == null ? "" : thirdCate.getId());
            roomInfoBean.setChildName(thirdCate == null ? "" : thirdCate.getName());
        }
        //页面跳转
        Intent intent = new Intent();
        if (thirdCate != null) {
            intent.putExtra("tagName", thirdCate.getName());
        }
        // Unlike the apply path, the second-level bean itself goes back under
        // KEY_SECOND_CATE_BEAN, and tagName carries the third-level name only when one was chosen.
        intent.putExtra("second_cate_name", curCateInfo != null ? curCateInfo.getTag_name() : null);
        intent.putExtra("KEY_SECOND_CATE_BEAN", curCateInfo);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onThirdItemClicked(ThirdCategoryBean curCateInfo) {
        submitThirdCategory(curCateInfo);
    }

    @Override
    public void onUpdateCateFail(String msg) {
        // The page stays open after a failed update so the anchor can pick again.
        dismissDialog();
        showToast(msg);
    }

    @Override
    public void onNeedCertification(SecondCateGoryBean cateGoryBean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's hold on this view when the activity is destroyed.
        mPresenter.detachView();
    }

    @Override
    public void goBack() {
        // The result is set before the base goBack so the caller sees a cancel rather than any
        // result set earlier.
        setResult(RESULT_CANCELED);
        super.goBack();
    }
}
