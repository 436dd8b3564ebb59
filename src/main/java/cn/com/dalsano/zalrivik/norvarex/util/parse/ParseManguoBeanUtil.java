/*
 * Package-private parser that turns a side-bar JSON object into a ManguoBean, handing the button,
 * image covers and two monitor lists to helpers. Callers rely on it accepting null: the first
 * optInt throws, the catch swallows it, and a ManguoBean with constructed defaults is returned.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import cn.com.dalsano.zalrivik.norvarex.domain.manguo.Btn;
import cn.com.dalsano.zalrivik.norvarex.domain.manguo.ManguoBean;

import org.json.JSONObject;

class ParseManguoBeanUtil {

    static ManguoBean parseManguoBean(JSONObject jsonObject) {
        ManguoBean manguoBean = new ManguoBean();
        try {
            manguoBean.style = jsonObject.optInt("style");
            manguoBean.title = jsonObject.optString("title");
            manguoBean.icon = jsonObject.optString("icon");
            manguoBean.coverLink = jsonObject.optString("coverLink");
            manguoBean.themeColor = jsonObject.optInt("themeColor");
            manguoBean.textTitle = jsonObject.optString("textTitle");
            manguoBean.textDescription = jsonObject.optString("textDescription");
            manguoBean.needPraised = jsonObject.optBoolean("needPraised");
            // A missing "btn" gives a default Btn rather than null, because parseManguoBtn catches
            // the failed access itself.
            manguoBean.button = parseManguoBtn(jsonObject.optJSONObject("btn"));
            // Only covers whose fileType is "image" pass ParseCoverUtil's filter, so this list can
            // be shorter than the JSON array.
            manguoBean.covers = ParseCoverUtil.parseCovers(jsonObject.optJSONArray("cover"));
            manguoBean.clickMonitors = ParseMonitorUtil.parseMonitorList(jsonObject.optJSONArray("coverLinkMonitorUrl"));
            manguoBean.showMonitors = ParseMonitorUtil.parseMonitorList(jsonObject.optJSONArray("linkBtnMonitorUrl"));
        } catch (Exception e) {
        }
        return manguoBean;
    }

    private static Btn parseManguoBtn(JSONObject jsonObject) {
        Btn btn = new Btn();
        try {
            btn.content = jsonObject.optString("content");
            btn.link = jsonObject.optString("link");
        } catch (Exception e) {
        }
        return btn;
    }
}
