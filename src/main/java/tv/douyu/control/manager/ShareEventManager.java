/*
 * Decides when to show a share prompt in a live room and reports completed shares. A share config
 * is fetched into shareConfig, and each trigger (a watch-time Timer, a sent gift, an online
 * fish-ball multiple) goes through showShareDialog. showShareDialog needs the config loaded, a
 * probability roll to pass, the per-type cooldown key in the "shareTime" preferences to be absent
 * or past, and a matching event. It then fills text templates from the current room and shows a
 * ShareDialog on the main thread. requestShareSuccess calls the server only when the user has no
 * unexpired record, then sends the experience earned, or "0", over EventBus and to the listener.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.ShareConfigCallback;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.model.bean.ShareConfig;
import tv.douyu.model.bean.ShareEvent;
import tv.douyu.model.bean.ShareSuccessUser;
import tv.douyu.view.dialog.ShareDialog;
import tv.douyu.view.eventbus.ShareSuccessEvent;

/**
 * Process-wide singleton, so the config, timer, dialog and listener below are shared by every
 * caller of getInstance.
 */
public class ShareEventManager {

    /**
     * Created on the first getInstance call.
     */
    private static ShareEventManager instance = null;
    /**
     * Null until the loadShareConfig callback stores it; while it is null, findShareEvent returns
     * null and canShowShare returns false.
     */
    private ShareConfig shareConfig;

    /**
     * The prompt shown last, kept so a second prompt does not stack on a visible one and so
     * cancelPendingTasks can dismiss it.
     */
    private ShareDialog shareDialog;

    /**
     * At most one pending watch-time countdown; share cancels the previous one before scheduling a
     * new one.
     */
    private Timer timer;

    /**
     * A single listener that each set call replaces and release clears.
     */
    private OnShareSuccessListener successListener;

