package tv.douyu.view.activity;

import android.content.Context;
import android.text.TextUtils;

/**
 * Opens an anchor's detail page: the author centre of the anchor's uid.
 */
public class AnchorDetailActivity {

    private AnchorDetailActivity() {
    }

    public static void show(Context context, String uid) {
        if (context == null || TextUtils.isEmpty(uid)) {
            return;
        }
        VideoAuthorCenterActivity.show(context, uid);
    }
}
