/*
 * Lists games from a caller-supplied list, which can be replaced through setAppInfoBeanList, and
 * binds each row with decoded text, icon, gift marker and a DownloadButton. The button either
 * reserves the game or controls its download. Row taps are forwarded to an optional
 * OnItemBtnClickListener. Button taps go through the user provider and MGameCenterAPIHelper for
 * reservations, or through HalleyDownloadManager for start, pause, resume, install and open.
 * initDownLoadStatus sets the button's starting state and registers it as a task listener under
 * the key "HSY". removeCallBack removes those entries for every game in the current list, and
 * setAppInfoBeanList calls it before swapping lists.
 */
package com.evmeto.module.gamecenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.gamecenter.MGameCenterAPIHelper;
import com.evmeto.module.gamecenter.R;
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

public class GameUCHsyListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to start the installer or an installed app, and as the activity handed
     * to login.
     */
    private Activity mContext;

    /**
     * May be null. getCount reports 0 in that case, but getItem has no such check.
     */
    private List<GameAppInfoBean> mAppInfoBeanList;

    /**
     * Optional and read at click time, so setting it after rows are bound still takes effect on
     * their next tap.
     */
    private OnItemBtnClickListener<GameAppInfoBean> mBtnClickListener;

    /**
     * Router lookup result that may be null. The reserve tap retries the lookup, and the download
     * tap skips addChance as long as it is null.
     */
    IModuleUserProvider mModuleUserProvider;
    private MGameCenterAPIHelper mHelper;

    public void setBtnClickListener(OnItemBtnClickListener<GameAppInfoBean> mBtnClickListener) {
        this.mBtnClickListener = mBtnClickListener;
    }

    public GameUCHsyListAdapter(Activity context, List<GameAppInfoBean> appInfoBeanList) {
        mModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        mHelper = MGameCenterAPIHelper.newInstance();
        this.mContext = context;
        mAppInfoBeanList = appInfoBeanList;
    }

    /**
     * Keeps the given list itself, with no copy. The listeners on tasks of the previous list are
     * removed first, since removeCallBack only visits the current list.
     */
    public void setAppInfoBeanList(List<GameAppInfoBean> appInfoBeanList) {
        removeCallBack();
        mAppInfoBeanList = appInfoBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAppInfoBeanList != null ? mAppInfoBeanList.size() : 0;
    }

    @Override
    public GameAppInfoBean getItem(int position) {
        // Has no bounds or null check. It relies on the ListView asking only for positions below
        // getCount, and the reserve callbacks check position < getCount before calling it.
        return mAppInfoBeanList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row position itself serves as the item id.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root attributes are not resolved against
            // the ListView.
            view = View.inflate(mContext, R.layout.game_main_aggrv_list_item, null);
        }
        CustomImageView iv_icon = (CustomImageView) DYViewHolder.get(view, R.id.icon_game);
        ImageView iv_isGift = (ImageView) DYViewHolder.get(view, R.id.game_isgift);
        TextView tv_name = (TextView) DYViewHolder.get(view, R.id.game_name);
        TextView tv_class = (TextView) DYViewHolder.get(view, R.id.game_class);
        TextView tv_size = (TextView) DYViewHolder.get(view, R.id.game_size);
        TextView tv_content = (TextView) DYViewHolder.get(view, R.id.game_content);
        final DownloadButton btn_down = (DownloadButton) DYViewHolder.get(view, R.id.btn_down);
        // A plain tag holding the bound position. The reserve callbacks compare against it to tell
        // whether this button still shows the same row.
        btn_down.setTag(position);
        final GameAppInfoBean bean = getItem(position);
        ImageLoader.getInstance().loadImage(iv_icon, bean.icon_url);
        if (bean.has_gift == 1) {
            iv_isGift.setVisibility(View.VISIBLE);
        } else {
            iv_isGift.setVisibility(View.GONE);
        }
        // Each text field passes through DYStrUtils.decode before display, and the size gets an M
        // suffix after decoding.
        tv_name.setText(DYStrUtils.decode(bean.name));
        tv_class.setText(DYStrUtils.decode(bean.cate));
        tv_size.setText(DYStrUtils.decode(bean.size) + "M");
        tv_content.setText(DYStrUtils.decode(bean.memo));

        // Every bind replaces the row's click listener, so a recycled row reports the current
        // position and bean, not those it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnClickListener != null) {
                    mBtnClickListener.onItemBtnClick(v, position, bean);
                }
            }
        });
        // game_reserve == 1 selects reservation. An id already in GameReserveIdsManager gets the
        // reserved state and no listener, and any other reservable game gets the reserve tap
        // handler.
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
                        // Repeats the router lookup in case the constructor got null. If it is
                        // still null, the tap is ignored.
                        if (mModuleUserProvider == null) {
                            mModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                        }
                        if (mModuleUserProvider != null) {
                            // The reserve request is sent only when isLogin() returns true; otherwise
                            // login(mContext, activity class name) is called and nothing is sent.
                            if (mModuleUserProvider.isLogin()) {
                                final String gameId = bean.appid;
                                // Blocks further taps on this button until the request answers, so
                                // one tap sends one reservation. Only onFailure may turn it back
                                // on.
                                btn_down.setClickable(false);
                                if (mHelper == null) {
                                    mHelper = MGameCenterAPIHelper.newInstance();
                                }
                                mHelper.reserveGame(mContext, gameId, new DefaultCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        ToastUtils.show((CharSequence) "预约成功,请在我的预约中查看");
                                        // Three checks come before touching the button: the tag
                                        // still equals this position, the position is still inside
                                        // the list, and the item there is this very bean object.
                                        // Example: the list is replaced with setAppInfoBeanList
                                        // and row 3 is rebound to another game, so the tag is 3
                                        // again but getItem(3) is a different object and the
                                        // button is left alone. The position < getCount test also
                                        // keeps getItem in range after the list shrinks, and a
                                        // null list gives a count of 0.
                                        if (Integer.valueOf(position).equals(btn_down.getTag())
                                                && position < getCount() && getItem(position) == bean) {
                                            btn_down.setStatus(102);
                                            btn_down.setClickable(false);
                                        }
                                        // Recorded whatever the checks above decided, so the next
                                        // bind of this game shows it as reserved.
                                        GameReserveIdsManager.getInstance().addRsGameIds(gameId);

                                    }

                                    @Override
                                    public void onFailure(String code, String msg) {
                                        // Server codes 4001 to 4004 map to specific messages, and
                                        // any other code gets the generic failure toast.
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
                                        // Re-enabled only under the same three checks, so a
                                        // failure for an earlier row cannot unlock a button now
                                        // bound to another game.
                                        if (Integer.valueOf(position).equals(btn_down.getTag())
                                                && position < getCount() && getItem(position) == bean) {
                                            btn_down.setClickable(true);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            } else {
                                // The user is not logged in, so login is started with this
                                // activity and its class name and no reservation is sent. The user
                                // has to tap again afterwards.
                                mModuleUserProvider.login(mContext, mContext.getClass().getName());
                            }
                        }
                    }
                });
            }
        } else {
            // Clickability is reset because a recycled button may come from a reserved row that
            // disabled it.
            btn_down.setClickable(true);
            // The only call passes type "浏览历史" and scene "myhistory", which end up in the
            // download's DotType.
            initDownLoadStatus(btn_down, bean, "浏览历史", "myhistory");
        }

        return view;
    }

    /**
     * Sets the button's starting state from HalleyDownloadManager, installs the tap handler, and
     * registers the button with the task. type becomes the DotType's game_type and appscene
     * becomes its scene.
     */
    private void initDownLoadStatus(final DownloadButton btn_down, final GameAppInfoBean bean, final String type,
                                    final String appscene) {
        final String taskKey = bean.appid;
        btn_down.setTaskKey(taskKey);
        // Status and percent come from the manager for this appid and package name. Statuses 2 and
        // 3 also restore progress, and any value not listed leaves the button's current status
        // unchanged.
        HalleyDownloadInfo info = HalleyDownloadManager.getInstance().initStatus(taskKey, bean.package_name);
        switch (info.status) {
            case 1:
                if (bean.game_reserve == 1) {
                    btn_down.setStatus(101);
                } else {
                    btn_down.setStatus(1);
                }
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
            public void onClick(View view) {
                String[] downloadTypes = type.split("\\|");
                // The action follows the button's status at tap time rather than the status set
                // during binding.
                int status = btn_down.getCurrentStatus();
                switch (status) {
                    // 点击下载
                    case 1: {
                        // The DotType carries both the scene and the type and is passed to
                        // startDownloadGame as JSON.
                        DotType dotType = new DotType.Builder().appscene(appscene).game_type(type).build();
                        HalleyDownloadManager.getInstance().startDownloadGame(mContext, taskKey, bean.package_url, bean.package_name,
                                bean.name, bean.icon_url, dotType.toJsonString());

                        // addChance goes out only after the download is started and only when the
                        // provider exists and isLogin() returns true; its result never affects the
                        // download.
                        if (mModuleUserProvider != null && mModuleUserProvider.isLogin()) {
                            addChance(bean.appid);
                        }
                        // Posted after the start call, with false and the task key, for
                        // subscribers of DownloadGameRefreashEvent.
                        EventBus.getDefault().post(new DownloadGameRefreashEvent(false, taskKey));
                        break;
                    }

                    // 点击暂停
                    case 2:
                    case 5:
                    case 10: {
                        // Statuses 2, 5 and 10 pause the task first and then drop it from the
                        // manager's downloading tasks.
                        HalleyDownloadManager.getInstance().pauseTask(mContext, taskKey);
                        HalleyDownloadManager.getInstance().removeDownloadingTask(taskKey);
                        break;
                    }

                    // 点击重新下载
                    case 3: {
                        // Resumes with the same package data used to start, with true as the last
                        // argument.
                        HalleyDownloadManager.getInstance().resumeDownloadGame(mContext, taskKey, bean.package_url, bean.package_name,
                                bean.name, bean.icon_url, true);
                        break;
                    }
                    // 点击安装
                    case 4: {
                        // The path is derived from the task key and package URL. It is handed to
                        // InstallActivity with the task key and the package name, which is sent as
                        // an empty string when null or empty.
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
                        // A null launch intent, for a package that is not installed or has no
                        // launcher activity, leads to the not-found toast.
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
        // Looked up with true and not null-checked. The key "HSY" must match the one
        // removeCallBack filters on.
        HalleyDownloadManager.getInstance().findTaskByTag(taskKey, true).addGameDownloadListener(btn_down, "HSY");
    }

    /**
     * Drops every listener entry keyed "HSY" from each existing task in the current list. A null
     * or empty list and games without a task are skipped, and iterator removal keeps the loop
     * valid while deleting.
     */
    public void removeCallBack() {
        if (mAppInfoBeanList != null && !mAppInfoBeanList.isEmpty()) {
            HalleyDownloadTask downloadTask;
            Map<String, HalleyDownloadTask.HalleyDownloadListener> listenerList;
            for (GameAppInfoBean bean :
                    mAppInfoBeanList) {
                downloadTask = HalleyDownloadManager.getInstance().findTaskByTag(bean.appid, false);
                if (downloadTask != null) {
                    listenerList = downloadTask.getGameDownloadListenerList();
                    Iterator<Map.Entry<String, HalleyDownloadTask.HalleyDownloadListener>> it = listenerList.entrySet().iterator();
                    while (it.hasNext()) {
                        if ((it.next().getKey()).equals("HSY")) {
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends addChance for the game with the fixed argument "2", recreating the helper first if it
     * is null. Both results are only logged.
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

    /**
     * Callback for a tap on a whole row, given the tapped view, the row position and that row's
     * bean.
     */
    public interface OnItemBtnClickListener<T> {
        void onItemBtnClick(View view, int position, T object);
    }
}
