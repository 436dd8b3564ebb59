/*
 * Shows live rooms near the device in a paged grid: it first gets a location fix, then loads rooms
 * around that fix twenty at a time into liveBeans, the list the grid adapter shares.
 * requestLocation goes ahead only with permission, network, no fix in progress and more than three
 * seconds since the last attempt. A successful fix resets paging and calls loadNearbyData, which
 * the last-item listener also calls for more rooms. The lazy load, pull-down, the prompt's retry,
 * a granted permission and an UpdateMobileNearEvent all go through requestLocation. The callback
 * fills the grid or shows an empty view, and a short page marks the grid's last page.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.MobileNearGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.MobileHotEvent;
import tv.douyu.view.eventbus.UpdateMobileNearEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class MobileNearFragment extends BaseLazyFragment {
    @InjectView(R.id.main)
    PullToRefreshGridView mPullRefreshGridView;
    /**
     * Set by each successful fix; it makes the next load ask from index 0 and the callback clear
     * the old rooms, and onSuccess clears it again.
     */
    private boolean isFirstLoad;//是否为第一次刷新
    /**
     * Inflated in initView and handed to the prompt wrapper: emptyView when a load returns no
     * rooms, locationView when locating fails with certain codes or permission is refused.
     */
    RelativeLayout emptyView;
    RelativeLayout locationView;
    private GridView gridView;
    protected int offset = 0;
    private boolean isLoading;//是否正在请求接口中
    private boolean isLocating;//是否正在定位中
    protected MobileNearGridAdapter adapter = null;
    protected List<LiveBean> liveBeans = null;
    protected ListViewPromptMessageWrapper promptWrapper;
    /**
     * Replaced by a new request on each attempt; the listener removes itself from it when a fix
     * succeeds or fails.
     */
    private LocationRequest locationRequest;
    /**
     * Wall-clock time in ms of the last attempt that passed the checks, used to allow at most one
     * attempt per 3000 ms.
     */
    private long lastLocateTime;
    /**
     * Latest successful fix, passed to every nearby-rooms request.
     */
    private Location location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_mobile_near);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread while registered; locates again with the loading prompt,
     * subject to the same checks as any other attempt.
     */
    public void onEventMainThread(UpdateMobileNearEvent event) {
        requestLocation(true);
    }


    @Override
    protected void initView() {
        super.initView();
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveBeans.clear();
                requestLocation(true);
            }
        }, mPullRefreshGridView.getRefreshableView());

        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the bottom asks for the next page around the current fix, starting
                // after the rooms already held.
                loadNearbyData();
            }
        });
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.mobile_near_empty, null);
        emptyView.findViewById(R.id.hot_reco_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MobileHotEvent());
            }
        });
        locationView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.mobile_near_location, null);
        setupGrid();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        EventBus.getDefault().register(this);
        requestLocation(true);//非下拉刷新
    }

    private void requestLocation(boolean isFirst) {
        // The same code 15 is handled in onRequestPermissionsResult. If permission is missing or a
        // fix is already running, this call does nothing further.
        if (DYPermissionUtils.checkPermission(getSelf(), 15) && !isLocating) {
            if (checkNetwork()) {
                long now = System.currentTimeMillis();
                // Throttle: with lastLocateTime at 10000 ms, a call at 12500 ms (a gap of 2500)
                // only stops the pull indicator, while a call at 13500 ms (a gap of 3500) starts a
                // fix.
                if (now - lastLocateTime > 3000) {
                    // isFirst shows the full loading prompt; pull-down passes false, so the grid
                    // stays visible under the pull indicator.
                    if (isFirst) {
                        promptWrapper.showLoading();
                    }
                    lastLocateTime = now;
                    isLocating = true;
                    locationRequest = new LocationRequestFactory().create(DYBaseApplication.getInstance(), 4);
                    LocationListener listener = new LocationListener() {
                        @Override
                        public void onLocateSuccess(Location location) {
                            // The listener detaches itself first on both success and failure, and
                            // isLocating is cleared so a later call can locate again.
                            locationRequest.removeListener(this);
                            isLocating = false;
                            MasterLog.debug("tag", location.toString());
                            // Stores the fix and sets isFirstLoad, so the load below restarts from
                            // the first room.
                            offset = 0;
                            MobileNearFragment.this.location = location;
                            isFirstLoad = true;
                            loadNearbyData();
                        }

                        @Override
                        public void onLocateFail(int errorCode, String errorMessage) {
                            locationRequest.removeListener(this);
                            isLocating = false;
                            mPullRefreshGridView.onRefreshComplete();
                            enablePullFromStart();
                            // Only error codes 62 and 167 show the location view; any other
                            // failure shows its message as a toast when the message is non-empty.
                            if (errorCode == 62 || errorCode == 167) {
                                promptWrapper.showCustomView(locationView);
                            } else if (!TextUtils.isEmpty(errorMessage)) {
                                ToastUtils.show((CharSequence) errorMessage);
                            }
                        }
                    };
                    locationRequest.requestLocation(listener);
                } else {
                    mPullRefreshGridView.onRefreshComplete();
                }
            }
        }
    }

    /**
     * Returns false after a toast, stopping the pull indicator and enabling pull-down so the user
     * can retry by pulling.
     */
    private boolean checkNetwork() {

        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            mPullRefreshGridView.onRefreshComplete();
            enablePullFromStart();
            return false;
        }
        return true;
    }

    private void enablePullFromStart() {
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        requestLocation(false);
    }

    protected void setupGrid() {
        liveBeans = new ArrayList<LiveBean>();
        adapter = new MobileNearGridAdapter(liveBeans, getActivity());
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
                if (TextUtils.equals(liveBean.getIsVertical(), "1")) {
                    MobilePlayerActivity.show(getActivity(), liveBean.getId(), liveBean.getVertical_src());
                } else {
                    PlayerActivity.show(getActivity(), liveBean.getId());
                }

                PointManager.getInstance().dotWithExtra("click_yule_near_room|page_yule_live", DotUtil.getPosRidJson(position, liveBean.getId()));
            }
        });
        mPullRefreshGridView.setOnRefreshListener(this);
    }

    private void loadNearbyData() {
        if (checkNetwork()) {
            // While a request is out, further calls are dropped, so repeated last-item events do
            // not send duplicate page requests.
            if (isLoading) {
                return;
            }
            // Page size 20: after a fix the request covers rooms 0-19; later pages start at the
            // count held, for example 20 rooms gives 20-39.
            if (isFirstLoad) {
                MasterLog.debug("locator", "first locationInfoBean=" + location.toString());
                APIHelper.getInstance().getNearbyRooms(getActivity(), location, 0, 20, createCallback());
            } else {
                MasterLog.debug("locator", "locationInfoBean=" + location.toString());
                APIHelper.getInstance().getNearbyRooms(getActivity(), location, liveBeans.size(), 20, createCallback());
            }
            isLoading = true;
        }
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
                // A null or short page, for example 12 rooms when 20 were asked for, marks the
                // grid as on its last page; a full page of 20 clears that flag.
                if (liveBeans == null || liveBeans.size() < 20) {
                    mPullRefreshGridView.setIsLastPage(true);
                } else {
                    mPullRefreshGridView.setIsLastPage(false);
                }
                enablePullFromStart();
                if (isFirstLoad) {
                    MobileNearFragment.this.liveBeans.clear();
                    isFirstLoad = false;
                }
                DYListUtils.addAll(liveBeans, MobileNearFragment.this.liveBeans);
                adapter.notifyDataSetChanged();
                if (MobileNearFragment.this.liveBeans.size() < 1) {
                    promptWrapper.showCustomView(emptyView);
                } else {
                    promptWrapper.showContent();
                }


                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure, pulling is disabled and the grid is shown with the rooms it already
                // had.
                mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                mPullRefreshGridView.onRefreshComplete();
                promptWrapper.showContent();
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granting every permission under code 15 retries the locate with the loading prompt; any
        // refusal shows locationView.
        switch (requestCode) {
            case 15: {
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    requestLocation(true);
                } else {
                    promptWrapper.showCustomView(locationView);
                }
                return;
            }
        }
    }

    @OnClick(R.id.setting)
    public void clickSetting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }
}
