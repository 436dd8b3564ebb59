/*
 * Shows the noble page through the H5 base. show copies any given extras onto the intent, and
 * onCreate sets the NOBLE_INTRO type and its title only when no "type" extra came in, before the
 * base onCreate runs.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * The user's noble page (H5). The extras are passed on, e.g. "paySuccess" after a purchase.
 */
public class MyNobleActivity extends H5WebActivity {

    /**
     * Needs an Activity, since no NEW_TASK flag is added; null extras simply open the default
     * page.
     */
    public static void show(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, MyNobleActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getSerializableExtra("type") == null) {
            getIntent().putExtra("type", WebPageType.NOBLE_INTRO);
            getIntent().putExtra("title", WebPageType.NOBLE_INTRO.getTitle());
        }
        super.onCreate(savedInstanceState);
    }
}
