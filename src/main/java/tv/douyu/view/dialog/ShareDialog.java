/*
 * Wraps a plain Dialog instead of extending one, and offers only show, dismiss and query calls on
 * it. The constructor builds a background image, the tip and a row of five platform buttons from
 * two parallel arrays. setTip fills the visible tip. setShareInfo stores the link, icon, title and
 * text that each platform click reads at click time. The object registers itself as the share
 * result listener: a success calls ShareEventManager, while a failure is ignored.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.misc.share.ShareResultListener;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.view.view.CustomImageView;

/**
 * The share reminder of a live room (share event type): a tip (text, background image and the
 * experience a share earns) and one button for each platform. A share that succeeds is reported to
 * ShareEventManager, which grants the experience.
 */
public class ShareDialog implements ShareResultListener {
    /**
     * Index-matched with PLATFORM_NAMES. The button loop runs over this array's length and reads
     * both arrays at the same index.
     */
    private static final UMShareHandler.Type[] PLATFORMS = {
            UMShareHandler.Type.WECHAT, UMShareHandler.Type.WECHAT_CIRCLE, UMShareHandler.Type.QQ,
            UMShareHandler.Type.QZONE, UMShareHandler.Type.SINA};
    private static final String[] PLATFORM_NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};

    private final Activity activity;
    private final String type;
    private final Dialog dialog;
    private final TextView tipView;
    private final CustomImageView backgroundView;
    private String url;
    private String iconUrl;
    private String title;
    private String content;

    public ShareDialog(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        backgroundView = new CustomImageView(activity);
        // The image is three quarters of the screen width and half as tall as it is wide. For
        // example, 1080 px gives 810×405.
        int width = activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        root.addView(backgroundView, new LinearLayout.LayoutParams(width, width / 2));
        tipView = new TextView(activity);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(tipView);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PLATFORMS.length; i++) {
            final UMShareHandler.Type platform = PLATFORMS[i];
            TextView button = new TextView(activity);
            button.setText(PLATFORM_NAMES[i]);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(platform);
                }
            });
            // Zero width with weight 1 splits the row equally among the five buttons, each 48dp
            // tall.
            buttons.addView(button, new LinearLayout.LayoutParams(0, (int) (48 * activity.getResources().getDisplayMetrics().density), 1f));
        }
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public String getType() {
        return type;
    }

    /** The tip text, the background image and the experience ("0" or empty: none) of a share. */
    public void setTip(String tip, String backgroundImage, String experience) {
        String text = tip == null ? "" : tip;
        // Experience "20" adds the line "分享成功可获得20经验" under the tip. An empty value or "0" adds
        // nothing.
        if (!TextUtils.isEmpty(experience) && !"0".equals(experience)) {
            text += "\n分享成功可获得" + experience + "经验";
        }
        tipView.setText(text);
        // An empty image URI leaves the current image in place.
        if (!TextUtils.isEmpty(backgroundImage)) {
            backgroundView.setImageURI(backgroundImage);
        }
    }

    public void setShareInfo(String url, String iconUrl, String title, String content) {
        this.url = url;
        this.iconUrl = iconUrl;
        this.title = title;
        this.content = content;
    }

    private void share(UMShareHandler.Type platform) {
        // A new handler is built for every click, from whatever the share fields hold at that
        // moment.
        UMShareHandler handler = new UMShareHandler.Builder(activity)
                .setType(platform)
                .setTitle(title)
                .setDescription(content)
                .setImageUrl(iconUrl)
                .setTargetUrl(url)
                .build();
        handler.setResultListener(this);
        handler.share2();
        // The dialog closes right after the share starts, without waiting for its result. The
        // result still comes back to this object, because it is the listener.
        dismissDialog();
    }

    public void onShareSuccess(UMShareHandler.Type platform) {
        // The platform is not used: any successful share makes the same request.
        ShareEventManager.getInstance().requestShareSuccess();
    }

    public void onShareFailed(UMShareHandler.Type platform, String msg) {
    }

    public void showDialog() {
        // Not shown once the activity is finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }
}
