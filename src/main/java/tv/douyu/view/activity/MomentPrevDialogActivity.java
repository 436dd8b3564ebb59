/*
 * Builds the preview in code from the VodDetailBean passed as an extra. show starts it for a
 * result with the room's request code, and onCreate lays out a 16:9 cover with the title below it.
 * A tap on the cover opens the video player, reports RESULT_OK and closes the screen.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.DYVodActivity;

/**
 * A dialog over the live room that shows a moment preview video (cover and title); a tap plays
 * it. It is started for result (AbsPlayerActivity.REQUEST_CODE_MOMENT_PREV_VIDEO), so the room
 * turns its sound back on when it closes.
 */
public class MomentPrevDialogActivity extends Activity implements View.OnClickListener {
    private static final String KEY_BEAN = "vod_detail";
    private VodDetailBean bean;

    public static void show(Activity activity, VodDetailBean bean) {
        Intent intent = new Intent(activity, MomentPrevDialogActivity.class);
        intent.putExtra(KEY_BEAN, bean);
        activity.startActivityForResult(intent, AbsPlayerActivity.REQUEST_CODE_MOMENT_PREV_VIDEO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (VodDetailBean) getIntent().getSerializableExtra(KEY_BEAN);
        // Without the bean there is nothing to show, so the screen closes at once and the caller
        // gets the default cancelled result.
        if (bean == null) {
            finish();
            return;
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.BLACK);
        CustomImageView cover = new CustomImageView(this);
        cover.setImageURI(bean.getVideoCover());
        int width = getResources().getDisplayMetrics().widthPixels;
        // The cover spans the screen width at a 16:9 ratio. For example, a width of 1080 px gives
        // 1080 * 9 / 16 = 607 px high, because integer division drops the .5.
        content.addView(cover, new LinearLayout.LayoutParams(width, width * 9 / 16));
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setText(bean.getVideoTitle());
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cover.setOnClickListener(this);
        setContentView(content);
    }

    @Override
    public void onClick(View v) {
        // The player gets the video's hash id, its cover and this class's name as the source.
        // RESULT_OK is set before finish, so the caller sees it in onActivityResult.
        DYVodActivity.show(this, bean.getHashId(), bean.getVideoCover(), false, MomentPrevDialogActivity.class.getName());
        setResult(RESULT_OK);
        finish();
    }
}
