/*
 * Routes link-mic and PK messages, already parsed into beans, to three listener interfaces on the
 * Android main thread. Each of the four dispatch methods reads a numeric code from a string field
 * with parseCeilInt and switches on it. Each matching case posts a Runnable to a Handler bound to
 * the main looper, and that Runnable calls the callback for the code. Command responses and
 * notifications go to the anchor-link or PK listener depending on the code, user states go only to
 * the user listener, and some broadcast codes go to both the user and anchor-link listeners. The
 * three listener fields are the shared state: each posted Runnable reads them again when it runs,
 * so setters and release() change where pending events land.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.orhanobut.logger.MasterLog;

/**
 * One instance owns a main-looper Handler and up to three listeners. The dispatch methods may be
 * called off the main thread because delivery is always posted. After release(), each dispatch
 * only logs until a setter installs a listener again.
 */
public class LinkPkMsgDispatcher {
    /**
     * Tag for the verbose log line each non-null message gets. dispatchUserState and
     * dispatchBroadcast also log at info level under a separate tag.
     */
    private static final String TAG = "linkpk_proc";

    /**
     * Three callback contracts, one per audience. The dispatcher's release() calls release() on
     * each non-null listener before dropping it, so implementations free their own resources
     * there.
     */
    public interface ILinkPkDispatcher {
        /**
         * Receives int results from dispatchCommandResp, notification beans from
         * dispatchNotification and some broadcast beans from dispatchBroadcast; every call arrives
         * on the main thread.
         */
        interface IAnchorLink {
            void release();

            /**
             * Command 1. res is the response's res string rounded up to an int, or -1 when it is
             * empty or not a number.
             */
            void onLinkInvited(int res);

            /**
             * Command 6. resDesc is the response's prid string passed through unparsed, unlike
             * res.
             */
            void onLinkInvitedWithName(int res, String resDesc);

            void onLinkAccepted(int res);

            void onLinkRejected(int res);

            void onLinkCancelled(int res);

            void onLinkClosed(int res);

            /**
             * Command 13. This interface takes command codes 1 to 7, 13 and 16, while 8 to 12, 14,
             * 15 and 19 go to IPk.
             */
            void onLinkSwitched(int res);

            /**
             * Command 16.
             */
            void onLinkUpdated(int res);

            /**
             * Command 7, not 6; 6 is the named invite.
             */
            void onLinkTimeout(int res);

            /**
             * Notification codes 1 to 7, 11, 13, 15 to 19 and 21 to 23 land on this interface. The
             * same bean instance given to dispatchNotification is handed over, with no copy.
             */
            void onLinkNotifyInvite(LinkPkNotifyBean bean);

            void onLinkNotifyAccept(LinkPkNotifyBean bean);

            void onLinkNotifyReject(LinkPkNotifyBean bean);

            void onLinkNotifyCancel(LinkPkNotifyBean bean);

            void onLinkNotifyClose(LinkPkNotifyBean bean);

            void onLinkNotifyTimeout(LinkPkNotifyBean bean);

            void onLinkNotifySwitch(LinkPkNotifyBean bean);

            /**
             * Notification 11.
             */
            void onLinkNotifyUpdate(LinkPkNotifyBean bean);

            void onLinkNotifyExtra(LinkPkNotifyBean bean);

            /**
             * Notification 15 reaches this anchor-link callback, while notification 24 goes to
             * IPk.onPkNotifyScore instead.
             */
            void onLinkNotifyScore(LinkPkNotifyBean bean);

            /**
             * Notification 16, while notification 25 goes to IPk.onPkNotifyResult.
             */
            void onLinkNotifyResult(LinkPkNotifyBean bean);

            void onLinkNotifyMute(LinkPkNotifyBean bean);

            void onLinkNotifyKick(LinkPkNotifyBean bean);

            void onLinkNotifyRecover(LinkPkNotifyBean bean);

            /**
             * Notification 21, while notification 12 goes to IPk.onPkNotifyReset.
             */
            void onLinkNotifyReset(LinkPkNotifyBean bean);

