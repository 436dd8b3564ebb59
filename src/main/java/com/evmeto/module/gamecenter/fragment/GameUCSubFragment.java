/*
 * Shows the user's reserved games in a pull-to-refresh list filled by
 * MGameCenterAPIHelper.getReserveGames. A load starts the first time the fragment becomes visible,
 * and again on a pull-down or a tap on the prompt wrapper's retry view. Each reload clears the
 * shared mAppInfoBeanList, and the request callback refills it and hands it to the adapter.
 * Tapping a row or its button opens the bean's link through the app provider and saves its
 * chan2_key. The fragment stays registered with EventBus from onCreate to onDestroy so that
 * DownloadGameRefreashEvent can redraw the rows.
 */
package com.evmeto.module.gamecenter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.view.listview.DYListViewPromptMessageWrapper;
import com.evmeto.module.gamecenter.MGameCenterAPIHelper;
import com.evmeto.module.gamecenter.R;
import com.evmeto.module.gamecenter.adapter.GameUCSubListAdapter;
import com.evmeto.module.gamecenter.base.GCBaseLazyFragment;
import com.evmeto.module.gamecenter.bean.GameAppInfoBean;
import com.evmeto.module.gamecenter.manager.GameReserveIdsManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;

public class GameUCSubFragment extends GCBaseLazyFragment{
    private static final String TAG = GameUCSubFragment.class.getSimpleName();
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Resolved from the router when the fragment is constructed and possibly null, so every use
     * below checks it first.
     */
    IModuleAppProvider mAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
    private ListView mListView;
    private GameUCSubListAdapter mListAdapter;
    /**
     * Backing data for the list: reLoad clears it, onSuccess appends to it and passes it to the
     * adapter, and item clicks index into it by position.
     */
    private List<GameAppInfoBean> mAppInfoBeanList;
    protected DYListViewPromptMessageWrapper mListViewPromptMessageWrapper;
    /**
     * Created eagerly, but getReserveGames recreates it if it is ever null.
     */
    private MGameCenterAPIHelper mHelper = MGameCenterAPIHelper.newInstance();
    /**
     * Captured in initView; onFailure uses it to skip stale failures and to close the screen when
     * the login has expired.
     */
    private FragmentActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_game_center_user_sub);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // A lazy first load: nothing is fetched until the user first sees this page.
        reLoad();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListAdapter != null) {
            // The reference is nulled after release, so later events and load callbacks skip the
            // adapter through their null checks.
            mListAdapter.removeCallBack();
            mListAdapter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DownloadGameRefreashEvent event) {
        // Redraws only when the event asks for it and the adapter still exists; after onDestroy it
        // is null and the event is ignored.
        if (event.needRefresh && mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initButterKnife(Fragment fragment, View v) {
        super.initButterKnife(fragment, v);
        mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_game_user);
    }

    @Override
    protected void initView() {
        mActivity = getActivity();
        mAppInfoBeanList = new ArrayList<>();
        mListView = mPullToRefreshListView.getRefreshableView();
        // 0.2 dp converted to pixels, giving a hairline divider on any screen density.
        mListView.setDividerHeight(DYDensityUtils.dip2px(0.2f));
        // The wrapper switches the ListView between loading, empty, error and content states; its
        // click listener is the retry action on those views.
        mListViewPromptMessageWrapper = new DYListViewPromptMessageWrapper(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reLoad();

                    }
                },
                mPullToRefreshListView.getRefreshableView()
        );
        mListViewPromptMessageWrapper.setEmptyIcon(R.drawable.history_empty_icon);
        mListViewPromptMessageWrapper.setEmptyMessage("暂无数据");

        //设置监听事件，打开游戏链接
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as a list index, so a position that is out of
                // range or falls on an empty list is ignored instead of throwing.
                if (mAppInfoBeanList == null || mAppInfoBeanList.isEmpty() || position >= mAppInfoBeanList.size()) return;
                GameAppInfoBean bean = mAppInfoBeanList.get(position);
                if (mAppProvider != null) {
                    mAppProvider.openLink( getContext(), bean.link, bean.name);
                }
                // The key is saved even when no provider was available to open the link.
                GameReserveIdsManager.getInstance().saveChan2_key(bean.chan2_key);
            }
        });
        // Only pull-down refresh is enabled; the pull-up and last-item callbacks below do nothing.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline no request is sent, so onRefreshComplete must be called here or the
                // refresh indicator would keep spinning.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.show((CharSequence) getString(R.string.network_disconnect));
                    mListViewPromptMessageWrapper.showErrorView();
                    mPullToRefreshListView.onRefreshComplete();
                } else {
                    reLoad();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mListAdapter = new GameUCSubListAdapter(getActivity(), mAppInfoBeanList);
        // The item button does the same thing as a row click: it opens the link and saves the
        // chan2_key.
        mListAdapter.setBtnClickListener(new GameUCSubListAdapter.OnItemBtnClickListener<GameAppInfoBean>() {
            @Override
            public void onItemBtnClick(View itemBtn, int position, GameAppInfoBean data) {
                MasterLog.debug(TAG, "bean:" + data);
                if (mAppProvider != null) {
                    mAppProvider.openLink( getContext(), data.link, data.name);
                }
                GameReserveIdsManager.getInstance().saveChan2_key(data.chan2_key);
            }
        });
        mListView.setAdapter(mListAdapter);
    }

    private void reLoad() {
        // The list can still be null if a reload arrives before initView has created it.
        if (mAppInfoBeanList == null) {
            mAppInfoBeanList = new ArrayList<>();
        } else {
            mAppInfoBeanList.clear();
        }
        if (mListView != null) {
            // Jumps back to the top so the refilled list starts from its first row.
            mListView.smoothScrollToPosition(0);
        }
        getReserveGames();

    }

    /**
     * The request callback drives the view states: loading on start, then the filled list or the
     * empty view on success, and either the error view or a forced logout on failure.
     */
    private void getReserveGames() {
        if (mHelper == null) {
            mHelper = MGameCenterAPIHelper.newInstance();
        }
        mHelper.getReserveGames(new DefaultListCallback<GameAppInfoBean>() {

            @Override
            public void onStart() {
                MasterLog.debug(TAG, "onStart");
                if (mListViewPromptMessageWrapper != null) {
                    mListViewPromptMessageWrapper.showLoadingView();
                }
            }

            @Override
            public void onSuccess(List<GameAppInfoBean> response) {
                MasterLog.debug(TAG, "onSuccess: " + response);
                // A null or empty response leaves the cleared list as it is and shows the empty
                // view.
                if (response == null || response.isEmpty()) {
                    showEmpty();
                } else {
                    // Because reLoad cleared the list before the request, after this append it
                    // holds exactly the rows of this response.
                    DYListUtils.addAll(response, mAppInfoBeanList);
                    if (mListAdapter != null) {
                        mListAdapter.setAppInfoBeanList(mAppInfoBeanList);
                    }
                    if (mPullToRefreshListView != null) {
                        // Stops the pull-to-refresh indicator that a pull-down started.
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                MasterLog.info(TAG, "onFailure: " + code + "," + msg);
                // Ignores the failure if the host activity is gone or closing, since the branches
                // below toast and finish it.
                if (mActivity == null || mActivity.isFinishing()) return;
                switch (code) {
                    //登录状态失效相关的错误码
                    case "-12348":
                    case "120012":
                    case "120013":
                    case "11000":
                    case "10001":
                        // These codes are treated as an expired login: the stored login info is
                        // cleared, a long toast asks the user to log in again, and the activity is
                        // closed.
                        if (mAppProvider != null) {
                            mAppProvider.clearLoginInfo();
                        }
                        ToastUtils.show((CharSequence) "登陆状态失效，请重新登陆", Toast.LENGTH_LONG);
                        mActivity.finish();
                        break;
                    default://提示失败，给出重新获取的提示
                        showError();
                        break;
                }
            }
    });
    }

    /**
     * Redraws the list, stops the refresh indicator and shows the empty-data view with the icon
     * and message set in initView.
     */
    public  void showEmpty() {

        if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
        if (mListViewPromptMessageWrapper != null) {
            mListViewPromptMessageWrapper.showEmptyView();
        }
    }

    /**
     * Same steps as showEmpty, but it shows the error view, whose click calls reLoad.
     */
    public  void showError() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
        if (mListViewPromptMessageWrapper != null) {
            mListViewPromptMessageWrapper.showErrorView();
        }
    }
}
