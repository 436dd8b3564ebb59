/*
 * Fills in the CONSUME page type and its title only when the caller gave no "type" extra. This
 * happens before super.onCreate, so a type supplied by the caller wins.
 */
package tv.douyu.view.activity;

import android.os.Bundle;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * The user's account detail (H5), opened from the invite reward dialog.
 */
public class AccountDetailActivity extends H5WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getSerializableExtra("type") == null) {
            getIntent().putExtra("type", WebPageType.CONSUME);
            getIntent().putExtra("title", WebPageType.CONSUME.getTitle());
        }
        super.onCreate(savedInstanceState);
    }
}
