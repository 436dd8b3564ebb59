/*
 * Manages a live room's danmu (bullet chat) connection. It binds a listener and connects to the
 * room's servers. The chat send methods run network, connection, nickname, phone-verification and
 * cooldown checks, then pick the packet form to send through connectManager: plain, lyric,
 * coloured with a card or price, broadcast, emoticon, tagged or link-pk. Most successful sends
 * restart the speaking cooldown: cdText is parsed into cdSeconds, and a one-second Timer counts it
 * down on a background thread while toasts go back through the Handler made at construction.
 * Incoming data reaches the UI as EventBus posts from the post* methods. Create it on a thread
 * with a Looper, set the listener, then call setRoomInfo or connectRoom before sending; send
 * methods return 0 when sent, 1 when the user lacks a nickname, 2 for an unaffordable coloured
 * danmu and -1 otherwise.
 */
package tv.douyu.control.manager.danmuku;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYValidateUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommandBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.SignalingControlBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.manager.ColorfulDanmaPriceManager;
import tv.douyu.control.manager.LinkPkUserController;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.ValentineActiveManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.view.eventbus.DanmuConnectEvent;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.EventBusManager;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.eventbus.ShareSuccessEvent;

public class DanmuManager extends AbsertDanmuManager {

    /**
     * Receives the connection callbacks. Only setRoomInfo, and connectRoom with needCallback true,
     * hand it to the connection, so set it before either. getPlayerActivity also reads the player
     * activity from it.
     */
    public DanmuListener listener;

    public int textLimit = 20;

    public String pageType, liveType;

    String level;

    public RoomInfoBean roomInfo;

    /**
     * postShareSuccess posts shareContent only while this is true.
     */
    private boolean shared;

    private String shareContent;

    public static final int RESULT_ERROR = -1;

    /**
     * Created in the constructor on the calling thread's Looper; it runs every toast and handles
     * the reconnect message.
     */
    public Handler handler;

    /**
     * Seconds left before the user may speak again; checkSendCd blocks sends while it is above 0,
     * and the cd timer lowers it once a second.
     */
    private int cdSeconds;

    private Timer pkCdTimer;

    private Timer cdTimer;

    private int pkCdSeconds;

    /**
     * Cooldown length as text, copied into cdSeconds after each send. setCdSeconds(8) stores "8",
     * so every later send restarts an 8-second cooldown; setCdText changes the length for later
     * sends without touching the current count.
     */
    private String cdText;

    /**
     * When false, the send methods compare the message against lastMessage and lastRoomId before
     * sending.
     */
    private boolean allowRepeat;

    /**
     * Created lazily by initLinkPk and dropped by releasePkDispatcher.
     */
    private LinkPkMsgDispatcher linkPkDispatcher;

    public int counter;

    /**
     * Set by reconnectIfNeeded just before it reconnects, so only one attempt is made until other
     * code clears it again.
     */
    public boolean reconnectTried;

    /**
     * The value "1" turns on the phone-verification check in checkSendCd; the empty default skips
     * it.
     */
    private String limitMode = "";

    public static int defaultLimit = 5;

    /**
     * Private so that instances come from create(). new Handler() binds to the Looper of the
     * constructing thread, so construct on a thread that has one, such as the main thread.
     */
    private DanmuManager() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Messages with msgRetryWhat trigger the one-shot reconnect check.
                    case msgRetryWhat:
                        reconnectIfNeeded();
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Each call builds a separate manager with its own handler, timers and cooldown; the static
     * message fields are still shared between them.
     */
    public static DanmuManager create() {
        return new DanmuManager();
    }

    public void setListener(DanmuListener listener) {
        this.listener = listener;
    }

    /**
     * With needCallback false the connection is opened with a null listener, so this manager's
     * listener gets no callbacks from it.
     */
    public void connectRoom(String roomId, boolean needCallback) {
        super.connect(roomId, needCallback ? listener : null);
    }

