/*
 * Binds each game row of a search result list, showing name, category, size, description, icon and
 * a gift marker, and drives the row's DownloadButton as either a reservation button or a download
 * control. Reservable games go through the user provider and MGameCenterAPIHelper.reserveGame, and
 * their outcome is recorded in GameReserveIdsManager. Other games take their starting state from
 * HalleyDownloadManager.initStatus, and taps map to start, pause, resume, install or open. Each
 * bind registers the button as a download listener under the key "SEARCH" on the game's task.
 * removeCallBack strips those entries again for every game in the list, undoing what binding
 * registered.
 */
package com.evmeto.module.gamecenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.gamecenter.MGameCenterAPIHelper;
import com.evmeto.module.gamecenter.R;
import com.evmeto.module.gamecenter.adapter.base.BaseListAdapter;
import com.evmeto.module.gamecenter.bean.GameAppInfoBean;
import com.evmeto.module.gamecenter.manager.GameReserveIdsManager;
import com.evmeto.sdk.download.activity.InstallActivity;
import com.evmeto.sdk.download.bean.HalleyDownloadInfo;
import com.evmeto.sdk.download.manager.DotType;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.task.HalleyDownloadTask;
import com.evmeto.sdk.download.widget.DownloadButton;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.lib.ui.viewholder.DYViewHolder;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * 游戏搜索页面适配器
 */
public class GameSearchAdapter extends BaseListAdapter<GameAppInfoBean> {

    /**
     * Kept as an Activity because it starts activities, supplies the package manager, and is
     * passed with its class name to the provider's login(context, name).
     */
    private Activity mContext;
    /**
     * Looked up through DYRouter and may be null. The reserve tap handler repeats the lookup,
     * while the download tap handler skips addChance as long as it is null.
     */
    IModuleUserProvider mModuleUserProvider;
    /**
     * Created in the constructor. Every use first checks it for null and creates a new one if
     * needed, so it is never used unset.
     */
    private MGameCenterAPIHelper mHelper;

