/*
 * Pages a grid of videos for one category bean received under "gameBean". Tapping a cell opens the
 * video player, reaching the last cell appends the next page, and pull-down or the prompt's retry
 * reloads from the start. startLoad picks one of two API calls from the bean's type_cate and the
 * offset, and the handlers built by createCallback merge the results into videoList, which the
 * adapter shows. The loading and refreshing fields are shared between the two, so only one request
 * runs at a time and its callback knows whether to replace or append.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.VideoGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 视频游戏分类列表Activity
 *
 */
public class VideoListActivity extends DYSoraActivity {
    private static final String TAG = "LiveActivity";
    PullToRefreshGridView mPullRefreshGridView;
    protected ListViewPromptMessageWrapper mListViewPromptMessageWrapper;
    protected int offset = 0;
    protected VideoGridAdapter adapter = null;
    protected List<VideoInfoBean> videoList = null;
    private VideoGameBean gameBean;
    private GridView gridView;
    /**
     * True from the start of a request until the callback's onComplete; startLoad calls made
     * meanwhile send nothing.
     */
    private boolean loading;
    /**
     * Holds the startLoad argument of the request in flight, which onSuccess reads to choose
     * between clearing and appending.
     */
    private boolean refreshing;
    private final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        mListViewPromptMessageWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startLoad(true);
            }
        }, mPullRefreshGridView.getRefreshableView());


        //获取分类详情
        if (getIntent().getExtras().getSerializable("gameBean") != null) {
            gameBean = (VideoGameBean) getIntent().getExtras().getSerializable("gameBean");
        }
        setTitle(gameBean.getCateName());
        setTxt_title(gameBean.getCateName());

        // Reaching the last cell asks for the next page, which is appended after what is already
        // loaded.
        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                startLoad(false);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // init must run before the first load because the callback writes into videoList and
        // adapter, and init creates both.
        init();
        offset = 0;
        startLoad(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        startLoad(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        startLoad(true);
    }

    @Override
    public void onBackPressed() {
        // When this is the only open activity, back opens the main screen instead of just
        // finishing this one.
        if (DYActivityManager.getInstance().getActivityCount() == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else
            super.onBackPressed();
    }

    protected void init() {
        videoList = new ArrayList<VideoInfoBean>();
        adapter = new VideoGridAdapter(videoList);
        gridView = mPullRefreshGridView.getRefreshableView();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                videoList.get(position).startVideoPlayer(getActivity());
            }
        });

        mPullRefreshGridView.setOnRefreshListener(this);
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    protected void startLoad(boolean refreshing) {
        // A refresh shows the loading prompt even if a request is already running; the loading
        // check then drops that call.
        if (refreshing)
            mListViewPromptMessageWrapper.showLoading();
        if (!loading) {
            loading = true;
            this.refreshing = refreshing;
            // A type_cate of 1 uses the category endpoint and any other value the other-category
            // one; both take an offset, a count and cate_id. Refreshes start at offset 0 and
            // appends at the current list size, so with 40 videos shown the next request asks for
            // 20 starting at offset 40.
            if (1 == gameBean.getType_cate()) {
                if (this.refreshing) {
                    APIHelper.getInstance().getCateVideoList(getContext(), 0, pageSize, gameBean.getCate_id(), createCallback());
                } else {
                    APIHelper.getInstance().getCateVideoList(getContext(), videoList.size(), pageSize, gameBean.getCate_id(), createCallback());
                }
            } else {
                if (this.refreshing) {
                    APIHelper.getInstance().getOtherCateVideoList(getContext(), 0, pageSize, gameBean.getCate_id(), createCallback());
                } else {
                    APIHelper.getInstance().getOtherCateVideoList(getContext(), videoList.size(), pageSize, gameBean.getCate_id(), createCallback());
                }
            }
        }
    }

    private DefaultListCallback createCallback() {
        return new DefaultListCallback<VideoInfoBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                loading = false;
            }

            @Override
            public void onSuccess(List<VideoInfoBean> items) {
                super.onSuccess(items);
                // Refresh results replace the list, while paged results are appended.
                if (refreshing)
                    videoList.clear();
                DYListUtils.addAll(items, videoList);
                adapter.notifyDataSetChanged();

                // If the list is still empty after merging, the no-data prompt replaces the grid.
                if (videoList.size() < 1) {
                    mListViewPromptMessageWrapper.showPrompt(getString(R.string.no_data_video));
                }

                mPullRefreshGridView.onRefreshComplete();
                // Pull-from-start is turned on only once a response arrives, since init leaves the
                // grid in DISABLED mode.
                mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onFailure(String errorCode, String error) {
                super.onFailure(errorCode, error);
                mPullRefreshGridView.onRefreshComplete();
                mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // On failure the current list stays and the loading prompt is dismissed.
                mListViewPromptMessageWrapper.showContent();
            }
        };
    }
}
