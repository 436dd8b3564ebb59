package tv.douyu.yubashare;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/** The in-app link a community share opens: the page path with its parameters as the query. */
public class OpenUrlUtils {

    /** path?k=v&..., values URL-encoded; an empty path gives "". */
    public static String buildJumpUrl(String path, Map<String, String> params) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        Uri.Builder builder = Uri.parse(path).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        return builder.build().toString();
    }
}