    private ShareEventManager() {

    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized ShareEventManager getInstance() {
        if (instance == null) {
            instance = new ShareEventManager();
        }
        return instance;
    }

    /**
     * Sends a request only while no config is cached, so calls after a success do nothing; a call
     * made while a request is still in flight sends another.
     */
    public void loadShareConfig(){
        if (shareConfig == null) {
            // onSuccess forwards to onConfigLoaded, which runs the parent handling first and then
            // stores the result on the singleton.
            APIHelper.getInstance().getShareConfig((Context)null, new ShareConfigCallback() {
                @Override
                public void onSuccess(Object data) {
                    onConfigLoaded((ShareConfig) data);
                }

                @Override
                public void onConfigLoaded(ShareConfig shareConfig) {
                    super.onConfigLoaded(shareConfig);
                    ShareEventManager.this.shareConfig = shareConfig;
                }
            });
        }
    }


    public void setOnShareSuccessListener(OnShareSuccessListener successListener) {
        this.successListener = successListener;
    }


    /** Starts the watch-time share: its dialog comes up once the configured minutes have passed. */
    public void share(final Activity activity) {
        // Only users who have a nickname get the watch-time countdown.
        if (UserInfoManger.getInstance().hasNickname()) {
            //监听-看播时长分享
            final ShareEvent event = findShareEvent(ShareEvent.TYPE.WATCH_TIME);
            // The event's type string is also its cooldown key, so a cooldown that is still
            // running skips scheduling altogether.
            if (event != null && isKeyExpired(event.getType())) {
                // The event count is read as minutes, for example "5" gives 5 * 60 * 1000 = 300000
                // ms; a count that gives 0 or less schedules nothing.
                int countTime = DYNumberUtils.parseInt(event.getCount());
                long time = countTime * 60 * 1000;
                if (time > 0) {
                    // Dropping the old timer means repeated share calls keep only the latest
                    // countdown.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own thread, which is why showShareDialog posts
                            // to the main looper; the event count is passed as the gift count so
                            // that the count check matches.
                            showWatchTimeShare(activity, event.getCount());
                        }
                    }, time);
                }
            }
        }
    }


    /**
     * Like reset, but also drops the listener.
     */
    public void release() {
        cancelPendingTasks();
        successListener = null;
    }

    /**
     * Stops the countdown and dismisses any prompt but keeps the listener, unlike release.
     */
    public void cancelPendingTasks() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (shareDialog != null) {
            shareDialog.dismissDialog();
            shareDialog = null;
        }
    }


    /**
     * Gifts that parseGiftType cannot map are ignored; for mapped ones, gitCount must equal the
     * matching event's count string for a prompt to appear.
     */
    public void onGiftSent(Activity activity, String type, String typeName, String gitName, String gitCount) {
        ShareEvent.TYPE giftType = parseGiftType(type, typeName);
        if (giftType != null) {
            showShareDialog(activity, giftType, gitName, gitCount);
        }
    }

    /** The online fish-ball gift hit a multiple: offers to share it. */
    public void shareOnlineGift(Activity activity, String gitCount) {
        // Passes an empty gift name; this type is exempt from the count check in showShareDialog.
        showShareDialog(activity, ShareEvent.TYPE.YU_WAN_BAO_JI, "", gitCount);
    }


    public void showWatchTimeShare(Activity activity, String validTime) {
        showShareDialog(activity, ShareEvent.TYPE.WATCH_TIME, "", validTime);
    }

    private void showShareDialog(final Activity activity, final ShareEvent.TYPE type, String giftName, String giftCount) {
        // A prompt already on screen blocks a new one, while a dismissed one is simply replaced.
        if (shareDialog == null || !shareDialog.isDialogShowing()) {
            // Gates run in order: config and probability roll, then the cooldown, then a matching
            // event; any failure returns without showing anything.
            if (!canShowShare()) {
                return;
            }
            // isKeyExpired also deletes a stored expiry that has passed.
            if (!isKeyExpired(type.getValue())) {
                return;
            }
            final ShareEvent event = findShareEvent(type);
            if (event == null) {
                return;
            }
            //鱼丸暴击不校验个数，其余类型根据个数匹配对应配置
            if (!TextUtils.equals(type.getValue(), ShareEvent.TYPE.YU_WAN_BAO_JI.getValue()) &&
                    !TextUtils.equals(event.getCount(), giftCount)) {
                return;
            }
            //匹配上config 构造分享用的字段
            RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
            // roomInfoBean is non-null here because canShowShare has already rejected a null room.
            final String url = ShareUtil.buildShareUrl(roomInfoBean.getRoomId());
            final String title = roomInfoBean.getRoomName();
            final String iconUrl = ShareUtil.getRoomCoverUrl(roomInfoBean);
            final String shareText;
            // A count above 1 picks the git_content template, otherwise tip_content, for example
            // "520" uses git_content and "1" uses tip_content.
            final String tip_content = (DYNumberUtils.parseInt(giftCount) > 1 ? event.getGit_content() : event.getTip_content());
            // The tip text takes gift, room, anchor and url placeholders, and the result passes
            // through DYStrUtils.decode.
            shareText = DYStrUtils.decode(tip_content
                    .replace("%giftName%", giftName)
                    .replaceAll("%giftCount%", giftCount)
                    .replace("%roomName%", roomInfoBean.getRoomName())
                    .replace("%anchorName%", roomInfoBean.getNickname())
                    .replaceAll("%roomId%", roomInfoBean.getRoomId())
                    .replaceAll("%url%", url));
            final String shareContent;
            // Empty when the event has no articles, so shareContent can be empty.
            String articleText = pickRandomArticle(event);
            shareContent = DYStrUtils.decode(articleText
                    .replace("%roomName%", roomInfoBean.getRoomName())
                    .replace("%anchorName%", roomInfoBean.getNickname())
                    .replaceAll("%roomId%", roomInfoBean.getRoomId())
                    .replace("%giftName%", giftName)
                    .replaceAll("%giftCount%", giftCount));
            //切回主线程弹窗
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // shareDialog is assigned only when this runnable runs, so the showing check
                    // above can still see the previous dialog until then.
                    shareDialog = new ShareDialog(activity, type.getValue());
                    shareDialog.setTip(shareText, "res:///" + event.getBackGroundImage(), String.valueOf(shareConfig.getExperience()));
                    shareDialog.setShareInfo(url, iconUrl, title, shareContent);
                    shareDialog.showDialog();
                    PointManager.getInstance().trackEvent("show_fshare_remind|page_studio_l");
                }
            });
        }
    }

    /**
     * Picks one article uniformly at random and returns "" for a null or empty list.
     */
    private String pickRandomArticle(ShareEvent event) {
        List<String> articles = event.getArticles();
        if (articles == null || articles.isEmpty()) {
            return "";
        }
        Random random = new Random();
        int index = random.nextInt(articles.size());
        String articleText = articles.get(index);
        return articleText;
    }


    /**
     * True only when the config exists, its switch is not "0", the probability is above 0, the
     * roll succeeds and room info is present; for example, a probability of "30" passes on about
     * 30% of calls.
     */
    private boolean canShowShare() {
        boolean isProbability = false;
        if (shareConfig != null && !TextUtils.equals(shareConfig.getSwitch_on(), "0")
                && DYNumberUtils.parseInt(shareConfig.getProbability()) > 0) {
            isProbability = rollProbability(DYNumberUtils.parseInt(shareConfig.getProbability()));
        }
        // RoomInfoBean为空时不弹，避免NPE
        return isProbability && (RoomInfoManager.getInstance().getRoomInfoBean() != null);
    }


    /**
     * nextInt(100) gives 0 to 99, so Percent 30 passes for 30 of the 100 values; 100 or more
     * always passes, and 0 or less never does.
     */
    public static boolean rollProbability(int Percent) {
        int num = new Random().nextInt(100);
        if (num < Percent) {
            return true;
        }
        return false;
    }

    /**
     * Only types "1" and "2" have tables of typeName values; any other combination returns null,
     * and onGiftSent then does nothing.
     */
    private ShareEvent.TYPE parseGiftType(String type, String typeName) {
        if ("1".equals(type)) {
            if ("100".equals(typeName)) {
                return ShareEvent.TYPE.HUNDRED_YU_WAN;
            } else if ("520".equals(typeName)) {
                return ShareEvent.TYPE.LOVE;
            }
        } else if ("2".equals(type)) {
            if ("131400".equals(typeName)) {
                return ShareEvent.TYPE.MOTOR_BOAT;
            } else if ("88800".equals(typeName)) {
                return ShareEvent.TYPE.CAR;
            } else if ("30000".equals(typeName)) {
                return ShareEvent.TYPE.KISS;
            } else if ("50000".equals(typeName)) {
                return ShareEvent.TYPE.ROCKET;
            } else if ("10000".equals(typeName)) {
                return ShareEvent.TYPE.PLANE;
            } else if ("600".equals(typeName)) {
                return ShareEvent.TYPE.SIX_SIX;
            } else if ("10".equals(typeName)) {
                return ShareEvent.TYPE.ZAN;
            }
        }

        return null;
    }


    /**
     * Returns the first event whose type equals the enum's value, or null when there is no config,
     * no events or no match.
     */
    private ShareEvent findShareEvent(ShareEvent.TYPE type) {
        if (shareConfig == null) {
            return null;
        }
        List<ShareEvent> events = shareConfig.getEvents();
        if (events == null || events.isEmpty()) {
            return null;
        }
        for (ShareEvent event : events) {
            if (event.getType().equals(type.getValue())) {
                return event;
            }
        }
        return null;
    }


    /**
     * Uses the locally stored record so that experience is requested at most once per expiry
     * window.
     */
    public void requestShareSuccess() {

        final String userId = UserInfoManger.getInstance().getUid();
        if (!isUserShareExpired(userId)) {//分享成功已经领取过经验，就不在调用reqeust接口
            // With a record still valid, it reports "0" experience without a network call.
            EventBus.getDefault().post(new ShareSuccessEvent("0"));
            if (successListener != null) {
                successListener.onShareSuccess("0");
            }
            return;
        }

        APIHelper.getInstance().reportShareSuccess(SoraApplication.getInstance(), new DefaultStringCallback() {
            @Override
            public void onSuccess(Object data) {
                onText((String) data);

            }

            @Override
            public void onText(String response) {
                super.onText(response);
                // The user is recorded with a new expiry before broadcasting, so a later call
                // inside that window skips the request.
                saveShareSuccessUser(userId);
                EventBus.getDefault().post(new ShareSuccessEvent(shareConfig.getExperience()));
                if (successListener != null) {
                    successListener.onShareSuccess(shareConfig.getExperience());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Failure also reports "0", so both the EventBus subscribers and the listener get
                // a result on every path through this callback.
                EventBus.getDefault().post(new ShareSuccessEvent("0"));
                if (successListener != null) {
                    successListener.onShareSuccess("0");
                }
            }
        });

    }

    /**
     * The record stores the user id with the expiry from DYDateUtils.getExpireTimestamp.
     */
    private void saveShareSuccessUser(String userId) {
        ShareSuccessUser shareSuccessUser = new ShareSuccessUser(userId, DYDateUtils.getExpireTimestamp());
        List<ShareSuccessUser> shareSuccessUsers = loadShareUsers();

        // remove drops an entry equal to the new one, as ShareSuccessUser.equals defines it, and
        // add then appends the new one, so the whole list is rewritten under "users".
        shareSuccessUsers.remove(shareSuccessUser);
        shareSuccessUsers.add(shareSuccessUser);
        String saveString = JSON.toJSONString(shareSuccessUsers);
        //覆盖保存用户
        getSharePreferences().edit().putString("users", saveString).apply();
    }

    /**
     * True means there is no valid record: either the user has no entry, or the entry has expired.
     * On expiry the whole stored "users" list is removed.
     */
    private boolean isUserShareExpired(String userId) {

        boolean isUserExpired = true;
        SharedPreferences sharedPreferences = getSharePreferences();
        List<ShareSuccessUser> shareSuccessUsers = loadShareUsers();
        for (ShareSuccessUser shareSuccessUser : shareSuccessUsers) {
            if (shareSuccessUser.getUserId().equals(userId)) {
                long currentTime = System.currentTimeMillis();
                long expires_at = shareSuccessUser.getTokenExp();
                // Strictly greater, so at exactly the expiry time the record still counts as
                // valid.
                if (currentTime > expires_at) {
                    //过期删除
                    sharedPreferences.edit().remove("users").apply();
                    isUserExpired = true;
                } else {
                    isUserExpired = false;
                }
                break;
            }
        }
        return isUserExpired;
    }

    /**
     * 获取所有分享用户
     */
    private List<ShareSuccessUser> loadShareUsers() {
        SharedPreferences sharedPreferences = getSharePreferences();
        String allUsers = sharedPreferences.getString("users", "");
        List<ShareSuccessUser> shareSuccessUsers;
        //从缓存中获取所有分享过用户
        if (TextUtils.isEmpty(allUsers)) {
            shareSuccessUsers = new ArrayList<>();
        } else {
            shareSuccessUsers = JSON.parseArray(allUsers, ShareSuccessUser.class);
        }
        return shareSuccessUsers;
    }


    /**
     * Cooldown check on a stored expiry in ms: an empty key gives false, so nothing is shown; an
     * absent key gives true; a past expiry is deleted and gives true. For example, stored 1000
     * with a current time of 2000 means expired.
     */
    public boolean isKeyExpired(String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = getSharePreferences();
            if (sharedPreferences.contains(key)) {
                long currentTime = System.currentTimeMillis();
                long expires_at = getSharePreferences().getLong(key, 0);
                if (currentTime > expires_at) {
                    //过期删除
                    sharedPreferences.edit().remove(key).apply();
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Stores an absolute expiry timestamp under the key; an empty key is ignored.
     */
    public void saveShareTime(String key, long time) {
        if (!TextUtils.isEmpty(key)) {
            getSharePreferences().edit().putLong(key, time).apply();
        }
    }


    /**
     * Cooldown keys (event type values) and the "users" list share this one preferences file.
     */
    private SharedPreferences getSharePreferences() {
        return SoraApplication.getInstance().getSharedPreferences("shareTime", Context.MODE_PRIVATE);
    }


    /**
     * Receives the experience as a string, "0" when none was granted.
     */
    public interface OnShareSuccessListener {

        void onShareSuccess(String experience);
    }
}
