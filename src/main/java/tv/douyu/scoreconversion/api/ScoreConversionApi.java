/*
 * Static helpers that send the point-exchange and room-task requests. Each builds a POST through
 * DYApiRequester on APIHelper.API_HOST with a fixed path, turns on the common parameters and
 * encrypted headers, adds its arguments as string body fields, then builds and executes with the
 * caller's callback. Most return the RequestCall from execute so the caller can keep it.
 * getAnchorExchangeGiftLog returns nothing, and only the two methods that take a tag set one.
 * getGuideUrl sends nothing and only builds a page address.
 */
package tv.douyu.scoreconversion.api;

import com.zhy.http.okhttp.request.RequestCall;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DYApiRequester;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.scoreconversion.api.jsonbean.AnchorConversionLogBean;
import tv.douyu.scoreconversion.api.jsonbean.AnchorStoreGiftListBean;

/**
 * 积分兑换所需API
 */
public final class ScoreConversionApi {

    /**
     * 积分兑换清单(主播端)
     *
     * @param tag      请求队列标记
     * @param offset   起始
     */
    public static void getAnchorExchangeGiftLog(Object tag, int offset, DefaultCallback<AnchorConversionLogBean> callback) {
        // The period is always the current month, formatted yyyyMM with the default locale and
        // time zone, so a clock in the seventh month gives a string ending in "07"; other months
        // cannot be requested through this method.
        String pattern = "yyyyMM";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String date = sdf.format(new Date(System.currentTimeMillis()));
        // Pages hold 20 entries and the caller advances offset; with the void return, the tag is
        // the only handle the caller keeps on this request.
        DYApiRequester.newPost()
                .setUrl(APIHelper.API_HOST, "livenc/anchor/getExchangeGiftLog")
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .setTag(tag)
                .addBodyParam("period", date)
                .addBodyParam("offset", String.valueOf(offset))
                .addBodyParam("limit", "20")
                .build()
                .execute(callback);
    }

    /**
     * 获取主播库存列表(主播端)
     */
    public static RequestCall getAnchorStoreGiftList(Object tag, String roomId, int offset, DefaultCallback<AnchorStoreGiftListBean> callback) {
        // Pages hold 10 entries; offset is sent in its decimal string form, and the tag is
        // attached so the request is grouped under the caller's tag.
        return DYApiRequester.newPost()
                .setUrl(APIHelper.API_HOST, "livenc/anchor/getAnchorStoreGiftList?")
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .setTag(tag)
                .addBodyParam("room_id", roomId)
                .addBodyParam("offset", String.valueOf(offset))
                .addBodyParam("limit", "10")
                .build()
                .execute(callback);

    }


    /**
     * 积分兑换清单(用户端)
     *
     * @param period 获取周期
     * @param offset 获取起始位置
     * @param limit  每次获取数量
     */
    public static RequestCall getUserExchangeGiftLog(String roomId, String period, String offset, String limit, DefaultCallback callback) {
        // Unlike the anchor log, the caller supplies period, offset and limit already as strings,
        // and they are sent unchanged; no tag is set.
        return DYApiRequester.newPost()
                .setUrl(APIHelper.API_HOST, "livenc/user/getExchangeGiftLog")
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .addBodyParam("period", period)
                .addBodyParam("offset", offset)
                .addBodyParam("limit", limit)
                .addBodyParam("room_id", roomId)
                .build()
                .execute(callback);
    }

    /**
     * 领取积分
     */
    public static RequestCall getAward(String roomId, String taskId, DefaultCallback callback) {
        return DYApiRequester.newPost()
                .setUrl(APIHelper.API_HOST, "Livenc/Point/getAward")
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .addBodyParam("room_id", roomId)
                .addBodyParam("task_id", taskId)
                .build()
                .execute(callback);
    }

    /**
     * 房间任务列表
     */
    public static RequestCall getTaskList(String roomId, DefaultCallback callback) {
        return DYApiRequester.newPost()
                .setUrl(APIHelper.API_HOST, "Livenc/Point/taskList")
                .addBodyParam("room_id", roomId)
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .build()
                .execute(callback);
    }

    /**
     * 获取总积分详情
     */
    public static RequestCall getUserPoint(String roomId, DefaultCallback callback) {
        return DYApiRequester.newPost().setUrl(APIHelper.API_HOST, "livenc/user/getUserPoint")
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .addBodyParam("room_id", roomId)
                .build()
                .execute(callback);
    }

    /**
     * 兑换动态排行榜
     */
    public static RequestCall getExchangeDynamicTop10(String roomId, DefaultListCallback callback) {
        // The only method here that takes a DefaultListCallback instead of a DefaultCallback.
        return DYApiRequester.newPost().setUrl(APIHelper.API_HOST, "livenc/user/getExchangeDynamicTop10")
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .addBodyParam("room_id", roomId)
                .build()
                .execute(callback);
    }

    /**
     * 兑换礼物
     */
    public static RequestCall exchangeGift(String md5Id, String roomId, DefaultCallback callback) {
        // md5_id and room_id are the only fields sent beside the common parameters.
        return DYApiRequester.newPost().setUrl(APIHelper.API_HOST, "livenc/user/exchangeGift")
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .addBodyParam("md5_id", md5Id)
                .addBodyParam("room_id", roomId)
                .build()
                .execute(callback);
    }

    /**
     * 获取主播库存列表
     */
    public static RequestCall getAnchorStoreGiftList(String roomId, int offset, DefaultCallback callback) {
        // The untagged overload returns the RequestCall as its only handle; offset is turned into
        // a string and the page size is fixed at 10.
        return DYApiRequester.newPost()
                .setUrl(APIHelper.API_HOST, "livenc/anchor/getAnchorStoreGiftList")
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .addBodyParam("room_id", roomId)
                .addBodyParam("offset", String.valueOf(offset))
                .addBodyParam("limit", "10")
                .build()
                .execute(callback);
    }

    public static String getGuideUrl(boolean isAnchor) {
        // Here the host is joined to the path by plain concatenation, so isAnchor false gives
        // API_HOST followed by "/H5/Points/guide?type=user"; no request is made.
        String url;
        if (!isAnchor) {
            url = APIHelper.API_HOST + "/H5/Points/guide?type=user";
        } else {
            url = APIHelper.API_HOST + "/H5/Points/guide?type=anchor";
        }
        return url;
    }

    /**
     * 积分任务完成
     */
    public static RequestCall completeRoomTask(String roomId, String taskId, DefaultCallback callback) {
        // Sends both room_id and task_id, whereas completeViewingTimeTask below sends only
        // room_id.
        return DYApiRequester.newPost().setUrl(APIHelper.API_HOST, "Livenc/Point/completedRoomTask")
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .addBodyParam("room_id", roomId)
                .addBodyParam("task_id", taskId)
                .build()
                .execute(callback);
    }

    /**
     * 观看时间任务
     */
    public static RequestCall completeViewingTimeTask(String roomId, DefaultCallback callback) {
        return DYApiRequester.newPost().setUrl(APIHelper.API_HOST, "Livenc/Point/viewingTimeTask")
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .addBodyParam("room_id", roomId)
                .build()
                .execute(callback);
    }
}
