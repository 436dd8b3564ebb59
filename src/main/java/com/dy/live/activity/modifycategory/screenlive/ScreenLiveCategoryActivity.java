/*
 * Lets the streamer pick a second-level category, then optionally a third-level one, and either
 * changes the room's category on the server or hands the choice back to the caller as the activity
 * result. initData asks the presenter for the grouped category list and for the flat list used by
 * search. The grouped list fills a four-column grid, with recently used categories shown first.
 * Grid taps, search-result taps and the finish button all lead to getThirdCate. From there the
 * presenter either shows a third-category dialog or goes straight to updateCategory. The outcome
 * comes back through applyForRoom or onUpdateCateSuccess, and both of them finish the activity.
 */
package com.dy.live.activity.modifycategory.screenlive;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.base.mvp.MvpActivity;
import com.dy.live.activity.modifycategory.screenlive.adapter.CategoryAdapter;
import com.dy.live.activity.modifycategory.screenlive.adapter.CategorySearchAdapter;
import com.dy.live.activity.prelive.CameraPreLiveActivity;
import com.dy.live.bean.MobileGameCateBean;
import com.dy.live.bean.MobileGameCateSecondBean;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.fragment.ThirdCategoryMobileGameDialogFragment;
import com.dy.video.widgets.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/*
 * 修改分类页面
 *
 */
public class ScreenLiveCategoryActivity extends MvpActivity<IScreenLiveCategoryView, ScreenLiveCategoryPresenter> implements IScreenLiveCategoryView {

    /**
     * 是否是为了申请分类
     */
    private boolean isForApply;
    private RecyclerView searchRecycler;
    private RecyclerView cateRecycler;
    private EditText searchEdit;
    private ImageView clearButton;
    private CategoryAdapter cateAdapter;
    private CategorySearchAdapter searchAdapter;
    /**
     * Fallback for the finish button when the search box holds no exact match: the first entry of
     * the last group from the custom-category response, or null if that response was empty or has
     * not arrived.
     */
    private MobileGameCateSecondBean defaultCate;

    /**
     * Launches for a result. The boolean travels under the "isForApply" extra, which decides
     * whether a selection only returns apply extras or actually changes the room category.
     */
    public static void start(Activity context, int requestCode, boolean isForApply) {
        Intent intent = new Intent(context, ScreenLiveCategoryActivity.class);
        intent.putExtra("isForApply", isForApply);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        setTxt_title(getString(R.string.title_liveCategory));
        // Defaults to false, so a plain launch changes the category on the server.
        isForApply = getIntent().getBooleanExtra("isForApply", false);
        // The two requests are independent. Search only covers the second list, so searching
        // before it arrives finds nothing.
        getPresenter().loadCustomCategories();
        getPresenter().loadSecondCategories();
    }

