/*
 * Shows hot live videos in a pull-to-refresh list, fetching pages of 20 through the API helper.
 * initView wires the prompt wrapper, the end-of-list listener and the adapter, and onLazyLoad
 * starts the first load. loadVideos requests from index 0 when reloadFromStart is set, or
 * otherwise from the current list size. loadingInProgress drops overlapping requests until the
 * callback's onComplete clears it. Pull starts disabled and is switched on after a load, on
 * reaching the last item, or when the network is down.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.HotLiveAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class HotLiveChildFragment extends BaseLazyFragment {
    @InjectView(R.id.lv_hot_live)
    PullToRefreshListView mPullRefreshListView;
    protected int offset = 0;
    protected HotLiveAdapter adapter = null;
    protected List<VideoInfoBean> videoList = null;
    protected ListViewPromptMessageWrapper promptWrapper;

    private ListView listView;
    //判断是否从头加载数据
    private boolean reloadFromStart;
    //是否正在加载数据
    private boolean loadingInProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater,container, null, R.layout.fragment_hot_live);
    }

    @Override
    protected void initView() {
        super.initView();
        // The retry click clears the list before loading, so the size is 0 and the request starts
        // at index 0 even when reloadFromStart is false.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoList.clear();
                        loadVideos(true);
                    }
                }, mPullRefreshListView.getRefreshableView());
        // Reaching the bottom asks for the next page from the loaded count. For example, with 40
        // items shown it requests 20 starting at 40.
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                enablePullToRefresh();
                loadVideos(false);
            }
        });
        initAdapter();

        promptWrapper.showLoading();
        // Pull stays off until the first response or a network check turns it on.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        offset = 0;
        // Makes the first callback replace any old items instead of appending to them.
        reloadFromStart = true;
        loadVideos(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void enablePullToRefresh() {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull-down reloads from index 0 without covering the list with the loading view.
        reloadFromStart = true;
        loadVideos(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadVideos(false);
    }

    protected void initAdapter() {
        videoList = new ArrayList<VideoInfoBean>();
        adapter = new HotLiveAdapter(videoList);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline taps only raise a toast; online taps do nothing here.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.network_disconnect);
                }
            }
        });
        // Pull gestures call back into this fragment's onPullDownToRefresh and onPullUpToRefresh.
        mPullRefreshListView.setOnRefreshListener(this);
    }


    protected void loadVideos(boolean isShowLoading) {
        // When offline, this stops any refresh spinner and re-enables pull so the user can retry;
        // the in-progress flag is left as it was.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            mPullRefreshListView.onRefreshComplete();
            enablePullToRefresh();
            return;
        }

        // Only one request is in flight at a time; triggers that arrive while one is pending are
        // ignored.
        if (loadingInProgress) {
            return;
        }
        if (isShowLoading) {
            promptWrapper.showLoading();
        }
        //从头加载数据
        if (reloadFromStart) {
            APIHelper.getInstance().getHotLiveVideos( getActivity(), 0, 20, createListCallback());
        }
        //从已加载的条数开始
        else {
            // Appending uses the list size as the start index, so a list of 20 asks for items 20
            // to 39.
            APIHelper.getInstance().getHotLiveVideos(getActivity(), videoList.size(), 20, createListCallback());
        }
        // Set only after the request is issued; the callback's onComplete clears it.
        loadingInProgress = true;
    }

    private DefaultListCallback createListCallback() {
        // The flag's value at request time decides whether this response replaces the list, even
        // if the field changes before it arrives.
        final boolean fromStart = reloadFromStart;
        return new DefaultListCallback<VideoInfoBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Lets loadVideos issue a new request once this one has finished.
                loadingInProgress = false;
            }

            @Override
            public void onSuccess(List<VideoInfoBean> videoInfoBeans) {
                super.onSuccess(videoInfoBeans);
                enablePullToRefresh();
                if (fromStart) {
                    videoList.clear();
                }
                // Later loads append until a pull-down or lazy load sets the flag again.
                reloadFromStart = false;
                DYListUtils.addAll(videoInfoBeans, videoList);
                adapter.notifyDataSetChanged();
                // An empty list after merging swaps the content for a no-data prompt.
                if (videoList.size() < 1) {
                    promptWrapper.showPrompt(getString(R.string.no_data_video));
                }
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // After a failure with items shown, pull stays disabled until the last item is
                // visible again; an empty list keeps pull enabled so the user can reload.
                if (videoList.isEmpty()) {
                    enablePullToRefresh();
                } else {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                mPullRefreshListView.onRefreshComplete();
                // Removes the loading view so the items loaded earlier remain visible.
                promptWrapper.showContent();
            }
        };
    }
}
