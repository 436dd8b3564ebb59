/*
 * Binds game entries from WrapperModel items into game_main_reco2_item rows, each with icon, name,
 * category, size, memo, a gift marker and a DownloadButton whose behaviour depends on the entry.
 * Entries flagged for reservation get a reserve button: for a logged-in user it calls
 * MGameCenterAPIHelper.reserveGame and records the appid in GameReserveIdsManager. Other entries
 * are tied to a HalleyDownloadManager task keyed by appid, and the button's status decides whether
 * a click starts, pauses, resumes, installs or launches. Each download button registers itself as
 * a task listener under the key "CLASS", and removeCallBack later strips that key from the tasks
 * of the beans held in mAppBeanList. mTname, set through addAppBeanList or setGameListType, feeds
 * the scene string reported when a download starts.
 */
package com.evmeto.module.gamecenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.gamecenter.MGameCenterAPIHelper;
import com.evmeto.module.gamecenter.R;
import com.evmeto.module.gamecenter.adapter.base.BaseAdapter;
import com.evmeto.module.gamecenter.adapter.base.BaseViewHolder;
import com.evmeto.module.gamecenter.adapter.base.WrapperModel;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.view.CustomImageView;

public class GameCenterCateAppAdapter extends BaseAdapter<WrapperModel> {
    protected Activity mActivity;
    private static final String TAG = GameCenterCateAppAdapter.class.getSimpleName();

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    /**
     * Receives taps on a whole row; while it is null, row taps do nothing.
     */
    private OnItemClickListener<GameAppInfoBean> mClickListener;

    public void setClickListener(OnItemClickListener<GameAppInfoBean> clickListener) {
        this.mClickListener = clickListener;
    }

    public interface OnItemBtnClickListener<T> {
        void onItemBtnClick(View view, int position, T item);
    }

    private OnItemBtnClickListener<GameAppInfoBean> mBtnClickListener;

    public void setBtnClickListener(OnItemBtnClickListener<GameAppInfoBean> btnClickListener) {
        this.mBtnClickListener = btnClickListener;
    }


    /**
     * Beans whose download tasks removeCallBack walks; it is filled only through addAppBeanList
     * and is separate from the WrapperModel list given to the constructor.
     */
    private List<GameAppInfoBean> mAppBeanList = new ArrayList<>();


    /**
     * Hands the incoming beans and mAppBeanList to DYListUtils.addAll, then replaces mTname with
     * tname so the next download start reports the new category.
     */
    public void addAppBeanList(List<GameAppInfoBean> appBeanList, String tname) {
        if (mAppBeanList != null) {
            DYListUtils.addAll(appBeanList, mAppBeanList);
        }
        mTname = tname;
    }

    /**
     * Empties only mAppBeanList; the WrapperModel rows and mTname are untouched, and afterwards
     * removeCallBack has no beans to detach listeners for.
     */
    public void clearAllData() {
        if (mAppBeanList != null) {
            mAppBeanList.clear();
        }
    }

    /**
     * Category name returned by getGameListType and built into the download scene string; it keeps
     * this default until addAppBeanList or setGameListType replaces it.
     */
    private String mTname = "全部";
    IModuleAppProvider mAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
    /**
     * Resolved once when the adapter is built; the reserve click handler looks it up again if it
     * is null, while the download path just skips reporting in that case.
     */
    IModuleUserProvider mModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
    /**
     * Created in the constructor and recreated on demand by the reserve handler and addChance if
     * it is null.
     */
    private MGameCenterAPIHelper mHelper;