            void onLinkNotifyFinish(LinkPkNotifyBean bean);

            void onLinkNotifyExpire(LinkPkNotifyBean bean);

            /**
             * Broadcast codes 1, 2, 9, 10 and 11 reach this interface. Each is posted after the
             * IUser callback for the same bean, so it runs second.
             */
            void onLinkBroadcastStart(LinkPkBroadcastBean bean);

            void onLinkBroadcastUpdate(LinkPkBroadcastBean bean);

            /**
             * Broadcast code 9, paired with IUser.onUserBroadcastExtra on the same bean.
             */
            void onLinkBroadcastEnd(LinkPkBroadcastBean bean);

            /**
             * Broadcast code 10, paired with IUser.onUserBroadcastMute.
             */
            void onLinkBroadcastPause(LinkPkBroadcastBean bean);

            /**
             * Broadcast code 11, paired with IUser.onUserBroadcastKick.
             */
            void onLinkBroadcastResume(LinkPkBroadcastBean bean);
        }

        /**
         * Receives PK command results and notifications on the main thread; dispatchUserState and
         * dispatchBroadcast never call it.
         */
        interface IPk {
            void release();

            /**
             * Command 8. res defaults to -1 when the response's res string is empty or unparsable.
             */
            void onPkCmdPrepared(int res);

            void onPkCmdStarted(int res);

            void onPkCmdSettled(int res);

            /**
             * Command 19. Commands 17 and 18 have no case in dispatchCommandResp, so nothing calls
             * back for them.
             */
            void onPkCmdReset(int res);

            void onPkCmdAborted(int res);

            void onPkCmdTimeout(int res);

            void onPkCmdScore(int res);

            void onPkCmdResult(int res);

            /**
             * Notification 8. This interface takes notification codes 8, 9, 10, 12, 14, 20, 24, 25
             * and 26.
             */
            void onPkNotifyPrepared(LinkPkNotifyBean bean);

            void onPkNotifyStarted(LinkPkNotifyBean bean);

            void onPkNotifySettled(LinkPkNotifyBean bean);

            /**
             * Notification 12.
             */
            void onPkNotifyReset(LinkPkNotifyBean bean);

            /**
             * Notification 14.
             */
            void onPkNotifyAborted(LinkPkNotifyBean bean);

            /**
             * Notification 20, while notification 6 goes to IAnchorLink.onLinkNotifyTimeout.
             */
            void onPkNotifyTimeout(LinkPkNotifyBean bean);

            void onPkNotifyScore(LinkPkNotifyBean bean);

            void onPkNotifyResult(LinkPkNotifyBean bean);

            void onPkNotifyExtra(LinkPkNotifyBean bean);
        }

        /**
         * Receives user-side beans; it is the only listener dispatchUserState calls.
         */
        interface IUser {
            void release();

            /**
             * st codes 1 to 4 map to start, update, end and pause, in the order the four state
             * methods are declared.
             */
            void onUserStateStart(LinkPkStateBean bean);

            void onUserStateUpdate(LinkPkStateBean bean);

            void onUserStateEnd(LinkPkStateBean bean);

            void onUserStatePause(LinkPkStateBean bean);

            /**
             * Broadcast codes 1 to 13 map one to one, in declaration order, from this method down
             * to onUserBroadcastFinish.
             */
            void onUserBroadcastStart(LinkPkBroadcastBean bean);

            void onUserBroadcastUpdate(LinkPkBroadcastBean bean);

            void onUserBroadcastEnd(LinkPkBroadcastBean bean);

            void onUserBroadcastPause(LinkPkBroadcastBean bean);

            void onUserBroadcastResume(LinkPkBroadcastBean bean);

            void onUserBroadcastSwitch(LinkPkBroadcastBean bean);

            void onUserBroadcastScore(LinkPkBroadcastBean bean);

            void onUserBroadcastResult(LinkPkBroadcastBean bean);

            void onUserBroadcastExtra(LinkPkBroadcastBean bean);

