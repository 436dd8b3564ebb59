/*
 * Turns JSON text from a server response into LiveHotData and MsgBean objects, producing
 * default-filled objects instead of throwing. parseLiveHotData and parseMsgList each parse a
 * string and pass every message object to parseMsgBean. parseMsgBean copies the scalar fields,
 * then hands nested ads or ball objects, option arrays and display-date arrays to their own
 * parsers. Parse exceptions are swallowed, so callers always get a non-null result, which may be
 * only partly filled.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.domain.CustomsizeDisplayDate;
import cn.com.dalsano.zalrivik.norvarex.domain.LiveHotData;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseUtil {

    /**
     * Returns an empty LiveHotData for null or empty input. On malformed JSON the exception is
     * dropped, and the object keeps whatever fields were set before the failure.
     */
    public static LiveHotData parseLiveHotData(final String response) {
        LiveHotData hotData = new LiveHotData();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                hotData.text = jsonObject.optString("type");
                hotData.title = jsonObject.optString("lotteryId");
                // A missing "msg" key gives null from optJSONObject, which parseMsgBean turns into
                // a default MsgBean, so msg is never null here.
                hotData.msg = parseMsgBean(jsonObject.optJSONObject("msg"));
            } catch (Exception ignored) {
            }
        }
        return hotData;
    }

    public static List<MsgBean> parseMsgList(final String response) {
        List<MsgBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(response)) {
            try {
                // The response must be a top-level JSON array; an object or malformed text throws
                // here and the method returns the empty list.
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() > 0) {
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        // A non-object element gives null, and parseMsgBean still returns a
                        // default MsgBean for it, so the list gets one entry per array element.
                        list.add(parseMsgBean(jsonArray.optJSONObject(i)));
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    /**
     * Never returns null; a null object gives a MsgBean with only its defaults. The JSON keys
     * differ from the field names they fill, so the mapping below is the only record of which key
     * lands in which field.
     */
    public static MsgBean parseMsgBean(final JSONObject msgObject) {
        MsgBean msg = new MsgBean();
        try {
            if (msgObject != null) {
                msg.msgId = msgObject.optString("__v");
                msg.setX(msgObject.optString("x"));
                msg.setY(msgObject.optString("y"));
                // optInt, optLong and optBoolean return 0 or false when a key is absent or not
                // convertible, so a missing value looks the same as an explicit zero or false.
                msg.remainSeconds = msgObject.optInt("ex");
                msg.setWidth(msgObject.optString("width"));
                msg.setHeight(msgObject.optString("height"));
                msg.loop = msgObject.optBoolean("isEnd");
                msg.type = msgObject.optString("user");
                msg.url = msgObject.optString("platformId");
                msg.text = msgObject.optString("modified");
                msg.timeStr = msgObject.optString("created");
                msg.priority = msgObject.optInt("animation");
                msg.setScreenType(msgObject.optInt("screenType"));
                msg.extra = msgObject.optString("_id");
                msg.count = msgObject.optInt("closeBtnAppear");
                msg.sticky = msgObject.optBoolean("isDeleted");
                msg.enabled = msgObject.optBoolean("isAdvertise");
                msg.visible = msgObject.optBoolean("android");
                msg.shown = msgObject.optBoolean("isDone");
                msg.startTime = msgObject.optLong("voteEndDate");
                msg.endTime = msgObject.optLong("showAfterMillisecond");
                // "ads" wins when both keys exist and "ball" is then ignored; with neither key,
                // adsBean keeps its default.
                if (msgObject.has("ads")) {
                    msg.adsBean = ParseAdsBallUtil.parseAdsOrBall(msgObject.optJSONObject("ads"));
                } else if (msgObject.has("ball")) {
                    msg.adsBean = ParseAdsBallUtil.parseAdsOrBall(msgObject.optJSONObject("ball"));
                }
                msg.options = ParseQoptionsUtil.parseQoptionsList(msgObject.optJSONArray("qoptions"));
                msg.displayDates = parseCustomsizeDisplayDates(msgObject.optJSONArray("customizeDisplayDate"));
            }
        } catch (Exception ignored) {
        }
        return msg;
    }

    /**
     * Skips elements that are not JSON objects, so the list can be shorter than the array. A null
     * or empty array yields an empty list, never null.
     */
    private static List<CustomsizeDisplayDate> parseCustomsizeDisplayDates(final JSONArray jsonArray) {
        List<CustomsizeDisplayDate> list = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                CustomsizeDisplayDate customsizeDisplayDate = new CustomsizeDisplayDate();
                customsizeDisplayDate.startTime = jsonObject.optLong("start");
                customsizeDisplayDate.endTime = jsonObject.optLong("end");
                customsizeDisplayDate.count = jsonObject.optInt("num");
                list.add(customsizeDisplayDate);
            }
        }
        return list;
    }

}
