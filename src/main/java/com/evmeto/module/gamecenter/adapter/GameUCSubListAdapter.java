/*
 * Binds a list of game entries to rows, each with an icon, a gift badge, name, category and note
 * texts, and a DownloadButton. Reservable games use a reserve flow: ids already known to
 * GameReserveIdsManager show as reserved; otherwise a click checks login and calls reserveGame.
 * Other games take their state from HalleyDownloadManager, and a click acts on the button's
 * current status to start, pause, resume, install or launch. Each such button is registered on its
 * download task under the key "SUB". removeCallBack removes those listeners for the current list,
 * and setAppInfoBeanList runs it before swapping lists.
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

public class GameUCSubListAdapter extends BaseAdapter {

    private Activity mContext;
    private List<GameAppInfoBean> mAppInfoBeanList;
    /**
     * Looked up once when the adapter is built and may be null; the reserve click handler retries
     * the lookup before using it.
     */
    IModuleUserProvider mModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
    private OnItemBtnClickListener<GameAppInfoBean> mBtnClickListener;
    /**
     * Created eagerly but also re-created lazily wherever it is used, so code paths that find it
     * null still work.
     */
    private MGameCenterAPIHelper mHelper = MGameCenterAPIHelper.newInstance();

    /**
     * Only receives clicks on the whole row; the DownloadButton has its own handlers set in
     * getView and initDownLoadStatus.
     */
    public void setBtnClickListener(OnItemBtnClickListener<GameAppInfoBean> listener) {
        this.mBtnClickListener = listener;
    }

    public GameUCSubListAdapter(Activity context, List<GameAppInfoBean> appInfoBeen) {
        this.mContext = context;
        this.mAppInfoBeanList = appInfoBeen;
    }

    /**
     * removeCallBack must run before the field is reassigned so it walks the outgoing list's
     * appids and detaches their "SUB" listeners.
     */
    public void setAppInfoBeanList(List<GameAppInfoBean> appInfoBeanList) {
        removeCallBack();
        this.mAppInfoBeanList = appInfoBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        return mAppInfoBeanList != null ? mAppInfoBeanList.size() : 0;
    }

    @Override
    public GameAppInfoBean getItem(int position) {
        // Not bounds-checked; the framework only asks for positions below getCount.
        return mAppInfoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MasterLog.verbose("GameUCSubListAdapter", "position:" + position);
        if (convertView == null) {
            // A view is inflated only when no recycled row is offered; otherwise every child is
            // rebound below, so each field must be set on every call.
            convertView = View.inflate(mContext, R.layout.game_uc_sub_item, null);
        }
        final CustomImageView iconView = (CustomImageView) DYViewHolder.get(convertView, R.id.icon_game);
        ImageView giftView = (ImageView) DYViewHolder.get(convertView, R.id.game_isgift);
        TextView nameView = (TextView) DYViewHolder.get(convertView, R.id.game_name);
        TextView cateView = (TextView) DYViewHolder.get(convertView, R.id.game_class);
        TextView contentView = (TextView) DYViewHolder.get(convertView, R.id.game_content);
        final DownloadButton btn_down = (DownloadButton) DYViewHolder.get(convertView, R.id.btn_down);
        // The position tag lets the asynchronous reserve callbacks tell whether this button still
        // belongs to the same row. For example, if the request for row 3 returns after the button
        // was recycled to row 8, the tag is 8 and the callback leaves the button alone.
        btn_down.setTag(position);

        final GameAppInfoBean bean = getItem(position);
        ImageLoader.getInstance().loadImage(iconView, bean.icon_url);
        if (bean.has_gift == 1) {
            giftView.setVisibility(View.VISIBLE);
        } else {
            giftView.setVisibility(View.GONE);
        }
        nameView.setText(DYStrUtils.decode(bean.name));
        cateView.setText(DYStrUtils.decode(bean.cate));
        contentView.setText(DYStrUtils.decode(bean.reserve_note));

        // Re-set on every bind so the listener captures this row's position and bean, not those of
        // a row this view showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnClickListener != null) {
                    mBtnClickListener.onItemBtnClick(v, position, bean);
                }

            }
        });
        // Only game_reserve == 1 takes the reservation path; any other value goes to the download
        // branch.
        if (bean.game_reserve == 1) { //预约
            if (GameReserveIdsManager.getInstance().isContainsRsId(bean.appid)) {
                // 102 is the reserved state and 101 the reservable state; the same 102 is applied
                // after a successful reservation.
                btn_down.setStatus(102);
                btn_down.setClickable(false);
            } else {
                btn_down.setStatus(101);
                btn_down.setClickable(true);
                btn_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mModuleUserProvider == null) {
                            mModuleUserProvider  = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                        }
                        if (mModuleUserProvider != null) {
                            if (mModuleUserProvider.isLogin()) {
                                final String appid = bean.appid;
                                // Disabled while the request is in flight, so repeated taps cannot
                                // send duplicate reservations.
                                btn_down.setClickable(false);
                                if (mHelper == null) {
                                    mHelper = MGameCenterAPIHelper.newInstance();
                                }
                                mHelper.reserveGame(mContext, appid, new DefaultCallback<String>() {
                                    @Override
                                    public void onFailure(String code, String msg) {
                                        // Each known failure code gets its own message; any other
                                        // code, including unexpected ones, gets the generic
                                        // failure message.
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
                                        // The button is re-enabled only if it still shows this
                                        // row; a recycled button keeps the state bound for its new
                                        // row.
                                        if (Integer.valueOf(position).equals(btn_down.getTag())) {
                                            btn_down.setClickable(true);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        ToastUtils.show((CharSequence) "预约成功,请在我的预约中查看");
                                        if (Integer.valueOf(position).equals(btn_down.getTag())) {
                                            btn_down.setStatus(102);
                                            btn_down.setClickable(false);
                                        }
                                        // Recorded even when the button now shows another row, so
                                        // the next bind of this game finds the id and shows the
                                        // reserved state.
                                        GameReserveIdsManager.getInstance().addRsGameIds(appid);
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });


                            } else {
                                // Not logged in: starts the login flow, passing the current
                                // activity's class name, and sends no reservation.
                                mModuleUserProvider.login(mContext, mContext.getClass().getName());
                            }
                        }
                    }
                });
            }

        } else { //下载
            btn_down.setClickable(true);
            // These two strings become the game_type and appscene values of the DotType extra
            // passed to startDownloadGame.
            initDownLoadStatus(btn_down, bean, "预约", "myreserve");
        }

        return convertView;
    }

    private void initDownLoadStatus(final DownloadButton btn_down, final GameAppInfoBean bean, final String type, final String appscene) {
        final String taskKey = bean.appid;
        btn_down.setTaskKey(taskKey);
        // The initial button state comes from the manager's status for this appid and package
        // name. Statuses 1 to 5 and 7 are copied, with progress for 2 and 3. Any other status
        // leaves whatever status the recycled button already had.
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
        }
        btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the button's status at click time rather than the bind-time snapshot, so
                // the action matches what the button currently shows.
                switch (btn_down.getCurrentStatus()) {
                    case 1:
                        String extra = new DotType.Builder().appscene(appscene).game_type(type).build().toJsonString();
                        HalleyDownloadManager.getInstance().startDownloadGame(mContext, taskKey, bean.package_url, bean.package_name, bean.name, bean.icon_url, extra);
                        // The chance request is only sent for a logged-in user. The provider is
                        // not looked up again here, so a null provider skips it.
                        if (mModuleUserProvider != null && mModuleUserProvider.isLogin()) {
                            addChance(bean.appid);
                        }
                        // Posted after the download starts, with false and this appid as the task
                        // key.
                        EventBus.getDefault().post(new DownloadGameRefreashEvent(false,taskKey));
                        break;
                    case 2:
                    case 5:
                    case 10:
                        // Statuses 2, 5 and 10 all pause the task and also drop it from the
                        // manager's downloading set.
                        HalleyDownloadManager.getInstance().pauseTask(mContext, taskKey);
                        HalleyDownloadManager.getInstance().removeDownloadingTask(taskKey);
                        break;
                    case 3:
                        // Resumes with the same URL, package and display data used to start the
                        // download, plus a true flag.
                        HalleyDownloadManager.getInstance().resumeDownloadGame(mContext, taskKey, bean.package_url, bean.package_name, bean.name, bean.icon_url, true);
                        break;
                    case 4:
                        // A finished download (status 4) is handed to InstallActivity with its
                        // file path, package name (empty if missing) and task key. NEW_TASK lets
                        // the activity start as a separate task.
                        String path = HalleyDownloadManager.getInstance().getFilePath(taskKey, bean.package_url);
                        Intent intent = new Intent(mContext, InstallActivity.class);
                        intent.putExtra("arg_file_path", path);
                        intent.putExtra("arg_package_name", TextUtils.isEmpty(bean.package_name) ? "" : bean.package_name);
                        intent.putExtra("arg_task_key", taskKey);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case 7:
                        // Status 7 opens the installed app. If the package has no launch intent, a
                        // not-found message is shown instead.
                        PackageManager pm = mContext.getPackageManager();
                        Intent launchIntent = pm.getLaunchIntentForPackage(bean.package_name);
                        if (launchIntent != null) {
                            mContext.startActivity(launchIntent);
                        } else {
                            ToastUtils.show((CharSequence) "未找到应用");
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Looks the task up with true, unlike removeCallBack's false lookup, and attaches this
        // button under the "SUB" key. removeCallBack relies on that key to detach the button.
        HalleyDownloadManager.getInstance().findTaskByTag(taskKey, true).addGameDownloadListener(btn_down,
                "SUB");

    }


    public interface OnItemBtnClickListener<T> {
        void onItemBtnClick(View view, int pos, T data);
    }

/**
     * 界面消失时候需要主动remove接口
     */
    public void removeCallBack() {
        // A null or empty list has nothing registered, so nothing is done.
        if (mAppInfoBeanList != null && !mAppInfoBeanList.isEmpty()) {
            for (GameAppInfoBean bean : mAppInfoBeanList) {
                HalleyDownloadTask task = HalleyDownloadManager.getInstance().
                        findTaskByTag(bean.appid, false);
                // The false lookup can return null when no task exists for the appid, and such
                // entries are skipped.
                if (task != null) {
                    Iterator<Map.Entry<String, HalleyDownloadTask.HalleyDownloadListener>> iter
                            = task.getGameDownloadListenerList().entrySet().iterator();
                    Map.Entry<String, HalleyDownloadTask.HalleyDownloadListener> entry;
                    while (iter.hasNext()) {
                        entry = iter.next();
                        String key = entry.getKey();
                        if (key.equals("SUB")) {
                            // Removal goes through the iterator because removing from the map
                            // while looping over its entry set would break the iteration.
                            iter.remove();
                        }
                    }
                }
            }
        }

    }



    /**
     * The caller passes the game's appid as taskKey. The result is only logged, so a failure does
     * not change the UI.
     */
    private void addChance(String taskKey) {
        if (mHelper == null) {
            mHelper = MGameCenterAPIHelper.newInstance();
        }
        mHelper.addChance(mContext, taskKey, "2", new DefaultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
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
