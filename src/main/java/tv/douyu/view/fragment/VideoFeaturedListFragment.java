/*
 * Shows the user's collected video collections in a two-column grid, fetched 20 at a time through
 * APIHelper, with pull-to-refresh, loading when scrolled to the bottom, and loading, error and
 * empty overlays. onCreateView binds the views, and onViewCreated wires the refresh header, grid,
 * adapter, tap tracking and the bottom-of-list listener. onLazyLoad issues the first request.
 * Every request goes through loadData, which moves the shared offset and reads totalCount; its
 * callback replaces or appends adapter rows and switches overlays. onDestroyView unbinds the views
 * and cancels requests tagged with this fragment.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;
import com.dy.live.widgets.link_mic.RecyclerItemClickListener;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.VideoFeaturedListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.CollectedOmnibusVideo;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 短视频合集列表
 */
public class VideoFeaturedListFragment extends BaseLazyFragment
{
    /**
     * Prefix for the MasterLog messages that trace lifecycle steps and loads.
     */
    private static final String TEST_TAG = "devtag-";

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;

    @InjectView(R.id.imageViewLoading)
    ImageView mImageViewLoading;

    @InjectView(R.id.textViewMessage_loading)
    TextView mTextViewMessageLoading;

    @InjectView(R.id.loading_content_layout)
    LinearLayout mLoadingContentLayout;

    @InjectView(R.id.load_layout)
    RelativeLayout mLoadLayout;

    @InjectView(R.id.textViewMessage_error)
    TextView mTextViewMessageError;

    @InjectView(R.id.buttonMore)
    TextView mButtonMore;

    @InjectView(R.id.buttonError)
    Button mButtonError;

    @InjectView(R.id.error_content_layout)
    LinearLayout mErrorContentLayout;

    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;

    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;

    /**
     * Created in onViewCreated; loadData reads its item count, so loadData must not run before the
     * view exists.
     */
    private VideoFeaturedListAdapter adapter;

    /**
     * Item total reported by the server in each successful response; a load-more request stops
     * once the adapter holds at least this many rows.
     */
    private int totalCount = 0;

    /**
     * Start index of the most recently requested page, always a multiple of 20: 0 after a refresh,
     * then 20, 40 and so on.
     */
    private int offset = 0;

    /**
     * Passed to the adapter at creation; the tap handler reads the tapped row from this list by
     * position.
     */
    private List<VideoFeaturedListAdapter.UIModelBean> dataList = new ArrayList<>();

