/*
 * Caches nickname colours fetched from the server in a static map keyed by effect id, shared by
 * the whole process. Callers look colours up with a fallback of their own. loadColors sends the
 * request until one load has succeeded, putColors fills the map and marks it loaded, and
 * getColorOrDefault reads from it.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;

import tv.douyu.business.yearaward.NicknameColorBean;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;

public class UserColorManager {

    static HashMap<String, String> colorsByEffectId = new HashMap<>();
    /**
     * Set only when putColors gets a non-null list, so an empty body or a failed request leaves it
     * false and the next loadColors call asks again.
     */
    static boolean colorsLoaded = false;

    public static void loadColors() {
        if (colorsLoaded) {
            return;
        }
        APIHelper.getInstance().requestNicknameColors(new JsonCallback() {
            @Override
            public void onSuccess(Object o) {
                parseColors((String) o);
            }

            // Runs the base success handling first, then parses the body as a JSON array of colour
            // beans; a null or empty body stops before parsing.
            public void parseColors(String o) {
                super.onSuccess(o);

                if (o == null || o.isEmpty()) {
                    return;
                }

                List<NicknameColorBean> list = JSON.parseArray(o, NicknameColorBean.class);
                putColors(list);
            }


            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    public static void putColors(List<NicknameColorBean> list) {
        if (list != null) {
            for (NicknameColorBean colorBean : list) {
                // A repeated effect id keeps the last colour, and entries from earlier loads stay
                // because the map is never cleared.
                colorsByEffectId.put(colorBean.getEffectId(), colorBean.getColor());
            }

            colorsLoaded = true;
        }
    }

    /**
     * Returns defaultColor when the effect is empty, when nothing has been loaded, or when the
     * effect has no non-empty colour. Example: with e1 mapped to a colour, e1 gives that colour
     * and e2 gives defaultColor.
     */
    public static String getColorOrDefault(String effect, String defaultColor) {
        String result = defaultColor;
        if (!TextUtils.isEmpty(effect) && colorsByEffectId != null && !colorsByEffectId.isEmpty()) {
            String colorFromRemote = colorsByEffectId.get(effect);
            if (!TextUtils.isEmpty(colorFromRemote)) {
                result = colorFromRemote;
            }
        }

        return result;
    }
}
