/*
 * Opens a web page in the H5WebActivity screen, passing the title and URL as "title" and "url"
 * extras, and gives its title bar a black background with gold, fake-bold title text.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * @desc 贵族说明页
 */
public class NoblePrivilegeActivity extends H5WebActivity {

    private static final String TAG = "NoblePrivilegeActivity";

    public static void show(Context context, String title, String url) {
        Intent intent = new Intent(context, NoblePrivilegeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
    }

    private void initTitleBar() {
        // Restyles the inherited title views after super.onCreate has run.
        actionLayout.setBackgroundResource(R.color.noble_black);
        txt_title.setTextColor(getResources().getColor(R.color.gold_title));
        // Fake bold thickens the glyphs through the paint instead of using a bold font.
        txt_title.getPaint().setFakeBoldText(true);
    }

}
