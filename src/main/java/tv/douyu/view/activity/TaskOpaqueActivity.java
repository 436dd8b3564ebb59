/*
 * Fills the task page type and its title only when the caller gave no "type" extra, and does so
 * before super.onCreate so the parent's creation already finds them in the intent.
 */
package tv.douyu.view.activity;

import android.os.Bundle;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * The user's task page (H5).
 */
public class TaskOpaqueActivity extends H5WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getSerializableExtra("type") == null) {
            getIntent().putExtra("type", WebPageType.MY_TASK);
            getIntent().putExtra("title", WebPageType.MY_TASK.getTitle());
        }
        super.onCreate(savedInstanceState);
    }
}
