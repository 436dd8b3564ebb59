/*
 * Shows the user's released videos in a two-column staggered grid, fetched page by page through
 * APIHelper.getMyReleaseVideos. loadData either restarts from offset 0 or continues from the
 * current offset. The callback from createCallback appends each page, advances offset, recomputes
 * hasMore and totalCount, and switches the empty and error layouts. Scrolling to the bottom
 * requests the next page while hasMore is true and loading is false, and lazy load or visibility
 * triggers a full reload at most once per second. Item buttons open an edit dialog with share, or
 * a confirmed delete; removals shrink releaseList and totalCount, which updateTabTitle reports to
 * the OnMyVideoListener.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.share.model.DYShareType;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.ILiveDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.VideoHasReleaseAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.model.bean.MyVideoReleaseModel;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.listener.OnMyVideoListener;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.VideoReleaseEditerDialog;
import tv.douyu.view.view.ShareVodWindow;
import tv.douyu.vod.DYVodActivity;

/**
 * 已发布的视频
 */
public class VideoHasReleaseFragment extends BaseLazyFragment {

    @InjectView(R.id.video_list)
    RecyclerView mRecyclerView;

    @InjectView(R.id.lly_bottom)
    LinearLayout mLlyBottom;

    @InjectView(R.id.empty_layout)
    LinearLayout empty_layout;// 空布局

    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;// 错误布局
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    private VideoHasReleaseAdapter adapter;

    /**
     * Handed to the adapter at construction; the fragment clears it and removes items from it
     * directly, then calls notifyDataSetChanged.
     */
    private List<MyVideoReleaseBean> releaseList = new ArrayList<>();

