/*
 * Shows a pull-to-refresh list of collected videos, fetched 20 at a time and played inline through
 * a VodListController. loadData drives everything. The lazy first load, pull-to-refresh, login
 * events and the retry button call it with refresh set, and stopping at the bottom of the list
 * calls it without. offset, totalCount and the loading flag are shared between loadData and its
 * request callback, which also switch between the loading, error and empty panels and the list.
 * The host activity must implement Callback, and onViewCreated must have injected the views and
 * run initRecyclerView before any load.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.CommonPlayListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.NewCollectedVideoListBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.VodStatusManager;

/**
 * Implements PtrHandler so the pull-to-refresh frame asks this fragment whether a pull may start
 * and tells it when a refresh begins.
 */
public class VideoCollectionListFragment extends BaseLazyFragment implements PtrHandler {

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
     * Total count reported by the last non-null response; load-more stops once the adapter holds
     * at least this many items. It starts at 0, so a load-more before any response stops at once.
     */
    private int totalCount = 0;
    /**
     * Start index of the most recently requested page: 0 for a refresh, then 20, 40 and so on.
     */
    private int offset = 0;

    private CommonPlayListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private VodListController vodListController;

    /**
     * True while a request is in flight; loadData sends nothing else until onComplete clears it.
     */
    private boolean loading;

    private Callback callback;

    /**
     * Creates the fragment with an empty arguments Bundle; the shown code reads no arguments.
     */
    public static VideoCollectionListFragment newInstance() {
        VideoCollectionListFragment fragment = new VideoCollectionListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement Callback.
        callback = (Callback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so the onEventMainThread handlers receive
        // events from onCreate to onDestroy, not just while the view exists.
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_collection_list, container, false);
        // Fills the @InjectView fields from the inflated view; every later view access depends on
        // this.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // First visible load: start from offset 0 and cover the list with the loading panel.
        loadData(true, true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share library, so it receives the results of screens
        // it launched.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Sets up pull-to-refresh, a vertical list backed by an initially empty adapter, and a scroll
     * listener that feeds the video controller and triggers paging.
     */
    private void initRecyclerView() {
        initPullRefresh();

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new CommonPlayListAdapter(getContext(), new ArrayList<VodDetailBean>());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The controller is created later in this method. initRecyclerView finishes before
                // any scroll event can arrive, so it exists by the time these callbacks run.
                vodListController.onScrollStateChanged(newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        MasterLog.info("devTag", "SCROLL_STATE_IDLE");
                        // reached the last item: load the next page
                        if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount()
                                - 1) {
                            MasterLog.info("devTag-", "\n到达底部自动加载: ");
                            loadData(false, false);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                vodListController.onScrolled(dx, dy);
            }
        });

        // Created after the list has its layout manager and adapter; its page code comes from
        // getPageCode.
        vodListController = new VodListController(getActivity(), mRecyclerView);
        vodListController.setPageCode2(getPageCode());
    }

