/*
 * Shows ranking lists split by category and date range. onCreate reads the intent extras, shows a
 * loading state and requests the category list. When that request succeeds, the code stores the
 * categories, fills a horizontal category strip, and only then builds the four-page ViewPager and
 * the date button through initView. Picking a category, either in the strip or in the popup grid,
 * updates gamePartBean and selectedCateIndex and posts a MainRankRefreshEvent carrying the
 * category. Picking a date range sets dateType and posts the event with that number.
 * btn_manager_follow and the page listener therefore exist only after a successful load.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.eventbus.MainRankRefreshEvent;
import tv.douyu.view.fragment.HostFansFragment;
import tv.douyu.view.fragment.HostFansTrendFragment;
import tv.douyu.view.fragment.HostRankFragment;
import tv.douyu.view.fragment.UserRankFragment;
import tv.douyu.view.helper.LoadViewHelper;

public class MainRankActivity extends DYSoraActivity implements View.OnClickListener, LoadViewHelper.OnErrorClick {
    @InjectView(R.id.notify_rank_main)
    RelativeLayout notify_rank_main;

    private static final String TAG = "MainRankActivity";
    private LoadViewHelper loadHelper;
    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Position of the highlighted category, shared by both category adapters. convert marks a row
     * as selected only when its position equals this value.
     */
    private int selectedCateIndex = 0;

    @InjectView(R.id.rank_vp)
    ViewPager rank_vp;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    public RoomInfoBean mRoomBean;
    String[] titles;
    PopupWindow mPopupWindow;
    String cateId;
    String cate_name;
    TextView btn_manager_follow;
    /**
     * Replaced by the server list on success. The popup grid is built from this list the first
     * time it opens.
     */
    List<GamePartBean> categoryList = new ArrayList<>();
    PopupWindow popupCategory;
    GameAdapter categoryAdapter;
    /**
     * Current category used for analytics and returned by the getter. It defaults to the first
     * category in the list.
     */
    GamePartBean gamePartBean;

    public GamePartBean getGamePartBean() {
        return gamePartBean;
    }

    /**
     * 1:日榜
     * 2:周榜
     * 3:月榜
     */
    public int dateType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoomBean = (RoomInfoBean) getIntent().getSerializableExtra("mRoomBean");
        cateId = getIntent().getStringExtra("cateId");
        cate_name = getIntent().getStringExtra("cate_name");
        // The second argument, 1, is the fallback when the "tab" extra is absent or does not
        // parse.
        dateType = DYNumberUtils.parseInt(getIntent().getStringExtra("tab"), 1);
        setContentView(R.layout.activity_rank_main);
        // Needs the injected loading, empty and error views to be non-null already, so it must
        // come after setContentView.
        loadHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage, empty_layout, empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);
        loadHelper.setErrorClickListener(this);
        // initView is not called here; it runs from the success callback once the categories
        // exist.
        startLoad();
        PointManager.getInstance().dotEvent("init_page_ranklist|page_ranklist");
    }

    /**
     * The titles and fragments must stay in the same order, because the tab index is reported as
     * position + 1.
     */
    void initView() {
        titles = new String[4];
        List<Fragment> list = new ArrayList<>();
        titles[0] = getString(R.string.main_rank_tab0);
        titles[1] = getString(R.string.main_rank_tab1);
        titles[2] = getString(R.string.main_rank_tab2);
        titles[3] = getString(R.string.main_rank_tab3);
        list.add(new HostRankFragment());
        list.add(new UserRankFragment());
        list.add(new HostFansFragment());
        list.add(new HostFansTrendFragment());
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), list);
        adapter.setTitles(titles);
        rank_vp.setAdapter(adapter);
        mSlidingTabLayout.setViewPager(rank_vp);
        rank_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 2 and 3 hide the date button and always report type "2", whatever dateType
                // holds. On page 1 with dateType 3, for example, the report carries type "3" and
                // page "2".
                if (position == 2 || position == 3) {
                    btn_manager_follow.setVisibility(View.GONE);
                    PointManager.getInstance().dotEventWithParams("click_rank_utype|page_ranklist", DotUtil.getTypeCidLiTypeJson("2", gamePartBean.getCate_id() + "", (position + 1) + ""));
                } else {
                    btn_manager_follow.setVisibility(View.VISIBLE);
                    PointManager.getInstance().dotEventWithParams("click_rank_utype|page_ranklist", DotUtil.getTypeCidLiTypeJson(dateType + "", gamePartBean.getCate_id() + "", (position + 1) + ""));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rank_vp.setCurrentItem(0);
        // Looked up in the inherited toolbar. The page listener above uses this field when a page
        // is selected.
        btn_manager_follow = (TextView) ButterKnife.findById(toolbar, R.id.btn_manager_follow);
        Drawable drawable = getResources().getDrawable(R.drawable.l_expend);
        // setCompoundDrawables draws nothing without bounds, so the drawable is given its natural
        // size here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn_manager_follow.setCompoundDrawables(null, null, drawable, null);

        btn_manager_follow.setVisibility(View.VISIBLE);
        // Values outside 1 to 3 skip every case and leave the current label unchanged.
        switch (dateType) {
            case 1:
                btn_manager_follow.setText("");
                break;
            case 2:
                btn_manager_follow.setText("");
                break;
            case 3:
                btn_manager_follow.setText("");
                break;
        }
        btn_manager_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }

    void showPopupWindow() {
        // The date popup is built once and reused. Its items report to this activity's onClick.
        if (mPopupWindow == null) {
            View v = getLayoutInflater().inflate(R.layout.popup_window_rank, null);
            ButterKnife.findById(v, com.evmeto.bridge.R.id.tv_day).setOnClickListener(MainRankActivity.this);
            ButterKnife.findById(v, R.id.tv_week).setOnClickListener(MainRankActivity.this);
            ButterKnife.findById(v, R.id.tv_month).setOnClickListener(MainRankActivity.this);
            ButterKnife.findById(v, R.id.lin_root).setOnClickListener(MainRankActivity.this);
            mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so that the focusable popup can be closed by touching
            // outside it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // Pulls the popup left by the button width minus 20dp and drops it 3dp lower. For example,
        // with a button 100px wide at density 2, the offsets are x = -100 + 40 = -60px and y =
        // 6px.
        mPopupWindow.showAsDropDown(btn_manager_follow, -btn_manager_follow.getWidth() + (int) UIUtils.dip2px(this, 20), (int) UIUtils.dip2px(this, 3));
    }

    /**
     * Also wired by the injector, through a debounced listener on arrow_expand.
     */
    @OnClick({R.id.arrow_expand})
    void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_expand:
                showPopupCategory(categoryList);
                break;
        }
    }

    /**
     * The grid is built on the first call only. Later calls just refresh it, so their categories
     * argument is ignored and the adapter keeps the list from the first call.
     */
    void showPopupCategory(final List<GamePartBean> categories) {
        if (popupCategory == null) {
            View v = getLayoutInflater().inflate(R.layout.popup_rank_category, null);
            final RecyclerView gridView = (RecyclerView) ButterKnife.findById(v, R.id.grid);
            ButterKnife.findById(v, R.id.rl_close).setOnClickListener(MainRankActivity.this);
            gridView.setLayoutManager(new GridLayoutManager(this, 4));
            categoryAdapter = new GameAdapter(categories, R.layout.main_rank_category_item2);
            categoryAdapter.setOnItemListener(new OnItemListener() {
                @Override
                public void onItemClick(int position, BaseViewHolder holder, GamePartBean item) {
                    // After a pick in the grid, the strip is refreshed and scrolled to the same
                    // position so both lists show the same selection.
                    cateGoryClick(categories, gridView, position, holder, item);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    recyclerView.scrollToPosition(position);
                }
            });
            gridView.setAdapter(categoryAdapter);
            popupCategory = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupCategory.setBackgroundDrawable(new BitmapDrawable());
        } else {
            categoryAdapter.notifyDataSetChanged();
        }

        popupCategory.showAsDropDown(mSlidingTabLayout);
    }

    /**
     * Shared by the strip and the grid. The final highlight comes from selectedCateIndex when the
     * adapter is refreshed, because convert recomputes each row's selected state.
     */
    void cateGoryClick(final List<GamePartBean> categories, final RecyclerView gridView, int position, final BaseViewHolder holder, GamePartBean item) {
        selectedCateIndex = position;
        gamePartBean = item;
        gridView.findViewHolderForLayoutPosition(selectedCateIndex).itemView.setSelected(false);
        categories.get(selectedCateIndex).setSelected(false);
        selectedCateIndex = position;
        categories.get(selectedCateIndex).setSelected(true);
        holder.getConvertView().setSelected(true);
        // Listeners of MainRankRefreshEvent receive the chosen category.
        EventBus.getDefault().post(new MainRankRefreshEvent(item));

        // Reports the date type, the category id and the current page as a 1-based number.
        PointManager.getInstance().dotEventWithParams("click_rank_cate|page_ranklist", DotUtil.getTypeCidLiTypeJson(dateType + "", item.getCate_id() + "", (rank_vp.getCurrentItem() + 1) + ""));
        // Rebinds every row so that only the row at selectedCateIndex stays selected.
        gridView.getAdapter().notifyDataSetChanged();
        // Closes the grid popup whether the pick came from the grid or from the strip.
        if (popupCategory != null && popupCategory.isShowing())
            popupCategory.dismiss();
    }

    /**
     * The retry action on the error view reloads the categories.
     */
    @Override
    public void setOnErrorOnback() {
        startLoad();
    }

    /**
     * Offline, the method shows a toast and the error view and sends no request. Exceptions from
     * the helper are swallowed, so a helper failure does not stop the request from being sent.
     */
    protected void startLoad() {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            try {
                loadHelper.showError();
            } catch (Exception e) {
            }
        } else {
            try {
                loadHelper.showLoading("");
            } catch (Exception e) {
            }
            APIHelper.getInstance().requestRankCategories(createRankCallback());
        }
    }

    /**
     * The activity handler is passed to the callback's constructor.
     */
    private DefaultListCallback createRankCallback() {
        return new DefaultListCallback<GamePartBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Hides all loading, empty and error views.
                loadHelper.hideAll();
            }

            @Override
            public void onSuccess(final List<GamePartBean> categories) {
                // The order matters: the strip is bound first so gamePartBean is set before
                // initView, whose page listener reads it.
                super.onSuccess(categories);
                categoryList = categories;
                bindCategories(categories);
                initView();
            }

            @Override
            public void onFailure(String k, String msg) {
                super.onFailure(k, msg);
                MasterLog.debug(TAG, "msg:" + msg);
                // Shows the error view, whose retry action calls startLoad again.
                loadHelper.showError();
            }
        };
    }

    /**
     * Expects a non-empty list, since get(0) throws on an empty one. For example, if cateId
     * matches the item at index 3, gamePartBean becomes that item, selectedCateIndex becomes 3 and
     * the strip scrolls to it. With no match, the first item is used and selectedCateIndex keeps
     * its previous value.
     */
    private void bindCategories(final List<GamePartBean> categories) {
        gamePartBean = categories.get(0);
        if (!TextUtils.isEmpty(cateId)) {
            for (int i = 0; i < categories.size(); i++) {
                GamePartBean bean = categories.get(i);
                if (TextUtils.equals(bean.getCate_id(), cateId)) {
                    gamePartBean = bean;
                    selectedCateIndex = i;
                    break;
                }
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        GameAdapter gridAdapter = new GameAdapter(categories);
        gridAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemClick(int position, BaseViewHolder holder, GamePartBean item) {
                cateGoryClick(categories, recyclerView, position, holder, item);
            }
        });

        recyclerView.setAdapter(gridAdapter);
        recyclerView.scrollToPosition(selectedCateIndex);
    }

    /**
     * The strip uses the default row layout; the popup grid passes main_rank_category_item2.
     */
    private class GameAdapter extends BaseAdapter<GamePartBean> {

        private OnItemListener itemListener;

        public GameAdapter(List<GamePartBean> items) {
            super(R.layout.main_rank_category_item, items);
        }

        public GameAdapter(List<GamePartBean> items, int layoutRes) {
            super(layoutRes, items);
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }

        @Override
        protected void onHolderCreated(BaseViewHolder baseViewHolder, int position) {

        }

        @Override
        protected void convert(final int position, final BaseViewHolder holder, final GamePartBean item) {
            holder.setText(android.R.id.text1, item.getCate_name());
            // The click handler captures the position at bind time. That is the position later
            // passed to cateGoryClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(position, holder, item);
                    }
                }
            });
            // Both adapters read the same index, so the strip and the grid highlight the same row
            // after a refresh.
            if (position == selectedCateIndex) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }

        public void setOnItemListener(OnItemListener listener) {
            itemListener = listener;
        }
    }

    interface OnItemListener {
        void onItemClick(int position, BaseViewHolder holder, GamePartBean item);
    }

    /**
     * Handles the items of both popups. tv_day, tv_week, tv_month and lin_root exist only in the
     * date popup, so mPopupWindow is already set when their clicks arrive.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.tv_day:
                dateType = 1;
                // Changing dateType alone refreshes nothing; the event tells listeners to reload
                // for the new range.
                EventBus.getDefault().post(new MainRankRefreshEvent(dateType));
                btn_manager_follow.setText("");
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                PointManager.getInstance().dotEventWithParams("click_rank_ttype|page_ranklist", DotUtil.getTypeJson(dateType + ""));
                break;
            case R.id.tv_week:
                dateType = 2;
                EventBus.getDefault().post(new MainRankRefreshEvent(dateType));
                btn_manager_follow.setText("");
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                PointManager.getInstance().dotEventWithParams("click_rank_ttype|page_ranklist", DotUtil.getTypeJson(dateType + ""));
                break;
            case R.id.tv_month:
                dateType = 3;
                EventBus.getDefault().post(new MainRankRefreshEvent(dateType));
                btn_manager_follow.setText("");
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                PointManager.getInstance().dotEventWithParams("click_rank_ttype|page_ranklist", DotUtil.getTypeJson(dateType + ""));

                break;
            case R.id.rl_close:
                if (popupCategory != null && popupCategory.isShowing()) {
                    popupCategory.dismiss();
                }
                break;
            // Tapping the root of the date popup closes it.
            case R.id.lin_root:
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                break;
        }
    }
}