    /**
     * Number of items received since the last reset, sent as the start of the next page request.
     */
    private int offset = 0; // 默认从0开始
    /**
     * True only when the last page held at least 10 items and offset has not yet reached a
     * non-zero server count.
     */
    private boolean hasMore = false;
    /**
     * Set when a request starts and cleared in its callback, so the scroll listener does not start
     * a second page request while one is pending.
     */
    private boolean loading = false;
    /**
     * Non-null only while a progress dialog is shown, which stops showLoadingDialog from stacking
     * dialogs.
     */
    private ILiveDialog loadingDialog;
    /**
     * Read only in initView, so it must be set before the view is built to cause the initial load.
     */
    private boolean autoRefresh = false; // 自动刷新
    private VideoReleaseEditerDialog editerDialog;
    /**
     * Server-reported total, lowered by one per local delete and kept at zero or above; drives the
     * tab title.
     */
    private int totalCount = 0;
    public ShareVodWindow shareWindow;
    private OnMyVideoListener listener;
    /**
     * Throttle shared by onLazyLoad and onVisible, false for one second after either starts a
     * reload.
     */
    private boolean refreshEnabled = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_video_has_release);
    }

    @Override
    protected void initView() {
        super.initView();

        // The grid and adapter must exist before any load, because the load callbacks add data
        // through adapter.
        setupRecyclerView();

        if (autoRefresh) {
            // Starts from offset 0 without a progress dialog.
            loadData(false, true);
        }
    }

    private void setupRecyclerView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridItemDecoration());
        mRecyclerView.setItemAnimator(null);
        adapter = new VideoHasReleaseAdapter(getContext(), releaseList);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // Reads the bean from releaseList by the adapter position.
                MyVideoReleaseBean bean = releaseList.get(position);
                // Status 1 or 3 only shows a toast. Any other status opens the player, passing the
                // vertical cover for vertical videos and picSrc otherwise.
                if ("1".equals(bean.getStatus()) || "3".equals(bean.getStatus())) {
                    ToastUtils.show((CharSequence) getString(R.string.video_sold_out));
                } else {
                    DYVodActivity.show(VideoHasReleaseFragment.this.getActivity(),
                            bean.getHashId(),
                            bean.isVertical() ? bean.getVideoVerticalCover() : bean.getPicSrc(),
                            bean.isVertical(),
                            null);
                }
                // Posted in both branches, carrying the video's hash id and cid2.
                PointManager.getInstance().postDot("click_video_upload_video|page_my",
                        DotUtil.toJsonPairs(new String[]{"vid", bean.getHashId(), "tid", bean.getCid2()}));
            }

            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                MyVideoReleaseBean bean = VideoHasReleaseFragment.this.adapter.getItem(position);
                // Only the more and delete buttons are handled; other child ids are ignored.
                switch (view.getId()) {
                    case R.id.btn_more:
                        showEditerDialog(bean);
                        break;

                    case R.id.btn_delete:
                        confirmDelete(bean);
                        break;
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
                // Extent plus offset reaching the range means the end of the list, e.g. extent 800
                // plus offset 1200 equals range 2000.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    //to bottom
                    if (hasMore && !loading) {
                        // Next page with no dialog, keeping current items and offset.
                        loadData(false, false);
                    }
                }
            }
        });
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            // Needs the fragment attached, since it goes through the activity's fragment manager.
            loadingDialog = DialogUtil.showProgressDialog(getActivity().getFragmentManager(), "请稍后");
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference lets the next showLoadingDialog create a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // If onLazyLoad and onVisible both fire within one second, only the first starts a full
        // reload with a dialog.
        if (refreshEnabled) {
            refreshEnabled = false;
            loadData(true, true);
            // The Handler posts to the calling thread's looper and turns refresh back on after
            // 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshEnabled = true;
                }
            }, 1000);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (refreshEnabled) {
            refreshEnabled = false;
            loadData(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshEnabled = true;
                }
            }, 1000);
        }
    }

    /**
     * needLoadingDialog shows the progress dialog. needResetInit clears the list, resets offset to
     * 0 and hides the error and empty layouts before the request.
     */
    public void loadData(boolean needLoadingDialog, boolean needResetInit) {
        // Offline: toast, end the listener's refresh, then show the error layout, which also
        // empties the list and zeroes the tab count; loading is left as it was.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            hideErrorView();
            finishRefreshing();
            showErrorView();
            return;
        }

        loading = true;
        if (needLoadingDialog) {
            showLoadingDialog();
        }

        if (needResetInit) {
            releaseList.clear();
            offset = 0;
            hideErrorView();
        }
        // The callback captures whether this request was a reset, which decides how it clears and
        // how it handles failure.
        APIHelper.getInstance().getMyReleaseVideos(offset, createCallback(needResetInit));
    }

    public DefaultCallback<MyVideoReleaseModel> createCallback(final boolean needResetInit) {
        return new DefaultCallback<MyVideoReleaseModel>() {

            @Override
            public void onSuccess(MyVideoReleaseModel data) {
                super.onSuccess(data);

                // Skips all view work once the fragment is no longer attached.
                if (!isAdded()) {
                    return;
                }
                loading = false;
                dismissLoadingDialog();
                if (data == null) {
                    // A null body is handled as a failure, so a reset request ends up showing the
                    // error layout.
                    onFailure("-12343", "获取数据异常");
                } else {
                    hideErrorView();
                    totalCount = 0;
                    totalCount = DYNumberUtils.parseInt(data.getCount());
                    updateTabTitle();

                    // 一页不足10条时没有更多数据
                    hasMore = (data.getList() != null && data.getList().size() >= 10);

                    if (needResetInit) {
                        // Cleared again so a reset response replaces whatever the list holds when
                        // it arrives.
                        releaseList.clear();
                    }
                    // Example: count "25" with pages of 10, 10 and 5 gives offset 10, 20, 25; the
                    // third page holds fewer than 10, so hasMore is false.
                    offset = offset + (data.getList() == null ? 0 : data.getList().size());

                    int count = DYNumberUtils.parseInt(data.getCount());
                    // Also stops paging when offset equals a non-zero count. For example, count
                    // "10" with one full page of 10 gives offset 10, so hasMore becomes false
                    // although the page was full.
                    if (count == offset && count != 0) {
                        hasMore = false;
                    }

                    if (data.getList() != null) {
                        adapter.addData(data.getList());
                    }

                    // The empty layout appears only when the whole list is still empty; the
                    // earlier hideErrorView had hidden it.
                    if (releaseList.size() == 0) {
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                if (!isAdded()) {
                    return;
                }
                loading = false;
                dismissLoadingDialog();
                // Only a reset clears the list and shows the error layout; a failed next page just
                // clears loading, so the next scroll to the bottom tries again.
                if (needResetInit) {
                    releaseList.clear();
                    adapter.notifyDataSetChanged();
                    showErrorView();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Runs after success or failure to end the listener's refresh indicator, without
                // the isAdded check.
                finishRefreshing();
            }
        };
    }

    private void finishRefreshing() {
        if (listener != null) {
            listener.endRefreshing();
        }
    }

    /**
     * 是否点击了外控件
     */
    public boolean isOutsideTouch(View view, MotionEvent event) {
        // A null view counts as not outside.
        if (view != null) {
            // 获得View在整个屏幕中的位置。
            int[] location = {0, 0};
            // Screen coordinates are taken so they compare directly with the event's raw
            // coordinates.
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = view.getWidth() + left;
            int bottom = view.getHeight() + top;

            // Inside means strictly within the view's bounds plus 300 px of extra width on the
            // right; a touch exactly on an edge counts as outside.
            if (event.getRawX() > left && event.getRawX() < (right + 300)
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击在控件区域内（右侧多留300像素）
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private class GridItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Spacing is read when the decoration is built, which needs the fragment attached to its
         * resources.
         */
        private int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_3);
        private int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_12);


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Each item gets equal left and right spacing and a bottom gap, with none on top.
            outRect.set(horizontalSpacing, 0, horizontalSpacing, verticalSpacing);
        }
    }

    private void updateTabTitle() {
        if (listener != null) {
            // Totals above 666 show the more-than-666 string instead of the number. For example,
            // 700 shows that string and 42 shows "42", both placed into the same title template
            // for tab 0.
            if (totalCount > 666) {
                listener.setTabLayoutTitle(0, String.format(getResources().getString(R.string.my_video_has_release), getString(R.string.comment_more_than_666)));
            } else {
                listener.setTabLayoutTitle(0, String.format(getResources().getString(R.string.my_video_has_release), String.valueOf(totalCount)));
            }
        }
    }

    /**
     * Each call reattaches the retry and help listeners, empties the list and zeroes the tab
     * count.
     */
    protected void showErrorView() {
        error_layout.setVisibility(View.VISIBLE);
        buttonError.setOnClickListener(new View.OnClickListener() {// 重试
            @Override
            public void onClick(View v) {
                // Retry is a full reload with a dialog.
                loadData(true,true);
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {// 更多
            @Override
            public void onClick(View v) {
                H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
            }
        });
        releaseList.clear();
        adapter.notifyDataSetChanged();
        totalCount = 0;
        updateTabTitle();
    }

    protected void hideErrorView() {
        // The null checks let this run before the views are bound or after they are reset.
        if (error_layout != null) {
            error_layout.setVisibility(View.GONE);
        }
        if (empty_layout != null) {
            empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示编辑窗口
     */
    private void showEditerDialog(MyVideoReleaseBean videoBean) {
        // The dialog and its delegate are built once and reused; only the bean changes per call.
        if (editerDialog == null) {

            editerDialog = new VideoReleaseEditerDialog(getActivity());
            editerDialog.hideEditButton();
            editerDialog.setDelegate(new VideoReleaseEditerDialog.VideoEditerDelegate() {
                @Override
                public void onDelete(MyVideoReleaseBean videoReleaseBean) {
                    // Removes only a bean still in the list, so deleting the same item twice
                    // lowers the count once.
                    if (releaseList != null && releaseList.remove(videoReleaseBean)) {
                        totalCount--;
                        if (totalCount < 0) {
                            totalCount = 0;
                        }
                        updateTabTitle();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onShare(MyVideoReleaseBean videoReleaseBean) {
                    shareVideo(videoReleaseBean);
                    PointManager.getInstance().postSimpleDot("click_myvideo_share|page_my");
                }
            });
        }
        editerDialog.setVideoBean(videoBean);
        editerDialog.show();
    }

    /**
     * 打开分享窗口
     */
    private void shareVideo(MyVideoReleaseBean videoBean) {
        // Closes a window left open by an earlier share before checking the new video.
        if (shareWindow != null) {
            shareWindow.dismiss();
        }
        // 分享图片
        if (TextUtils.isEmpty(videoBean.getPicSrc()) || !videoBean.getPicSrc().startsWith("http")) {
            // Sharing needs a picSrc starting with http; otherwise a toast is shown and no window
            // opens.
            ToastUtils.show((CharSequence) "分享图片地址不正确");
            return;
        }

        // Copies the release fields into the VodDetailBean that ShareVodWindow takes.
        VodDetailBean bean = new VodDetailBean();
        bean.setVideoTitle(videoBean.getTitle());
        bean.setContents(videoBean.getContent());
        bean.setHashId(videoBean.getHashId());
        bean.setVideoCover(videoBean.getPicSrc());
        bean.setPointId(videoBean.getVideoId());
        // The window and its listeners are built once; later calls reuse it and pass the new bean
        // through updateVodDetail.
        if (shareWindow == null) {
            shareWindow = new ShareVodWindow(getActivity(), bean);
            shareWindow.setShareListener(new ShareVodWindow.OnShareListener() {
                @Override
                public void onStartShare(DYShareType dyShareType) {
                    // Only the start of a share is tracked; success and failure do nothing.
                    PointManager.getInstance().postDot("click_myvideo_share_tos|page_my", DotUtil.getShareTypeJson(dyShareType));
                }

                @Override
                public void onShareSucceed(DYShareType dyShareType) {
                }

                @Override
                public void onShareFailed(DYShareType dyShareType, String s) {
                }
            });
            shareWindow.setOnClickUrlListener(new ShareVodWindow.OnClickUrlListener() {
                @Override
                public void onCopyUrl() {
                    Map<String, String> clickType = new HashMap<>();
                    clickType.put("type", DotUtil.getShareChannelName(DYShareType.DY_COPY_URL));
                    PointManager.getInstance().postDot("click_video_share_toshare|page_my", DotUtil.mapToJson(clickType));
                }
            });
        }

        shareWindow.updateVodDetail(bean);
        shareWindow.show();
    }

    /**
     * 删除视频二次校验
     */
    private void confirmDelete(final MyVideoReleaseBean videoReleaseBean) {
        // A new dialog each time; only the positive button deletes, and the negative one does
        // nothing.
        MyAlertDialog dialog = new MyAlertDialog(getActivity());

        dialog.showPositiveButton("确定");
        dialog.setNegativeText("取消");

        dialog.setMessage("确定删除视频?");

        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                deleteVideo(videoReleaseBean);
            }

            @Override
            public void negativeEvent() {
            }
        });

        dialog.show();
    }


    /**
     * @param videoBean 删除对应的视频
     */
    private void deleteVideo(final MyVideoReleaseBean videoBean) {
        // A null bean does nothing, and no dialog is shown.
        if (videoBean != null) {
            showLoadingDialog();
            // The list changes only after the server replies.
            APIHelper.getInstance().deleteMyVideo(videoBean.getHashId(), videoBean.getVideoId(), "1", new DefaultStringCallback() {
                @Override
                public void onText(String data) {
                    dismissLoadingDialog();
                    // Same guarded removal as the edit dialog's onDelete, with totalCount kept at
                    // zero or above.
                    if (releaseList != null && releaseList.remove(videoBean)) {
                        // 删除UI
                        totalCount--;
                        if (totalCount < 0) {
                            totalCount = 0;
                        }
                        updateTabTitle();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // On failure the item stays in the list and only a toast is shown.
                    dismissLoadingDialog();
                    ToastUtils.show((CharSequence) "删除视频失败");
                }
            });
        }
    }

    /**
     * Takes effect only if called before initView.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * The listener receives tab title updates and refresh-end calls; without one, both are
     * skipped.
     */
    public void setListener(OnMyVideoListener listener) {
        this.listener=listener;
    }
}
