/*
 * Builds the list of covers from a JSON array, keeping only entries whose fileType is exactly
 * "image" and dropping every other type.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.domain.manguo.Cover;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseCoverUtil {
    /**
     * A null element makes the first optString throw a NullPointerException. The catch swallows
     * it, so the returned Cover keeps its constructed fields.
     */
    private static Cover parseCover(JSONObject jsonObject) {
        Cover cover = new Cover();
        try {
            cover.fileType = jsonObject.optString("fileType");
            cover.src = jsonObject.optString("src");
        } catch (Exception e) {
        }
        return cover;
    }

    public static List<Cover> parseCovers(JSONArray jsonArray) {
        List<Cover> covers = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Each element is parsed twice: once only to read fileType for the filter, then
                // again to build the Cover that is added. Example:
                // [{"fileType":"image","src":"a"},{"fileType":"video"}] yields one Cover with src
                // "a".
                String fileType = parseCover(jsonObject).fileType;
                if (!TextUtils.isEmpty(fileType) && fileType.equals("image"))
                    covers.add(parseCover(jsonObject));
            }
        }
        return covers;
    }
}
