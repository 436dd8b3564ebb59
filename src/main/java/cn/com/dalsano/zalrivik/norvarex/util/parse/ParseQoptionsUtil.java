/*
 * Turns a JSON array of vote options into QoptionsBean objects, one per element, and records each
 * element's position on its bean.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseQoptionsUtil {
    public static List<QoptionsBean> parseQoptionsList(JSONArray jsonArray) {
        List<QoptionsBean> beans = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                QoptionsBean qoptionsBean = parseQoption(jsonArray.optJSONObject(i));
                // percent holds the zero-based position in the array, not a value from the JSON;
                // the third option gets 2. A null or empty array returns an empty list.
                qoptionsBean.percent = i;
                beans.add(qoptionsBean);
            }
        }
        return beans;
    }

    /**
     * A non-object element arrives here as null and yields a bean with its constructed fields, so
     * positions still line up with the array.
     */
    private static QoptionsBean parseQoption(JSONObject jsonObject) {
        QoptionsBean qoptionsBean = new QoptionsBean();
        if (jsonObject != null) {
            try {
                qoptionsBean.count = jsonObject.optInt("count");
                qoptionsBean.selected = jsonObject.optInt("realCount");
                qoptionsBean.picUrl = jsonObject.optString("_id");
                qoptionsBean.id = jsonObject.optString("title");
                qoptionsBean.text = jsonObject.optString("pic");
            } catch (Exception e) {

            }
        }
        return qoptionsBean;
    }
}
