/*
 * Landscape picker for the third-level live category of a comics room. loadData shows a progress
 * dialog and asks the presenter for comics info, builds first and second category beans from its
 * ids and names, then requests the third-level list for that second category. The list is shown
 * with its first entry checked. A tap either asks the presenter to change the room's category, or,
 * in apply mode, returns the chosen ids and names as result extras without a server call. An empty
 * list or a load error submits with no third category. onCategorySelected copies the outcome into
 * the shared RoomBean and finishes with RESULT_OK.
 */
package com.dy.live.activity.comics;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dy.live.activity.BaseActivity;
import com.dy.live.activity.modifycategory.IModifyCategoryView;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryPresenter;
import com.dy.live.adapter.ComicCategoryAdapter;
import com.dy.live.bean.ComicsInfoBean;
import com.dy.live.bean.FirstCategoryBean;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.widgets.dialog.IDismissListener;

import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.ToastUtils;

public class ComicModifyLiveCategoryActivity extends BaseActivity implements IModifyCategoryView, ComicCategoryAdapter.ComicsThirdClickListener, CategoryParams {

	/**
	 * Both categories stay null until comics info loads successfully.
	 */
	private
	@Nullable
	FirstCategoryBean firstCategory;
	private
	@Nullable
	SecondCateGoryBean secondCategory;

	private RecyclerView categoryRecyclerView;
	private ImageView closeImageView;

	private ModifyLiveCategoryPresenter presenter;
	private boolean isForApply;
	private boolean mobileGameLiveOnly;
	private boolean verticalCateOnly;// 是否显示竖屏直播分类
	private ComicCategoryAdapter categoryAdapter;

	public static void start(Activity activity, String tmpCate, boolean isVertical, boolean mobileGameLiveOnly, boolean isForApply, final int requestCode) {
		// Same as the full overload with verticalCateOnly set to false.
		start(activity, tmpCate, isVertical, mobileGameLiveOnly, false, isForApply, requestCode);
	}

	public static void start(Activity activity, String tmpCate, boolean isVerticalLive, boolean mobileGameLiveOnly, final boolean verticalCateOnly, boolean isForApply, final int requestCode) {
		Intent intent = new Intent(activity, ComicModifyLiveCategoryActivity.class);
		intent.putExtra("isVertical", isVerticalLive);
		intent.putExtra("KEY_MOBILE_GAME_LIVE_ONLY", mobileGameLiveOnly);
		intent.putExtra("isForApply", isForApply);
		intent.putExtra("tmpCate", tmpCate);
		intent.putExtra("KEY_VERTICAL_CATE_ONLY", verticalCateOnly);
		// requestCode 为 -1 时不需要返回结果
		if (requestCode != -1) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		// Orientation is forced to landscape here, alongside choosing the layout.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		return R.layout.activity_comic_modify_live_category;
	}

	@Override
	protected void initData() {
		isForApply = getIntent().getBooleanExtra("isForApply", false);
		mobileGameLiveOnly = getIntent().getBooleanExtra("KEY_MOBILE_GAME_LIVE_ONLY", false);
		verticalCateOnly = getIntent().getBooleanExtra("KEY_VERTICAL_CATE_ONLY", false);

		// The presenter receives this view in its constructor and is detached in onDestroy.
		presenter = new ModifyLiveCategoryPresenter(this);
	}