    public void setRoomInfo(RoomInfoBean roomInfo) {
        // Ignores a null room or one without danmu server info, leaving the previous room and
        // connection untouched.
        if (roomInfo == null || roomInfo.getRoomDanmuInfo() == null) {
            return;
        }
        // Stored before connecting so that isOwnRoom, the repeat check and the broadcast point
        // event already see the new room.
        this.roomInfo = roomInfo;
        if (!TextUtils.equals(roomInfo.getRoomId(), getRoomId())) {
            postConnectEvent("", false);
        }
        // The listener is bound before connectServers so that callbacks from the new servers reach
        // it; the room's vertical flag travels with the server list.
        super.bindListener(listener);
        super.connectServers(roomInfo.getRoomId(), roomInfo.getRoomDanmuInfo().getDanmuServerInfos(), roomInfo.isVertical());
    }

    @Override
    public DanmuConnectManager.Type getType() {
        return DanmuConnectManager.Type.LIVE;
    }

    public String getServerUrl() {
        return connectManager.getCurrentRoomId();
    }

    private static final String EMPTY = "";

    /**
     * Static, so shared by every DanmuManager. Each send that passes its checks stores its text in
     * currentMessage, while lastMessage and lastRoomId are only read here, by the repeat check.
     */
    public static String currentMessage, lastMessage, lastRoomId;

    private String pendingText;

    private int queueCount;

    public boolean phoneVerified = false;

    private String extraTag;

    private String pendingKey = null;

    //断线重连时用的what
    public final int msgRetryWhat = 1635;

    public void setPendingKey(String keyword) {
        this.pendingKey = keyword;
    }

    /** Tells the danmu server the user shared the room (type: the share platform). */
    public void sendShareSuccess(String type) {
        if (connectManager != null) {
            connectManager.sendNotice(type);
        }
    }

    /**
     * Posts a ShareSuccessEvent carrying shareContent only when shared is true; otherwise the call
     * does nothing.
     */
    public void postShareSuccess() {
        if (shared) {
            EventBus.getDefault().post(new ShareSuccessEvent(shareContent));
        }
    }

    /**
     * Reconnects only when the danmu state reports no connection, the network is up and no attempt
     * was made since reconnectTried was last cleared; in every other case the message is ignored.
     */
    private void reconnectIfNeeded() {
        if (!DanmuState.isConnected() && DYNetUtils.isNetworkAvailable()) {
            if (!reconnectTried) {
                reconnectTried = true;
                reconnect();
            }
        }
    }

    /**
     * Sets both the live count and cdText, so updateCdFromText reapplies the same length after
     * each send.
     */
    public void setCdSeconds(int cdSeconds) {
        this.cdSeconds = cdSeconds;
        this.cdText = String.valueOf(cdSeconds);
    }

    public void setCdText(String cdText) {
        this.cdText = cdText;
    }

    public int getCdSeconds() {
        return cdSeconds;
    }

    public int getPkCdSeconds() {
        return pkCdSeconds;
    }

    /**
     * Only stores the value; the countdown does not start until startPkCdTimer is called.
     */
    public void setPkCdSeconds(int pkCdSeconds) {
        this.pkCdSeconds = pkCdSeconds;
    }

