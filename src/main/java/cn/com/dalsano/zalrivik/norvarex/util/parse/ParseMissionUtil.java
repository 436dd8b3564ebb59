/*
 * Parses mission push payloads: a single mission with its msg, lists of mission messages, and
 * praise-count updates. Public methods take raw JSON strings, and private helpers descend into dg,
 * burstLightSet and praiseSet. They reuse ParseMonitorUtil for monitor URLs and ParsePraiseUtil
 * for praise counts. Each method catches all exceptions and returns what it built so far, so a
 * missing nested object gives a default bean and a non-object list element can end a list early.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import cn.com.dalsano.zalrivik.norvarex.domain.MissionBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionBurstLightBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionDgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionMsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionPraiseBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionPraiseOptionBean;
import cn.com.dalsano.zalrivik.norvarex.domain.PraiseMissionUpdateBean;
import cn.com.dalsano.zalrivik.norvarex.domain.PraiseMissionUpdateMsgBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseMissionUtil {
    public static MissionBean parseMission(String json) {
        MissionBean missionBean = new MissionBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            missionBean.type = jsonObject.optString("type");
            // getJSONObject throws when "msg" is missing or not an object. type has already been
            // set by then, and msg keeps its constructed value.
            missionBean.msg = parseMissionMsg(jsonObject.getJSONObject("msg"));
        } catch (Exception e) {

        }
        return missionBean;
    }

    public static List<MissionMsgBean> parseMissionMsgList(String json) {
        List<MissionMsgBean> missionMsgList = new ArrayList<>();
        try {
            // getJSONObject ends the loop at the first non-object element, keeping the messages
            // before it. Text that is not a JSON array gives an empty list.
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    missionMsgList.add(parseMissionMsg(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {

        }
        return missionMsgList;
    }

    public static PraiseMissionUpdateBean parsePraiseMissionUpdate(String json) {
        PraiseMissionUpdateBean praiseMissionUpdateBean = new PraiseMissionUpdateBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optJSONObject passes null for a missing "msg", and parsePraiseMissionUpdateMsg then
            // returns a default bean.
            praiseMissionUpdateBean.msg = parsePraiseMissionUpdateMsg(jsonObject.optJSONObject("msg"));
        } catch (Exception e) {

        }
        return praiseMissionUpdateBean;
    }

    /**
     * A null input leaves missionId and praiseNums as constructed. An absent "praiseOption" array
     * gives an empty list through parsePraiseNumList.
     */
    private static PraiseMissionUpdateMsgBean parsePraiseMissionUpdateMsg(JSONObject jsonObject) {
        PraiseMissionUpdateMsgBean praiseMissionUpdateMsgBean = new PraiseMissionUpdateMsgBean();
        try {
            praiseMissionUpdateMsgBean.missionId = jsonObject.optString("_id");
            praiseMissionUpdateMsgBean.praiseNums = ParsePraiseUtil.parsePraiseNumList(jsonObject.optJSONArray("praiseOption"));
        } catch (Exception e) {

        }
        return praiseMissionUpdateMsgBean;
    }

    /**
     * A null object leaves every field as constructed. All keys are optional: missing numbers read
     * as 0 and missing flags as false.
     */
    private static MissionMsgBean parseMissionMsg(JSONObject jsonObject) {
        MissionMsgBean bean = new MissionMsgBean();
        try {
            bean.id = jsonObject.optString("_id");
            bean.name = jsonObject.optString("type");
            bean.index = jsonObject.optInt("ex");
            bean.total = jsonObject.optInt("closeBtnAppear");
            bean.burstCount = jsonObject.optInt("animation");
            bean.finished = jsonObject.optBoolean("android");
            bean.setBlameNum(jsonObject.optInt("screenType"));
            bean.step = jsonObject.optInt("processX");
            bean.level = jsonObject.optInt("processY");
            bean.rank = jsonObject.optInt("processWidth");
            bean.score = jsonObject.optInt("processHeight");
            bean.setTitle(jsonObject.optString("picX"));
            bean.setSubtitle(jsonObject.optString("picY"));
            bean.setBurstNum(jsonObject.optInt("picWidth"));
            bean.setPraiseNum(jsonObject.optInt("picHeight"));
            // parseMissionDg catches its own errors, so a missing "dg" yields a default
            // MissionDgBean and never aborts this method.
            bean.dg = parseMissionDg(jsonObject.optJSONObject("dg"));
        } catch (Exception e) {
        }

        return bean;
    }

    private static MissionDgBean parseMissionDg(JSONObject jsonObject) {
        MissionDgBean bean = new MissionDgBean();
        try {
            bean.title = jsonObject.optString("type");
            bean.desc = jsonObject.optString("title");
            bean.count = jsonObject.optInt("multiple");
            // burstLightSet and praiseSet are parsed independently. A missing one yields its
            // default bean without affecting the other.
            bean.burstLight = parseBurstLightSet(jsonObject.optJSONObject("burstLightSet"));
            bean.praise = parseMissionPraise(jsonObject.optJSONObject("praiseSet"));
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Monitors come from the "monitorUrl" array of this same burstLightSet object, read through
     * parseMonitors.
     */
    private static MissionBurstLightBean parseBurstLightSet(JSONObject jsonObject) {
        MissionBurstLightBean missionBurstLightBean = new MissionBurstLightBean();

        try {
            missionBurstLightBean.x = jsonObject.optInt("processBarStyle");
            missionBurstLightBean.y = jsonObject.optInt("burstNum");
            missionBurstLightBean.picUrl = jsonObject.optString("completePic");
            missionBurstLightBean.duration = jsonObject.optInt("picDisplayTime");
            missionBurstLightBean.monitors = ParseMonitorUtil.parseMonitors(jsonObject);
        } catch (Exception e) {

        }
        return missionBurstLightBean;
    }

    /**
     * Monitors are read first, and parseMonitors throws on a null praiseSet. In that case options
     * stay as constructed.
     */
    private static MissionPraiseBean parseMissionPraise(JSONObject jsonObject) {
        MissionPraiseBean missionPraiseBean = new MissionPraiseBean();
        try {
            missionPraiseBean.monitors = ParseMonitorUtil.parseMonitors(jsonObject);
            missionPraiseBean.options = parsePraiseOptionList(jsonObject.optJSONArray("praiseOption"));
        } catch (Exception e) {

        }
        return missionPraiseBean;
    }

    private static MissionPraiseOptionBean parsePraiseOption(JSONObject jsonObject) {
        MissionPraiseOptionBean missionPraiseOptionBean = new MissionPraiseOptionBean();
        try {
            missionPraiseOptionBean.picUrl = jsonObject.optString("pic");
            missionPraiseOptionBean.doBlame = jsonObject.optBoolean("doBlame");
        } catch (Exception e) {

        }
        return missionPraiseOptionBean;
    }

    private static List<MissionPraiseOptionBean> parsePraiseOptionList(JSONArray jsonArray) {
        List<MissionPraiseOptionBean> missionPraiseOptionBeans = new ArrayList<>();
        try {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                MissionPraiseOptionBean missionPraiseOptionBean = parsePraiseOption(jsonArray.optJSONObject(i));
                // index records the element's position, so it stays aligned with the array even
                // when an element is not an object and parsePraiseOption returns a default bean.
                // Example: a three-element array gives indexes 0, 1 and 2. A null array throws on
                // length() and yields an empty list.
                missionPraiseOptionBean.index = i;
                missionPraiseOptionBeans.add(missionPraiseOptionBean);
            }
        } catch (Exception e) {

        }
        return missionPraiseOptionBeans;
    }


}