    private void initPullRefresh() {
        NewDYPullRefreshHeader header = new NewDYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(this);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    public void pausePlayback() {
        // The controller is null until onViewCreated has run initRecyclerView, so these methods
        // can be called before the view exists.
        if (vodListController != null) {
            vodListController.stopPlayback();
        }
    }

    public void resumePlayback() {
        if (vodListController != null) {
            vodListController.resumePlay();
        }
    }

    /**
     * Reloads from the first page after a login, without the loading panel.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        loadData(true, false);
    }

    public void onEventMainThread(VideoPraiseAndCollectEvent event) {
        // Events whose source is this class's name are skipped. Only events from elsewhere reach
        // the status manager.
        if (!TextUtils.equals(event.getSource(), VideoCollectionListFragment.class.getName())) {
            VodStatusManager manager = vodListController.getStatusManager();
            if (manager != null) {
                manager.onPraiseAndCollectEvent(event);
            }
        }
    }

    /**
     * With refresh set, loading restarts from offset 0 and replaces the list. Otherwise the next
     * page of 20 is appended. showLoadingView first swaps the list for the loading panel.
     */
    private void loadData(final boolean refresh, boolean showLoadingView) {
        if (showLoadingView) {
            showLoading("正在加载中");
        }


        if (refresh) {
            // The offset is reset even while a request is in flight; onFailure compares offset
            // with pageOffset to notice that a refresh came in between.
            offset = 0;
            resumePlayback();
        } else {
            // Load-more stops with a toast once the adapter holds totalCount items, for example 40
            // loaded of 40. This check comes before the loading flag, so the toast shows even
            // while a request is pending.
            if (adapter.getItemCount() >= totalCount) {
                ToastUtils.show("没有更多数据了");
                return;
            }
        }

        // A call made while loading still applies the offset change above but sends no request. A
        // pull-to-refresh during a page load therefore just ends when that load's onComplete calls
        // refreshComplete.
        if (!loading) {
            loading = true;
            if (!refresh) {
                // The offset advances before sending and is captured, so the callbacks know which
                // page they answer: 20 becomes 40 and requests items 40 to 59.
                offset += 20;
            }
            final int pageOffset = offset;
            APIHelper.getInstance().getCollectedVideoList(this, pageOffset, 20, new DefaultCallback<NewCollectedVideoListBean>() {
                @Override
                public void onSuccess(NewCollectedVideoListBean data) {
                    handleVideoList(data);
                }

                @Override
                public void onComplete() {
                    // Clears the loading guard so the next loadData can send, stops the pull
                    // header, and shows the list again with all status panels hidden.
                    loading = false;
                    mPtrFrameLayout.refreshComplete();
                    mPtrFrameLayout.setVisibility(View.VISIBLE);
                    hideStatusViews();
                }

                public void handleVideoList(NewCollectedVideoListBean data) {
                    if (data != null) {
                        // totalCount is updated on every non-null response, before the list is
                        // checked for items.
                        totalCount = DYNumberUtils.toInt(data.getCount());
                        List<VodDetailBean> videoList = data.getList();
                        if (videoList != null && !videoList.isEmpty()) {
                            // A refresh replaces the adapter's data only when the new page has
                            // items; a null or empty refresh leaves the old rows in the adapter.
                            if (refresh) {
                                adapter.getData().clear();
                                adapter.addData(videoList);
                            } else {
                                adapter.addData(videoList);
                            }
                            VodStatusManager manager = vodListController.getStatusManager();
                            if (manager != null) {
                                // The requested offset is this page's start index, which places the
                                // new videos at their list positions.
                                manager.loadStatus(videoList, pageOffset);
                            }

                            // Playback is paused after each page that has items; a refresh resumes
                            // it before sending the request.
                            pausePlayback();
                        } else if (refresh) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            if (callback != null) {
                                callback.onNoData();
                            }
                        }
                    } else if (refresh) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        if (callback != null) {
                            callback.onNoData();
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // A failed refresh shows the error panel. A failed load-more undoes its offset
                    // step so the same page is requested next time: 40 goes back to 20. If a
                    // refresh has reset offset to 0 in the meantime, offset no longer equals
                    // pageOffset and is left alone.
                    if (refresh) {
                        showError();
                    } else if (offset == pageOffset) {
                        offset -= 20;
                    }
                }
            });
        }
    }

    private void showLoading(String message) {
        // The loading panel replaces the list. The cast expects load_anim to be an animation
        // drawable, and its frames start here.
        hideStatusViews();

        mLoadLayout.setVisibility(View.VISIBLE);
        mPtrFrameLayout.setVisibility(View.GONE);
        mImageViewLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
        animationDrawable.start();
        mTextViewMessageLoading.setText(message);
    }

    protected void showError() {
        mPtrFrameLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        // Listeners are set again on each call. Retry reloads from the first page with the loading
        // panel.
        mButtonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true, true);
            }
        });
        // The second button opens the in-app web page of type DNS_HELPER.
        mButtonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
            }
        });
    }

    protected void hideStatusViews() {
        mLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the video is not full screen and the list is at its top, as
        // the library's default check decides.
        return !vodListController.isFullScreen()
                && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The pull header already shows progress, so no loading panel is shown.
        loadData(true, false);
    }

    @Override
    protected String getPageCode() {
        // Page code passed to the video controller in initRecyclerView.
        return "page_collect";
    }

    /**
     * Implemented by the host activity. onNoData fires when a refresh returns a null response or
     * no videos.
     */
    public interface Callback {
        void onNoData();
    }

    /**
     * Adds bottom spacing under every item except the last: with 3 items, positions 0 and 1 get
     * nf_dp_10 below them and position 2 gets none.
     */
    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public HorizontalItemDecoration() {
            super();

            // getResources needs the fragment to be attached, so an instance can only be built
            // after onAttach.
            spacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildLayoutPosition(view);
            if (pos < adapter.getItemCount() - 1) {
                outRect.set(0, 0, 0, spacing);
            }
        }
    }
}
