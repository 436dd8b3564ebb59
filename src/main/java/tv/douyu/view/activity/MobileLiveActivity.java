/*
 * Shows a paged grid of live rooms for one tag or category, taken from the serializable "gameBean"
 * extra. onCreate wires the pull-to-refresh grid, the prompt wrapper and a last-item listener,
 * calls init to build the list and adapter, and then requests the first page. startLoad chooses
 * the tag or category request from the bean's type id and asks for 20 rooms, starting at the
 * current list size. The callback appends the results to the list the adapter shows, clears the
 * loading flag and turns on pull-from-start. A pull-down empties the list so that loading starts
 * again at 0, and tapping a cell opens the player for that room.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.MobileLiveGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

@Deprecated
public class MobileLiveActivity extends DYSoraActivity {

    private static final String TAG = "LiveActivity";

    protected ListViewPromptMessageWrapper mListViewPromptMessageWrapper;

    PullToRefreshGridView mPullRefreshGridView;
    protected int offset = 0;
    private GridView gridView;

    protected MobileLiveGridAdapter liveAda = null;

    protected List<LiveBean> liveList = null;
    /**
     * True from the moment a request is sent until its callback's onComplete runs, so two requests
     * for the same offset cannot overlap.
     */
    private boolean loading;
    private GameBean gameBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_live);
        MasterLog.debug("zhanglei-", "MobileLiveActivity onCreate");
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.live_gv);
        // The retry click empties the list first, so the next request starts again at offset 0.
        mListViewPromptMessageWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                liveList.clear();
                startLoad(false);
            }
        }, mPullRefreshGridView.getRefreshableView());

        // The next page starts at the list size: with 20 rooms shown, the request asks for rooms
        // from index 20, and only when the auto-loading setting is on.
        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // if option auto load more do.
                if (Config.getInstance(getActivity()).isAutoListLoading()) {
                    startLoad(false);
                }
            }
        });
        // init must run before startLoad, because startLoad reads liveList.size() and the callback
        // notifies liveAda.
        init();
        // The title and every request are derived from this bean, so the extra is required.
        if (getIntent().getExtras().getSerializable("gameBean") != null) {
            gameBean = (GameBean) getIntent().getExtras().getSerializable("gameBean");
            MasterLog.debug("microzhang", "MobileLiveActivity mGameBean=" + gameBean.toString());
        }
        setTitle(gameBean.getTagName());
        setTxt_title(gameBean.getTagName());
        offset = 0;
        // Passing true shows the loading prompt in place of the empty grid before the first page
        // arrives.
        startLoad(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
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
        // A pending request ends the refresh itself, and its page belongs to the current list.
        if (loading) {
            return;
        }
        // Emptying the list resets the request offset to 0, so the fresh page replaces the old
        // rows instead of being appended after them. The adapter is notified at once so stale
        // cells disappear.
        liveList.clear();
        liveAda.notifyDataSetChanged();
        startLoad(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Asks for the next page; startLoad ignores it while a request is pending.
        startLoad(false);
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity left, back opens the main screen instead of leaving the
        // app.
        if (DYActivityManager.getInstance().getActivityCount() == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    protected void init() {
        liveList = new ArrayList<LiveBean>();
        liveAda = new MobileLiveGridAdapter(liveList, this);
        gridView = mPullRefreshGridView.getRefreshableView();
        gridView.setAdapter(liveAda);
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes liveList directly, because the adapter was built on this
                // same list.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.network_disconnect);
                } else
                    MobilePlayerActivity.show(getActivity(), liveList.get(position).getId(),
                            liveList.get(position).getVertical_src(),liveList.get(position).getIsNobleRec(),
                            liveList.get(position).getNobleRecNickname());
            }
        });
        mPullRefreshGridView.setOnRefreshListener(this);
        // Pulling stays off until the first request completes; onComplete switches the mode to
        // pull-from-start.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    protected void startLoad(boolean isFirst) {
        if (isFirst) {
            mListViewPromptMessageWrapper.showLoading();
        }

        if (!loading) {
            if (gameBean.getTypeId() == GameBean.TypeID.TAG_ID) {
                // The list size is the offset and 20 is the page size for both request types.
                APIHelper.getInstance().getTagLiveList(getContext(), liveList.size(), 20, gameBean.getTag_id(),
                        createListCallback());
            } else if (gameBean.getTypeId() == GameBean.TypeID.CATE_ID) {
                APIHelper.getInstance().getCateLiveList(getContext(), liveList.size(), 20, gameBean.getCate_id(),
                        createListCallback());
            }

            // The flag is set only after a request is issued, and it is cleared in onComplete.
            loading = true;
        }

    }

    private DefaultListCallback createListCallback() {
        return new DefaultListCallback<LiveBean>(getHandler()) {

            @Override
            public void onComplete() {
                super.onComplete();
                // Clearing the flag lets the next scroll-end or pull send a request.
                loading = false;
                mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onSuccess(List<LiveBean> liveBeenList) {
                super.onSuccess(liveBeenList);
                // Appends to the same list the adapter shows. An empty first page, or an empty
                // page after a pull-down, leaves the list empty and shows the no-data prompt.
                DYListUtils.addAll(liveBeenList, liveList);
                liveAda.notifyDataSetChanged();
                if (liveList.size() < 1) {
                    mListViewPromptMessageWrapper.showPrompt(getString(R.string.no_data));
                }
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failure ends the refresh animation and shows the grid with whatever rows it
                // already had.
                mPullRefreshGridView.onRefreshComplete();
                mListViewPromptMessageWrapper.showContent();
                MasterLog.debug(TAG, "error:" + msg);
            }
        };
    }

}
