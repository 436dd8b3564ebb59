/*
 * Shows a paged grid of live rooms, loading twenty at a time from the hot mobile rooms API into
 * liveBeans, the list the grid adapter shares. A lazy load or a pull-down starts again from the
 * first room, while reaching the last item asks for the rooms after those already held. isLoading
 * keeps at most one request in flight, and refreshFromStart tells the callback to replace rather
 * than append. Tapping a room opens a vertical or standard player.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.MobileLiveGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

@Deprecated
public class MobileHotFragment extends BaseLazyFragment {

    @InjectView(R.id.main)
    PullToRefreshGridView mPullRefreshGridView;

    private GridView gridView;
    protected int offset = 0;
    // 强制刷新
    private boolean refreshFromStart;
    /**
     * Set when a request is sent and cleared in the callback's onComplete; while it is true,
     * loadData drops new requests.
     */
    private boolean isLoading;
    protected ListViewPromptMessageWrapper promptWrapper;
    protected MobileLiveGridAdapter adapter = null;
    protected List<LiveBean> liveBeans = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_mobile_hot);
    }

    @Override
    protected void initView() {
        super.initView();
        // Retry action on the prompt: it empties the list and reloads with the loading prompt
        // shown; refreshFromStart is not set here, so the request offset is liveBeans.size(),
        // which is zero after the clear.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveBeans.clear();
                loadData(true);
            }
        }, mPullRefreshGridView.getRefreshableView());

        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                enablePullFromStart();
                loadData(false);
            }
        });

        setupGrid();
        promptWrapper.showLoading();
        // Pulling stays off until a load finishes; onSuccess, a missing network or reaching the
        // last item switch it to pull-from-start.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onLazyLoad() {
        // Each lazy load restarts paging: refreshFromStart makes the request ask from index 0 and
        // makes the callback clear the old rooms.
        super.onLazyLoad();
        offset = 0;
        refreshFromStart = true;
        loadData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void enablePullFromStart() {
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        refreshFromStart = true;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadData(false);
    }

    protected void setupGrid() {
        liveBeans = new ArrayList<>();
        adapter = new MobileLiveGridAdapter(liveBeans, getActivity());
        gridView = mPullRefreshGridView.getRefreshableView();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.network_disconnect);
                    return;
                }
                LiveBean liveBean = liveBeans.get(position);
                // A room whose isVertical is exactly "1" opens the vertical player with its
                // vertical stream source; any other value, null included, opens the standard
                // player.
                if (TextUtils.equals(liveBean.getIsVertical(), "1")) {
                    MobilePlayerActivity.show(getActivity(), liveBean.getId(), liveBean.getVertical_src());
                } else {
                    PlayerActivity.show(getActivity(), liveBean.getId());
                }

                //点击播放
                PointManager.getInstance().dotWithExtra("click_yule_tag_all_room|page_yule_live", DotUtil.getPosRidJson(position, liveBean.getId()));
            }
        });
        mPullRefreshGridView.setOnRefreshListener(this);
    }

    protected void loadData(boolean isResetPrompt) {
        // With no network the pull indicator is stopped and pull-down is enabled, so the user can
        // retry by pulling; no request is made.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            mPullRefreshGridView.onRefreshComplete();
            enablePullFromStart();
            return;
        }
        if (isLoading) {
            return;
        }
        if (isResetPrompt) {
            promptWrapper.showLoading();
        }
        // Page size is 20: a refresh asks for rooms 0-19, otherwise the offset is the count
        // already held, for example 40 rooms held gives a request for 40-59.
        if (refreshFromStart) {
            APIHelper.getInstance().getMobileHotRooms(getActivity(), 0, 20, createCallback());
        } else {
            APIHelper.getInstance().getMobileHotRooms(getActivity(), liveBeans.size(), 20, createCallback());
        }
        isLoading = true;
    }

    private DefaultListCallback createCallback() {
        return new DefaultListCallback<LiveBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                isLoading = false;
            }

            @Override
            public void onSuccess(List<LiveBean> liveBeans) {
                super.onSuccess(liveBeans);
                enablePullFromStart();
                // Only the first page after a refresh replaces the old rooms; refreshFromStart is
                // cleared here so that later pages append.
                if (refreshFromStart) {
                    MobileHotFragment.this.liveBeans.clear();
                    refreshFromStart = false;
                }
                // Copies the returned page into the field list the adapter reads; the parameter
                // shadows that field, which is why the qualified name is used.
                DYListUtils.addAll(liveBeans, MobileHotFragment.this.liveBeans);
                adapter.notifyDataSetChanged();
                // An empty list after appending shows the no-data prompt.
                if (MobileHotFragment.this.liveBeans.size() < 1) {
                    promptWrapper.showPrompt(getString(R.string.no_data));
                }
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure, pulling is turned off again and the grid is shown with whatever
                // rooms it already had.
                mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                mPullRefreshGridView.onRefreshComplete();
                promptWrapper.showContent();
            }
        };
    }

}
