/*
 * Fetches the list of RTMP push addresses from the API and hands them out one at a time. A caller
 * gets an instance from create or createWithRoom, calls one of the request methods with a
 * RtmpListener, and waits for onSuccess. The shared rtmpCallback either stores the list and
 * fmsCode, or sends the failure code to the matching listener method. After success, getRtmpUrl
 * picks the first usable address and switchToNextRtmp moves past it; both share index and
 * currentBean.
 */
package com.dy.live.common;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.AllRtmpBean;
import com.dy.live.bean.RtmpBean;
import com.dy.live.utils.AnchorLiveSuccessRateDotter;

import java.util.List;

import tv.douyu.base.SoraApplication;

public class RtmpManager {

    private static final String TAG = "ZC_RtmpManager";

    /**
     * Failure codes handled by rtmpCallback.onFailure; any other code ends in listener.onFailed
     * with the server message.
     */
    private static final int CODE_REMOTE_VERIFICATION = 10;

    private static final int CODE_RETRY = 605;
    private static final int CODE_LONG_TIME_NO_LIVING = 607;
    private static final int CODE_FAILED_REASON = 608;
    private static final int CODE_CATEGORY_ERROR = 609;

    private Context context;
    private DYApiManager apiManager;
    private RtmpListener listener;

    private List<RtmpBean> rtmpList;  // 所有可用的推流地址
    private RtmpBean currentBean;     // 当前使用的推流地址
    /**
     * Position in rtmpList of the address in use; starts at 0, only grows, and is shared by
     * getRtmpUrl and switchToNextRtmp.
     */
    private int index;

    private String fmsCode;

    /**
     * Saved so refreshAuthAndRetry can repeat the same request with the same live flag.
     */
    private boolean isLive;

    /**
     * Decides which request refreshAuthAndRetry repeats: requestRtmpByRoom when true, requestRtmp
     * otherwise.
     */
    private boolean isRoomMode = false;

    private String roomId;

    /**
     * Both factories go through this; the context is the application instance, used here only to
     * read the failure string.
     */
    private RtmpManager() {
        context = SoraApplication.getInstance();
        apiManager = DYApiManager.getInstance();
    }

    private RtmpManager(boolean isRoomMode) {
        this();
        this.isRoomMode = isRoomMode;
    }

    public static RtmpManager create() {
        return new RtmpManager();
    }

    public static RtmpManager createWithRoom() {
        return new RtmpManager(true);
    }

    /**
     * 获取当前推流地址
     */
    public String getRtmpUrl() {
        // Lazy pick: scans forward from index and keeps the first entry whose id and url are both
        // non-empty. Example: for [A with empty id, B, C] it skips A, leaves index at 1 and
        // returns B's url; later calls keep returning B until switchToNextRtmp runs. Needs
        // rtmpList filled by a successful response first.
        if (currentBean == null) {
            while (index <= rtmpList.size() - 1) {
                RtmpBean bean = rtmpList.get(index);
                if (!TextUtils.isEmpty(bean.getId()) && !TextUtils.isEmpty(bean.getUrl())) {
                    currentBean = bean;
                return currentBean.getUrl();
                }
                index++;
            }
            return null;
        } else {
            return currentBean.getUrl();
        }
    }

    /**
     * 获取当前推流地址的id
     */
    public String getRtmpId() {
        return currentBean != null ? currentBean.getId() : null;
    }

    /**
     * 切换到下一个可用的推流地址
     */
    public String switchToNextRtmp() {
        // Steps past the current entry before scanning, then applies the same id and url test as
        // getRtmpUrl. Continuing the example, index goes to 2 and C is returned; one more call
        // moves index to 3, past the end, and returns null.
        index ++;
        while (index <= rtmpList.size() - 1) {
            RtmpBean bean = rtmpList.get(index);
            if (!TextUtils.isEmpty(bean.getId()) && !TextUtils.isEmpty(bean.getUrl())) {
                currentBean = bean;
                return currentBean.getUrl();
            }
            index++;
        }
        return null;
    }

