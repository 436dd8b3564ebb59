/*
 * Opens one hybrid-package page: the path travels in an intent extra, and onCreate turns it into a
 * URL through HybridUrls.pageUrl and loads it.
 */
package tv.douyu.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/** A page of the hybrid (H5) package in a Cordova web view, with the app's JS bridge. */
public class HybridActivity extends CordovaActivity {
    public static final String EXTRA_PATH = "hybrid_path";

    public static void start(Context context, String path, Bundle extras) {
        Intent intent = new Intent(context, HybridActivity.class).putExtra(EXTRA_PATH, path);
        // Merged into the same intent, so an extra whose key equals EXTRA_PATH would replace the
        // path.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Android requires a new task when the activity is started from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Activity activity, String path, Intent extras) {
        start(activity, path, extras == null ? null : extras.getExtras());
    }

    public static void start(Context context, String path) {
        start(context, path, (Bundle) null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(HybridUrls.pageUrl(getIntent().getStringExtra(EXTRA_PATH)));
    }
}
