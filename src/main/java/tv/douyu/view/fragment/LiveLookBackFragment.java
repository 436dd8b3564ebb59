/*
 * Shows an author's live replays as a paged vertical list, fetched 20 entries at a time through
 * APIHelper. loadReplays is the single entry point: lazy load, becoming visible, the deferred load
 * in initView, the error screen's retry button and reaching the list bottom all call it. It hands
 * off to requestReplayList, whose callback appends the page to the adapter and updates hasMore,
 * loadedCount and loading. replayList is handed to the adapter when it is built and is cleared
 * here before the adapter is notified. setVideoInfo must be called before any load, and the views
 * must be bound first, which is why an early request waits in pendingLoad until initView.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.evmeto.module.base.utils.Constants;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.ILiveDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.AnchorReplayListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AnchorReplayBean;
import tv.douyu.model.bean.AnchorReplayDataBean;
import tv.douyu.model.bean.MyVideoInfoBean;
import tv.douyu.model.listener.OnMyVideoListener;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.activity.AnchorReplayListActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.vod.DYVodActivity;

/**
 * 直播回放
 */

public class LiveLookBackFragment extends BaseLazyFragment {

    @InjectView(R.id.video_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.empty_layout)
    LinearLayout empty_layout;
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    /**
     * Must be set through setVideoInfo before any load, because requestReplayList reads the author
     * id from it.
     */
    private MyVideoInfoBean videoInfo;

    /**
     * 回放adapter
     */
    private AnchorReplayListAdapter replayAdapter;
    /**
     * 总数据列表
     */
    private List<AnchorReplayBean> replayList = new ArrayList<>();
    /**
     * 加载的数量
     */
    private int loadedCount = 0;

    /**
     * Set from the last page received: true when it held a full 20 entries, which lets the scroll
     * listener ask for the next page.
     */
    private boolean hasMore = false;
    /**
     * True from the start of loadReplays until a callback handles the result, so the scroll
     * listener does not start a second request for the same offset while one is in flight.
     */
    private boolean loading = false;
    // 是否需要加载
    private boolean pendingLoad = false;

    /**
     * Held so that at most one progress dialog exists; dismissLoadingDialog nulls it so the next
     * load can show a fresh one.
     */
    private ILiveDialog loadingDialog;
    /**
     * Parsed from the response's count on each successful page.
     */
    private int totalCount = 0;
    /**
     * Host callback that ends pull-to-refresh; it may be null, so each use is guarded.
     */
    private OnMyVideoListener refreshListener;

