/*
 * Builds the settings list in code as one vertical column of tappable text rows. Every row routes
 * to a single onClick, which tells them apart by identity against the stored row fields. Login
 * state is read once in onCreate to hide the account rows. Logging out hides its own row and
 * closes the screen.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.manager.UserInfoManger;

/**
 * Settings: the account's binding, rank invisibility and live reminders, clear the image cache, the about page,
 * and log out (the account's entries and log out are shown only while logged in).
 */
public class SetupActivity extends DYSoraActivity implements View.OnClickListener {
    private View bindItem;
    private View invisibilityItem;
    private View remindItem;
    private View clearCacheItem;
    private View aboutItem;
    private View logoutItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        bindItem = addItem(content, "账号绑定");
        invisibilityItem = addItem(content, "排行榜隐身");
        remindItem = addItem(content, "开播提醒");
        clearCacheItem = addItem(content, "清除缓存");
        aboutItem = addItem(content, "关于");
        logoutItem = addItem(content, "退出登录");
        // Login state is read only here, so a login or logout made elsewhere shows up the next
        // time the screen is created.
        int loggedIn = UserInfoManger.getInstance().isLogin() ? View.VISIBLE : View.GONE;
        bindItem.setVisibility(loggedIn);
        invisibilityItem.setVisibility(loggedIn);
        remindItem.setVisibility(loggedIn);
        logoutItem.setVisibility(loggedIn);
        setContentView(content);
        setTitle("设置");
    }

    private View addItem(LinearLayout parent, String title) {
        TextView item = new TextView(this);
        item.setText(title);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, e.g. density 2.0 gives 32 px. The row height below is three times that,
        // 48 dp (96 px at that density).
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, 0, pad, 0);
        // Every row shares this activity as its listener, which is why onClick compares the
        // clicked view against each field.
        item.setOnClickListener(this);
        parent.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 3));
        return item;
    }

    @Override
    public void onClick(View v) {
        if (v == bindItem) {
            startActivity(new Intent(this, BindSettingActivity.class));
        } else if (v == invisibilityItem) {
            RankingInvisibilityActivity.show(this, null);
        } else if (v == remindItem) {
            startActivity(new Intent(this, RemindActivity.class));
        } else if (v == clearCacheItem) {
            // clearCaches empties Fresco's memory and disk caches. The toast follows right away,
            // without waiting for anything.
            Fresco.getImagePipeline().clearCaches();
            android.widget.Toast.makeText(this, "缓存已清除", android.widget.Toast.LENGTH_SHORT).show();
        } else if (v == aboutItem) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (v == logoutItem) {
            // Logs out through the shared manager, then closes the screen. The row hidden here is
            // the same one onCreate hides when the user is not logged in.
            UserInfoManger.getInstance().logout();
            logoutItem.setVisibility(View.GONE);
            finish();
        }
    }
}