    @Override
    protected void initView() {
        cateRecycler = (RecyclerView) findViewById(R.id.list_cate);
        searchRecycler = (RecyclerView) findViewById(R.id.list_search);
        searchEdit = (EditText) findViewById(R.id.txt_search);
        clearButton = (ImageView) findViewById(R.id.btn_clear_txt);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first search result whose cname2 equals the trimmed box text exactly.
                // For example, typing a partial name shows results but does not match here, so the
                // default category is used instead.
                if (searchAdapter != null && searchAdapter.getData() != null && searchAdapter.getData().size() > 0) {
                    String searched = searchEdit.getText().toString().trim();
                    for (MobileGameCateSecondBean data : searchAdapter.getData()) {
                        if (TextUtils.equals(data.getCname2(), searched)) {
                            getThirdCate(data);
                            return;
                        }
                    }
                }
                // With no exact match and no default category loaded, the button does nothing.
                if (defaultCate != null)
                    getThirdCate(defaultCate);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty and hides the results. Otherwise the
                // untrimmed text is passed to search, so surrounding spaces take part in the
                // substring match.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    searchRecycler.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                } else {
                    search(s.toString());
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        cateRecycler.setHasFixedSize(true);
        cateRecycler.addItemDecoration(new MarginDecoration());
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        cateRecycler.setLayoutManager(layoutManager);
        cateAdapter = new CategoryAdapter(getActivity(), new ArrayList<>());
        cateRecycler.setAdapter(cateAdapter);
        // The adapter's item view type is used directly as the span count. Each view type must
        // therefore lie between 1 and the grid's 4 columns, for example so that a group header can
        // fill a whole row while an entry takes one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return cateAdapter.getItemViewType(position);
            }
        });
        cateAdapter.setClickListener(new CategoryAdapter.ClickListener() {
            @Override
            public void onItemClick(MobileGameCateSecondBean data) {
                // Only the extra entry that wrapCategories appends has this flag. It opens the
                // camera pre-live screen and leaves this activity open without setting a result.
                if (data.isJumpToCamera()) {
                    Intent intent = new Intent(getContext(), CameraPreLiveActivity.class);
                    getContext().startActivity(intent);
                } else {
                    getThirdCate(data);
                }
            }
        });

        searchRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), new ColorDrawable(getResources().getColor(R.color.line_color_grey)), 1));
        searchRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty list; getMobileGameListSucc replaces the data on each search.
        searchAdapter = new CategorySearchAdapter(getActivity(), null, new ArrayList<MobileGameCateSecondBean>());
        searchRecycler.setAdapter(searchAdapter);
        searchAdapter.setClickListener(new CategorySearchAdapter.ClickListener() {
            @Override
            public void onItemClick(MobileGameCateSecondBean data) {
                getThirdCate(data);
            }
        });
    }

    /**
     * Puts a fixed pixel margin on all four sides of every grid cell.
     */
    public class MarginDecoration extends RecyclerView.ItemDecoration {
        // in pixels
        private int margin = 11;

        public MarginDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Both neighbours add their margin, so adjacent cells end up 22 px apart and the outer
            // edges get 11 px.
            outRect.set(margin, margin, margin, margin);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_screenlive_category;
    }

    @NonNull
    @Override
    public ScreenLiveCategoryPresenter createPresenter() {
        return new ScreenLiveCategoryPresenter();
    }

    @Override
    public void getMobileGameCustomListSucc(List<MobileGameCateBean> mobileGameCateBeen) {
        if (mobileGameCateBeen != null && mobileGameCateBeen.size() > 0) {
            // The last group in the response supplies the default category.
            MobileGameCateBean customBean = mobileGameCateBeen.get(mobileGameCateBeen.size() - 1);
            if (customBean.getList() != null && customBean.getList().size() > 0) {
                defaultCate = customBean.getList().get(0);
            }
        }
        // If the grid adapter has not been created yet, the response is dropped, although
        // defaultCate is still set.
        if (cateAdapter != null) {
            MobileGameCateBean recentCate = new MobileGameCateBean();
            recentCate.setList(AppConfigManager.getInstance().getSearchCategories());
            recentCate.setTitle("最近开播");
            // The recently used group is added only when it has entries. Placing it at index 0
            // puts it at the top of the grid.
            if (recentCate.getList() != null && recentCate.getList().size() > 0) {
                mobileGameCateBeen.add(0, recentCate);
            }
            // wrapCategories turns the groups into one list of headers and entries, which the span
            // lookup above lays out.
            cateAdapter.setData(getPresenter().wrapCategories(mobileGameCateBeen));
            cateAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getMobileGameListSucc(List<MobileGameCateSecondBean> beans, String keyword) {
        // An empty result, which searchCategories sends when nothing matches, hides the list
        // instead of showing an empty box.
        if (beans != null && beans.size() > 0 && searchAdapter != null) {
            searchRecycler.setVisibility(View.VISIBLE);
            searchAdapter.setData(beans);
            searchAdapter.setKeyword(keyword);
            searchAdapter.notifyDataSetChanged();
            int length = 4;
            int height = DYDensityUtils.dip2px(50f);
            // The list height follows the result count, up to four rows of 50dp. Two results give
            // 2 × dip2px(50). Seven results are capped at 4 × dip2px(50) and the rest scroll.
            length = beans.size() < 4 ? beans.size() : length;
            height = length * height;
            searchRecycler.getLayoutParams().height = height;
        } else {
            searchRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Every route to a category selection passes through here. The category is stored as recently
     * used before the third-level request, so it shows up in the recent group even if that request
     * fails.
     */
    @Override
    public void getThirdCate(final MobileGameCateSecondBean data2) {
        // 存储
        AppConfigManager.getInstance().addSearchCategory(data2);
        // The listener keeps data2, so a third-level pick is always paired with the second-level
        // category that opened the dialog.
        getPresenter().loadThirdCategories(getFragmentManager(), data2, new ThirdCategoryMobileGameDialogFragment.OnThirdCategoryClickListener() {
            @Override
            public void onThirdCategoryClick(ThirdCategoryBean bean) {
                // 修改直播间分类
                getPresenter().updateCategory(data2, bean);
            }
        });
    }

    @Override
    public void getThirdCateSucc(FragmentManager manager, MobileGameCateSecondBean data2,
                                 List<ThirdCategoryBean> data3, ThirdCategoryMobileGameDialogFragment.OnThirdCategoryClickListener listener) {
        ThirdCategoryMobileGameDialogFragment thirdFragment
                = ThirdCategoryMobileGameDialogFragment.newInstance(data2.getCname2(), data3);
        thirdFragment.setOnThirdCategoryClickListener(listener);
        // Called by the presenter only when at least one third-level category exists. An empty
        // list skips the dialog and goes straight to updateCategory with null.
        thirdFragment.show(manager, "cate3");
    }


    @Override
    public void onUpdateCateSuccess(MobileGameCateSecondBean data2,
                                    ThirdCategoryBean data3, ModifyCateCmtBean modifyCateCmtBean) {
        // 修改数据源，保证结果可见
        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        // Updates the cached room so the new category shows elsewhere without a reload. A missing
        // level is stored as an empty string, which happens for the third level when none existed.
        if (roomBean != null) {
            roomBean.setCateID(data2 == null ? "" : data2.getCid2());
            roomBean.setGameName(data2 == null ? "" : data2.getCname2());
            roomBean.setChildId(data3 == null ? "" : data3.getId());
            roomBean.setChildName(data3 == null ? "" : data3.getName());
        }
        Intent intent = new Intent();
        // "tagName" is present only when a third-level category was chosen, so callers must treat
        // it as optional.
        if (data3 != null) {
            intent.putExtra("tagName", data3.getName());
        }
        intent.putExtra("second_cate_name", data2 != null ? data2.getCname2() : null);
        intent.putExtra("KEY_SECOND_CATE_BEAN", data2.getSecondCateGoryBean());
        intent.putExtra("KEY_CATE_COMMIT_BEAN", modifyCateCmtBean);
        // RESULT_OK signals a completed server change; applyForRoom uses the same code but with
        // different extra keys.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void search(String key) {
        getPresenter().searchCategories(key);
    }

    /**
     * 应用给开播
     */
    @Override
    public boolean applyForRoom(MobileGameCateSecondBean data2, ThirdCategoryBean data3) {

        // The presenter calls this before any server request and skips the update when it returns
        // true. In apply mode the choice is only returned, with ids and names under the "apply_"
        // keys, and the activity finishes.
        boolean isApplyFor = isForApply;
        if (isForApply) {
            Intent intent = new Intent();
            if (data3 != null) {
                String cate_id_3 = data3.getId();
                String cate_name_3 = data3.getName();
                intent.putExtra("apply_3ID", cate_id_3);
                intent.putExtra("apply_cate_name_3", cate_name_3);
            }
            intent.putExtra("apply_tagId", data2.getCid2());
            intent.putExtra("apply_tagName", data2.getCname2());

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return isApplyFor;
    }
}
