package tv.douyu.misc.util;

import android.text.Html;
import android.text.TextUtils;

public class TextUtil {

    /** Server text with its HTML entities decoded ("&amp;" to "&"); null gives "". */
    public static String decodeHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.indexOf('&') < 0) {
            return text;
        }
        return Html.fromHtml(text).toString();
    }
}