	@Override
	protected void initView() {
		categoryRecyclerView = (RecyclerView) findViewById(R.id.cate_recycler_view);
		closeImageView = ((ImageView) findViewById(R.id.close_iv));
		closeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	@Override
	protected void loadData() {
		loadCategory();
	}

	private void loadCategory() {
		showProgressDialog(this, getResString(R.string.text_progressing), true, new IDismissListener() {
			@Override
			public void onDismiss() {
				// Cancelling the dialog reports RESULT_CANCELED and closes, so the caller sees a
				// cancel.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		this.presenter.loadComicsInfo(new DefaultCallback<ComicsInfoBean>() {
			@Override
			public void onFailure(String code, String message) {
				super.onFailure(code, message);
				dismissProgressDialog();
				ToastUtils.showToast(R.string.comics_live_cate_error);
			}

			@Override
			public void onSuccess(ComicsInfoBean comicsInfo) {
				super.onSuccess(comicsInfo);
				if (comicsInfo != null) {
					firstCategory = new FirstCategoryBean();
					firstCategory.setCateId(comicsInfo.getFirstLiveCid());
					firstCategory.setCateName(comicsInfo.getFirstLiveName());

					secondCategory = new SecondCateGoryBean();
					secondCategory.setTag_name(comicsInfo.getSecondLiveName());
					secondCategory.setTagId(comicsInfo.getSecondLiveCid());

					// The answer comes back through onThirdCategoriesLoaded or onLoadError.
					presenter.loadThirdCategories(secondCategory, mobileGameLiveOnly, verticalCateOnly);
				}
			}
		});
	}

	private void submitThirdCategory(@Nullable ThirdCategoryBean thirdCategory) {
		if (!isForApply) {
			// Outside apply mode the presenter changes the room's category; the outcome arrives
			// via onCategorySelected or showError.
			this.presenter.modifyCategory(this.secondCategory, thirdCategory);
		} else {
			Intent data = new Intent();
			// With a third category, four extras are returned. With null, only apply_tagName and
			// apply_tagId from the second category are returned.
			if (thirdCategory != null) {
				String tagId = thirdCategory.getId();
				String tagName = thirdCategory.getName();
				data.putExtra("apply_3ID", tagId);
				data.putExtra("apply_tagName", secondCategory.getTag_name());
				data.putExtra("apply_cate_name_3", tagName);
				data.putExtra("apply_tagId", secondCategory.getTagId());
			} else {
				data.putExtra("apply_tagName", secondCategory.getTag_name());
				data.putExtra("apply_tagId", secondCategory.getTagId());
			}
			setResult(RESULT_OK, data);
			finish();
		}

	}

	@Override
	public void onLoadError(int errorCode, String errorMsg) {
		// A load error is treated as having no third category, so the flow still finishes with the
		// second category.
		submitThirdCategory(null);
	}

	@Override
	public void onFirstCategoriesLoaded(List<FirstCategoryBean> categoryList) {
		// do nothing
	}

	@Override
	public void onSecondCategoriesLoaded(List<SecondCateGoryBean> categoryList) {
		// do nothing
	}

	@Override
	public void onSecondCategorySelected(SecondCateGoryBean category) {
		// do nothing
	}

	@Override
	public void onThirdCategoriesLoaded(SecondCateGoryBean parentCategory, List<ThirdCategoryBean> categoryList) {
		dismissProgressDialog();
		// The first entry is pre-checked. A null or empty list submits with no third category
		// instead of showing an empty screen.
		if (categoryList != null && categoryList.size() > 0) {
			categoryList.get(0).setChecked(true);
			categoryAdapter = new ComicCategoryAdapter(categoryList);
			categoryAdapter.setThirdClickListener(this);
			categoryRecyclerView.setAdapter(categoryAdapter);
		} else {
			submitThirdCategory(null);
		}
	}

	@Override
	public void onCategorySelected(SecondCateGoryBean secondCategory, ThirdCategoryBean thirdCategory) {
		dismissProgressDialog();

		RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
		// The shared room bean is updated only once firstCategory has loaded; missing second or
		// third categories are stored as empty strings.
		if(roomBean != null && firstCategory != null){
			roomBean.setCateOneID(firstCategory.getCateId());
			roomBean.setCateID(secondCategory == null ? "" : secondCategory.getTagId());
			roomBean.setGameName(secondCategory == null ? "" : secondCategory.getTag_name());
			roomBean.setChildId(thirdCategory == null ? "" : thirdCategory.getId());
			roomBean.setChildName(thirdCategory == null ? "" : thirdCategory.getName());
		}

		Intent data = new Intent();
		if (thirdCategory != null) {
			data.putExtra("tagName", thirdCategory.getName());
		}
		// second_cate_name is null when there is no second category; the bean itself is also
		// returned under KEY_SECOND_CATE_BEAN.
		data.putExtra("second_cate_name", secondCategory != null ? secondCategory.getTag_name() : null);
		data.putExtra("KEY_SECOND_CATE_BEAN", secondCategory);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onEmpty() {
		// do nothing
	}

	@Override
	public void showError(String msg) {
		dismissProgressDialog();
		showToast(msg);
	}

	@Override
	public void onThirdCategoryClicked(ThirdCategoryBean category) {
		submitThirdCategory(category);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.presenter.detachView();
	}

	@Override
	public void goBack() {
		// Both the close icon and goBack report RESULT_CANCELED before the base class handles the
		// back step.
		setResult(RESULT_CANCELED);
		super.goBack();
	}
}
