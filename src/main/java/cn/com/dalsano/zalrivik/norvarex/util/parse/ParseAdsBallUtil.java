/*
 * Turns one JSON ad or ball object from the server into an AdsOrBallBean. Scalar keys are copied
 * into bean fields, and nested arrays and objects go to helpers in this class and to
 * ParseManguoBeanUtil, ParseQoptionsUtil and ParseMonitorUtil. For a non-null input, each helper
 * returns a fresh bean or list even when its own input is null or malformed, so nested parts come
 * back as defaults or empty lists rather than null. Wedge parsing reads the parent bean's
 * picture-in-picture geometry, so it has to run after those fields are filled. Exceptions are
 * caught and swallowed, which keeps the fields set before the failure.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.BtnBean;
import cn.com.dalsano.zalrivik.norvarex.domain.TextBean;
import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Wedge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static parsing helpers. Only parseAdsOrBall is public; the other helpers are
 * private.
 */
public class ParseAdsBallUtil {

    /**
     * 创建普通广告和小精灵信息
     *
     * @param jsonObject
     */
    public static AdsOrBallBean parseAdsOrBall(JSONObject jsonObject) {
        // A null input returns this bean with every field as its constructor left it. No list is
        // assigned in that case, so this is the one path where texts, buttons, tags, options,
        // wedges and monitors are not freshly built.
        AdsOrBallBean adsOrBallBean = new AdsOrBallBean();
        try {
            if (jsonObject != null) {
                // A missing key falls back to the org.json default: an empty string for optString,
                // 0 for optInt and optLong, and false for optBoolean.
                adsOrBallBean.name = jsonObject.optString("_id");
                adsOrBallBean.iconUrl = jsonObject.optString("title");
                adsOrBallBean.link = jsonObject.optString("titlePic");
                adsOrBallBean.tag = jsonObject.optString("user");
                adsOrBallBean.subtitle = jsonObject.optString("platformId");
                adsOrBallBean.color = jsonObject.optString("__v");
                adsOrBallBean.background = jsonObject.optString("__t");
                adsOrBallBean.loaded = jsonObject.optBoolean("displayCountDown");
                adsOrBallBean.adsId = jsonObject.optString("countDownText");
                adsOrBallBean.autoPlay = jsonObject.optBoolean("isBanned");
                adsOrBallBean.hidden = jsonObject.optBoolean("isDeleted");
                adsOrBallBean.extra = jsonObject.optString("votePic");
                adsOrBallBean.text = jsonObject.optString("created");
                adsOrBallBean.sortOrder = jsonObject.optInt("specifyIdx");

                adsOrBallBean.duration = jsonObject.optInt("totalEx");
                adsOrBallBean.loop = jsonObject.optBoolean("allowClose");
                adsOrBallBean.marginLeft = jsonObject.optInt("screenType");
                adsOrBallBean.interval = jsonObject.optInt("closeTime");
                adsOrBallBean.startTime = jsonObject.optLong("validPeriod");
                adsOrBallBean.visible = jsonObject.optBoolean("usePlayerVolume");
                // optDouble gives NaN when "volume" is missing or not numeric, and the float cast
                // keeps NaN. In that case scale is NaN, not 0.
                adsOrBallBean.scale = (float) jsonObject.optDouble("volume");
                adsOrBallBean.imageUrl = jsonObject.optString("mobileUrl");
                adsOrBallBean.action = jsonObject.optString("modified");
                adsOrBallBean.target = jsonObject.optString("operator");
                adsOrBallBean.source = jsonObject.optString("bannedTime");
                adsOrBallBean.shape = jsonObject.optString("bannedMsg");
                adsOrBallBean.muted = jsonObject.optBoolean("showSideButton");
                adsOrBallBean.videoUrl = jsonObject.optString("sideContent");
                adsOrBallBean.mediaUrl = jsonObject.optString("sideTitle");
                adsOrBallBean.endUrl = jsonObject.optString("sidePic");
                adsOrBallBean.startUrl = jsonObject.optString("url");
                // The same "pic" key also feeds tags further down, where parseStringList reads it
                // as an array.
                adsOrBallBean.desc = jsonObject.optString("pic");
                adsOrBallBean.marginTop = jsonObject.optInt("style");
                adsOrBallBean.fontSize = jsonObject.optInt("display");
                // posX, posY, width and height (with pip below) must be set before parseWedgeList
                // runs, because each wedge copies them from this bean.
                adsOrBallBean.posX = jsonObject.optInt("x");
                adsOrBallBean.posY = jsonObject.optInt("y");
                adsOrBallBean.position = jsonObject.optInt("mobileLinkOption");
                // ParseManguoBeanUtil catches the failure caused by a missing "mobileSideBar", so
                // manguoInfo is a default ManguoBean, never null.
                adsOrBallBean.manguoInfo = ParseManguoBeanUtil.parseManguoBean(jsonObject.optJSONObject("mobileSideBar"));
                adsOrBallBean.width = jsonObject.optInt("width");
                adsOrBallBean.height = jsonObject.optInt("height");
                adsOrBallBean.pip = jsonObject.optBoolean("isPiP");
                adsOrBallBean.label = jsonObject.optString("platformGoodsId");
                adsOrBallBean.active = jsonObject.optBoolean("voteRepeat");
                adsOrBallBean.priority = jsonObject.optInt("upPlace");
                adsOrBallBean.type = jsonObject.optInt("multiple");
                adsOrBallBean.displayMode = jsonObject.optInt("qoptionsType");
                adsOrBallBean.title = jsonObject.optString("resultUrl");
                adsOrBallBean.content = jsonObject.optString("h5Url");
                //解析TextList
                adsOrBallBean.texts = parseTextList(jsonObject.optJSONArray("textList"));
                //解析Button
                adsOrBallBean.buttons = parseBtnList(jsonObject.optJSONArray("btn"));
                //解析PIC
                adsOrBallBean.tags = parseStringList(jsonObject.optJSONArray("pic"));
                adsOrBallBean.options = ParseQoptionsUtil.parseQoptionsList(jsonObject.optJSONArray("qoptions"));
                // This call must stay after pip and the geometry fields above, because parseWedge
                // reads them from this same bean. If it ran earlier, every wedge would get default
                // geometry.
                adsOrBallBean.wedges = parseWedgeList(jsonObject.optJSONArray("videoList"), adsOrBallBean);
                // "monitorUrl" and "votePicMonitorUrl" produce two separate lists. An absent array
                // gives an empty list, not null.
                adsOrBallBean.monitors = ParseMonitorUtil.parseMonitorList(jsonObject.optJSONArray("monitorUrl"));
                adsOrBallBean.clickMonitors = ParseMonitorUtil.parseMonitorList(jsonObject.optJSONArray("votePicMonitorUrl"));
            }
        } catch (Exception e) {

        }
        return adsOrBallBean;
    }