    public static VideoFeaturedListFragment newInstance()
    {
        VideoFeaturedListFragment fragment = new VideoFeaturedListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MasterLog.info(TEST_TAG, "\n:onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_video_collection_list, container, false);
        // Fills the @InjectView fields from rootView; onViewCreated uses them right after.
        ButterKnife.inject(this, rootView);
        MasterLog.info(TEST_TAG, "\n:onCreateView ");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        MasterLog.info(TEST_TAG, "\ninit viewpager: ");
        //初始化下拉刷新
        setupRefresh();

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new VideoFeaturedListAdapter(getActivity(), dataList);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        // The position comes from the touch listener, and a null row is skipped
                        // without opening anything or recording a click.
                        VideoFeaturedListAdapter.UIModelBean bean = dataList.get(position);
                        if (bean != null)
                        {
                            FeaturedVideoActivity.show(getActivity(),bean.getOmnibusId());
                            Map<String, String> params = new HashMap<>();
                            // Reported positions are 1-based, so the first cell is sent as "1".
                            params.put("pos", String.valueOf(position + 1));
                            params.put("omn_id", bean.getOmnibusId());
                            PointManager.getInstance().addDot("click_videocollect_omn|page_my", DotUtil.mapToJson(params));
                        }
                    }

                    public void onItemLongClick(View view, int position)
                    {

                    }
                }));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState)
                {
                    //拖拽停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops, a next page is requested only if the final adapter
                        // item is visible; for example, with 20 rows and last visible position 19
                        // = 20 - 1, it loads without the loading overlay. This fires each time the
                        // list settles at the bottom, and loadData returns early once everything
                        // is loaded.
                        if (layoutManager.findLastVisibleItemPosition() == mRecyclerView.getAdapter().getItemCount() - 1)
                        {
                            //滑动到底部
                            MasterLog.info(TEST_TAG, "\n到达底部自动加载: ");
                            loadData(false, false);
                        }
                        break;
                }
            }
        });
        MasterLog.info(TEST_TAG, "\n:onViewCreated ");
    }

    @Override
    protected void onLazyLoad()
    {
        super.onLazyLoad();
        // First load shows the full-screen loading overlay and starts from offset 0.
        loadData(true, true);//初始化数据
        MasterLog.info(TEST_TAG, "\n:onFirstUserVisible ");
    }

    @Override
    protected void onVisible()
    {
        super.onVisible();
        MasterLog.info(TEST_TAG, "\n:onUserVisible ");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MasterLog.info(TEST_TAG, "\n:onResume ");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Cancels pending OkHttpUtils requests carrying this fragment as their tag, right after
        // the bound views were nulled.
        OkHttpUtils.getInstance().cancelTag(this);

        MasterLog.info(TEST_TAG, "\n:onDestroyView ");

    }


    private void setupRefresh()
    {
        NewDYPullRefreshHeader refreshHeader = new NewDYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(refreshHeader);
        // The header is both shown and registered as a UI handler, so it follows the pull and
        // refresh states.
        mPtrFrameLayout.addPtrUIHandler(refreshHeader);
        mPtrFrameLayout.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // A pull starts a refresh only when the content cannot scroll further up, that is,
                // when the grid is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                MasterLog.info(TEST_TAG, "\n下拉刷新: ");
                // No overlay here, because the pull header shows the progress; offset restarts at
                // 0.
                loadData(false, true);
            }
        });
        // Horizontal drags do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    public void scrollToTop()
    {
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * 请求数据
     *
     * @param isShowLoading 是否显示加载框
     * @param isRefresh     是否是下拉刷新
     */
    private void loadData(boolean isShowLoading, final boolean isRefresh)
    {
        // The overlay is shown before the load-more check below, so a call with isShowLoading true
        // could show it even when the method then returns early.
        if (isShowLoading)
        {
            showLoading("加载中");
        }

        if (isRefresh)
        {
            offset = 0;
        }
        else
        {
            // Example: totalCount 45; after the first page there are 20 rows, so offset becomes
            // 20, then 40 rows and offset 40, then 45 rows, and 45 >= 45 stops further requests.
            // While totalCount is still 0, before any success, every load-more returns here.
            if (adapter.getItemCount() >= totalCount)
            {
                return;
            }
            offset = offset + 20;
        }
        MasterLog.info(TEST_TAG, "\n开始加载mOffset = " + offset);
        // Fixed copy of the requested offset, so the failure handler can tell whether offset has
        // moved since this request started.
        final int pageOffset = offset;

        APIHelper.getInstance().getCollectedOmnibusVideos(this, pageOffset, 20, new DefaultCallback<CollectedOmnibusVideo>()
        {
            @Override
            public void onSuccess(CollectedOmnibusVideo o)
            {
                CollectedOmnibusVideo result = o;
                handleResult(result);
            }
            @Override
            public void onComplete()
            {
                super.onComplete();
                // Ends the pull animation and hides the loading, error and empty overlays, showing
                // the grid.
                mPtrFrameLayout.refreshComplete();
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                showContentState();
            }

            @Override
            public void onFailure(String code, String msg)
            {
                super.onFailure(code, msg);
                //下拉刷新出错显示错误页面，提示加载更多时不处理
                if (isRefresh)
                {
                    showErrorState();
                }
                else if (offset == pageOffset)
                {
                    // Rolls a failed load-more back one page, but only if no other request changed
                    // offset meanwhile; for example, if page 40 fails while offset is still 40,
                    // offset returns to 20 and the next bottom scroll asks for 40 again.
                    offset = offset - 20;
                }
            }

            // onSuccess delegates here, and the base success handling runs first. totalCount is
            // overwritten from every non-null response, including load-more pages.
            public void handleResult(CollectedOmnibusVideo result)
            {
                super.onSuccess(result);
                if (result != null)
                {
                    totalCount = DYNumberUtils.toInt(result.getCount());
                    List<CollectedOmnibusVideo.VideoFeaturedListItemBean> list = result.getList();
                    if (list != null && list.size() > 0)
                    {
                        List<VideoFeaturedListAdapter.UIModelBean> addData = new ArrayList<>();
                        for (CollectedOmnibusVideo.VideoFeaturedListItemBean collectedOmnibusVideoBean : list)
                        {
                            VideoFeaturedListAdapter.UIModelBean uiModelBean = new VideoFeaturedListAdapter.UIModelBean(collectedOmnibusVideoBean);
                            addData.add(uiModelBean);
                        }
                        if (isRefresh)
                        {
                            // A refresh replaces all rows, while a later page is appended.
                            adapter.setData(addData);
                        }
                        else
                        {
                            adapter.addData(addData);
                        }
                    }
                    else
                    {
                        //服务端返回列表为空
                        if (isRefresh)
                        {
                            // An empty first page shows the empty overlay; it does not clear rows
                            // already in the adapter.
                            showEmptyState();
                        }
                        else
                        {
                            ToastUtils.show((CharSequence) "没有更多数据了");
                        }
                    }
                }
                else
                {
                    if (isRefresh)
                    {
                        showEmptyState();
                    }
                    else
                    {
                        ToastUtils.show((CharSequence) "没有更多数据了");
                    }
                }
            }
        });
    }


    /**
     * Only reveals the empty layout on top of the list; showContentState hides it again.
     */
    private void showEmptyState()
    {
        //暂无数据
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every overlay first so only the loading one remains; the cast requires load_anim to
     * be an animation drawable.
     */
    private void showLoading(String message)
    {
        showContentState();
        mLoadLayout.setVisibility(View.VISIBLE);
        mPtrFrameLayout.setVisibility(View.GONE);
        mImageViewLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
        animationDrawable.start();
        mTextViewMessageLoading.setText(message);
    }

    /**
     * Replaces the list with the error overlay. Retry reloads from offset 0 with the loading
     * overlay, and the second button opens the DNS_HELPER web page.
     */
    protected void showErrorState()
    {
        mPtrFrameLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);

        mButtonError.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        loadData(true, true);
                    }
                });

        mButtonMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
            }
        });
    }

    /**
     * Common reset used by showLoading and the request completion: hides all three overlays and
     * shows the refreshable list.
     */
    protected void showContentState()
    {
        mLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.VISIBLE);
    }

}