            void onUserBroadcastMute(LinkPkBroadcastBean bean);

            void onUserBroadcastKick(LinkPkBroadcastBean bean);

            void onUserBroadcastRecover(LinkPkBroadcastBean bean);

            void onUserBroadcastFinish(LinkPkBroadcastBean bean);
        }
    }

    public interface ILinkPkView {
        interface AnchorView {

        }

        /**
         * startAnchorLinkMic, onStartPkCountDown and onEndPk are each overloaded on
         * LinkPkBroadcastBean and LinkPkStateBean, so a call passing a bare null literal is
         * ambiguous and will not compile.
         */
        interface UserView {

            void initAnchorLinkMic(LinkPkBroadcastBean s);

            void startAnchorLinkMic(LinkPkBroadcastBean s);

            void stopAnchorLinkMic(LinkPkBroadcastBean mPkState);

            void onStartPk(LinkPkStateBean status);

            void onEndPk(LinkPkStateBean status);

            void startAnchorLinkMic(LinkPkStateBean status);

            void onStartPkCountDown(LinkPkBroadcastBean status);

            void onStartPkCountDown(LinkPkStateBean status);

            void onUpdateContribution(LinkPkBroadcastBean bean);

            void onStopPk(LinkPkBroadcastBean bean);

            void onEndPk(LinkPkBroadcastBean bean);

            void onLinkPkHomeAnchorLeave(LinkPkBroadcastBean bean, boolean tryJumpGuest);

            void showHomeGuestLabel(String roomId, LinkPkUserInfo userInfo, String gotoRoomId, LinkPkUserInfo gotoUser, boolean showClose);

            void hideHomeGuestLabel();

            void jumpToGuestRoom();

            void onLeadFlow(LinkPkBroadcastBean bean);

            String getCurrentRoomId();

            void onClosePkResult(LinkPkBroadcastBean bean);
        }
    }

    /** 用户侧消息回调 **/
    private ILinkPkDispatcher.IUser userListener;

    /** 主播连麦侧消息回调 **/
    private ILinkPkDispatcher.IAnchorLink anchorLinkListener;

    /** 主播PK侧消息回调 **/
    private ILinkPkDispatcher.IPk pkListener;

    /**
     * Created once in the constructor on the main looper, so every listener callback runs on the
     * UI thread whatever thread called the dispatch method.
     */
    private Handler mainHandler;