    /**
     * Returns an empty list for a null or empty array. An element that is not an object comes back
     * from optJSONObject as null and still adds a default TextBean, so the list length always
     * equals the array length.
     */
    private static List<TextBean> parseTextList(JSONArray jsonArray) {
        List<TextBean> beans = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                beans.add(parseTextBean(jsonArray.optJSONObject(i)));
            }
        }
        return beans;
    }

    /**
     * A null element skips every assignment and returns a default TextBean. The nested "sideBar"
     * and "monitorUrl" parsers also return defaults or empty lists when their keys are missing.
     */
    private static TextBean parseTextBean(JSONObject jsonObject) {
        TextBean textBean = new TextBean();
        try {
            if (jsonObject != null) {
                textBean.text = jsonObject.optString("url");
                textBean.font = jsonObject.optString("content");
                textBean.link = jsonObject.optString("_id");
                textBean.type = jsonObject.optInt("style");
                textBean.fontSize = jsonObject.optInt("linkOption");
                textBean.url = jsonObject.optString("icon");
                textBean.manguo = ParseManguoBeanUtil.parseManguoBean(jsonObject.optJSONObject("sideBar"));
                textBean.monitors = ParseMonitorUtil.parseMonitorList(jsonObject.optJSONArray("monitorUrl"));
            }
        } catch (Exception e) {

        }
        return textBean;
    }

    /**
     * Each element is converted with optString, so numbers come out in their string form. The list
     * length equals the array length.
     */
    private static List<String> parseStringList(JSONArray jsonArray) {
        List<String> beans = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                beans.add(jsonArray.optString(i));
            }
        }
        return beans;
    }

    /**
     * PiP geometry comes from the parent bean, not from the wedge's own JSON. When the parent's
     * pip is false, the wedge keeps its constructed PiP state and geometry. Example: a parent with
     * pip true, posX 10, posY 20, width 300 and height 200 gives every wedge those same four
     * values.
     */
    private static Wedge parseWedge(JSONObject jsonObject, AdsOrBallBean adsOrBallBean) {
        Wedge wedge = new Wedge();
        try {
            if (jsonObject != null) {
                wedge.setId(jsonObject.optString("_id"));
                wedge.setIsDsp(jsonObject.optBoolean("isDsp"));
                wedge.setDsp(jsonObject.optString("dsp"));
                wedge.setSource(jsonObject.optString("source"));
                wedge.setLink(jsonObject.optString("link"));
                wedge.setEx(jsonObject.optInt("ex"));
                if (adsOrBallBean.pip) {
                    wedge.setPiP(true);
                    wedge.setPosX(adsOrBallBean.posX);
                    wedge.setPosY(adsOrBallBean.posY);
                    wedge.setWidth(adsOrBallBean.width);
                    wedge.setHeight(adsOrBallBean.height);
                }
                // Reads this wedge's own "monitorUrl" array. parseMonitors is safe here because
                // jsonObject was already checked for null.
                wedge.setMonitors(ParseMonitorUtil.parseMonitors(jsonObject));
            }
        } catch (Exception e) {

        }
        return wedge;
    }

    /**
     * Every element receives the same parent bean, so all wedges share one geometry. Non-object
     * elements still add a wedge with constructed fields.
     */
    private static List<Wedge> parseWedgeList(JSONArray jsonArray, AdsOrBallBean adsOrBallBean) {
        List<Wedge> beans = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                beans.add(parseWedge(jsonArray.optJSONObject(i), adsOrBallBean));
            }
        }
        return beans;
    }

    /**
     * Same shape as parseTextList: empty for a null or empty array, and one default BtnBean for
     * each non-object element.
     */
    private static List<BtnBean> parseBtnList(JSONArray jsonArray) {
        List<BtnBean> btnBeans = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                btnBeans.add(parseBtn(jsonArray.optJSONObject(i)));
            }
        }
        return btnBeans;
    }

    /**
     * A null element returns a BtnBean with its constructed fields.
     */
    private static BtnBean parseBtn(JSONObject jsonObject) {
        BtnBean btnBean = new BtnBean();
        try {
            if (jsonObject != null) {
                btnBean.id = jsonObject.optString("_id");
                btnBean.label = jsonObject.optString("label");
                btnBean.picUrl = jsonObject.optString("pic");
                btnBean.linkUrl = jsonObject.optString("url");
            }
        } catch (Exception e) {

        }
        return btnBean;
    }

}