    // 返回0表示可以发送，1表示用户状态未通过，-1表示不能发送
    private int checkSendCd() {
        // The checks run in a fixed order and the first failure wins. No network or no danmu
        // connection shows a toast. No nickname returns 1 without a toast so the caller can react.
        // In limit mode "1" phone verification is checked next, and the cooldown comes last.
        int result = RESULT_ERROR;
        if (!DYNetUtils.isNetworkAvailable()) {
            showToast("");
        } else if (!DanmuState.isConnected()) {
            showToast("弹幕服务器没有连接成功");
        } else if (!UserInfoManger.getInstance().hasNickname()) {
            result = 1;
        } else if ("1".equals(limitMode)) {
            // In limit mode, phoneVerified is refreshed from the phone_status user value on every
            // check. An unverified user gets EventBusManager event 1 and a result of -1.
            phoneVerified = TextUtils.equals("1", UserInfoManger.getInstance().getUserString("phone_status"));
            if (!phoneVerified) {
                EventBusManager.getInstance().postEvent(1);
            } else if (cdSeconds > 0) {
                // With cdSeconds at 3, the toast says 3 seconds of cooldown remain and the method
                // returns -1.
                showToast(String.format("您的发言CD还有%d秒", cdSeconds));
            } else {
                result = 0;
            }
        } else if (cdSeconds > 0) {
            showToast(String.format("您的发言CD还有%d秒", cdSeconds));
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Same order as checkSendCd but without the limit-mode phone check, and it tests pkCdSeconds
     * instead of cdSeconds; sendRoomDanmu relies on it.
     */
    private int pkCdCheck() {
        int result = RESULT_ERROR;
        if (!DYNetUtils.isNetworkAvailable()) {
            showToast("");
        } else if (!DanmuState.isConnected()) {
            showToast("弹幕服务器没有连接成功");
        } else if (!UserInfoManger.getInstance().hasNickname()) {
            result = 1;
        } else {
            if (pkCdSeconds > 0) {
                showToast(String.format("您的发言CD还有%d秒", pkCdSeconds));
            } else {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Raw text goes straight to the connection with none of the send checks and no cooldown.
     */
    public void sendSystemMessage(String text) {
        connectManager.sendRawMessage(text);
    }

    /** Asks the room server for the support list, which comes back through onSupport; the key sent is a guess. */
    public void requestPriseInfo() {
        connectManager.sendStringCommand("support");
    }

    public void sendRequest() {
        connectManager.sendUid();
    }

    public void sendFishBall(String msg) {
        // Each failed check toasts and returns without sending; a user cannot send fish balls to a
        // room isOwnRoom reports as their own.
        if (!DYNetUtils.isNetworkAvailable()) {
            showToast("");
            return;
        }

        if (!DanmuState.isConnected()) {
            showToast("弹幕服务器没有连接成功");
            return;
        }

        if (!UserInfoManger.getInstance().hasNickname()) {
            showToast("");
            return;
        }

        if (isOwnRoom()) {
            showToast("自己的房间不能送鱼丸");
            return;
        }

        connectManager.sendCommand(msg);
    }

    public void setAllowRepeat(boolean allowRepeat) {
        this.allowRepeat = allowRepeat;
    }

    private String getTextForType(String liveType, String pageType) {
        String result = EMPTY;
        if ("2".equals(liveType) || "4".equals(liveType)) {
            result = EMPTY;
        } else if ("5".equals(liveType)) {
            result = EMPTY;
        }

        if ("5".equals(pageType)) {
            result = EMPTY;
        }

        return result;
    }

    /**
     * Posts through the Handler so the toast runs on its Looper thread even when called from a
     * Timer or network thread.
     */
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(message);
            }
        });

    }

    /**
     * 是否是自己的房间
     */
    public boolean isOwnRoom() {
        // Without room info the room is never treated as the user's own; otherwise the room
        // compares its owner against the uid from the user store.
        return roomInfo == null ? false : roomInfo.isOwnerRoom(UserInfoManger.getInstance().getUserString("uid"));
    }

    @Override
    public void sendDotData(String[] data) {
        // Exceptions from logging or sending are printed and swallowed, so callers get no failure
        // signal.
        try {
            if (DYEnvConfig.isDebug) {
                StringBuilder stringBuilder = new StringBuilder("Data is ");
                // In debug builds each entry is appended as "[" plus its index followed directly
                // by the value, so {"a","b"} logs as "Data is [0a[1b".
                for (int i = 0; i < data.length; i++) {
                    stringBuilder.append("[").append(i).append("").append(data[i]);
                }
                MasterLog.verbose("DOTPLAYER_356_PLAY_POINT_LOG", stringBuilder.toString());
            }
            if (connectManager != null) {
                connectManager.sendArray(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This wrapper and the five below pass their arguments straight to connectManager with no send
     * checks, no null check and no cooldown.
     */
    public boolean sendCheck(String flag, String data, int delta, int stateCode) {
        return connectManager.checkFlag(flag, data, delta, stateCode);
    }

    public void sendMessage(String data, String flag) {
        connectManager.sendKeyValue(data, flag);
    }

    public void sendWithType(String flag, int type) {
        connectManager.sendKeyIntValue(flag, type);
    }

    public void sendTagged(String value, String key) {
        connectManager.setParam(value, key);
    }

    public void sendRich(String flag, String data, int type) {
        connectManager.setParamInt(flag, data, type);
    }

    public void sendExtended(String flag, String data, String extra) {
        connectManager.setParamPair(flag, data, extra);
    }

    public void sendMessageExt(String value, String key, String extra) {
        connectManager.setParamTriple(value, key, extra);
    }

    public int sendDanmu(String keyword) {
        // Plain send with a reserve of 0.
        return sendDanmu(keyword, 0);
    }

    public int sendDanmu(String keyword, long reserve) {
        try {
            // Rejects null, empty or whitespace-only text with a toast. checkSendCd then decides,
            // and any non-zero result from it is returned as is.
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                showToast("");
                return RESULT_ERROR;
            }
            final int stateCode = checkSendCd();
            if (stateCode == 0) {
                final String message = keyword;

                if (!allowRepeat && TextUtils.equals(lastMessage, message) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                    final String text = getTextForType(liveType, pageType);
                    if (!text.equals(EMPTY) && !text.equals(EMPTY)) {
                        showToast("请不要重复发言");
                        return RESULT_ERROR;
                    }
                }
                currentMessage = message;
                if (connectManager != null) {
                    final AbsPlayerActivity playerActivity = getPlayerActivity();
                    // When the player activity recognises the text as a lyric of the current love
                    // song, it goes out with the song and lyric ids; otherwise it goes out as a
                    // plain message carrying reserve.
                    if (playerActivity != null && playerActivity.isLyricValid(message)) {
                        connectManager.sendChatLyricSid(message, playerActivity.getCurrentLoveSongId(), playerActivity.getCurrentLyricId());
                    } else {
                        connectManager.sendLongParam(message, reserve);
                    }
                    // The cooldown restarts only when the message was handed to connectManager.
                    updateCdFromText();
                }
                return 0;
            }
            return stateCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RESULT_ERROR;
    }

    @Nullable
    private AbsPlayerActivity getPlayerActivity() {
        AbsPlayerActivity playerActivity = null;
        if (this.listener instanceof DanmuPortraitListener) {
            playerActivity = ((DanmuPortraitListener) this.listener).getActivity();
        } else if (listener instanceof DanmuAudioListener) {
            playerActivity = ((DanmuAudioListener) listener).getActivity();
        }
        return playerActivity;
    }

    /**
     * Gated by the PK cooldown through pkCdCheck instead of checkSendCd, and it does not restart
     * the normal cooldown. text, extra, colour index and source type travel in one packet with the
     * keyword.
     */
    public int sendRoomDanmu(String text, String extra, String keyword, int colorIdx, int sourceType) {
        try {
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                showToast("");
                return RESULT_ERROR;
            }
            final int stateCode = pkCdCheck();
            if (stateCode == 0) {
                final String message = keyword;

                if (!allowRepeat && TextUtils.equals(lastMessage, message) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                    final String text$ = getTextForType(liveType, pageType);
                    if (!text$.equals(EMPTY) && !text$.equals(EMPTY)) {
                        showToast("请不要重复发言");
                        return RESULT_ERROR;
                    }
                }
                currentMessage = message;
                if (connectManager != null) {
                    connectManager.sendDanmuPacket(text, extra, message, colorIdx, sourceType);
                }
                return 0;
            }
            return stateCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RESULT_ERROR;
    }

    /**
     * Works like sendDanmu, but num and sourceType go with the message on both the lyric path and
     * the plain timed-event path.
     */
    public int sendColorDanmu(String keyword, int num, int sourceType, long reserve) {
        try {
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                showToast("");
                return RESULT_ERROR;
            }
            final int stateCode = checkSendCd();
            if (stateCode == 0) {
                final String message = keyword;

                if (!allowRepeat && TextUtils.equals(lastMessage, message) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                    final String text = getTextForType(liveType, pageType);
                    if (!text.equals(EMPTY) && !text.equals(EMPTY)) {
                        showToast("请不要重复发言");
                        return RESULT_ERROR;
                    }
                }
                currentMessage = message;
                if (connectManager != null) {

                    final AbsPlayerActivity playerActivity = getPlayerActivity();
                    if (playerActivity != null && playerActivity.isLyricValid(message)) {
                        connectManager.sendChatLyricRev(message, num, sourceType, playerActivity.getCurrentLoveSongId(), playerActivity.getCurrentLyricId());
                    } else {
                        connectManager.sendTimedEvent(message, num, sourceType, reserve);
                    }
                    updateCdFromText();
                }
                return 0;
            }
            return stateCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RESULT_ERROR;
    }

    /**
     * Coloured danmu: num is the colour position and is sent as num + 1, so position 0 goes out as
     * 1. A message accepted by DYValidateUtils.isValid is sent with colour 0 whatever hasPrice
     * says, and hasPrice true sends without the price check.
     */
    public int sendPricedDanmu(String keyword, int num, boolean hasPrice, int sourceType, long reserve) {
        try {
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                showToast("");
                return RESULT_ERROR;
            }
            final int stateCode = checkSendCd();
            if (stateCode == 0) {
                final String message = keyword;

                if (!allowRepeat && TextUtils.equals(lastMessage, message) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                    final String text = getTextForType(liveType, pageType);
                    if (!text.equals(EMPTY) && !text.equals(EMPTY)) {
                        showToast("请不要重复发言");
                        return RESULT_ERROR;
                    }
                }
                currentMessage = message;
                if (connectManager != null) {
                    if (DYValidateUtils.isValid(message)) {
                        connectManager.sendTimedCommand(message, 0, sourceType, reserve);
                        updateCdFromText();
                        return 0;
                    } else if (hasPrice) {
                        final AbsPlayerActivity playerActivity = getPlayerActivity();
                        if (playerActivity != null && playerActivity.isLyricValid(message)) {
                            connectManager.sendChatLyricRev(message, num + 1, sourceType, playerActivity.getCurrentLoveSongId(), playerActivity.getCurrentLyricId());
                        } else {
                            connectManager.sendTimedCommand(message, num + 1, sourceType, reserve);
                        }
                        updateCdFromText();
                        return 0;
                    }

                    // Past those two cases the send is gated by the configured colourful danmu
                    // price.
                    final String priceStr = ColorfulDanmaPriceManager.getInstance().getPrice();

                    if (!TextUtils.isEmpty(priceStr)) {
                        final double price = DYNumberUtils.parseDouble(priceStr);

                        final double fishPrice = DYNumberUtils.parseDouble(UserInfoManger.getInstance().getUserString(""));
                        // 价格高于余额且没有可用次数时返回2
                        if (price > fishPrice && DYNumberUtils.parseInt(UserInfoManger.getInstance().getDanmuCard()) <= 0) {
                            // For example, a price of 10 against a user value of 6 with 0 cards
                            // returns 2 and sends nothing; with 1 card the send goes ahead.
                            return 2;
                        } else {
                            MasterLog.verbose("cici", "send danmu msg: " + message + " colorPos:" + num);
                            final AbsPlayerActivity playerActivity = getPlayerActivity();
                            // The lyric form is used only while the Valentine activity is active.
                            // When the user holds at least one danmu card, that card's id is sent
                            // with the message; otherwise it is a plain coloured send.
                            if (ValentineActiveManager.getInstance().isActive() && playerActivity != null && playerActivity.isLyricValid(message)) {
                                if (DYNumberUtils.parseInt(UserInfoManger.getInstance().getDanmuCard()) > 0) {
                                    connectManager.sendChatLyricPid(message, num + 1, DYNumberUtils.parseInt(UserInfoManger.getInstance().getDanmuCardId()), sourceType, playerActivity.getCurrentLoveSongId(), playerActivity.getCurrentLyricId());
                                } else {
                                    connectManager.sendChatLyricRev(message, num + 1, sourceType, playerActivity.getCurrentLoveSongId(), playerActivity.getCurrentLyricId());
                                }
                            } else if (DYNumberUtils.parseInt(UserInfoManger.getInstance().getDanmuCard()) > 0) {
                                connectManager.sendEventWithLong(message, num + 1, DYNumberUtils.parseInt(UserInfoManger.getInstance().getDanmuCardId()), sourceType);
                            } else {
                                connectManager.sendTimedCommand(message, num + 1, sourceType, reserve);
                            }
                            updateCdFromText();
                        }
                    }
                }
                return 0;
            }
            return stateCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RESULT_ERROR;
    }

    /**
     * Sends without any of the send checks but still restarts the cooldown.
     */
    public int sendCommand(final String msg) {
        try {
            connectManager.sendCommand(msg);
            updateCdFromText();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RESULT_ERROR;
    }

    public void sendExtraMessage(String groupId, String desc, String reserve) {
        try {
            connectManager.sendTripleParams(groupId, desc, reserve);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TYPE_PREVIEW has the same value as TYPE_DANMU, so sendTypedDanmu treats a preview as a plain
     * danmu.
     */
    public static final int TYPE_DANMU = 1;

    public static final int TYPE_BROADCAST = 2;

    public static final int TYPE_PREVIEW = 1;

    public int sendTypedDanmu(String keyword, int type, int sourceType, long reserve) {
        try {
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                showToast("");
                return RESULT_ERROR;
            }
            final int stateCode = checkSendCd();
            if (stateCode == 0) {
                final String message = keyword;

                if (!allowRepeat && TextUtils.equals(lastMessage, message) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                    final String text = getTextForType(liveType, pageType);
                    if (!text.equals(EMPTY) && !text.equals(EMPTY)) {
                        showToast("请不要重复发言");
                        return RESULT_ERROR;
                    }
                }
                currentMessage = message;
                if (connectManager != null) {
                    switch (type) {
                        case TYPE_DANMU:
                            if (connectManager != null) {
                                final AbsPlayerActivity playerActivity = getPlayerActivity();
                                if (playerActivity != null && playerActivity.isLyricValid(message)) {
                                    connectManager.sendChatLyricRev(message, 0, sourceType, playerActivity.getCurrentLoveSongId(), playerActivity.getCurrentLyricId());
                                } else {
                                    MasterLog.verbose("cici", "send danmu msg: " + message);
                                    connectManager.sendTimedCommand(message, 0, sourceType, reserve);
                                }
                                updateCdFromText();
                            }
                            break;
                        // A broadcast is refused when the configured danmu price exceeds the value
                        // parsed from the user store. A toast asks for a top-up, a point event is
                        // logged with the room id (empty without room info), and -1 is returned.
                        case TYPE_BROADCAST:
                            final double fishPrice = DYNumberUtils.parseDouble(UserInfoManger.getInstance().getUserString(""));
                            if (DYNumberUtils.parseDouble(AppConfig.getInstance().getDanmuPrice()) > fishPrice) {
                                showToast("鱼翅不足，请充值");
                                final String roomId = roomInfo != null ? roomInfo.getRoomId() : "";
                                PointManager.getInstance().dot("show_pmsg_sendradia_pay|page_studio_p", roomId, null);
                                return RESULT_ERROR;
                            } else {
                                MasterLog.verbose("cici", "send danmu broadcast: " + message);
                                connectManager.sendCommandText(message);
                                updateCdFromText();
                            }
                            break;
                        // Unknown types send nothing and return -1.
                        default:
                            return RESULT_ERROR;
                    }
                }
                return 0;
            }
            return stateCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RESULT_ERROR;
    }

    /**
     * Sends the message with its source code only when a player activity can be found through the
     * listener, and only then restarts the cooldown.
     */
    public int sendEmoticonDanmu(String message, int source) {
        try {
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
                showToast("");
                return RESULT_ERROR;
            }
            final int stateCode = checkSendCd();
            if (stateCode == 0) {
                final String msg = message;

                if (!allowRepeat && TextUtils.equals(lastMessage, msg) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                    final String text = getTextForType(liveType, pageType);
                    if (!text.equals(EMPTY) && !text.equals(EMPTY)) {
                        showToast("请不要重复发言");
                        return RESULT_ERROR;
                    }
                }
                currentMessage = msg;
                if (connectManager != null) {
                    final AbsPlayerActivity playerActivity = getPlayerActivity();
                    if (playerActivity != null) {
                        connectManager.sendIntCommand(message, source);
                        updateCdFromText();
                    }
                }
                return 0;
            }
            return stateCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RESULT_ERROR;
    }

    /**
     * Same checks as sendEmoticonDanmu; num and tag are sent with the text.
     */
    public int sendDanmuWithTag(String keyword, int num, String tag) {
        try {
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                showToast("");
                return RESULT_ERROR;
            }
            final int stateCode = checkSendCd();
            if (stateCode == 0) {
                final String message = keyword;

                if (!allowRepeat && TextUtils.equals(lastMessage, message) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                    final String text = getTextForType(liveType, pageType);
                    if (!text.equals(EMPTY) && !text.equals(EMPTY)) {
                        showToast("请不要重复发言");
                        return RESULT_ERROR;
                    }
                }
                currentMessage = message;
                if (connectManager != null) {
                    final AbsPlayerActivity playerActivity = getPlayerActivity();
                    if (playerActivity != null) {
                        connectManager.sendIntString(message, num, tag);
                        updateCdFromText();
                    }
                }
                return 0;
            }
            return stateCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RESULT_ERROR;
    }

    /**
     * Does nothing without a connection manager, and swallows any exception from the call.
     */
    public void closeDanmu() {
        try {
            if (connectManager != null) {
                connectManager.startDanmu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopDanmu() {
        connectManager.stopDanmu();
    }

    /**
     * These signaling methods each build a SignalingControlBean from the given type code alone;
     * type 10 also carries vRate.
     */
    public void sendSignalingType5() {
        connectManager.sendSignaling(new SignalingControlBean.Builder(5).build());
    }

    public void sendSignalingType3() {
        connectManager.sendSignaling(new SignalingControlBean.Builder(3).build());
    }

    public void sendSignalingType4() {
        connectManager.sendSignaling(new SignalingControlBean.Builder(4).build());
    }

    public void sendSignalingType9() {
        connectManager.sendSignaling(new SignalingControlBean.Builder(9).build());
    }

    public void sendSignalingType10(int vRate) {
        connectManager.sendSignaling(new SignalingControlBean.Builder(10).setVRate(vRate).build());
    }

    public void sendLinkMicDisconnect(boolean isNormal) {
        MasterLog.info("linkmic", "linkMicDisconnect isnormal = " + isNormal);
        // The signal carries disconnect type 0 for a normal disconnect and 1 otherwise.
        connectManager.sendSignaling(new SignalingControlBean.Builder(6).setDisconnectType(isNormal ? 0 : 1).build());
    }

    public void sendRankIds(int[] data) {
        connectManager.sendIntArray(data);
    }

    public void sendSignalingValue(int value) {
        connectManager.sendSignaling(new SignalingControlBean.Builder(2).setValue(value).build());
    }

    public void sendLinkPkCommand(int pt, int pid, int pEid) {
        // pid fills the command's prid field and pEid its dis field.
        connectManager.sendLinkPkCommand(new LinkPkCommandBean.Builder(pt).setPrid(pid).setDis(pEid).build());
    }

    public int checkStatus(String color, int type) {
        // Returns -1 when there is no connection manager; otherwise it returns the manager's
        // answer.
        return connectManager != null ? connectManager.getIntParam(color, type) : RESULT_ERROR;
    }

    public void sendLinkMessage(String value, int feature) {
        // Does nothing without a connection manager; exceptions are printed and swallowed.
        try {
            if (connectManager != null) {
                connectManager.sendIntParam(value, feature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSendMode(int mode) {
        // Does nothing without a connection manager.
        if (connectManager != null) {
            connectManager.sendCode(mode);
        }
    }

    private void initLinkPk() {
        // The dispatcher is created once with no listeners. A user controller for the current
        // player activity is attached only when none is set, so repeated calls keep the first
        // controller; the activity is null when the listener exposes none.
        if (linkPkDispatcher == null) {
            linkPkDispatcher = new LinkPkMsgDispatcher(null, null, null);
        }
        if (linkPkDispatcher.getUserListener() == null) {
            linkPkDispatcher.setUserListener(new LinkPkUserController(getPlayerActivity()));
        }
    }

    /** The link-pk dispatcher of the room, made on first use; the listener feeds it the link-pk messages. */
    LinkPkMsgDispatcher getLinkPkDispatcher() {
        initLinkPk();
        return linkPkDispatcher;
    }

    public void postSpeakEvent(DanmukuBean danmukuBean) {
        EventBus.getDefault().post(new DanmuSpeakEvent(danmukuBean));
    }

    public void postRankList(RankListBean rankListBean) {
        EventBus.getDefault().post(rankListBean);
    }

    public void postDayRankChange(DayRankListChangeBean rankListBean) {
        EventBus.getDefault().post(rankListBean);
    }

    public void postConnectEvent(String reason, boolean errorAndReconnect) {
        // Posts a DanmuConnectEvent only when the flag is true; with false the call does nothing.
        if (errorAndReconnect) {
            EventBus.getDefault().post(new DanmuConnectEvent(reason));
        }
    }

    public void postConnectEventWithId(String reason, int code, boolean shouldReconnect) {
        // Same rule as postConnectEvent, with the code added to the event.
        if (shouldReconnect) {
            EventBus.getDefault().post(new DanmuConnectEvent(reason, code));
        }
    }

    public void postRoomWelcome(RoomWelcomeMsgBean welcomeMsgBean) {
        EventBus.getDefault().post(new RcvRoomWelcomeEvent(welcomeMsgBean));
    }

    public void releasePkDispatcher() {
        // Releasing and clearing the field makes the next getLinkPkDispatcher build a fresh
        // dispatcher and controller.
        if (linkPkDispatcher != null) {
            linkPkDispatcher.release();
            linkPkDispatcher = null;
        }
    }

    public void setLimitMode(String limit) {
        this.limitMode = limit;
    }

    private synchronized void updateCdFromText() {
        // Shares the manager's lock with the timer's decrement. An empty cdText leaves cdSeconds
        // unchanged, and a value that parses to 0 or less sets the count but starts no timer. If
        // the timer is already running, cdSeconds is reset to the full length and that timer keeps
        // counting down from it.
        if (!TextUtils.isEmpty(this.cdText)) {
            cdSeconds = DYNumberUtils.parseInt(this.cdText);
            if (cdSeconds > 0) {
                startCdTimer();
            }
        }
    }

    /** The viewer's level in this room, from the danmu member info (null until it arrives). */
    public String getLevel() {
        return level;
    }

    /** On a room switch: forgets the left room's roles, level and link-pk dispatcher. */
    public void resetBroadcast() {
        pageType = null;
        liveType = null;
        level = null;
        releasePkDispatcher();
    }

    public String getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public String getScreenLabel() {
        if (liveType != null && liveType.equals("5")) {
            return EMPTY;
        } else if (pageType != null && pageType.equals("5")) {
            return EMPTY;
        }
        return EMPTY;
    }

    public synchronized void startCdTimer() {
        // Creates the timer only when none is running. The first tick comes after one second, then
        // one every second, each decrementing under the manager's lock. With cdSeconds at 3 the
        // ticks leave 2, 1 and 0; the third tick cancels the timer and clears the field so a later
        // start makes a new one.
        if (cdTimer == null) {
            cdTimer = new Timer();
            cdTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (DanmuManager.this) {
                        cdSeconds--;
                        if (cdSeconds <= 0) {
                            cdSeconds = 0;
                            cdTimer.cancel();
                            cdTimer = null;
                        }
                    }
                }
            }, 1000, 1000);
        }
    }

    public void startPkCdTimer() {
        // Runs the same countdown for pkCdSeconds, but its ticks do not take the manager's lock.
        if (pkCdTimer == null) {
            pkCdTimer = new Timer();
            pkCdTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    pkCdSeconds--;
                    if (pkCdSeconds <= 0) {
                        pkCdSeconds = 0;
                        pkCdTimer.cancel();
                        pkCdTimer = null;
                    }
                }
            }, 1000, 1000);
        }
    }
}
