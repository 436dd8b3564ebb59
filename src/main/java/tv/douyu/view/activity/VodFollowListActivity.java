/*
 * Lists followed uploaders, each row showing the author and video cells. Loading runs through
 * loadFollowList, which requests ten users starting at the item offset kept in page. loadType 1
 * replaces the list and drives the empty and error views, and loadType 2 appends. The first load
 * and the retry button go through reloadData, pull-down goes through onRefreshBegin, and scrolling
 * to the bottom triggers an append when hasMore allows. Taps on a row's author cell or video cells
 * open the author page or the video player and post a tracking event.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodFollowUserBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.VodFollowListAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.vod.DYVodActivity;

/**
 * 关注视频列表界面
 *
 */
public class VodFollowListActivity extends DYSoraActivity implements PtrHandler {

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.load_layout)
    RelativeLayout mLoadingLayout;
    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;

    private VodFollowListAdapter followAdapter;
    /**
     * Gates scroll-triggered appends; it is cleared before each request and set true again in
     * onComplete.
     */
    private boolean hasMore;
    /**
     * Despite the name, this is an item offset: it grows by the number of users received, so after
     * two full pages it is 20.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_follow_list);
        initView();
        reloadData();
        checkIntentData();
        PointManager.getInstance().postEvent("init_page_follow|page_follow");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so checkIntentData reads it instead of the one the activity was
        // created with.
        setIntent(intent);
        checkIntentData();
    }

    private void checkIntentData() {
        if (getIntent().getBundleExtra("data") == null) {

        }
    }

    /*
     * 处理返回
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull can start only when the content is scrolled to its top, as the library's default
        // check decides.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Without a network, the pull ends at once with a toast and the current list is kept.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
            frame.refreshComplete();
            return;
        }
        // Resets the offset so the loadType 1 request fetches the first ten users again.
        page = 0;
        hasMore = false;
        loadFollowList(1);
    }

    /*
     * 初始化ui事件
     */
    protected void initView() {
        setTxt_title(getString(R.string.my_following));
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        followAdapter = new VodFollowListAdapter(getActivity(), new ArrayList<VodFollowUserBean>());
        mRecyclerView.setAdapter(followAdapter);
        mRecyclerView.addItemDecoration(new ItemDecoration());
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View v, int position) {

            }

            @Override
            public void onItemChildClick(BaseAdapter adapter, View v, int position) {
                // The three video cells map to indices 0, 1 and 2 of the row user's video list;
                // bean stays null for any other child id.
                VodDetailBean bean = null;
                VodFollowUserBean userBean = followAdapter.getItem(position);
                switch (v.getId()) {
                case R.id.video_layout1:
                    bean = userBean.getVideoList().get(0);
                    break;
                case R.id.video_layout2:
                    bean = userBean.getVideoList().get(1);
                    break;
                case R.id.video_layout3:
                    bean = userBean.getVideoList().get(2);
                    break;
                case R.id.user_layout:
                    // Opening the author page logs the author id and a 1-based order, so the first
                    // row reports order 1, and then returns before the video branch.
                    VodFollowUserBean followUserBean = followAdapter.getItem(position);
                    VideoAuthorCenterActivity.show(getActivity(), followUserBean.getUpId(), followUserBean.getNickname());
                    Map<String, String> attr = new HashMap<>();
                    attr.put("aid", userBean.getUpId());
                    attr.put("order", String.valueOf(position + 1));
                    PointManager.getInstance().postEventWithParams("click_follow_author|page_follow", DotUtil.mapToJson(attr));
                    return;
                }
                if (bean != null) {
                    // Vertical videos pass the thumbnail as the preview image, and all others pass
                    // the cover.
                    DYVodActivity.show(getActivity(), bean.getHashId(), bean.isVertical() ? bean.getVideoThumb() : bean.getVideoCover(), bean.isVertical(), null);
                    Map<String, String> attr = new HashMap<>();
                    attr.put("vid", bean.getPointId());
                    // Short videos are tagged v_type 2 and all others 1.
                    attr.put("v_type", bean.getIsShort() ? String.valueOf(2) : String.valueOf(1));
                    PointManager.getInstance().postEventWithParams("click_follow_video|page_follow", DotUtil.mapToJson(attr));
                }

            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When extent plus offset reaches the scroll range, the bottom is visible; for
                // example, a range of 3000 with extent 1200 and offset 1800 sums to 3000 and
                // triggers an append.
                int lastPosition = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
                int total = recyclerView.computeVerticalScrollRange();
                if (lastPosition >= total && hasMore) {
                    loadFollowList(2);
                    // hasMore is cleared right away so the scroll events that follow do not send
                    // duplicate requests before onComplete.
                    hasMore = false;
                }
            }
        });
        setupPullRefresh();
    }

    private void setupPullRefresh() {
        NewDYPullRefreshHeader header = new NewDYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // This activity answers the frame's pull checks and refresh start, and the header both
        // draws the pull and follows its state.
        mPtrFrameLayout.setPtrHandler(this);
        // Horizontal drags are left to the content instead of starting a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    @OnClick(R.id.buttonError)
    public void clickRetryBtn() {
        reloadData();
    }

    /**
     * Requests ten users starting at offset page; loadType 1 means a full reload and 2 an append
     * after the current rows.
     */
    private void loadFollowList(final int loadType) {
        APIHelper.getInstance().getFollowUserList(page, 10, new DefaultListCallback<VodFollowUserBean>() {
            @Override
            public void onSuccess(List<VodFollowUserBean> items) {
                if (loadType == 1) {
                    // A reload drops the old rows before showing any result, and if no users come
                    // back the empty view replaces the list.
                    VodFollowListActivity.this.followAdapter.getData().clear();
                    if (items == null || items.size() <= 0) {
                        showEmptyView();
                        return;
                    } else {
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                    }
                } else if (loadType == 2) {
                }
                // Fewer than ten users marks the end of the list.
                if (items == null || items.size() < 10) {
                    hasMore = false;
                }

                if (items != null && items.size() > 0) {
                    followAdapter.addData(items);
                    // Advances the offset by the rows received, for example from 10 to 17 after a
                    // page of seven users.
                    page = page + items.size();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only a failed reload swaps in the error layout; a failed append leaves the shown
                // rows as they are.
                if (loadType == 1) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mPtrFrameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                // Re-arms scroll appends, hides the loading layout and ends any running pull.
                hasMore = true;
                mLoadingLayout.setVisibility(View.GONE);
                mPtrFrameLayout.refreshComplete();
            }
        });
    }

    private void reloadData() {
        // Retry and first launch both start over from offset zero behind the loading layout.
        page = 0;
        hasMore = false;
        showLoading();
        loadFollowList(1);
    }

    private void showEmptyView() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        // The loading image gets the frame animation and starts it explicitly, while the error
        // layout and the list stay hidden until the request answers.
        ImageView imageView = ButterKnife.findById(mLoadingLayout, R.id.imageViewLoading);
        imageView.setImageResource(R.drawable.load_anim);
        ((AnimationDrawable) imageView.getDrawable()).start();
        mErrorLayout.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.GONE);
    }
    //*******************************************************启动区************************************************************************//

    public static void show(Context context) {
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        Intent intent = new Intent(context, VodFollowListActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void show(Context context, Bundle args) {
        Intent intent = new Intent(context, VodFollowListActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Extra arguments travel as a bundle under "data", the key that checkIntentData reads.
        intent.putExtra("data", args);
        context.startActivity(intent);
    }

    /**
     * Gives the first row spacing above and below and every other row spacing only below, so rows
     * are evenly separated by the nf_dp_4 size.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_4);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            if (position == 0) {
                outRect.set(0, spacing, 0, spacing);
            } else {
                outRect.set(0, 0, 0, spacing);
            }
        }
    }
}