    public GameSearchAdapter(Activity context, List<GameAppInfoBean> list) {
        super(list);
        mModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        mHelper = MGameCenterAPIHelper.newInstance();
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = getInflater(parent.getContext())
                    .inflate(R.layout.game_main_aggrv_list_item, parent,
                            false);
        }
        setViewInfo(convertView, position);
        return convertView;
    }


    /**
     * Fills one recycled row from the bean at position. A null bean returns before anything is
     * touched, so the row keeps whatever the previous bind set. Every branch below sets the
     * button's clickability, so a recycled button does not carry over the previous game's click
     * state.
     */
    public void setViewInfo(final View rootView, int position) {
        final GameAppInfoBean bean = getItem(position);
        if (null == bean) {
            return;
        }
        ImageView iv_isGift = (ImageView) DYViewHolder.get(rootView, R.id.game_isgift);
        CustomImageView iv_icon = (CustomImageView) DYViewHolder.get(rootView, R.id.icon_game);
        TextView tv_name = (TextView) DYViewHolder.get(rootView, R.id.game_name);
        TextView tv_class = (TextView) DYViewHolder.get(rootView, R.id.game_class);
        TextView tv_size = (TextView) DYViewHolder.get(rootView, R.id.game_size);
        TextView tv_content = (TextView) DYViewHolder.get(rootView, R.id.game_content);
        final DownloadButton btn_down = (DownloadButton) DYViewHolder.get(rootView, R.id.btn_down);
        // Stores the appid under the key R.id.btn_down. The asynchronous reserve callbacks compare
        // against it to tell whether this button still shows the same game after the ListView has
        // recycled the row.
        btn_down.setTag(R.id.btn_down, bean.appid);
        // game_reserve == 1 selects the reservation flow, and any other value goes to the download
        // flow below. An id already in GameReserveIdsManager gets the reserved state with taps
        // blocked, and no click listener is set for it.
        if (bean.game_reserve == 1) {
            // 102: 已预约, 101: 可预约
            if (GameReserveIdsManager.getInstance().isContainsRsId(bean.appid)) {
                btn_down.setStatus(102);
                btn_down.setClickable(false);
            } else {
                btn_down.setStatus(101);
                btn_down.setClickable(true);
                btn_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retried here because the constructor lookup may have returned null. If
                        // it is still null, the tap does nothing.
                        if (mModuleUserProvider == null) {
                            mModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                        }
                        if (mModuleUserProvider != null) {
                            // The reserve request is sent only when isLogin() returns true; otherwise
                            // login(mContext, activity class name) is called and nothing is sent.
                            if (mModuleUserProvider.isLogin()) {
                                final String gameId = bean.appid;
                                // Disabled before the request so repeat taps cannot send a second
                                // reservation while one is pending; onFailure re-enables it,
                                // onSuccess keeps it off, while the row still shows this game.
                                btn_down.setClickable(false);
                                if (mHelper == null) {
                                    mHelper = MGameCenterAPIHelper.newInstance();
                                }
                                // The callback runs after the request answers, possibly after the
                                // row has been rebound. It therefore works from the captured
                                // gameId and btn_down rather than from position.
                                mHelper.reserveGame(mContext, gameId, new DefaultCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        ToastUtils.show((CharSequence) "预约成功,请在我的预约中查看");
                                        // Updates the button only if its tag still holds this
                                        // gameId. Example: the request for game A is sent, then
                                        // the user scrolls and the row is rebound to game B, whose
                                        // appid is now the tag. On success A's state is not drawn
                                        // onto B's button, yet A's id is still added to the
                                        // reserved set below.
                                        if (TextUtils.equals(gameId, (CharSequence) btn_down.getTag(R.id.btn_down))) {
                                            btn_down.setStatus(102);
                                            btn_down.setClickable(false);
                                        }
                                        // Recording the id makes later binds of this game take the
                                        // reserved branch of the isContainsRsId check.
                                        GameReserveIdsManager.getInstance().addRsGameIds(gameId);
                                    }

                                    @Override
                                    public void onFailure(String code, String msg) {
                                        // Server codes 4001 to 4004 each get their own message.
                                        // Every other code falls to the generic failure toast.
                                        switch (code) {
                                            case "4001":
                                                ToastUtils.show((CharSequence) "无效的用户信息");
                                                break;
                                            case "4002":
                                                ToastUtils.show((CharSequence) "无效的APP ID");
                                                break;
                                            case "4003":
                                                ToastUtils.show((CharSequence) "游戏不在预约中");
                                                break;
                                            case "4004":
                                                ToastUtils.show((CharSequence) "服务器错误");
                                                break;
                                            default:
                                                ToastUtils.show((CharSequence) "预约失败");
                                                break;
                                        }
                                        // Same tag check as in onSuccess, so a failure for an
                                        // earlier game cannot re-enable a button that now shows
                                        // another game.
                                        if (TextUtils.equals(gameId, (CharSequence) btn_down.getTag(R.id.btn_down))) {
                                            btn_down.setClickable(true);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            } else {
                                // Passes the hosting activity and its class name to the provider's
                                // login. The reservation is not retried after login, so the user
                                // must tap again.
                                mModuleUserProvider.login(mContext, mContext.getClass().getName());
                            }
                        }
                    }
                });
            }
        } else {
            // Resets clickability because this button may have been recycled from a reserved row
            // that set it to false.
            btn_down.setClickable(true);
            final String taskKey = bean.appid;
            btn_down.setTaskKey(taskKey);
            // initStatus returns the task's current status and percent for this appid and package
            // name. Statuses 2 and 3 also restore the progress bar, and any value not listed
            // leaves the button's status unchanged.
            HalleyDownloadInfo info = HalleyDownloadManager.getInstance().initStatus(taskKey, bean.package_name);
            switch (info.status) {
                case 1:
                    btn_down.setStatus(1);
                    break;
                case 2:
                    btn_down.setStatus(2);
                    btn_down.setProgress(info.percent);
                    break;
                case 3:
                    btn_down.setStatus(3);
                    btn_down.setProgress(info.percent);
                    break;
                case 4:
                    btn_down.setStatus(4);
                    break;
                case 5:
                    btn_down.setStatus(5);
                    break;
                case 7:
                    btn_down.setStatus(7);
                    break;
                default:
                    break;
            }
            btn_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen from the button's status at tap time, not from the
                    // status read during binding. Any later status change on the button therefore
                    // decides what a tap does.
                    int status = btn_down.getCurrentStatus();
                    switch (status) {
                        // 点击下载
                        case 1: {
                            // Tags the download with the "search" scene. The DotType is passed to
                            // startDownloadGame as its JSON string.
                            DotType dotType = new DotType.Builder().appscene("search").build();
                            HalleyDownloadManager.getInstance().startDownloadGame(mContext, taskKey, bean.package_url, bean.package_name,
                                    bean.name, bean.icon_url, dotType.toJsonString());
                            // addChance goes out only after the download is started and only when
                            // the provider exists and isLogin() returns true; its result never affects
                            // the download.
                            if (mModuleUserProvider != null && mModuleUserProvider.isLogin()) {
                                addChance(bean.appid);
                            }
                            // Posted after the start call, carrying false and the task key, for
                            // subscribers of DownloadGameRefreashEvent.
                            EventBus.getDefault().post(new DownloadGameRefreashEvent(false, taskKey));
                            break;
                        }
                        // 点击暂停
                        case 2:
                        case 5:
                        case 10: {
                            // Statuses 2, 5 and 10 share one action: the task is paused first and
                            // then removed from the manager's downloading tasks.
                            HalleyDownloadManager.getInstance().pauseTask(mContext, taskKey);
                            HalleyDownloadManager.getInstance().removeDownloadingTask(taskKey);
                            break;
                        }
                        // 点击重新下载
                        case 3: {
                            // Resumes with the same URL, package name, name and icon used to
                            // start, passing true as the last argument.
                            HalleyDownloadManager.getInstance().resumeDownloadGame(mContext, taskKey, bean.package_url, bean.package_name,
                                    bean.name, bean.icon_url, true);
                            break;
                        }
                        // 点击安装
                        case 4: {
                            // The installer path is derived from the task key and package URL.
                            // InstallActivity receives it as an extra, together with the package
                            // name and the task key.
                            String apkPath = HalleyDownloadManager.getInstance().getFilePath(taskKey, bean.package_url);
                            Intent it = new Intent(mContext, InstallActivity.class);
                            it.putExtra("arg_file_path", apkPath);
                            it.putExtra("arg_package_name",
                                    TextUtils.isEmpty(bean.package_name) ? "" : bean.package_name);
                            it.putExtra("arg_task_key", taskKey);
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(it);
                            break;
                        }
                        // 点击打开
                        case 7: {
                            PackageManager packageManager = mContext.getPackageManager();
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed or has no launchable activity. That case ends in the
                            // not-found toast instead of a crash.
                            Intent intent = packageManager.getLaunchIntentForPackage(bean.package_name);
                            if (intent != null) {
                                mContext.startActivity(intent);
                            } else {
                                ToastUtils.show((CharSequence) "未找到应用");
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }
        ImageLoader.getInstance().loadImage(iv_icon, bean.icon_url);
        tv_name.setText(bean.name);
        tv_class.setText(bean.cate);
        // The size gets an M suffix through string concatenation, so a size of 56 shows as "56M".
        tv_size.setText(bean.size + "M");
        tv_content.setText(bean.memo);
        if (bean.has_gift == 1) {
            iv_isGift.setVisibility(View.VISIBLE);
        } else {
            iv_isGift.setVisibility(View.GONE);
        }
        // Looked up with true and used without a null check. removeCallBack, by contrast, passes
        // false and skips games with no task.
        HalleyDownloadTask downloadTask = HalleyDownloadManager.getInstance().findTaskByTag(bean.appid, true);
        // Registers the button under the key "SEARCH". removeCallBack removes entries by this
        // exact key, so the two must stay equal.
        downloadTask.addGameDownloadListener(btn_down, "SEARCH");
    }

    /**
     * Walks every game in the current list and drops listener entries keyed "SEARCH" from each
     * existing task. A null or empty list does nothing, and games without a task are skipped.
     */
    public void removeCallBack() {
        if (mBaseList != null && mBaseList.size() > 0) {
            HalleyDownloadTask downloadTask;
            Map<String, HalleyDownloadTask.HalleyDownloadListener> listenerList;
            for (GameAppInfoBean bean :
                    mBaseList) {
                downloadTask = HalleyDownloadManager.getInstance().findTaskByTag(bean.appid, false);
                if (downloadTask != null) {
                    listenerList = downloadTask.getGameDownloadListenerList();
                    // Entries are removed through the iterator, which keeps the traversal valid.
                    // Removing from the map directly inside this loop could throw
                    // ConcurrentModificationException with the standard map implementations.
                    Iterator<Map.Entry<String, HalleyDownloadTask.HalleyDownloadListener>> it = listenerList.entrySet().iterator();
                    while (it.hasNext()) {
                        if ((it.next().getKey()).equals("SEARCH")) {
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends an addChance request for the game id with the fixed argument "2", first recreating the
     * helper if it is null. Both outcomes are only logged.
     */
    private void addChance(final String gid) {
        if (mHelper == null) {
            mHelper = MGameCenterAPIHelper.newInstance();
        }
        mHelper.addChance(mContext, gid, "2", new DefaultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MasterLog.debug("addChance发送成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("addChance发送失败:" + msg);
            }
        });
    }

}
