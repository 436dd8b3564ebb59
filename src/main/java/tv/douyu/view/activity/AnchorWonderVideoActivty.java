/*
 * Shows a pull-to-refresh list of an anchor's highlight videos loaded from the network, and opens
 * PreviewWonderfulTimesActivity for a tapped video through a fold animation. onCreate builds the
 * views and then calls startLoad. startLoad checks connectivity, shows a loading prompt and sends
 * the list request. Its callback either fills the adapter or shows an empty or no-network prompt,
 * and always ends the refresh indicator. A row tap stores the video bean in the UnfoldableView's
 * tag and unfolds. The folding listener reads that tag when the fold ends and starts the preview,
 * and onRestart folds the view back. Pull-down refresh and the prompt's retry click both go back
 * through startLoad.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.AnchorWonderVideoAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AnchorWonderVideoBean;
import tv.douyu.view.activity.previewwonderful.PreviewWonderfulTimesActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.view.foldablelayout.UnfoldableView;

/**
 * 主播精彩视频列表页
 */
public class AnchorWonderVideoActivty extends DYSoraActivity {

    /**
     * Log tag, used only when the list request fails.
     */
    protected static final String TAG = "AnchorWonderVideoActivty";

    private PullToRefreshListView pullToRefreshListView;

    private AnchorWonderVideoAdapter adapter;

    protected ListViewPromptMessageWrapper mListViewPromptMessageWrapper;

    /**
     * Carries the tapped AnchorWonderVideoBean in its tag from the item click to onFoldEnd.
     */
    private UnfoldableView unfoldableView;