    public LinkPkMsgDispatcher(ILinkPkDispatcher.IUser userListener, ILinkPkDispatcher.IAnchorLink anchorLinkListener, ILinkPkDispatcher.IPk pkListener) {
        this.userListener = userListener;
        this.anchorLinkListener = anchorLinkListener;
        this.pkListener = pkListener;

        // Looper.getMainLooper() works from any thread, so the dispatcher can be built off the
        // main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Maps a command response to at most one anchor-link or PK callback by its cmd code. For
     * example, cmd "9" with res "0.2" calls onPkCmdStarted(1), because 0.2 rounds up to 1. A null
     * bean returns before logging.
     */
    public void dispatchCommandResp(LinkPkCmmResp bean) {
        if (null == bean) {
            return;
        }
        // The bean's toString() runs on every call, because the string is built before MasterLog
        // decides whether to emit it.
        MasterLog.verbose(TAG, "commandResp : " + bean.toString());

        // A missing or non-numeric cmd becomes -1, which matches no case and falls to default.
        int command = parseCeilInt(bean.getCmd(), -1);
        // res and resDesc are final so the anonymous Runnables can capture them. Their values are
        // fixed here, while the listener field is read again when each Runnable runs.
        final int res = parseCeilInt(bean.getRes(), -1);
        final String resDesc = bean.getPrid();

        // Codes 17, 18, anything above 19 and anything below 1 have no case.
        switch (command) {
            case 1:
                // The outer check skips posting when no listener is set. The inner check in run()
                // covers release() or a setter nulling the field between post and execution, which
                // would otherwise throw NullPointerException on the main thread.
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkInvited(res);
                            }
                        }
                    });
                }
                break;
            case 2:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkAccepted(res);
                            }
                        }
                    });
                }
                break;
            case 3:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkRejected(res);
                            }
                        }
                    });
                }
                break;
            case 4:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkCancelled(res);
                            }
                        }
                    });
                }
                break;
            case 5:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkClosed(res);
                            }
                        }
                    });
                }
                break;
            case 6:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                // The only case that uses resDesc; every other command passes res
                                // alone.
                                anchorLinkListener.onLinkInvitedWithName(res, resDesc);
                            }
                        }
                    });
                }
                break;
            case 7:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkTimeout(res);
                            }
                        }
                    });
                }
                break;
            case 8:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkCmdPrepared(res);
                            }
                        }
                    });
                }
                break;
            case 9:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkCmdStarted(res);
                            }
                        }
                    });
                }
                break;
            case 10:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkCmdSettled(res);
                            }
                        }
                    });
                }
                break;
            case 11:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkCmdAborted(res);
                            }
                        }
                    });
                }
                break;
            case 12:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkCmdTimeout(res);
                            }
                        }
                    });
                }
                break;
            case 13:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                // Code 13 goes to the anchor-link listener even though the codes
                                // around it go to PK.
                                anchorLinkListener.onLinkSwitched(res);
                            }
                        }
                    });
                }
                break;
            case 14:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkCmdScore(res);
                            }
                        }
                    });
                }
                break;
            case 15:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkCmdResult(res);
                            }
                        }
                    });
                }
                break;
            case 16:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkUpdated(res);
                            }
                        }
                    });
                }
                break;
            case 19:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                // Code 19 follows 16 directly in this switch.
                                pkListener.onPkCmdReset(res);
                            }
                        }
                    });
                }
                break;
            // Unknown codes are dropped silently apart from the verbose log above.
            default:
                break;
        }
    }

    /**
     * Routes by the bean's cmd code and hands the bean itself to the callback, so receivers read
     * any other fields from it. Every code from 1 to 26 is handled and split between the
     * anchor-link and PK listeners. With no default, other codes, including the -1 parse fallback,
     * are dropped after logging.
     */
    public void dispatchNotification(LinkPkNotifyBean bean) {
        if (null == bean) {
            return;
        }
        MasterLog.verbose(TAG, "notification : " + bean.toString());

        // Parsed with the same rounding-up rule as command responses, so "3.4" is treated as 4.
        int cmd = parseCeilInt(bean.getCmd(), -1);
        // A final alias so the Runnables can capture the same instance. It is not copied, so any
        // change the caller makes to the bean before the Runnable runs is what the listener sees.
        final LinkPkNotifyBean data = bean;

        switch (cmd) {
            case 1:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyInvite(data);
                            }
                        }
                    });
                }
                break;
            case 2:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyAccept(data);
                            }
                        }
                    });
                }
                break;
            case 3:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyReject(data);
                            }
                        }
                    });
                }
                break;
            case 4:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyCancel(data);
                            }
                        }
                    });
                }
                break;
            case 5:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyClose(data);
                            }
                        }
                    });
                }
                break;
            case 6:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyTimeout(data);
                            }
                        }
                    });
                }
                break;
            case 7:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifySwitch(data);
                            }
                        }
                    });
                }
                break;

            // Codes 8, 9, 10, 12, 14, 20, 24, 25 and 26 go to the PK listener; all the rest go to
            // the anchor-link listener.
            case 8:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkNotifyPrepared(data);
                            }
                        }
                    });
                }
                break;
            case 9:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkNotifyStarted(data);
                            }
                        }
                    });
                }
                break;
            case 10:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkNotifySettled(data);
                            }
                        }
                    });
                }
                break;
            case 11:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyUpdate(data);
                            }
                        }
                    });
                }
                break;
            // Code 12 is the PK reset; the anchor-link reset is code 21.
            case 12:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkNotifyReset(data);
                            }
                        }
                    });
                }
                break;
            case 13:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyExtra(data);
                            }
                        }
                    });
                }
                break;
            // Code 14 goes to the PK listener, between anchor-link codes 13 and 15.
            case 14:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkNotifyAborted(data);
                            }
                        }
                    });
                }
                break;
            // Codes 15 and 16 send score and result to the anchor-link listener, while 24 and 25
            // send them to the PK listener.
            case 15:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyScore(data);
                            }
                        }
                    });
                }
                break;
            case 16:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyResult(data);
                            }
                        }
                    });
                }
                break;
            case 17:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyMute(data);
                            }
                        }
                    });
                }
                break;
            case 18:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyKick(data);
                            }
                        }
                    });
                }
                break;
            case 19:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyRecover(data);
                            }
                        }
                    });
                }
                break;
            // Code 20 is the PK timeout; the anchor-link timeout is code 6.
            case 20:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkNotifyTimeout(data);
                            }
                        }
                    });
                }
                break;
            case 21:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyReset(data);
                            }
                        }
                    });
                }
                break;
            case 22:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyFinish(data);
                            }
                        }
                    });
                }
                break;
            case 23:
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkNotifyExpire(data);
                            }
                        }
                    });
                }
                break;
            // Codes 24 to 26 all go to the PK listener.
            case 24:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkNotifyScore(data);
                            }
                        }
                    });
                }
                break;
            case 25:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkNotifyResult(data);
                            }
                        }
                    });
                }
                break;
            case 26:
                if (null != pkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pkListener) {
                                pkListener.onPkNotifyExtra(data);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Routes by the bean's st field rather than a cmd field. It handles only codes 1 to 4, all
     * sent to the user listener, and drops any other code after logging it twice.
     */
    public void dispatchUserState(LinkPkStateBean bean) {
        if (null == bean) {
            return;
        }
        // Logged twice, at info under "bod" and at verbose under TAG, so the bean's string form is
        // built twice for each message.
        MasterLog.info("bod", "onRcvLinkPkState " + bean);
        MasterLog.verbose(TAG, "apkt user notify : " + bean.toString());

        // Fractional states round up: st "2.5" becomes 3 and reaches onUserStateEnd.
        int state = parseCeilInt(bean.getSt(), -1);
        final LinkPkStateBean data = bean;

        // With no default, st -1 from an empty or unparsable field falls through without a
        // callback.
        switch (state) {
            case 1:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserStateStart(data);
                            }
                        }
                    });
                }
                break;
            case 2:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserStateUpdate(data);
                            }
                        }
                    });
                }
                break;
            case 3:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserStateEnd(data);
                            }
                        }
                    });
                }
                break;
            case 4:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserStatePause(data);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Routes by cmd to the user listener for codes 1 to 13, and also posts codes 1, 2, 9, 10 and
     * 11 to the anchor-link listener. Other codes are dropped after logging.
     */
    public void dispatchBroadcast(LinkPkBroadcastBean bean) {
        if (null == bean) {
            return;
        }
        MasterLog.info("bod", "onRcvLinkPkBroadcast " + bean);
        MasterLog.verbose(TAG, "broadcast : " + bean.toString());


        // Uses the same rounding rule, so "0.5" becomes 1 and reaches the start callbacks.
        int cmd = parseCeilInt(bean.getCmd(), -1);
        final LinkPkBroadcastBean data = bean;

        switch (cmd) {
            // Both posts go to the same main-looper Handler, so the user callback runs before the
            // anchor-link callback for this bean. If one listener is null, only the other one is
            // posted.
            case 1:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastStart(data);
                            }
                        }
                    });
                }
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkBroadcastStart(data);
                            }
                        }
                    });
                }
                break;
            case 2:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastUpdate(data);
                            }
                        }
                    });
                }
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkBroadcastUpdate(data);
                            }
                        }
                    });
                }
                break;
            // Codes 3 to 8 reach the user listener only.
            case 3:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastEnd(data);
                            }
                        }
                    });
                }
                break;
            case 4:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastPause(data);
                            }
                        }
                    });
                }
                break;
            case 5:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastResume(data);
                            }
                        }
                    });
                }
                break;
            case 6:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastSwitch(data);
                            }
                        }
                    });
                }
                break;
            case 7:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastScore(data);
                            }
                        }
                    });
                }
                break;
            case 8:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastResult(data);
                            }
                        }
                    });
                }
                break;
            case 9:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastExtra(data);
                            }
                        }
                    });
                }
                // Code 9 pairs onUserBroadcastExtra with onLinkBroadcastEnd on the same bean.
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkBroadcastEnd(data);
                            }
                        }
                    });
                }
                break;
            case 10:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastMute(data);
                            }
                        }
                    });
                }
                // Code 10 pairs onUserBroadcastMute with onLinkBroadcastPause.
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkBroadcastPause(data);
                            }
                        }
                    });
                }
                break;
            case 11:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastKick(data);
                            }
                        }
                    });
                }
                // Code 11 pairs onUserBroadcastKick with onLinkBroadcastResume.
                if (null != anchorLinkListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != anchorLinkListener) {
                                anchorLinkListener.onLinkBroadcastResume(data);
                            }
                        }
                    });
                }
                break;
            // Codes 12 and 13 reach the user listener only.
            case 12:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastRecover(data);
                            }
                        }
                    });
                }
                break;
            case 13:
                if (null != userListener) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userListener) {
                                userListener.onUserBroadcastFinish(data);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Lets each non-null listener release itself, then nulls the field, so later dispatch calls
     * post nothing and queued Runnables skip delivery at their inner null check. The Handler is
     * kept and queued Runnables are not removed; they just find null fields. Calling this again is
     * a no-op, and a setter called afterwards makes delivery resume.
     */
    public void release() {
        if (null != userListener) {
            userListener.release();
            // Nulled right after release() so this dispatcher never releases the same listener
            // twice.
            userListener = null;
        }
        if (null != anchorLinkListener) {
            anchorLinkListener.release();
            anchorLinkListener = null;
        }
        if (null != pkListener) {
            pkListener.release();
            pkListener = null;
        }
    }

    public ILinkPkDispatcher.IUser getUserListener() {
        return userListener;
    }

    /**
     * Replaces the listener without calling release() on the old one. Runnables already posted but
     * not yet run deliver to the new listener, because they read the field when they run. Passing
     * null stops user delivery.
     */
    public void setUserListener(ILinkPkDispatcher.IUser userListener) {
        this.userListener = userListener;
    }

    public ILinkPkDispatcher.IAnchorLink getAnchorLinkListener() {
        return anchorLinkListener;
    }

    /**
     * Same rules as setUserListener: the old listener is not released, and pending posts go to the
     * new one.
     */
    public void setAnchorLinkListener(ILinkPkDispatcher.IAnchorLink anchorLinkListener) {
        this.anchorLinkListener = anchorLinkListener;
    }

    public ILinkPkDispatcher.IPk getPkListener() {
        return pkListener;
    }

    /**
     * Same rules as setUserListener: the old listener is not released, and pending posts go to the
     * new one.
     */
    public void setPkListener(ILinkPkDispatcher.IPk pkListener) {
        this.pkListener = pkListener;
    }

    /**
     * Parses val as a double and rounds it up to an int: "3" gives 3, "2.1" gives 3 and "-1.5"
     * gives -1. Null or empty input returns defValue without parsing. Text that Double.valueOf
     * rejects prints a stack trace and also returns defValue.
     */
    public static int parseCeilInt(String val, int defValue) {
        if (!TextUtils.isEmpty(val)) {
            try {
                Double aDouble = Double.valueOf(val);
                // Uses the ceiling rather than truncation; intValue() alone would turn "2.1" into
                // 2.
                double ceil = Math.ceil(aDouble);
                Double ceilDouble = Double.valueOf(ceil);
                // Converting double to int clamps out-of-range values, so "1e10" gives
                // Integer.MAX_VALUE. "NaN" parses and yields 0 rather than defValue.
                defValue = ceilDouble.intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }
}
