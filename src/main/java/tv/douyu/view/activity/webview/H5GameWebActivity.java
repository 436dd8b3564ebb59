package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.douyu.model.bean.AdWebBean;

/**
 * Web page of an H5 game, opened from the game centre with the game's AdWebBean.
 */
public class H5GameWebActivity extends AdWebActivity {

    public static void start(Context ctx, AdWebBean adWebBean) {
        Intent intent = new Intent(ctx, H5GameWebActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("adweb", adWebBean);
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
