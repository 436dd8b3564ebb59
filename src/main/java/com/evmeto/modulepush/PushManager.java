/*
 * Connects the push SDK to the app: it receives the SDK's token and messages through the callback
 * interface, keeps the device's tag subscriptions in step with the server, and decides when an
 * incoming message is shown. Tag setup waits for two events that can come in either order, the SDK
 * token via onToken and the login check via onUserTokenChecked. Whichever of the two comes second
 * calls initUiTags. From there the code fetches tags from the server, reapplies the SDK's stored
 * tags, or resets to the local default set, and each failure path falls back to the next of these
 * sources. Messages that arrive while the launch screen is on top, or while no activity exists,
 * are parked in a one-slot queue and released later by handleNotificationDelay.
 */
package com.evmeto.modulepush;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.modulepush.sdk.PushApi;
import com.evmeto.modulepush.sdk.PushTagBean;
import com.evmeto.push.utils.Platform;
import com.evmeto.push.utils.RomUtil;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.push.DYPushSdkImp;
import com.evmeto.sdk.push.DYPushSdkMsg;
import com.evmeto.sdk.push.DYPushTag;
import com.evmeto.sdk.push.IDYPushSdkCallback;
import com.orhanobut.logger.MasterLog;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;

import tv.douyu.misc.helper.SpHelper;

/**
 * Lazily created singleton that the SDK calls back into for tokens, messages, permission checks
 * and per-category tag enablement.
 */
public class PushManager implements IDYPushSdkCallback {
    private static final String TAG = "PushManager";
    private static PushManager instance;

    /**
     * Set once the login state has been verified. Paired with tokenReceived so that initUiTags
     * runs only after both flags are true.
     */
    private boolean userTokenChecked = false;
    private boolean tokenReceived = false;
    /**
     * Latest token from onToken, kept so onUserTokenChecked can use it when the login check
     * finishes second.
     */
    private String token;
    /**
     * 需要延迟处理的消息
     */
    private Queue<DYPushSdkMsg> pendingMsgQueue;


    /**
     * Creates the instance on first use. The null check is repeated inside the lock so that two
     * threads passing the outer check together still construct only one instance.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    private PushManager() {
        // Capacity is 1, and offer on a full queue returns false. So at most one delayed message
        // is held, and later ones are dropped until it is polled or cleared.
        pendingMsgQueue = new LinkedBlockingQueue<>(1);
        pushSdk = new DYPushSdkImp(DYEnvConfig.isDebug);
    }

    private DYPushSdkImp pushSdk;

    /**
     * 初始化推送
     */
    public void initPushSdk(Context context) {
        MasterLog.verbose(TAG, "initPushSdk");
        // Registers this object as the SDK callback that receives onToken, onMessage and the other
        // callback methods.
        pushSdk.init(context, DYEnvConfig.isDebug, this);
    }

    /**
     * 清空待处理的消息队列
     */
    public void clearQueue() {
        if (pendingMsgQueue != null && !pendingMsgQueue.isEmpty()) {
            pendingMsgQueue.clear();
        }
    }

