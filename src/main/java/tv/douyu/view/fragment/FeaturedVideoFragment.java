/*
 * Shows a two-column grid of featured video items for the category pair passed in at creation,
 * paged by item offset. The first load runs from onLazyLoad and retry runs through refreshData,
 * both going through refreshData, while a pull-down runs onRefreshBegin. When connected, each of
 * these resets page to 0, blocks load-more and requests a refresh. Scrolling to the bottom
 * requests the next page while canLoadMore allows it. handleFeaturedPage clears the adapter on a
 * refresh, chooses the empty or content view, and appends every non-empty page, advancing page by
 * its item count. The four show methods switch among the loading, empty, error and content views.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;
import com.zhy.http.okhttp.request.RequestCall;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.FeaturedVideoTjAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.FeaturedVideoTjBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * @Description: 推荐模块
 */
public class FeaturedVideoFragment extends BaseLazyFragment implements PtrHandler{

    /**
     * ACTION_REFRESH replaces the list and sets the view state; ACTION_LOAD_MORE only appends to
     * it.
     */
    private static final int ACTION_REFRESH = 1;
    private static final int ACTION_LOAD_MORE = 2;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.load_layout)
    RelativeLayout mLoadingLayout;
    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.tv_empty)
    TextView tv_empty;
    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;

    private String cid1;
    private String cid2;
    /**
     * The number of items loaded so far, sent as the request offset rather than a page index. For
     * example, after two full pages of 20 it is 40.
     */
    private int page;
    /**
     * Set false when a refresh or load-more starts and when a page has fewer than 20 items;
     * onComplete sets it true again.
     */
    private boolean canLoadMore = true;
    private FeaturedVideoTjAdapter adapter;
    /**
     * Holds only the latest request, since requestPage overwrites it for refreshes and load-mores
     * alike.
     */
    private RequestCall requestCall;

    public static FeaturedVideoFragment newInstance(String cid1, String cid2) {
        FeaturedVideoFragment fragment = new FeaturedVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid1", cid1);
        bundle.putString("cid2", cid2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids come from the arguments that newInstance stores.
        cid1 = getArguments().getString("cid1");
        cid2 = getArguments().getString("cid2");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.onCreateView(inflater, container, null, R.layout.fragment_featured_video_tj);
    }

    /**
     * No request is made until the base class calls this lazy-load hook.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        refreshData();
    }

    @Override
    protected void initView() {
        tv_empty.setText(R.string.feature_vedio_empty);
        // The third adapter argument is true only when cid2 is the string "0".
        adapter = new FeaturedVideoTjAdapter(getActivity(), null, TextUtils.equals("0", cid2));
        GridLayoutManager girdLayoutManager = new GridLayoutManager(getActivity(), 2);
        girdLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(girdLayoutManager);
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View itemView, int position) {
                // The position is 0-based, so the dot's pos field adds one. The first item is
                // reported as pos 1.
                FeaturedVideoTjBean.FeaturedVideoBean data = (FeaturedVideoTjBean.FeaturedVideoBean) adapter.getItem(position);
                FeaturedVideoActivity.show(FeaturedVideoFragment.this.getActivity(), String.valueOf(data.getOmnibusId()));
                Map<String, String> map = new HashMap<>();
                map.put("gid1", String.valueOf(data.getCid1()));
                map.put("gid2", String.valueOf(data.getCid2()));
                map.put("omn_id", String.valueOf(data.getOmnibusId()));
                map.put("pos", String.valueOf(position + 1));
                PointManager.getInstance().dotWithExtra("click_video_best_all_video|page_bestv", DotUtil.mapToJson(map));
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The bottom is reached when the visible extent plus the scroll offset covers the
                // full range, for example 800 + 1200 >= 2000. canLoadMore is cleared right after
                // the request so further scroll events send no duplicates.
                if (recyclerView
                        .computeVerticalScrollExtent()
                        + recyclerView.computeVerticalScrollOffset() >= recyclerView
                        .computeVerticalScrollRange() && canLoadMore) {
                    requestPage(page, ACTION_LOAD_MORE);
                    canLoadMore = false;
                }
            }
        });
        setupPullRefresh();
    }

    private void setupPullRefresh() {
        final NewDYPullRefreshHeader header = new NewDYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(this);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only while the content cannot scroll further up, using the
        // library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // When offline, the header closes at once and the current list stays. Unlike refreshData,
        // no error view is shown.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
            frame.refreshComplete();
            return;
        }
        if (requestCall != null) {
            requestCall.cancel();
        }
        // Resets the offset so the refresh asks for the first items again.
        page = 0;
        canLoadMore = false;
        requestPage(page, ACTION_REFRESH);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Cancels any in-flight request so its results do not mix with the new first page.
        // Pull-to-refresh cancels the same way.
        if (requestCall != null) {
            requestCall.cancel();
        }
        if (!NetUtil.isConnected(getContext())) {
            showErrorState();
        } else {
            page = 0;
            canLoadMore = false;
            showLoadingState();
            requestPage(page, ACTION_REFRESH);
        }
    }

    private void showEmptyState() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    private void showErrorState() {
        mErrorLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    private void showContentState() {
        mPtrFrameLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        // The loading animation restarts each time this view is shown. load_anim is cast to
        // AnimationDrawable, so it must remain a frame animation.
        ImageView imageViewLoading = ButterKnife.findById(mLoadingLayout, R.id.imageViewLoading);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        ((AnimationDrawable) imageViewLoading.getDrawable()).start();
        mErrorLayout.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.buttonError)
    public void clickRetryBtn() {
        refreshData();
    }

    @OnClick(R.id.buttonMore)
    public void clickButtonMore() {
        H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
    }

    private void requestPage(final int page, final int loadType) {
        int pageSize = 20;
        // pageSize 20 matches the below-20 check in handleFeaturedPage that ends loading.
        requestCall = APIHelper.getInstance().getFeaturedVideos(page, pageSize, cid1, cid2, new DefaultCallback<FeaturedVideoTjBean>() {
            @Override
            public void onSuccess(FeaturedVideoTjBean data) {
                handleFeaturedPage(data);
            }

            @Override
            public void onComplete() {
                // A load-more cancelled by a refresh leaves load-more blocked and the header spinning.
                if (loadType == ACTION_LOAD_MORE && page != FeaturedVideoFragment.this.page) {
                    return;
                }
                // Reached for a refresh, or for a load-more whose offset still equals the page
                // field. It unblocks load-more and closes the pull header.
                canLoadMore = true;
                mPtrFrameLayout.refreshComplete();
            }

            void handleFeaturedPage(FeaturedVideoTjBean result) {
                if (loadType == ACTION_REFRESH) {
                    // The old items are cleared before the empty check, so an empty refresh leaves
                    // the adapter empty behind the empty view.
                    adapter.getData().clear();
                    if (result == null || result.getListFeatured() == null || result.getListFeatured().size() == 0) {
                        showEmptyState();
                        return;
                    }
                    mRecyclerView.scrollToPosition(0);
                    showContentState();
                }
                // A missing page or one shorter than 20 ends loading. For example, 13 items stop
                // it, while 20 items allow another request at offset page + 20.
                if (result == null || result.getListFeatured() == null || result.getListFeatured().size() < 20) {
                    canLoadMore = false;
                }
                if (result == null || result.getListFeatured() == null || result.getListFeatured().size() <= 0) {
                    return;
                }
                adapter.addData(result.getListFeatured());
                // Advances the offset by what actually arrived, for example from 20 to 33 after 13
                // items.
                FeaturedVideoFragment.this.page = FeaturedVideoFragment.this.page + result.getListFeatured().size();

            }

            @Override
            public void onFailure(String code, String msg) {
                // Failures with this code return without changing any view.
                if (TextUtils.equals(code, "-12345")) {
                    return;
                }
                // A failed load-more keeps the current list on screen; only a failed refresh shows
                // the error view.
                if (loadType == ACTION_REFRESH) {
                    showErrorState();
                }
            }
        });
    }

    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public HorizontalItemDecoration() {
            this.spacing = DYDensityUtils.dip2px(2.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With two columns of single-span items, even positions are the left column and get
            // 2dp, converted to pixels, on their right; odd positions get no offset.
            outRect.set(0, 0, parent.getLayoutManager().getPosition(view) % 2 == 0 ? spacing : 0, 0);
        }
    }
}