    /**
     * Gate shared by onLazyLoad and onVisible: it is cleared when one of them starts a refresh and
     * set again a second later, so both firing together produce one request.
     */
    private boolean canLoadLazy = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, null, R.layout.fragment_live_look_back);
    }

    @Override
    protected void initView() {
        super.initView();
        initRecyclerView();

        // A load asked for through setPendingLoad before the views existed runs now that the list
        // and adapter are ready, as a refresh without the dialog.
        if (pendingLoad) {
            loadReplays(false, true);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ItemDecoration());
        mRecyclerView.setItemAnimator(null);

        replayAdapter = new AnchorReplayListAdapter(getContext(), replayList);
        mRecyclerView.setAdapter(replayAdapter);

        // The tapped child view's Integer tag picks the playback type passed to playReplay; taps
        // on views without an Integer tag are ignored.
        replayAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder holder) {
                AnchorReplayBean bean = replayAdapter.getItem(position);
                if (view.getTag() instanceof Integer) {
                    int type = (Integer) view.getTag();
                    playReplay(bean, type);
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
                // Example: an extent of 800 plus an offset of 1200 gives 2000, which meets a range
                // of 2000, so the bottom is reached and the next page is requested if hasMore is
                // set and nothing is loading. This runs on every scroll step, and the loading flag
                // is what stops repeat requests.
                int scrollDistance = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
                if (scrollDistance >= recyclerView.computeVerticalScrollRange() && hasMore && !loading) {
                    loadReplays(false, false);
                }
            }
        });
    }

    /**
     * Type 1 plays the full replay video, type 2 the cut clip and type 3 the fan clips: with
     * sliceNum above 1 it opens the clip list for the upId and showId pair, otherwise it plays the
     * single clip directly. Any other type does nothing, and the single-clip branch logs no click
     * event.
     */
    private void playReplay(AnchorReplayBean bean, int type) {
        // 播放完整录播
        if (type == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "1");
            PointManager.getInstance().onEvent("click_anchor_lback_content|page_author", DotUtil.mapToJson(map));

            DYVodActivity.show(getActivity(), bean.getReplayVid(), bean.getIsReVertical(), Constants.DYVodActivitySource.SOURCE_ANCHOR_PAGE.getSource());
        }
        // 播放录播切片
        else if (type == 2) {
            DYVodActivity.show(getActivity(), bean.getCutVid(), bean.getIsCutVertical(), Constants.DYVodActivitySource.SOURCE_ANCHOR_PAGE.getSource());
            Map<String, String> map = new HashMap<>();
            map.put("type", "2");
            PointManager.getInstance().onEvent("click_anchor_lback_content|page_author", DotUtil.mapToJson(map));
        }
        // 瞬间
        else if (type == 3) {
            int fanNum = DYNumberUtils.parseInt(bean.getSliceNum());
            if (fanNum > 1) {
                AnchorReplayListActivity.show(getActivity(), bean.getUpId(), bean.getShowId(), fanNum);
                Map<String, String> map = new HashMap<>();
                map.put("type", "3");
                PointManager.getInstance().onEvent("click_anchor_lback_content|page_author", DotUtil.mapToJson(map));
            } else {
                DYVodActivity.show(getActivity(), bean.getFanVid(), bean.getIsFanVertical(), Constants.DYVodActivitySource.SOURCE_ANCHOR_PAGE.getSource());
            }
        }
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Example: onLazyLoad at 0 ms starts a refresh, onVisible at 300 ms finds the flag false
        // and skips, and after 1000 ms either may refresh again. The Handler is bound to the
        // calling thread's looper.
        if (canLoadLazy) {
            canLoadLazy = false;
            loadReplays(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canLoadLazy = true;
                }
            }, 1000);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Same one-second gate as onLazyLoad, so whichever of the two runs first does the refresh.
        if (canLoadLazy) {
            canLoadLazy = false;
            loadReplays(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canLoadLazy = true;
                }
            }, 1000);
        }
    }

    public void setVideoInfo(MyVideoInfoBean myVideoInfo) {
        videoInfo = myVideoInfo;
    }

    /**
     * showLoading shows the progress dialog; isRefresh empties the list and resets the offset to 0
     * so the first page is fetched, otherwise the request continues from loadedCount.
     */
    public void loadReplays(boolean showLoading, boolean isRefresh) {
        // Offline: show the error screen, which also empties the list, and end any
        // pull-to-refresh; no request is made and the loading flag is not touched.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            hideErrorView();
            stopRefreshing();
            showErrorView();
            return;
        }
        // 加载中的时候阻断刷新
        loading = true;
        if (showLoading) {
            showLoadingDialog();
        }
        if (isRefresh) {
            replayList.clear();
            loadedCount = 0;
            hideErrorView();
        }
        requestReplayList(isRefresh);
    }

    private void stopRefreshing() {
        if (refreshListener != null) {
            refreshListener.endRefreshing();
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            // The dialog is attached to the activity's FragmentManager, so the fragment must be
            // attached to an activity when a load shows it.
            loadingDialog = DialogUtil.showProgressDialog(getActivity().getFragmentManager(), "请稍后");
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 显示出错
     */
    protected void showErrorView() {
        error_layout.setVisibility(View.VISIBLE);
        // Listeners are set each time the error view is shown: retry reloads as a refresh with the
        // dialog, and the other button opens the DNS helper web page.
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReplays(true, true);
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
            }
        });
        // Clearing the list here keeps stale items from showing behind the error screen.
        replayList.clear();
        replayAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏出错
     */
    protected void hideErrorView() {
        error_layout.setVisibility(View.GONE);
        empty_layout.setVisibility(View.GONE);
    }

    private void requestReplayList(final boolean isRefresh) {
        // Requests 20 entries starting at loadedCount; for example, after two full pages the
        // offset is 40.
        APIHelper.getInstance().getAuthorReplayList(videoInfo.getAuthorId(), loadedCount, 20, new DefaultCallback<AnchorReplayDataBean>() {
            @Override
            public void onSuccess(AnchorReplayDataBean o) {
                handleReplayData(o);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Clearing the flag lets scrolling try again: a failed next-page load keeps the
                // items already shown and leaves hasMore as it was, while a failed refresh swaps
                // the list for the error screen.
                loading = false;
                dismissLoadingDialog();
                if (isRefresh) {
                    replayList.clear();
                    replayAdapter.notifyDataSetChanged();
                    showErrorView();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Ends the host's pull-to-refresh indicator once the request is over.
                stopRefreshing();
            }

            public void handleReplayData(AnchorReplayDataBean data) {
                loading = false;
                dismissLoadingDialog();
                // A null body or null list is routed into onFailure with a local code, so it takes
                // the same path as a failed request.
                if (data == null || data.getAuthorReplayList() == null) {
                    onFailure("-12343", "获取数据异常");
                    return;
                } else {
                    hideErrorView();
                }
                totalCount = 0;
                totalCount = DYNumberUtils.parseInt(data.getCount());
                // A page shorter than 20, for example 13 entries, marks the end of the list;
                // exactly 20 counts as more, so a final full page is followed by one more request
                // that returns fewer.
                hasMore = data.getAuthorReplayList().size() >= 20 ? true : false;
                if (isRefresh) {
                    replayList.clear();
                }
                // The offset advances by the number of entries that actually arrived, not by the
                // page size.
                loadedCount += data.getAuthorReplayList().size();

                replayAdapter.addData(data.getAuthorReplayList());
                // The empty view appears only when the adapter holds nothing after the append, as
                // after a refresh that returned zero entries.
                if (replayAdapter.getData().size() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private class ItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Resolved when the decoration is built inside initRecyclerView, while the fragment is
         * attached and its resources are reachable.
         */
        private int spacing = getResources().getDimensionPixelSize(com.evmeto.yuba.R.dimen.dp_10);

        public ItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds dp_10 of space below each item and no other margin.
            outRect.set(0, 0, 0, spacing);
        }
    }

    private void updateTabTitle() {
        if (refreshListener != null) {
            // 大于666条时显示666+
            if (totalCount > 666) {
                refreshListener.setTabLayoutTitle(0,
                        String.format(getResources().getString(R.string.my_video_look_back), getString(R.string.comment_more_than_666)));
            } else {
                refreshListener.setTabLayoutTitle(0,
                        String.format(getResources().getString(R.string.my_video_look_back), String.valueOf(totalCount)));
            }
        }
    }

    /**
     * Lets the host ask for a load before the views exist; initView checks this flag once the list
     * is ready.
     */
    public void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }


    public void setRefreshListener(OnMyVideoListener refreshListener) {
        this.refreshListener = refreshListener;
    }

}
