/*
 * Runs a three-level category picker for a live room. The first and second levels are shown as two
 * scrolling lists, and the third level opens in a dialog fragment. The activity is the view for
 * ModifyLiveCategoryPresenter: clicks and scroll-to-bottom events ask the presenter to load a
 * level, and the presenter answers through the on…Success and onDataError callbacks. The selected
 * first, second and third beans are shared state that later page loads and the commit read. A
 * successful commit writes the choice into the room bean held by UserRoomInfoManager, returns it
 * in a RESULT_OK intent and finishes. When the chosen second level has no third level, the commit
 * goes ahead with a null third category.
 */
package com.dy.live.activity.modifycategory;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.activity.DYBaseActivity;
import com.dy.live.adapter.FirstCategoryAdapter;
import com.dy.live.adapter.SecondCategoryAdapter;
import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.fragment.ThirdCategoryDialogFragment;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.misc.util.SwitchUtil;

/**
 * 修改分类的主页面
 */
public class ModifyLiveCategoryActivity extends DYBaseActivity implements IModifyCategoryView,
        FirstCategoryAdapter.OnItemClickListener, SecondCategoryAdapter.OnItemClickListener,
        CategoryParams, ThirdCategoryDialogFragment.OnThirdCategoryClickListener {

    /**
     * Created in initVariables and detached in onDestroy. Its callbacks fill both lists and
     * deliver the commit result.
     */
    private ModifyLiveCategoryPresenter presenter;
    //当前分类的文字
    private TextView currentCategoryText;

    /**
     * Created with an empty list in initViews. Each successful load replaces its whole content
     * through setData.
     */
    private FirstCategoryAdapter firstCategoryAdapter;
    /**
     * Same lifecycle as the first adapter. It is also filled directly with a single item in the
     * fixed outdoor case of initData.
     */
    private SecondCategoryAdapter secondCategoryAdapter;
    //选中的 一级分类
    private FirstCategoryBean selectedFirstCategory;
    //选中的二级分类
    private SecondCateGoryBean selectedSecondCategory;
    //选中的三级分类
    private ThirdCategoryBean selectedThirdCategory;
    //只展示语音直播的分类
    private boolean audioLiveCateOnly;

    /**
     * 跳转到分类切换页面
     */
    public static void start(Activity activity, boolean isVertical, boolean reserved, boolean isForApply, int requestCode) {
        // Delegates with verticalCateOnly set to false.
        start(activity, isVertical, reserved, false, isForApply, requestCode);
    }

    public static void start(Activity activity, boolean isVertical, boolean reserved, boolean verticalCateOnly, boolean isForApply, int requestCode) {
        Intent intent = new Intent(activity, ModifyLiveCategoryActivity.class);
        intent.putExtra("isVertical", isVertical);
        intent.putExtra("isForApply", isForApply);
        intent.putExtra("KEY_VERTICAL_CATE_ONLY", verticalCateOnly);
        // A requestCode of -1 starts the activity plainly, so the caller receives no RESULT_OK
        // intent with the chosen category.
        if (requestCode != -1) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 开启语音直播下的分类选择
     */
    public static void startForVoiceLive(Activity activity, int requestCode) {
        // Sets KEY_AUDIO_LIVE_CATE_ONLY, which initVariables reads to switch the presenter to
        // paged loads. No isVertical extra is put, so setLayoutResID falls back to portrait.
        Intent intent = new Intent(activity, ModifyLiveCategoryActivity.class);
        intent.putExtra("isForApply", false);
        intent.putExtra("KEY_AUDIO_LIVE_CATE_ONLY", true);
        if (requestCode != -1) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view from the presenter. The presenter's callbacks guard on mView before
        // reaching the activity.
        presenter.detachView();
    }

    @Override
    protected int setLayoutResID() {
        // Defaults to true when the extra is absent, as with startForVoiceLive. Orientation and
        // layout are chosen together, so the portrait layout always runs in portrait.
        boolean isVertical = getIntent().getBooleanExtra("isVertical", true);
        setRequestedOrientation(isVertical ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return isVertical ? R.layout.activity_change_category : R.layout.activity_change_category_land;
    }

    @Override
    protected void initVariables() {
        // Passed to every first- and second-level load request. It decides whether the presenter
        // uses the paged model calls.
        audioLiveCateOnly = getIntent().getBooleanExtra("KEY_AUDIO_LIVE_CATE_ONLY", false);
        presenter = new ModifyLiveCategoryPresenter(this);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.title_liveCategory);
        currentCategoryText = findViewById(R.id.mTxtCurrentCategory);

        RecyclerView rvFirst = findViewById(R.id.cate1_recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvFirst.setLayoutManager(linearLayoutManager);
        rvFirst.setItemAnimator(new DefaultItemAnimator());
        firstCategoryAdapter = new FirstCategoryAdapter(new ArrayList<>(), this);
        firstCategoryAdapter.setOnItemClickListener(this);
        rvFirst.setAdapter(firstCategoryAdapter);
        rvFirst.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                        // Fires once scrolling stops on the last item, for example last visible
                        // position 19 with 20 items. An empty list also matches, because
                        // findLastVisibleItemPosition returns -1 and getItemCount() - 1 is also
                        // -1.
                        if (lastPos == firstCategoryAdapter.getItemCount() - 1) {
                            MasterLog.info("category-", "\n到达底部自动加载更多一级分类: ");
                            // Passing true skips the blocking progress dialog. It also stops the
                            // presenter from auto-checking the first item and reloading its second
                            // level, so scroll paging does not reset the second list.
                            requestFirstCategories(true);
                        }
                        break;
                }
            }
        });
        RecyclerView rvSecond = findViewById(R.id.cate2_recyclerview);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        rvSecond.setLayoutManager(manager);
        rvSecond.setItemAnimator(new DefaultItemAnimator());
        secondCategoryAdapter = new SecondCategoryAdapter(new ArrayList<>(), this);
        secondCategoryAdapter.setOnItemClickListener(this);
        rvSecond.setAdapter(secondCategoryAdapter);
        rvSecond.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int lastPos = manager.findLastVisibleItemPosition();
                        if (lastPos == secondCategoryAdapter.getItemCount() - 1) {
                            MasterLog.info("category-", "\n到达底部自动加载更多二级分类: ");
                            // Pages the second level under the current first selection. If
                            // selectedFirstCategory is still null, the presenter sends no request.
                            presenter.loadSecondCategories(true, audioLiveCateOnly, selectedFirstCategory);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Stays as the current-category text until a commit succeeds and replaces it.
        String categoryName = UserRoomInfoManager.getInstance().getCateDisplayName();
        currentCategoryText.setText(categoryName);
        String tagId = getIntent().getStringExtra("KEY_SPECIFIC_CID2");
        // Without KEY_SPECIFIC_CID2 the normal flow runs: first level, then its second level, then
        // the third level on click.
        if (TextUtils.isEmpty(tagId)) {
            requestFirstCategories(false);
        } else {//户外直播: 一二级分类固定，只请求三级
            //设置一级列表
            FirstCategoryBean firstCategoryBean = new FirstCategoryBean();
            // The single first-level item comes from the outdoor-live config rather than the
            // network.
            firstCategoryBean.setCateId(NewStartConfigInfoManager.getInstance()
                    .getOutDoorLiveSwitch().getOutDoorCid1());
            firstCategoryBean.setCateName(NewStartConfigInfoManager.getInstance()
                    .getOutDoorLiveSwitch().getCateName1());
            List<FirstCategoryBean> firstCateGroup = new ArrayList<>();
            firstCateGroup.add(firstCategoryBean);
            firstCategoryAdapter.setData(firstCateGroup);
            // Must be set here because onUpdateCateSuccess only updates the room bean when
            // selectedFirstCategory is non-null.
            selectedFirstCategory = firstCategoryBean;
            //设置二级列表
            SecondCateGoryBean secondCateGoryBean = new SecondCateGoryBean();
            // The local second-level bean carries the given tag id and the current display name.
            // That name becomes the third-level dialog title, and the tag id is what the commit
            // submits.
            secondCateGoryBean.setTagId(tagId);
            secondCateGoryBean.setTag_name(categoryName);
            selectedSecondCategory = secondCateGoryBean;
            List<SecondCateGoryBean> secondCateGroup = new ArrayList<>();
            secondCateGroup.add(secondCateGoryBean);
            secondCategoryAdapter.setData(secondCateGroup);

            MasterLog.info("category-", "[户外-只展示特定的一级分类假数据]"+firstCategoryBean);
            MasterLog.info("category-", "[户外-只展示特定的二级分类]"+tagId);
            MasterLog.info("category-", "[户外-请求特定二级下的三级分类]"+tagId);
            // No first- or second-level request is made in this mode. onFirstCategoryClick also
            // ignores clicks while KEY_SPECIFIC_CID2 is set.
            presenter.loadThirdCategories(secondCateGoryBean);
        }
    }

    /**
     * 请求一级分类
     */
    private void requestFirstCategories(boolean fromScrollEvent) {
        // Only the initial load shows the blocking dialog. Its dismiss listener cancels the whole
        // picker with RESULT_CANCELED.
        if (!fromScrollEvent) {
            showProgressDialog(this, getStringById(R.string.text_progressing), true, new IDismissListener() {
                @Override
                public void onDismiss() {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
        }
        presenter.loadFirstCategories(fromScrollEvent, audioLiveCateOnly);
    }

    @Override
    public void onFirstCategoryClick(FirstCategoryBean categoryBean) {
        // The selection is updated only when the click is accepted and the second level is
        // reloaded. Later paging and the commit's room update then use this first category.
        if (!UIUtils.isFastClick() && TextUtils.isEmpty(getIntent().getStringExtra("KEY_SPECIFIC_CID2"))) {//没有指定 展示某个分类的情况下 才需要加载 二级分类
            selectedFirstCategory = categoryBean;
            presenter.loadSecondCategories(false, audioLiveCateOnly, selectedFirstCategory);
        }
    }

    @Override
    public void onSecondCategoryClick(SecondCateGoryBean categoryBean) {
        if (!UIUtils.isFastClick()) {
            // Stored before the request so that the commit, including a third-level failure or an
            // empty third level, submits this second category.
            selectedSecondCategory = categoryBean;
            presenter.loadThirdCategories(categoryBean);
        }
    }

    @Override
    public void onThirdCategoryClick(ThirdCategoryBean thirdCategoryBean) {
        if (!UIUtils.isFastClick()) {
            // The commit uses the stored second selection together with this third item. A fast
            // repeat click is dropped, so it cannot submit twice.
            selectedThirdCategory = thirdCategoryBean;
            commitCategoryChange(thirdCategoryBean);
        }
    }

    private void commitCategoryChange(@Nullable ThirdCategoryBean thirdCategoryBean) {
        // The presenter sends nothing when selectedSecondCategory is null.
        presenter.commitCategoryChange(selectedSecondCategory, thirdCategoryBean);
    }

    @Override
    public void goBack() {
        // Sets the cancel result before leaving, so the caller never sees a partial choice.
        setResult(Activity.RESULT_CANCELED);
        super.goBack();
    }


    @Override
    public void onDataError(int which, String msg) {
        // ERROR_CODE_ONE, ERROR_CODE_TWO and ERROR_CODE_FOUR only show the message.
        // ERROR_CODE_THREE, a failed third-level load, is handled like an empty third level and
        // commits the second category alone.
        dismissDialog();
        switch (which) {
            case ModifyLiveCategoryPresenter.ERROR_CODE_ONE:
                showToast(msg);
                break;
            case ModifyLiveCategoryPresenter.ERROR_CODE_TWO:
                showToast(msg);
                break;
            case ModifyLiveCategoryPresenter.ERROR_CODE_THREE:
                commitCategoryChange(null);//无第三级分类
                break;
            case ModifyLiveCategoryPresenter.ERROR_CODE_FOUR:
                showToast(msg);//一级分类加载失败
                break;
        }
    }

    @Override
    public void onFirstCateDataSuccess(List<FirstCategoryBean> firstCategoryBeans) {
        // The first item becomes the selection when none is chosen yet. On initial loads the
        // presenter marks it checked and loads its second level after this call returns.
        if(selectedFirstCategory == null && firstCategoryBeans!= null && firstCategoryBeans.size()>0){
            // Later loads, such as scroll pages, keep an earlier choice.
            selectedFirstCategory = firstCategoryBeans.get(0);
        }
        dismissDialog();
        firstCategoryAdapter.setData(firstCategoryBeans);
    }


    @Override
    public void onSecondCateDataSuccess(List<SecondCateGoryBean> secondCateGoryBeans) {
        // Each successful load, including a scroll page, resets the selection to the first item of
        // the delivered list. A null or empty list keeps the previous selection.
        if(secondCateGoryBeans!= null && secondCateGoryBeans.size()>0){
            secondCateGoryBeans.get(0).setChecked(true);
            selectedSecondCategory = secondCateGoryBeans.get(0);
        }
        dismissDialog();
        secondCategoryAdapter.setData(secondCateGoryBeans);
    }

    @Override
    public void onThirdCateDataSuccess(SecondCateGoryBean curSecondBean, List<ThirdCategoryBean> thirdCategoryBeans) {
        dismissDialog();
        // The dialog opens with the first item checked. Nothing is committed until the user clicks
        // an item in it.
        if (thirdCategoryBeans!=null && thirdCategoryBeans.size() > 0) {
            thirdCategoryBeans.get(0).setChecked(true);
            selectedThirdCategory = thirdCategoryBeans.get(0);
            // The title uses the second bean passed back by the presenter, which is the bean the
            // request was made for.
            ThirdCategoryDialogFragment fragment = ThirdCategoryDialogFragment.newInstance(curSecondBean.getTag_name(), thirdCategoryBeans);
            fragment.setOnThirdCategoryClickListener(this);
            fragment.show(getFragmentManager(), "thirdCate");
        } else {
            // A null or empty third level commits the second category directly, with no dialog.
            commitCategoryChange(null);//无第三级分类
        }
    }

    @Override
    public void onUpdateCateSuccess(SecondCateGoryBean secondCateGoryBean, ThirdCategoryBean thirdCategoryBean, ModifyCateCmtBean commitBean) {
        dismissDialog();
        // The room bean is updated only when it exists and a first category is selected. In every
        // case the result intent below still carries the choice.
        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        /**
         *将选择的分类 保存在单例里
         */
        if (roomBean != null && selectedFirstCategory != null) {
            roomBean.setCateOneID(selectedFirstCategory.getCateId());
            // Missing beans become empty strings. The vertical flag is stored as "1" or "0" and is
            // "0" when there is no second bean.
            roomBean.setCateID(secondCateGoryBean == null ? "" : secondCateGoryBean.getTagId());
            roomBean.setGameName(secondCateGoryBean == null ? "" : secondCateGoryBean.getTag_name());
            roomBean.setChildId(thirdCategoryBean == null ? "" : thirdCategoryBean.getId());
            roomBean.setChildName(thirdCategoryBean == null ? "" : thirdCategoryBean.getName());
            roomBean.setIsVertical(secondCateGoryBean!=null && secondCateGoryBean.isVertical() ? "1" : "0");
        }
        /**
         * 返回选择结果
         */
        Intent result = new Intent();
        // The tagName extra is only put when there is a third level. second_cate_name and the two
        // bean extras are always put, possibly as null.
        if (thirdCategoryBean != null) {//有第三级level
            currentCategoryText.setText(thirdCategoryBean.getName());
            result.putExtra("tagName", thirdCategoryBean.getName());
        } else {//无第三级分类
            currentCategoryText.setText(secondCateGoryBean == null ? null : secondCateGoryBean.getTag_name());
        }
        result.putExtra("second_cate_name", secondCateGoryBean == null ? null : secondCateGoryBean.getTag_name());
        result.putExtra("KEY_SECOND_CATE_BEAN", secondCateGoryBean);
        result.putExtra("KEY_CATE_COMMIT_BEAN", commitBean);
        setResult(Activity.RESULT_OK, result);
        finish();//设置分类成功
    }

    @Override
    public void onUpdateCateFail(String message) {
        dismissDialog();
        showToast(message);
    }

    @Override
    public void onNeedCertification(SecondCateGoryBean secondCateGoryBean) {
        dismissDialog();
        // Cancel closes the dialog and leaves the picker open. Confirm starts identity
        // verification from this activity.
        showDialog(this, null, "该分类需要实名认证后才能使用", "去认证", "知道了", new ITwoButtonListener() {
            @Override
            public void onCancel() {
                dismissDialog();
            }
            @Override
            public void onConfirm() {
                SwitchUtil.startIdentityVerify(ModifyLiveCategoryActivity.this);
            }
        });
    }

    @Override
    public void showProgressing() {
        // Uses a fixed wait text and no dismiss listener, unlike the initial load's dialog.
        showProgressDialog(this, "请稍候");
    }
}
