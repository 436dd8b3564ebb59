/*
 * Shows a room's score history for one selected month as a paged list, with pull-to-refresh, a
 * three-month picker popup and load-more when the list is scrolled to its end. The activity asks
 * ScoreHistoryPresenter for data through loadHistory and loadMore, and the presenter answers
 * through the ScoreHistoryContract.View callbacks: updateLoadAll, updateLoadMore, showFailView,
 * loadMoreFail and the loading, empty and error views. Three fields hold the shared state.
 * mSelectedMonth is the yyyyMM key sent with every full load, mNextOffset is the paging cursor and
 * mLoading stops a second request from starting while one is in flight. The presenter is created
 * and bound in initData and released in onDestroy.
 */
package tv.douyu.scoreconversion.history;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import tv.douyu.base.DYSoraActivity;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;
import com.orhanobut.logger.MasterLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.douyu.scoreconversion.api.jsonbean.ScoreHistoryBean;
import tv.douyu.scoreconversion.api.jsonbean.ScoreHistoryItemBean;
import tv.douyu.scoreconversion.api.jsonbean.SelectDateBean;
import tv.douyu.view.base.DYStatusView;

public class ScoreHistoryActivity extends DYSoraActivity implements PtrHandler, ScoreHistoryContract.View,
        DYStatusView.ErrorEventListener {


    private static final String TAG = ScoreHistoryActivity.class.getSimpleName();
    /**
     * Key under which show() stores the room id and onCreate reads it back.
     */
    private static final String ROOM_ID_EXTRA = "room_id";

    /**
     * Kept in a field so that a second tap while the picker is showing is ignored and so that
     * picking a month can dismiss it.
     */
    private PopupWindow mDatePopup;


    @InjectView(R.id.moneth_tv)
    TextView mMonethTv;
    @InjectView(R.id.history_recycleview)
    RecyclerView mHistoryRecycleview;
    @InjectView(R.id.dy_status_view)
    DYStatusView mDyStatusView;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrame;
    @InjectView(R.id.top_bg_layout)
    FrameLayout mTopBgLayout;

    private ScoreHistoryAdapter mAdapter;

    /**
     * Backing list handed to mAdapter, so the same instance must be kept. updateLoadAll replaces
     * its contents and updateLoadMore appends to it.
     */
    private List<ScoreHistoryItemBean> mItems;

    private String mRoomId;
    private ScoreHistoryPresenter mPresenter;
    /**
     * Month key format: a four-digit year followed by a two-digit month, used both to build keys
     * and to parse them back.
     */
    private SimpleDateFormat mMonthFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);

    /**
     * Cursor taken from the last response and sent as the offset of the next page. More is
     * requested only while it is above 0, so a response giving 0 ends paging.
     */
    private int mNextOffset = 0;
    private String mSelectedMonth = "";
    /**
     * True while a request is pending. Each load sets it, and updateLoadAll, updateLoadMore,
     * showFailView and loadMoreFail clear it.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mRoomId = intent.getStringExtra(ROOM_ID_EXTRA);

        // Views must be injected before initViews uses them. initData runs last because it needs
        // the views and starts the first request.
        setContentView(R.layout.activity_score_history);
        ButterKnife.inject(this);
        initViews();
        initData();
    }

    @OnClick(R.id.choose_month_icon)
    public void onViewClicked() {

        // Rapid repeated taps and taps while the activity is finishing are dropped.
        if (DYViewUtils.isFastClick() || isFinishing()) {
            return;
        }
        if (mDatePopup != null && mDatePopup.isShowing()) {
            return;
        }
        final View datePopView = LayoutInflater.from(this).inflate(R.layout
                .pop_select_date, null);
        mDatePopup = new PopupWindow(datePopView, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mDatePopup.setOutsideTouchable(true);
        mDatePopup.setFocusable(true);
        mDatePopup.setTouchable(true);
        // A non-null background drawable lets the popup be dismissed by an outside touch together
        // with setOutsideTouchable.
        mDatePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        RecyclerView recyclerView = (RecyclerView) datePopView.findViewById(R.id
                .date_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<SelectDateBean> dateList = buildDateList();
        SelectDateAdapter popAdapter = new SelectDateAdapter(dateList);
        popAdapter.setOnItemClickListener(createItemClickListener());
        recyclerView.setAdapter(popAdapter);
        // On API 24 and above, the popup is placed explicitly at the top-left with a y offset
        // equal to the header height plus the toolbar height. Older versions anchor it below
        // mTopBgLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mDatePopup.showAtLocation(mTopBgLayout, 0, 0, mTopBgLayout.getHeight() + mToolbar
                    .getHeight());
        } else {
            mDatePopup.showAsDropDown(mTopBgLayout);
        }

    }


    private SelectDateAdapter.OnItemClickListener createItemClickListener() {
        SelectDateAdapter.OnItemClickListener listener = new SelectDateAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(String date, int pos) {
                // Picking a month stores its key, marks loading and requests a full load with the
                // same true flag used by the first load and by retry. It then relabels the header
                // and closes the picker.
                mSelectedMonth = date;
                mLoading = true;
                mPresenter.loadHistory(mRoomId, mSelectedMonth, true);
                updateMonthText(date, pos);
                if (mDatePopup != null) {
                    mDatePopup.dismiss();
                }
            }
        };
        return listener;
    }

    private void updateMonthText(String date, int pos) {
        try {
            // Position 0 is always the current month, because buildDateList puts it first. Other
            // keys are parsed and Calendar.MONTH is zero-based, so a key ending in 07 gives 6 + 1
            // = 7 in the label.
            if (pos == 0) {
                mMonethTv.setText(R.string.cur_month);
            } else {
                if (mMonthFormat == null) {
                    mMonthFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
                }
                Date newDate = mMonthFormat.parse(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(newDate);
                int month = calendar.get(Calendar.MONTH) + 1;
                mMonethTv.setText(String.format(getString(R.string.score_month), String.valueOf
                        (month)));
            }
        } catch (Exception e) {
            // If parsing fails, the error is logged and the label keeps its previous text.
            MasterLog.error(TAG, "时间转换异常：", e.getMessage());
        }
    }

    /**
     * 构建当前月及前两个月的日期列表
     */
    private List<SelectDateBean> buildDateList() {
        // Each entry is flagged when it equals mSelectedMonth, so the picker marks the current
        // choice. Calendar.add rolls the year over, so going back from January gives December and
        // November of the year before.
        List<SelectDateBean> beans = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();

        String dateString = formatMonth(currentTimeMillis);
        beans.add(new SelectDateBean(dateString, TextUtils.equals(mSelectedMonth, dateString)));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        calendar.add(Calendar.MONTH, -1);

        long millis = calendar.getTimeInMillis();
        String dateString1 = formatMonth(millis);
        beans.add(new SelectDateBean(dateString1, TextUtils.equals(mSelectedMonth, dateString1)));

        calendar.add(Calendar.MONTH, -1);
        millis = calendar.getTimeInMillis();
        String dateString2 = formatMonth(millis);
        beans.add(new SelectDateBean(dateString2, TextUtils.equals(mSelectedMonth, dateString2)));
        return beans;

    }

    private String formatMonth(long time) {
        // Recreated if missing, so formatting never meets a null formatter.
        if (mMonthFormat == null) {
            mMonthFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
        }
        String format = mMonthFormat.format(new Date(time));
        return format;
    }


    @Override
    public void showLoading() {
        mDyStatusView.showLoadingView();
    }

    @Override
    public void hideLoading() {
        mDyStatusView.dismissLoadindView();
    }

    @Override
    public void showFailView(String errMsg) {
        // A failed load also ends the pull-refresh animation and clears mLoading, so a later pull
        // or retry can start a new request.
        mLoading = false;
        mPtrFrame.refreshComplete();
        mDyStatusView.showErrorView();
    }

    @Override
    public void hideFailView() {
        mDyStatusView.dismissErrorView();
    }

    @Override
    public Context nfGetContext() {
        return this;
    }

    @Override
    public void showEmptyView() {
        mDyStatusView.showEmptyView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    private void initViews() {
        initPullRefresh();
        // The activity receives onRetryClick from the error view.
        mDyStatusView.setErrorListener(this);
        mDyStatusView.setEmptyResource(R.string.empty_message, R.drawable.history_empty_icon);
        mItems = new ArrayList<>();
        mAdapter = new ScoreHistoryAdapter(mItems);
        mHistoryRecycleview.setLayoutManager(new LinearLayoutManager(this));
        mHistoryRecycleview.addItemDecoration(new ScoreHistoryAdapter
                .ScoreHistoryDecoration());
        mHistoryRecycleview.setAdapter(mAdapter);
        // The adapter's rows are refreshed with notifyDataSetChanged after each load.
        mHistoryRecycleview.setItemAnimator(null);
        mHistoryRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                checkLoadMore(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Callbacks with no movement are skipped. Scroll-state changes still re-check, so
                // reaching the end is noticed either way.
                if (dx == 0 && dy == 0) {
                    return;
                }
                checkLoadMore(recyclerView);
            }

            private void checkLoadMore(RecyclerView recyclerView) {
                if (mLoading) {
                    return;
                }
                int extent = recyclerView.computeVerticalScrollExtent();
                int offset = recyclerView.computeVerticalScrollOffset();
                int range = recyclerView.computeVerticalScrollRange();
                // The end counts as reached when offset + extent >= range. For example, extent 800
                // plus offset 1200 against range 2000 gives 2000 >= 2000, which triggers a load.
                if (offset + extent >= range) {
                    if (mNextOffset > 0) {
                        // When offline, a toast is shown and mLoading stays false, so the next
                        // scroll checks again.
                        if (!NetUtil.isConnected(getContext())) {
                            ToastUtils.show((CharSequence) getResources().getString(R.string
                                    .nf_error_disconnected));
                            return;
                        }
                        mLoading = true;
                        // Offset and a fixed page size of 10 are sent as strings.
                        mPresenter.loadMore(mRoomId, String.valueOf(mNextOffset),
                                String.valueOf(10));
                    }
                }
            }
        });
    }

    /**
     * 下拉刷新的初始化
     */
    private void initPullRefresh() {
        NewDYPullRefreshHeader ptrClassicHeader = new NewDYPullRefreshHeader(this);
        mPtrFrame.setHeaderView(ptrClassicHeader);
        mPtrFrame.addPtrUIHandler(ptrClassicHeader);

        // The activity itself decides when pulling is allowed and what a refresh does.
        mPtrFrame.setPtrHandler(this);
        mPtrFrame.disableWhenHorizontalMove(true);
    }

    private void initData() {
        // The first load is always for the current month, shown with the current-month label.
        mSelectedMonth = formatMonth(System.currentTimeMillis());
        mMonethTv.setText(R.string.cur_month);
        mPresenter = new ScoreHistoryPresenter();
        mPresenter.bindView(this);
        mLoading = true;
        mPresenter.loadHistory(mRoomId, mSelectedMonth, true);
    }

    @Override
    public void onRetryClick() {
        // Retry from the error view repeats the full load for the month currently selected.
        mLoading = true;
        mPresenter.loadHistory(mRoomId, mSelectedMonth, true);
    }

    @Override
    public void updateLoadAll(ScoreHistoryBean historyBean) {
        // A full load stops the refresh animation and replaces the list. A null or empty list
        // leaves it empty, and the cursor is reset from the response.
        mPtrFrame.refreshComplete();
        mLoading = false;
        mItems.clear();
        List<ScoreHistoryItemBean> list = historyBean.getList();
        if (list != null && list.size() > 0) {
            mItems.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        mNextOffset = DYNumberUtils.parseInt(historyBean.getNextOffset());
    }

    @Override
    public void updateLoadMore(ScoreHistoryBean historyBean) {
        // More items are appended only when the page has some, but the cursor is updated either
        // way, so an empty last page with offset 0 still stops paging.
        mLoading = false;
        List<ScoreHistoryItemBean> list = historyBean.getList();
        if (list != null && list.size() > 0) {
            mItems.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        mNextOffset = DYNumberUtils.parseInt(historyBean.getNextOffset());
    }

    @Override
    public void loadMoreFail() {
        mLoading = false;
    }

    @Override
    public void hideEmptyView() {
        mDyStatusView.dismissEmptyView();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when the library reports the content scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        // When offline, the pull ends at once without a request and mLoading is left unchanged.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getString(R.string
                    .nf_error_disconnected));
            frame.refreshComplete();
            return;
        }
        mLoading = true;
        // Pull-to-refresh passes false where the first load, retry and month selection pass true.
        mPresenter.loadHistory(mRoomId, mSelectedMonth, false);
    }

    /**
     * Entry point for opening the history of a room; the id travels as the ROOM_ID_EXTRA intent
     * extra.
     */
    public static void show(Context mContext, String mRoomId) {
        Intent intent = new Intent(mContext, ScoreHistoryActivity.class);
        intent.putExtra(ROOM_ID_EXTRA, mRoomId);
        mContext.startActivity(intent);
    }
}
