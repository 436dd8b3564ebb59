/*
 * Parses lottery push payloads from raw JSON strings into LotteryBean, LotteryMsgBean lists and
 * vote-result beans. Private helpers walk the nested msg, dg, voteAds and winner structures, and
 * call ParseQoptionsUtil and ParseMonitorUtil for options and monitor URLs. Helpers catch their
 * exceptions, so a null nested object yields a default bean and a bad list element can end a list
 * early. parseStringArray is the one helper that returns null on failure instead of an object.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryBean;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryDgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryVoteBean;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryVoteResultBean;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryWinnerBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseLotteryUtil {
    /**
     * Only JSONException is caught here. A missing "msg" passes null to parseLotteryMsg, which
     * returns a default bean rather than failing.
     */
    public static LotteryBean parseLottery(String json) {
        LotteryBean lotteryBean = new LotteryBean();

        try {
            JSONObject jsonObject = new JSONObject(json);
            lotteryBean.lotteryId = jsonObject.optString("type");
            lotteryBean.msg = parseLotteryMsg(jsonObject.optJSONObject("msg"));
        } catch (JSONException e) {

        }
        return lotteryBean;
    }

    /**
     * getJSONObject throws on a non-object element, and the catch then returns the messages parsed
     * so far. Example: [{...}, 5, {...}] yields one bean. Text that is not a JSON array yields an
     * empty list.
     */
    public static List<LotteryMsgBean> parseLotteryMsgList(String json) {
        List<LotteryMsgBean> lotteryMsgBeans = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    lotteryMsgBeans.add(parseLotteryMsg(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {

        }
        return lotteryMsgBeans;
    }

    public static LotteryVoteResultBean parseLotteryVoteResult(String json) {
        LotteryVoteResultBean lotteryVoteResultBean = new LotteryVoteResultBean();

        try {
            // The vote result is read from the nested "msg" object. When "msg" is absent or not an
            // object, the bean is returned untouched.
            JSONObject jsonObject = new JSONObject(json).optJSONObject("msg");
            if (jsonObject == null) {
                return lotteryVoteResultBean;
            }
            lotteryVoteResultBean.message = jsonObject.optString("_id");
            lotteryVoteResultBean.options = ParseQoptionsUtil.parseQoptionsList(jsonObject.optJSONArray("qoptions"));
        } catch (JSONException e) {

        }
        return lotteryVoteResultBean;
    }

    /**
     * Reads the same two fields as parseLotteryVoteResult, but from the top-level object, for
     * payloads with no "msg" wrapper.
     */
    public static LotteryVoteResultBean parseVoteResult(String json) {
        LotteryVoteResultBean lotteryVoteResultBean = new LotteryVoteResultBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            lotteryVoteResultBean.message = jsonObject.optString("_id");
            lotteryVoteResultBean.options = ParseQoptionsUtil.parseQoptionsList(jsonObject.optJSONArray("qoptions"));
        } catch (JSONException e) {

        }
        return lotteryVoteResultBean;
    }


    /**
     * A null input throws on the first optString, and the catch returns the bean with every field
     * as constructed. The nested dg and winner helpers catch their own errors, so they cannot cut
     * off the fields assigned after them.
     */
    private static LotteryMsgBean parseLotteryMsg(JSONObject jsonObject) {
        LotteryMsgBean lotteryMsgBean = new LotteryMsgBean();

        try {
            lotteryMsgBean.msgId = jsonObject.optString("_id");
            lotteryMsgBean.setPrice(jsonObject.optString("x"));
            lotteryMsgBean.setWeight(jsonObject.optString("y"));
            lotteryMsgBean.setAmount(jsonObject.optString("width"));
            lotteryMsgBean.setRate(jsonObject.optString("height"));
            lotteryMsgBean.dg = parseLotteryDg(jsonObject.optJSONObject("dg"));
            lotteryMsgBean.status = jsonObject.optString("type");
            lotteryMsgBean.finished = jsonObject.optBoolean("isComplete");
            lotteryMsgBean.winners = parseLotteryWinners(jsonObject.optJSONArray("winner"));
            lotteryMsgBean.closed = jsonObject.optBoolean("android");
            lotteryMsgBean.count = jsonObject.optInt("action");
            lotteryMsgBean.endTime = jsonObject.optLong("release");
            lotteryMsgBean.setType(jsonObject.optInt("screenType"));
            lotteryMsgBean.result = jsonObject.optString("rooms");

            lotteryMsgBean.serverTime = jsonObject.optLong("lotteryTime");
        } catch (Exception e) {

        }
        return lotteryMsgBean;
    }

    /**
     * All fields are assigned in order inside one try, so an exception part-way through leaves the
     * later fields, prizes and vote included, at their constructed values. A null "dg" object
     * changes nothing.
     */
    private static LotteryDgBean parseLotteryDg(JSONObject jsonObject) {
        LotteryDgBean lotteryDgBean = new LotteryDgBean();

        try {
            lotteryDgBean.title = jsonObject.optString("title");
            lotteryDgBean.desc = jsonObject.optString("description");
            lotteryDgBean.amount = jsonObject.optInt("amount");
            lotteryDgBean.winnerCount = jsonObject.optInt("style");
            lotteryDgBean.type = jsonObject.optInt("type");
            JSONObject weight = jsonObject.optJSONObject("weight");
            if (weight != null) {
                lotteryDgBean.weight.activityCode = weight.optString("activityCode");
            }
            // prizes is null, not an empty array, when "prize" is missing or any element fails,
            // because parseStringArray returns null on error.
            lotteryDgBean.prizes = parseStringArray(jsonObject.optJSONArray("prize"));
            lotteryDgBean.vote = parseLotteryVote(jsonObject.optJSONObject("voteAds"));
        } catch (Exception e) {

        }
        return lotteryDgBean;
    }

    /**
     * Returns null for a null array (length() throws) or when any getString call throws, so a
     * partly filled array is never returned. An empty JSON array gives a zero-length array.
     */
    private static String[] parseStringArray(JSONArray jsonArray) {

        String[] strings = null;
        try {

            int length = jsonArray.length();

            strings = new String[length];

            for (int i = 0; i < length; i++) {
                strings[i] = jsonArray.getString(i);
            }

        } catch (Exception e) {
            return null;
        }

        return strings;
    }

    /**
     * A null "voteAds" object leaves every field as constructed. When the object is present but an
     * array key is absent, the monitor and option lists come back empty, not null.
     */
    private static LotteryVoteBean parseLotteryVote(JSONObject jsonObject) {
        LotteryVoteBean lotteryDgBean = new LotteryVoteBean();

        try {
            lotteryDgBean.id = jsonObject.optString("_id");
            lotteryDgBean.type = jsonObject.optString("__t");
            lotteryDgBean.distributionMode = jsonObject.optString("distributionMode");

            lotteryDgBean.monitors = ParseMonitorUtil.parseMonitorList(jsonObject.optJSONArray("monitorUrl"));
            lotteryDgBean.picMonitors = ParseMonitorUtil.parseMonitorList(jsonObject.optJSONArray("votePicMonitorUrl"));
            lotteryDgBean.multiple = jsonObject.optInt("multiple");
            lotteryDgBean.options = ParseQoptionsUtil.parseQoptionsList(jsonObject.optJSONArray("qoptions"));
            lotteryDgBean.qoptionsType = jsonObject.optInt("qoptionsType");
            lotteryDgBean.specifyIdx = jsonObject.optInt("specifyIdx");
            lotteryDgBean.style = jsonObject.optInt("style");
            lotteryDgBean.title = jsonObject.optString("title");
            lotteryDgBean.titlePic = jsonObject.optString("titlePic");
            lotteryDgBean.upPlace = jsonObject.optInt("upPlace");
            lotteryDgBean.url = jsonObject.optString("url");
            lotteryDgBean.votePic = jsonObject.optString("votePic");
            lotteryDgBean.voteRepeat = jsonObject.optBoolean("voteRepeat");
        } catch (Exception e) {

        }
        return lotteryDgBean;
    }

    /**
     * A null element returns a LotteryWinnerBean with its constructed fields.
     */
    private static LotteryWinnerBean parseLotteryWinner(JSONObject jsonObject) {
        LotteryWinnerBean lotteryWinnerBean = new LotteryWinnerBean();

        try {
            lotteryWinnerBean.userId = jsonObject.optString("participantId");
            lotteryWinnerBean.userName = jsonObject.optString("participantName");
            lotteryWinnerBean.userIcon = jsonObject.optString("participantAvatar");
        } catch (Exception e) {

        }

        return lotteryWinnerBean;
    }

    /**
     * A null array throws on length() and returns an empty list. A non-object element stops the
     * loop, keeping the winners before it.
     */
    private static List<LotteryWinnerBean> parseLotteryWinners(JSONArray jsonArray) {
        List<LotteryWinnerBean> lotteryWinnerBeans = new ArrayList<>();

        try {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                lotteryWinnerBeans.add(parseLotteryWinner(jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {

        }
        return lotteryWinnerBeans;
    }
}