    public GameCenterCateAppAdapter(Activity activity, List<WrapperModel> list) {
        super(list);
        mActivity = activity;
        mHelper = MGameCenterAPIHelper.newInstance();
    }


    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.game_main_reco2_item;
    }

    @Override
    protected void convert(final int position, BaseViewHolder helper, final WrapperModel appModel) {
        MasterLog.debug(TAG, "position:" + position);
        parse(position, helper, appModel);
    }

    @Override
    protected void onCreateViewHolderAfter(BaseViewHolder holder, int viewType) {

    }

    /**
     * The bound object is cast straight to GameAppInfoBean, so every WrapperModel given to this
     * adapter must wrap one. The appid is stored as a tag on the button so asynchronous callbacks
     * can check that the button still shows the same game before changing it, because row views
     * are rebound to other positions.
     */
    protected void parse(final int position, final BaseViewHolder helper, WrapperModel appModel) {
        final GameAppInfoBean bean = (GameAppInfoBean) appModel.getObject();

        CustomImageView giv_icon = (CustomImageView) helper.itemView.findViewById(R.id.icon_game);
        ImageView has_gift = (ImageView) helper.itemView.findViewById(R.id.game_isgift);
        TextView game_name = (TextView) helper.itemView.findViewById(R.id.game_name);
        TextView game_class = (TextView) helper.itemView.findViewById(R.id.game_class);
        TextView game_size = (TextView) helper.itemView.findViewById(R.id.game_size);
        TextView game_content = (TextView) helper.itemView.findViewById(R.id.game_content);
        final DownloadButton btn_down = (DownloadButton) helper.itemView.findViewById(R.id.btn_down);
        btn_down.setTag(R.id.btn_down, bean.appid);
        ImageLoader.getInstance().loadImage(giv_icon, bean.icon_url);
        game_name.setText(DYStrUtils.decode(bean.name));
        game_class.setText(DYStrUtils.decode(bean.cate));
        // The size text always gets an M suffix, e.g. a decoded size of "35" shows as "35M".
        game_size.setText(DYStrUtils.decode(bean.size) + "M");
        game_content.setText(DYStrUtils.decode(bean.memo));
        // Only the value 1 shows the gift marker; any other value hides it, which also clears a
        // marker left over from a previous bind of this view.
        if (bean.has_gift == 1) {
            has_gift.setVisibility(View.VISIBLE);
        } else {
            has_gift.setVisibility(View.GONE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    // The position is read from the holder at click time rather than captured, so
                    // the listener reports where the row sits when it is tapped.
                    mClickListener.onItemClick(view, helper.getLayoutPosition(), bean);
                }
            }
        });
        // Reservable games skip initDownLoadStatus entirely, so their buttons get no task key and
        // no download listener.
        if (bean.game_reserve == 1) {
            // Ids already reserved get status 102 and a disabled button, so this row cannot send
            // the reserve request again.
            if (GameReserveIdsManager.getInstance().isContainsRsId(bean.appid)) {
                btn_down.setStatus(102);
                btn_down.setClickable(false);
            } else {
                btn_down.setStatus(101);
                btn_down.setClickable(true);
                btn_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mModuleUserProvider == null) {
                            mModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                        }
                        if (mModuleUserProvider != null) {
                            if (mModuleUserProvider.isLogin()) { //判断是否登录
                                final String appid = bean.appid;
                                btn_down.setClickable(false);  //在请求结束之前设置为不可点击
                                if (null == mHelper) {
                                    mHelper = MGameCenterAPIHelper.newInstance();
                                }
                                // On success a toast shows, the button switches to the reserved
                                // state only if its tag still equals this appid, and the id is
                                // added to GameReserveIdsManager so later binds take the reserved
                                // branch.
                                mHelper.reserveGame(mContext, appid, new DefaultCallback<String>() {
                                    @Override
                                    public void onSuccess(String param) {
                                        ToastUtils.show((CharSequence) "预约成功,请在我的预约中查看");
                                        if (TextUtils.equals(appid, (CharSequence) btn_down.getTag(R.id.btn_down))) {
                                            btn_down.setStatus(102);
                                            btn_down.setClickable(false);
                                        }
                                        GameReserveIdsManager.getInstance().addRsGameIds(appid);
                                    }

                                    @Override
                                    public void onFailure(String code, String msg) {
                                        // Server codes 4001 to 4004 map to specific toasts; any
                                        // other code falls to the generic failure text.
                                        // Re-enabling uses the same tag check as success, so a
                                        // button already rebound to another game is left alone.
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
                                        if (TextUtils.equals(appid, (CharSequence) btn_down.getTag(R.id.btn_down))) {
                                            btn_down.setClickable(true);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            } else {
                                // Runs in place of the reservation whenever isLogin() returns false.
                                mModuleUserProvider.login(mActivity, mContext.getClass().getName());
                            }
                        }
                    }
                });
            }
        } else {
            // Re-enabled explicitly because this view may have been disabled while bound to a
            // reserved game.
            btn_down.setClickable(true);
            initDownLoadStatus(btn_down, bean, "class" + "|" + mTname);
        }
    }

    /**
     * The task key is the bean's appid, so rows for the same appid share one task key. initStatus
     * supplies the task's current state, which is copied onto the button; a status not listed in
     * the switch leaves the button's previous status in place.
     */
    private void initDownLoadStatus(final DownloadButton btn_down, final GameAppInfoBean bean, String tag) {

        final String taskKey = bean.appid;

        btn_down.setTaskKey(taskKey);

        HalleyDownloadInfo downloadInfo = HalleyDownloadManager.getInstance().initStatus(taskKey,
                bean.package_name);
        // map the download task status onto the button status
        switch (downloadInfo.status) {
            case 1:
                if (bean.game_reserve == 1) {
                    btn_down.setStatus(101);

                } else {
                    btn_down.setStatus(1);
                }
                break;
            // Statuses 2 and 3 also restore the saved percentage, so a rebound row shows progress
            // at once.
            case 2:
                btn_down.setStatus(2);
                btn_down.setProgress(downloadInfo.percent);
                break;
            case 3:
                btn_down.setStatus(3);
                btn_down.setProgress(downloadInfo.percent);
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
            public void onClick(View view) {
                // The scene pair is read at click time, so a later setGameListType changes what
                // the next click reports.
                String[] roomInfo = new String[]{getTabType(), getGameListType()};
                // Switches on the button's current status, which the registered download listener
                // may have changed since binding, not on the status set above.
                switch (btn_down.getCurrentStatus()) {

                    case 1:
                        // For example, with mTname "RPG" the appscene is "class-RPG" and game_type
                        // is "class".
                        String dotJson = new DotType.Builder()
                                .appscene(roomInfo[0] + "-" + roomInfo[1])
                                .game_type(roomInfo[0])
                                .chan2_id(String.valueOf(bean.chan2_id))
                                .build()
                                .toJsonString();
                        HalleyDownloadManager.getInstance().startDownloadGame(mContext, taskKey, bean
                                .package_url, bean.package_name, bean.name, bean.icon_url, dotJson);
                        // Reports the download only when the user provider exists and its isLogin()
                        // returns true; the download starts either way.
                        if (mModuleUserProvider != null && mModuleUserProvider.isLogin()) {
                            addChance(bean.appid);
                        }

                        EventBus.getDefault().post(new DownloadGameRefreashEvent(false,taskKey));
                        break;
                    // These statuses pause the task and then drop it from the manager's
                    // downloading set, in that order.
                    case 2:
                    case 5:
                    case 10:
                        HalleyDownloadManager.getInstance().pauseTask(mContext, taskKey);
                        HalleyDownloadManager.getInstance().removeDownloadingTask(taskKey);
                        break;
                    case 3:
                        // Resumes with the same URL, package, name and icon used to start the
                        // download, passing true as the last argument.
                        HalleyDownloadManager.getInstance().resumeDownloadGame(mContext,
                                taskKey, bean.package_url, bean.package_name, bean.name, bean
                                        .icon_url, true);
                        break;
                    case 4:

                        // The package-name extra falls back to an empty string when the bean has
                        // none; FLAG_ACTIVITY_NEW_TASK lets startActivity work even if mContext is
                        // not an Activity.
                        Intent intent = new Intent(mContext, InstallActivity.class);
                        intent.putExtra("arg_file_path", HalleyDownloadManager
                                .getInstance().getFilePath(taskKey, bean.package_url));
                        intent.putExtra("arg_package_name", TextUtils.isEmpty
                                (bean.package_name) ? "" : bean.package_name);
                        intent.putExtra("arg_task_key", taskKey);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case 7:
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launchable activity, and that case shows a toast instead of
                        // starting anything.
                        PackageManager packageManager = mContext.getPackageManager();
                        Intent launchIntentForPackage = packageManager
                                .getLaunchIntentForPackage(bean.package_name);
                        if (launchIntentForPackage != null) {
                            mContext.startActivity(launchIntentForPackage);
                        } else {
                            ToastUtils.show((CharSequence) "未找到应用");
                        }
                        break;

                }
            }
        });
        // Registers the button under the key "CLASS", which removeCallBack matches. The result is
        // used here without a null check, whereas removeCallBack passes false and checks for null.
        HalleyDownloadManager.getInstance().findTaskByTag(taskKey, true).addGameDownloadListener
                (btn_down, "CLASS");
    }

    /**
     * Detaches only listener entries keyed "CLASS", and only on tasks of beans in mAppBeanList;
     * entries under other keys, and games bound but never added there, keep their listeners.
     * Removal goes through the iterator so the map is not changed behind the loop, which would
     * throw ConcurrentModificationException.
     */
    public void removeCallBack() {
        if (mAppBeanList != null && !mAppBeanList.isEmpty()) {
            for (GameAppInfoBean bean : mAppBeanList) {
                HalleyDownloadTask task = HalleyDownloadManager.getInstance().findTaskByTag(bean
                        .appid, false);
                if (task != null) {
                    for (Iterator<Map.Entry<String, HalleyDownloadTask.HalleyDownloadListener>>
                            iterator = task.getGameDownloadListenerList().entrySet().iterator();
                         iterator.hasNext(); ) {
                        Map.Entry<String, HalleyDownloadTask.HalleyDownloadListener> entry =
                                iterator.next();
                        if (entry.getKey().equals("CLASS")) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the appid with the fixed type argument "2". Both outcomes are only logged after the
     * default handling, so a failed report does not affect the download already started.
     */
    private void addChance(String appId) {
        if (null == mHelper) {
            mHelper = MGameCenterAPIHelper.newInstance();
        }
        mHelper.addChance(mContext, appId, "2", new DefaultCallback<String>() {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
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
     * Always "class"; it becomes the first half of the scene string and the game_type in the
     * download report.
     */
    public String getTabType() {
        return "class";
    }

    public String getGameListType() {
        return mTname;
    }

    /**
     * Changes only the reported category; rows already bound keep their listeners, but the next
     * download click reads the new value.
     */
    public void setGameListType(String mTname) {
        this.mTname = mTname;
    }
}