    /**
     * Target of the unfold animation. It stays INVISIBLE except between onFoldStart and
     * onFoldCollapse.
     */
    private RelativeLayout detailsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_anchor_wonder_video);
        // initView must run before startLoad, because startLoad uses
        // mListViewPromptMessageWrapper, which initView creates; the other order would throw a
        // NullPointerException.
        initView();
        startLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // When offline, no request is sent, and onRefreshComplete is still called so the pull-down
        // header does not keep spinning.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            mListViewPromptMessageWrapper.showNoNetwork();
            pullToRefreshListView.onRefreshComplete();
            return;
        } else {
            refresh();
        }
    }

    /**
     * Shared by pull-down refresh and the prompt's retry click; both reload the whole list.
     */
    private void refresh() {
        startLoad();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
    }

    protected void initView() {
        // Adds the overlay layout on top of the content, below the status bar, before the fold
        // views are looked up.
        addOutLayout(R.layout.layout_add_view);
        unfoldableView = (UnfoldableView) findViewById(R.id.unfoldable_view);
        unfoldableView.setOnFoldingListener(foldingListener);
        detailsLayout = (RelativeLayout) findViewById(R.id.ll_details_layout);
        detailsLayout.setVisibility(View.INVISIBLE);

        // rightImage comes from DYSoraActivity; here it becomes a help button that opens the
        // anchor-video help web page.
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.ic_anchor_video_help);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.start(AnchorWonderVideoActivty.this, WebPageType.ANCHOR_VIDEO_HELP, true);
            }
        });

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_video_list);
        adapter = new AnchorWonderVideoAdapter(getActivity());
        ListView listView = pullToRefreshListView.getRefreshableView();
        // The footer is a 60 dp row added before setAdapter is called. Older ListView versions
        // require footers to be added before the adapter is set.
        View bottom = LayoutInflater.from(this).inflate(R.layout.layout_anchor_video_bottom, null);
        bottom.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(60.0F)));
        listView.addFooterView(bottom);
        // The prompt wrapper's retry click calls refresh. The initial prompt text is replaced by
        // the no-video text when a load returns nothing.
        mListViewPromptMessageWrapper = new ListViewPromptMessageWrapper(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refresh();
                    }
                }, pullToRefreshListView.getRefreshableView());
        mListViewPromptMessageWrapper.setErrorImage(R.drawable.ic_anchor_video_empty);
        mListViewPromptMessageWrapper.showPrompt(getString(R.string.no_history_data));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The unfold is blocked when offline, since the preview it leads to needs the
                // network.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.show((CharSequence) getString(R.string.network_disconnect));
                    return;
                }
                // Positions from the ListView include header rows, so they are shifted to adapter
                // indexes. Footer taps are dropped: with 1 header and 5 videos, the footer at i=6
                // gives pos 5, and 5 >= 5 returns.
                int headerCount = pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                int pos = i - headerCount;
                if (pos >= adapter.getCount()) {
                    return;
                }
                AnchorWonderVideoBean videoBean = adapter.getVideo(pos);
                // The tag must be set before unfold, because onFoldEnd reads it to choose which
                // video to open.
                unfoldableView.setTag(videoBean);
                unfoldableView.unfold(view.findViewById(R.id.ll_mainlayout), detailsLayout);
                // Records the click with PointManager.
                PointManager.getInstance().addDot("click_mwm_man_mom|page_my");
            }
        });
        // Only pull-down is enabled, so onPullUpToRefresh is not expected to fire.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setAdapter(adapter);
    }

    protected void startLoad() {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            mListViewPromptMessageWrapper.showNoNetwork();
            return;
        }
        mListViewPromptMessageWrapper.showLoading();
        getDataFromNetWork();
    }

    protected void getDataFromNetWork() {
        APIHelper.getInstance().requestAnchorWonderVideoList(getAnchorWonderVideoList());
    }

    /**
     * Builds a new callback object for each request.
     */
    protected DefaultListCallback getAnchorWonderVideoList() {
        return new DefaultListCallback<AnchorWonderVideoBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(List<AnchorWonderVideoBean> data) {
                super.onSuccess(data);
                // The adapter is updated before the empty check, so a null or empty result still
                // replaces the old list, and then the empty prompt with the no-video text is
                // shown.
                adapter.setVideos(data);
                if (data == null || data.isEmpty()) {
                    mListViewPromptMessageWrapper.showPrompt(getString(R.string.no_anchor_video_data));
                    mListViewPromptMessageWrapper.showEmpty();
                }
                // Ends the refresh indicator whether or not data came back.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                // Every failure, whatever its code, is shown as the no-network prompt.
                mListViewPromptMessageWrapper.showNoNetwork();
                pullToRefreshListView.onRefreshComplete();
                MasterLog.debug(TAG, "failed:" + msg);
            }

        };
    }

    /**
     * Keeps detailsLayout visible only while a fold or unfold is on screen, and starts the preview
     * once the unfold finishes.
     */
    private UnfoldableView.SimpleFoldingListener foldingListener = new UnfoldableView.SimpleFoldingListener() {
        @Override
        public void onFoldStart(UnfoldableView unfoldableView) {
            //在开始展开时显示内部布局
            detailsLayout.setVisibility(View.VISIBLE);

        }

        @Override
        public void onFoldEnd(UnfoldableView unfoldableView) {
            Object tag = unfoldableView.getTag();
            if (tag != null && tag instanceof AnchorWonderVideoBean) {
                AnchorWonderVideoBean video = (AnchorWonderVideoBean) tag;
                // showId is a string; DYNumberUtils.parseInt falls back to 0 when it can't be
                // parsed.
                PreviewWonderfulTimesActivity.startActivity(AnchorWonderVideoActivty.this, DYNumberUtils.parseInt(video.getShowId(), 0));
                // Zero enter and exit animations leave the unfold as the only visible transition
                // into the preview.
                overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onFoldCollapse(UnfoldableView unfoldableView) {
            //在折叠结束时隐藏内部布局
            detailsLayout.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Adds the inflated layout over the existing content at full size, with a top margin equal to
     * the status bar height.
     */
    public void addOutLayout(int layout) {
        /**
         * 增加外拓
         */
        View view = LayoutInflater.from(this).inflate(layout, null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int statusbarHeight = DYStatusBarUtil.getStatusBarHeight((Context) this);

        // If the status bar height can't be read (0 or less), a fixed 50 px margin is used
        // instead. For example, a reported 0 gives a 50 px top offset.
        if (statusbarHeight <= 0) {
            statusbarHeight = 50;
        }
        params.setMargins(0, statusbarHeight, 0, 0);
        addContentView(view, params);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back from the preview, the unfolded view is folded back so the list
        // shows again.
        if (unfoldableView != null) {
            unfoldableView.onFoldedBack();
        }
    }
}