    public String getFmsCode() {
        return fmsCode;
    }

    /**
     * 请求推流地址
     */
    public void requestRtmp(boolean isLive,
                            RtmpListener listener) {
        // A null category is passed on to setRoomFlag.
        requestRtmpByCate(null, isLive, listener);
    }

    public void requestRtmpByCate(String cateId,
                                  boolean isLive,
                                  RtmpListener listener) {
        // Fields are set before the call because rtmpCallback reads listener, and
        // refreshAuthAndRetry reads isLive, only when the response arrives.
        this.isLive = isLive;
        this.listener = listener;
        apiManager.setRoomFlag(cateId, isLive, rtmpCallback);
    }

    public void requestRtmpByRoom(String roomId, String cateId,
                                  boolean isLive,
                                  RtmpListener listener) {
        this.isLive = isLive;
        this.listener = listener;
        // The room id is kept for the retry path but the category is not, so a retry sends null
        // for it.
        this.roomId = roomId;
        apiManager.setRoomPrivacy(roomId, cateId, isLive, rtmpCallback);
    }

    /**
     * 获取推流地址结果
     */
    private HttpCallback<AllRtmpBean> rtmpCallback = new HttpCallback<AllRtmpBean>() {
        @Override
        public void onSuccess(AllRtmpBean data, String msg) {
            // An empty list counts as a failure and reports the local string resource rather than
            // the server message.
            if (data == null
                    || data.getAllRtmpBean().isEmpty()) {
                listener.onFailed(context.getResources().getString(R.string.toast_get_rtmp_fail));
            } else {
                // fmsCode is stored with the list, so getFmsCode returns the value from the latest
                // successful response.
                rtmpList = data.getAllRtmpBean();
                fmsCode = data.getFmsCode();
                listener.onSuccess();
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // Every failure is recorded first, before it is dispatched by code.
            AnchorLiveSuccessRateDotter.dotFailure(2, code);
            switch (code) {
                case CODE_REMOTE_VERIFICATION:
                    listener.onRemoteVerification(msg);
                    break;
                case CODE_RETRY:
                    // Nothing is reported to the listener here; the outcome arrives through the
                    // repeated request.
                    refreshAuthAndRetry();
                    break;
                case CODE_LONG_TIME_NO_LIVING:
                    listener.onLongTimeNoLiving(msg);
                    break;
                case CODE_FAILED_REASON:
                    // For this code msg holds a JSON object, and only its reason field is passed
                    // to the listener.
                    String reason = JSON.parseObject(msg).getString("reason");
                    listener.onFailed(reason);
                    break;
                case CODE_CATEGORY_ERROR:
                    listener.onCateGoryError(msg);
                    break;
                default:
                    listener.onFailed(msg);
                    break;
            }
        }
    };

    public interface RtmpListener {
        /**
         * 获取成功
         */
        void onSuccess();

        /**
         * 获取失败
         * @param error reason
         */
        void onFailed(String error);

        void onLongTimeNoLiving(String msg);

        void onRemoteVerification(String msg);

        void onCateGoryError(String msg);
    }

    /**
     * 请求状态后，无论结果如何都重新获取推流地址
     */
    private void refreshAuthAndRetry() {
        // Both branches do the same thing, so the status result only decides when the retry
        // starts, not whether it does. The retry goes back through the request methods and
        // rtmpCallback, so another 605 starts another round.
        apiManager.checkRoomStatus(new HttpCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                if (isRoomMode) {
                    requestRtmpByRoom(roomId, null, isLive, listener);
                } else {
                    requestRtmp(isLive, listener);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isRoomMode) {
                    requestRtmpByRoom(roomId, null, isLive, listener);
                } else {
                    requestRtmp(isLive, listener);
                }
            }
        });
    }

}
