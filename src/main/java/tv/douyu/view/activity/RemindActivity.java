/*
 * Runs the live-start push reminder screen, which has a master switch and a paged list of followed
 * streamers, each with its own switch. On create it either forces the server switch on through
 * refreshSwitchStatus or reads the server state through initTSwitch(true). Every path ends by
 * setting the toggle from the stored status, marking switchInitialized and calling initViewPage,
 * which loads the first page. Later pages load when the last list item becomes visible. The
 * loading and needReset fields keep requests from overlapping and reset the list. Toggling sends
 * the new state to the server, and getTotalSwitchCallBack then saves it and refreshes the reminder
 * and push managers.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.RemindFollowListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.RemindFollowListBeanCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.RemindManager;
import tv.douyu.lib.ui.DYSwitchButton;
import tv.douyu.model.bean.RemindFollowListBean;
import tv.douyu.model.bean.RemindSwitchBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class RemindActivity extends DYSoraActivity {

    private LinearLayout totalLayout;

    private DYSwitchButton remindSwitch;

    private Activity activity;

    /**
     * 关注的主播
     */
    private PullToRefreshListView followListView;

    /**
     * Backs the adapter. Its size is the offset sent with the next page request, so pages are
     * appended rather than replaced.
     */
    private List<RemindFollowListBean> followList;
    private RemindFollowListAdapter adapter;

    /**
     * Holds the user's latest toggle choice as "1" or "0". getTotalSwitchCallBack saves this
     * value, not the value in the server reply.
     */
    private String switchStatus;
    private Config config;

    /**
     * 请求服务器参数
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Set after a request is issued and cleared in onComplete. While it is true, loadFollowData
     * sends nothing new.
     */
    private boolean loading;

    /**
     * Stays false until initTSwitch has set the toggle. Before that, the total switch callback
     * never stops RemindManager.
     */
    private boolean switchInitialized;

    AlertDialog myDialog = null;

    private ListViewPromptMessageWrapper promptWrapper;

    /**
     * Starts true so the first load clears the list. The retry click sets it again.
     */
    private boolean needReset = true;

    private boolean openSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, because initViews picks the startup path from this flag.
        openSwitch = getIntent().getBooleanExtra("openswitch", false);
        setContentView(R.layout.activity_remind);
        activity = this;
        initViews();
        DYPushManager.getInstance().refresh(this);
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
    protected void setToolBarInfo() {
        super.setToolBarInfo();
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.icon_tip_bg);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAlertDialog();
            }
        });
    }

    private void initViews() {

        followList = new ArrayList<>();
        // The adapter gets the stored status directly from Config, because the config field is
        // only assigned on the next lines.
        adapter = new RemindFollowListAdapter(followList, activity, Config.getInstance(activity).getRemindStatus());

        config = Config.getInstance(this);

        remindSwitch = (DYSwitchButton) findViewById(R.id.remind_tbtn);
        totalLayout = (LinearLayout) findViewById(R.id.uptotal);
        // When offline the list area stays hidden. onLoadFinished shows it once a page has loaded.
        if (!DYNetUtils.isNetworkAvailable()) {
            totalLayout.setVisibility(View.GONE);
        }
        followListView = (PullToRefreshListView) findViewById(R.id.follow_lsit);
        // Pull-to-refresh is off, so paging happens only through the last-item-visible listener
        // below.
        followListView.setMode(PullToRefreshBase.Mode.DISABLED);
        followListView.getRefreshableView().setAdapter(adapter);
        followListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                RemindActivity.this.loadFollowData();
            }
        });

        // Records a tracking event, then maps the toggle to a local status and a server value. The
        // server value differs from the local one when off.
        remindSwitch.setOnCheckedChangeListener(new DYSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(DYSwitchButton v, boolean isChecked) {
                //事件打点
                Map<String, String> props = new HashMap<>();
                props.put("stat", isChecked ? "1" : "0");
                PointManager.getInstance().track("click_remind_live_msgpush|page_my", JSON.toJSONString(props));

                String stat;
                Message msg = new Message();
                if (isChecked) {
                    switchStatus = "1";//保存变成开启的状态
                    stat = "1";//开启
                    msg.what = 1;
                } else {
                    switchStatus = "0";//保存变成关闭的状态
                    // Turning the switch off sends "2" to the server but stores "0" locally, which
                    // setToggleButtonStatus reads as off.
                    stat = "2";//关闭
                    msg.what = 0;
                }
                if (adapter != null) {
                    adapter.setRemindStatus(switchStatus);
                }
                APIHelper.getInstance().setRemindSwitch(activity, stat, getTotalSwitchCallBack);
            }
        });

        // With openswitch set, the server switch is forced on first. Otherwise the server state is
        // read as it is.
        if (openSwitch) {
            refreshSwitchStatus();
        } else {
            initTSwitch(true);
        }
    }

    /**
     * Called only after the switch state is settled. The wrapper's retry click reloads from an
     * empty list.
     */
    private void initViewPage() {
        MasterLog.verbose("sword", "[initViewPage]");
        promptWrapper = new ListViewPromptMessageWrapper(
                this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        needReset = true;
                        loadFollowData();
                    }
                },
                followListView.getRefreshableView());
        loadFollowData();
    }


    /**
     * 请求获取数据
     */
    private void loadFollowData() {
        MasterLog.verbose("sword", "[loadFollowData]");

        // The loading prompt is shown even when a request is already running and this call sends
        // nothing.
        if (promptWrapper != null)
            promptWrapper.showLoading();

        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            if (promptWrapper != null)
                promptWrapper.showNoNetwork();
        } else if (!loading) {
            // The list is cleared only on reset, so appended pages keep a correct offset.
            if (needReset) {
                followList.clear();
                needReset = false;
            }

            requestServerData();
            loading = true;
        }
    }

    /**
     * 请求服务器数据
     */
    private void requestServerData() {
        MasterLog.verbose("sword", "[requestServerData] remindFollowListSize is " + followList.size());
        // The current list size is the start offset. For example, 50 entries held means the
        // request starts at 50.
        APIHelper.getInstance().getRemindFollowList(
                this,
                followList.size(),
                PAGE_SIZE,
                new RemindFollowListBeanCallback(getHandler()) {

                    @Override
                    public void onSuccess(Object o) {
                        // Passes the untyped result on to onListLoaded with a cast.
                        onListLoaded((java.util.List<RemindFollowListBean>) o);
                    }

                    @Override
                    public void onListLoaded(List<RemindFollowListBean> list) {
                        super.onListLoaded(list);
                        // Adds the received page through DYListUtils, then refreshes the adapter
                        // and updates the prompt.
                        DYListUtils.addAll(list, followList);
                        adapter.notifyDataSetChanged();
                        onLoadFinished();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // Failures show the no-network prompt whatever the message says.
                        onRequestFailed(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Clearing here, after success or failure, lets the next last-item event
                        // request another page.
                        loading = false;
                    }
                });
    }

    private void onRequestFailed(String msg) {
        if (promptWrapper != null)
            promptWrapper.showNoNetwork();
    }

    /**
     * Makes the list area visible, and shows a follow-first prompt when nothing has loaded.
     */
    private void onLoadFinished() {
        totalLayout.setVisibility(View.VISIBLE);
        followListView.onRefreshComplete();
        if (followList.size() <= 0) {
            if (promptWrapper != null)
                promptWrapper.showPrompt("关注主播后可开启推送提醒");
        }
    }

    /**
     * 设置总开关的回调
     */
    DefaultCallback<RemindSwitchBean> getTotalSwitchCallBack =
            new DefaultCallback<RemindSwitchBean>() {

                @Override
                public void onSuccess(RemindSwitchBean o) {
                    handleTotalSwitch(o);

                }

                public void handleTotalSwitch(RemindSwitchBean data) {
                    if (data != null) {
                        MasterLog.verbose("sword", "getTotalSwitchCallBack status is " + data.getLaunchRemind());
                        //保存到本地
                        saveTSwitchStatus(switchStatus);

                        RemindManager.init(RemindActivity.this);
                        RemindManager.refresh();

                        DYPushManager.getInstance().refresh(activity);

                        // RemindManager is stopped only after startup has finished and the server
                        // reports "0".
                        if (switchInitialized) {
                            if (data.getLaunchRemind().equals("0")) {
                                RemindManager.stop();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    MasterLog.verbose("sword", "getTotalSwitchCallBack failed ");
                }

            };


    //初始化开关
    public void initTSwitch(boolean isOnline) {
        MasterLog.verbose("sword", "[initTSwitch] Config APP");
        if (!isOnline) {
            setToggleButtonStatus(getTSwitchStatus());
            switchInitialized = true;
            initViewPage();
        } else {
            APIHelper.getInstance().getRemindSwitch(
                    this,
                    new DefaultCallback<RemindSwitchBean>() {
                        @Override
                        public void onSuccess(RemindSwitchBean o) {
                            handleTSwitch(o);
                        }

                        public void handleTSwitch(RemindSwitchBean data) {
                            if (data != null) {
                                // Saves and refreshes RemindManager only when the stored and
                                // server values differ. For example, stored "1" and server "0"
                                // stores "0".
                                if (!TextUtils.equals(
                                        config.getRemindStatus(), data.getLaunchRemind())) {//本地总开关状态与服务器不同
                                    saveTSwitchStatus(data.getLaunchRemind());//更新本地状态
                                    RemindManager.init(RemindActivity.this);
                                    RemindManager.refresh();
                                }

                                //设置开关状态
                                setToggleButtonStatus(getTSwitchStatus());
                                //设置开关状况初始化完成状态
                                switchInitialized = true;
                                initViewPage();
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            // On failure the stored status is used, so the list still loads.
                            setToggleButtonStatus(getTSwitchStatus());
                            switchInitialized = true;
                            initViewPage();
                        }
                    }
            );

        }
    }

    //设置开关状态
    public void setToggleButtonStatus(String status) {
        if (status != null) {
            MasterLog.verbose("sword", "button status is " + status);
            // Every value except "0" turns the switch on. For example, "1" and "2" both show it
            // checked, while null leaves it unchanged.
            remindSwitch.setChecked(!TextUtils.equals("0", status));//设置toggle button状态
        }
    }

    //保存
    public void saveTSwitchStatus(String flag) {
        MasterLog.verbose("sword", "[saveTSwitchStatus]" + "+" + "flag=" + flag);

        // A null flag keeps the stored value, but saveSettings still runs.
        if (flag != null) config.setRemindStatus(flag);
        config.saveSettings();
    }

    //获取总开关状态
    public String getTSwitchStatus() {
        return config.getRemindStatus();
    }


    /**
     * Builds the tips dialog. The dialog is shown first and its content view set afterwards, and
     * the close button dismisses it.
     */
    public void getAlertDialog() {
        myDialog = new AlertDialog.Builder(this, R.style.error_dialog).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.alert_layout);
        myDialog.getWindow().findViewById(R.id.del).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();

                    }
                }
        );
        ((TextView) myDialog.getWindow().findViewById(R.id.one)).setText(Html.fromHtml(getTextHtml(1)));
        ((TextView) myDialog.getWindow().findViewById(R.id.two)).setText(Html.fromHtml(getTextHtml(2)));
        ((TextView) myDialog.getWindow().findViewById(R.id.three)).setText(Html.fromHtml(getTextHtml(3)));
        myDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Types 1 to 3 return the matching tip line, which may carry a colour font tag for
     * Html.fromHtml. Any other type returns an empty string.
     */
    public String getTextHtml(int type) {
        String text = "";
        switch (type) {
            case 1:
                text = "1.打开<font color='#FF921B'>接收消息推送</font>功能即可接收主播推送的开播消息";
                break;
            case 2:
                text = "2.选择需要接收开播消息的主播,开启他头像右侧的开关";
                break;
            case 3:
                text = "3.<font color='#FF921B'>接收消息推送</font>功能关闭时无法接收主播的开播提醒";
                break;
        }
        return text;
    }


    /**
     * 重置总开关状态
     */
    private void refreshSwitchStatus() {
        // The switch is hidden while the forced request runs. onComplete shows it again on success
        // and on failure.
        remindSwitch.setVisibility(View.INVISIBLE);
        String lauchRemind = "1";//先默认打开
        // Requests "1" (on) using the application context.
        APIHelper.getInstance().setRemindSwitch(SoraApplication.getInstance(), lauchRemind,
                new DefaultCallback<RemindSwitchBean>() {

                    @Override
                    public void onSuccess(RemindSwitchBean o) {
                        handleRefreshSwitch(o);
                    }

                    public void handleRefreshSwitch(RemindSwitchBean data) {
                        if (data != null) {

                            RemindManager.init(RemindActivity.this);
                            RemindManager.setLaunchRemind(data.getLaunchRemind());
                            //清空提醒配置
                            SoraApplication.getInstance().getSharedPreferences("remind_config", Context.MODE_PRIVATE).edit().clear().apply();

                            RemindManager.init(RemindActivity.this);
                            RemindManager.refresh();
                            // Continues with the stored status instead of fetching the server
                            // state again.
                            initTSwitch(false);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // On failure the stored state is used and the follow list still loads.
                        initTSwitch(false);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        remindSwitch.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

}