    /**
     * 从服务端同步主开关状态，成功或失败后都继续同步推送标签
     */
    public void syncRemindSwitch(final boolean pushTag) {
        // Does nothing when the user module is missing or the user is logged out, and in that case
        // no tag sync follows either.
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            if (userProvider.isLogin()) {
                // Fetches the main switch with the user's login token. Both success and error
                // continue into a tag sync: pushTag true means a fresh server fetch, false means
                // reusing the stored tags first.
                ServiceGenerator.create(PushApi.class).getRemindSwitch(DYHostAPI.HOST_REMIND_SWITCH, userProvider.getToken()).subscribe(new APISubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleRemindSwitch((RemindSwitchBean) o);

                    }

                    public void handleRemindSwitch(RemindSwitchBean remindSwitchBean) {
                        // A null body ends the chain here, unlike onError, which still continues
                        // to the tag sync.
                        if (remindSwitchBean != null) {
                            IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                            if (appProvider != null) {
                                appProvider.setLaunchRemind(remindSwitchBean.getLaunchRemind());
                                // Stores the server's launch-remind value and notifies listeners
                                // before the tags are synced.
                                appProvider.notifyRemindChanged();
                            }
                            if (pushTag) {
                                requestPushTags();
                            } else {
                                syncPushTags();
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String msg, Throwable e) {
                        if (pushTag) {
                            requestPushTags();
                        } else {
                            syncPushTags();
                        }
                    }
                });
            }
        }
    }


    /**
     * 同步本地存储的推送标签
     */
    public void syncPushTags() {
        // Reads the tags the SDK has stored. A null Single falls straight back to the server fetch
        // at the end of this method.
        Single<List<DYPushTag>> observable = pushSdk.getTags();
        if (observable != null) {
            observable.subscribe(new SingleSubscriber() {
                @Override
                public void onSuccess(Object value) {
                    handleTags((List<DYPushTag>) value);
                }

                @Override
                public void onError(Throwable error) {
                    requestPushTags();
                }

                public void handleTags(List<DYPushTag> pushTagList) {

                    //判断本地，有可能存的就是local串
                    boolean isHasLocal = true;

                    // A missing or empty list leaves nothing to reapply, so the server copy is
                    // requested instead.
                    if (pushTagList == null || pushTagList.size() == 0) {
                        //如果是空的重新下载
                        requestPushTags();
                        return;
                    } else {
                        //查看是否全是local
                        for (DYPushTag tag : pushTagList) {
                            if (!"tags_local".equals(tag.getTagName())) {
                                isHasLocal = false;
                                break;
                            }
                        }
                    }
                    if (isHasLocal) {
                        //如果存的都是local标签，重新下载
                        requestPushTags();
                    } else {
                        //不是空的立刻更新
                        List<DYPushTag> tagsLists = PushHelper.prependLocalTags(pushTagList);
                        pushSdk.setTags(tagsLists);
                        return;
                    }
                }


            });

        } else {
            requestPushTags();
        }

    }


    public void bindTags(String keyword, String tags) {
        // Skipped without any error on devices where the SDK reports no support.
        if (pushSdk != null && pushSdk.isSupported(DYBaseApplication.getInstance())) {
            pushSdk.bindTags(keyword, tags);
        }
    }

    /**
     * 修改房间关注/取消关注
     */
    public void setRoomAttention(String tag, String tagVod, boolean isAttention) {
        MasterLog.info(TAG, "[attentionRoom] isAttention：" + isAttention + " tag：" + tag);
        // Any exception from either update is swallowed and printed only in debug builds. If the
        // first update throws, the second one is skipped.
        try {
            // Runs if either string is non-empty. updateTagsWithPrefix ignores an empty tag, so
            // only the kind that was supplied changes.
            if (!TextUtils.isEmpty(tag) || !TextUtils.isEmpty(tagVod)) {
                updateTagsWithPrefix("remind_tags", "remind_", tag, isAttention);
                updateTagsWithPrefix("vod_tags", "vod_", tagVod, isAttention);
            }
        } catch (Exception e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 修改OMN关注/取消关注
     */
    public void setOmnAttention(String omnPushTag, boolean isAttention) {
        MasterLog.info(TAG, "[attentionOmn] isAttention：" + isAttention + " omnPushTag：" + omnPushTag);
        // No empty check is needed here, because updateTagsWithPrefix returns without effect for
        // an empty tag.
        updateTagsWithPrefix("omn_tags", "omn_", omnPushTag, isAttention);
    }

    /**
     * 修改VOD关注/取消关注
     */
    public void setVodAttention(String tag, boolean isAttention) {
        MasterLog.info(TAG, "[attentionVod] isAttention：" + isAttention + " vodPushTag：" + tag);
        if (!TextUtils.isEmpty(tag)) {
            updateTagsWithPrefix("vod_tags", "vod_", tag, isAttention);
        }

    }

    public void setSubAttention(String tag, boolean isAttention) {
        MasterLog.info(TAG, "[attentionSub] isAttention：" + isAttention + " activityId：" + tag);
        updateTagsWithPrefix("sub_tags", "sub_", tag, isAttention);
    }


    /**
     * Login-check half of the two-event handshake with onToken. initUiTags runs here only if the
     * token has already arrived.
     */
    public void onUserTokenChecked() {
        MasterLog.verbose(TAG, "doAfterUserTokenChecked");
        userTokenChecked = true;
        if (tokenReceived) {
            initUiTags(token); //登录态验证好了，开始初始化渠道标签和uid标签
        }
    }

    /**
     * 弹出队列中延迟处理的通知
     */
    public void handleNotificationDelay(Context context) {
        MasterLog.verbose(TAG, "handleNotificationDelay");
        // Dispatches at most one message per call, since the queue never holds more than one.
        if (pendingMsgQueue != null && !pendingMsgQueue.isEmpty()) {
            PushHelper.dispatchMessage(context, pendingMsgQueue.poll());
        }
    }

    /**
     * 重置所有的TAG
     */
    public void resetTag() {
        MasterLog.verbose(TAG, "resetTag");
        // Removes every tag, then installs whatever tag set PushHelper.buildLocalTags returns.
        pushSdk.clearTags();
        pushSdk.setTags(PushHelper.buildLocalTags(""));
    }


    @Override
    public void onMessage(Context context, DYPushSdkMsg dyPushSdkMsg) {
        // Every SDK message goes through the same routing as other transmission messages.
        handleTransmissionMsg(context, dyPushSdkMsg);
    }

    @Override
    public boolean hasPermission(Context context) {
        // Answers the SDK by checking the PUSH_PERMISSIONS set against the given context.
        return DYPermissionUtils.hasPermissions(context, DYPermissionUtils.PUSH_PERMISSIONS);
    }

    @Override
    public void onRegister(boolean b, Platform platform) {

    }

    @Override
    public void onToken(String token, Platform platform) {
        MasterLog.warn(TAG, "onToken:", token);
        this.token = token;
        tokenReceived = true;
        if (userTokenChecked) {
            initUiTags(token); //登录态验证好了，开始初始化渠道标签和uid标签
        }
    }

    /**
     * 透传信息都走这个
     *
     * @param context
     * @param message
     */
    public void handleTransmissionMsg(Context context, DYPushSdkMsg message) {
        // A null context or message is dropped without being queued or shown.
        if (context == null || message == null) {
            return;
        }
        MasterLog.info(TAG, ">>>>>>>>>>>>>>>>>>>>> onTransmissionMsg <<<<<<<<<<<<<<<<<<<< ");
        MasterLog.error(TAG, "[onTransmissionMsg] message: " + message.toString()); //透传内容
        MasterLog.error(TAG, "[onTransmissionMsg] message Brand: " + RomUtil.getDeviceBrand());
        IModuleAppProvider dyAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        // The top activity name decides the route. The launch screen means the message is queued,
        // no activities means it is queued and the launcher is started, and anything else means it
        // is shown at once.
        String type = PushHelper.getTopActivityName(context);
        if (dyAppProvider != null) {
            if (dyAppProvider.isLaunchActivity(type)) {
                //放入队列，延迟弹出
                enqueueMsg(message);
            } else {
                //没有activity，放入队列延迟弹出，并启动应用
                if (DYActivityManager.getInstance().getActivityCount() == 0) {
                    // Queued before the launcher starts, so the message waits until
                    // handleNotificationDelay polls it.
                    enqueueMsg(message);
                    dyAppProvider.startLauncher(context);
                } else {
                    //activity在前台，直接显示
                    PushHelper.dispatchMessage(context, message);
                }
            }
        } else {
            //直接显示
            PushHelper.dispatchMessage(context, message);
        }
    }


    /**
     * 往队列准备放入一个PUSH
     *
     * @param message
     */
    private void enqueueMsg(DYPushSdkMsg message) {
        // Recreates a missing queue with the same capacity of one.
        if (pendingMsgQueue == null) {
            pendingMsgQueue = new LinkedBlockingQueue<>(1);
        }
        // offer rather than put: when a message is already waiting, the new one is dropped instead
        // of blocking the calling thread.
        pendingMsgQueue.offer(message);
    }

    /**
     * Binds the uid alias for a logged-in user, then picks a tag path from
     * PushHelper.saveTokenIfChanged. A true result with login syncs the switch and then the stored
     * tags. A true result without login resets to defaults. A false result with login refetches
     * from the server. A false result without login changes nothing.
     */
    private void initUiTags(String token) {
        MasterLog.warn(TAG, "initGetUiTags:", token);
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        boolean isUserLogin = userProvider != null && userProvider.isLogin();
        if (isUserLogin) {
            pushSdk.bindAlias(userProvider.getUid(), "dy_uid");
        }
        if (PushHelper.saveTokenIfChanged(token)) {
            if (isUserLogin) {
                syncRemindSwitch(false);
            } else {
                resetTag();
            }

        } else {
            if (isUserLogin) {
                requestPushTags();
            }
        }
    }

    /**
     * 登录时从服务端下载推送标签
     */
    private void requestPushTags() {
        // For a logged-out user or a missing user module, nothing is requested and no fallback
        // tags are applied.
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            if (userProvider.isLogin()) {
                //获取推送标签
                fetchRemindTags(userProvider.getToken());
            }
        }
    }

    /**
     * 获取提醒标签
     */
    private void fetchRemindTags(String uid) {
        // uid here receives the user's login token, which is what requestPushTags passes in.
        ServiceGenerator.create(PushApi.class).getTagRemind(DYHostAPI.HOST_PUSH_TAG, uid).subscribe(new APISubscriber() {
            @Override
            public void onNext(Object o) {
                handleTagBean((PushTagBean) o);
            }

            public void handleTagBean(PushTagBean pushTagBean) {
                // An empty server result resets the tags. Otherwise the SDK tags are replaced by
                // the list PushHelper.buildAllTags builds from the bean.
                if (PushHelper.isTagsEmpty(pushTagBean)) {
                    //重置
                    resetTag();
                } else {
                    List<DYPushTag> tags = PushHelper.buildAllTags(pushTagBean);
                    pushSdk.setTags(tags);
                }
            }

            @Override
            protected void onError(int errorCode, String message, Throwable e) {
                MasterLog.info(TAG, "getTagRemind onFailure:" + errorCode + ", " + message);
                //下载失败时使用本地标签，本地没有就用默认标签
                SingleSubscriber singleSubscriber = new SingleSubscriber() {
                    @Override
                    public void onSuccess(Object value) {
                        handleTags((List<DYPushTag>) value);
                    }

                    @Override
                    public void onError(Throwable error) {
                        applyDefaultTags();
                    }

                    public void handleTags(List<DYPushTag> localTagList) {
                        if (localTagList == null || localTagList.size() == 0) {
                            applyDefaultTags();
                        } else {
                            List<DYPushTag> tagsLists = PushHelper.prependLocalTags(localTagList);
                            pushSdk.setTags(tagsLists);
                        }
                    }

                };

                Single<List<DYPushTag>> observable = pushSdk.getTags();
                if (observable != null) {
                    // Results are observed on the main thread. A null Single leaves the tags
                    // unchanged.
                    observable.observeOn(AndroidSchedulers.mainThread()).subscribe(singleSubscriber);
                }
            }
        });
    }

    /**
     * 应用默认TAG
     */
    private void applyDefaultTags() {
        pushSdk.setTags(PushHelper.buildLocalTags(""));

    }


    /**
     * 是否允许该类标签的推送
     */
    @Override
    public boolean isTagEnabled(String tagName) {
        // Tag names not listed in the switch stay enabled.
        boolean registered = true;
        SpHelper helper = new SpHelper();
        switch (tagName) {
            case "remind_tags":
                //默认从缓存
                registered = helper.getBoolean("KEY_MAIN_SWITCH");
                break;
            case "omn_tags":
                String s = helper.getString("key_omn_push_switch");
                // omn_tags is disabled only when the stored switch string is exactly "0". Any
                // other value, including null, enables it.
                registered = !TextUtils.equals("0", s);
                break;
            case "vod_tags":
                // vod_tags reads the same key_omn_push_switch key and is disabled only when its
                // value is "0".
                String omn_push_switch = helper.getString("key_omn_push_switch");
                if (TextUtils.equals("0", omn_push_switch)) {
                    registered = false;
                }
                break;
            default:
                break;
        }

        return registered;
    }

    /**
     * 更新Uid
     */
    public void syncUid() {
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            // Requires a received token as well as login before the uid alias is bound.
            if (userProvider.isLogin() && tokenReceived) {
                pushSdk.bindAlias(userProvider.getUid(), "dy_uid");
            }
        }
    }

    /**
     * Normalises a comma-separated tag string so each non-empty entry carries the prefix exactly
     * once, then adds or removes the result under the sign group. For example, with prefix vod_,
     * "12,vod_34,,56" becomes "vod_12,vod_34,vod_56", and the empty entry is skipped.
     */
    private void updateTagsWithPrefix(String sign, String prefix, String tag, boolean isAttention) {
        if (pushSdk != null && pushSdk.isSupported(DYBaseApplication.getInstance()) && !TextUtils.isEmpty(tag)) {
            StringBuilder addTag = new StringBuilder();
            String[] add = tag.split(",");
            for (String s : add) {
                if (!TextUtils.isEmpty(s)) {
                    // A comma goes only between entries, so the first appended entry gets none.
                    if (TextUtils.isEmpty(addTag)) {
                        if (s.startsWith(prefix)) {
                            addTag.append(s);
                        } else {
                            addTag.append(prefix).append(s);
                        }
                    } else {
                        if (s.startsWith(prefix)) {
                            addTag.append(",").append(s);
                        } else {
                            addTag.append(",").append(prefix).append(s);
                        }
                    }
                }
            }

            if (isAttention) {
                pushSdk.addTags(sign, addTag.toString());
            } else {
                pushSdk.removeTags(sign, addTag.toString());
            }
        }
    }

}
