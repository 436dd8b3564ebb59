/*
 * The constructor builds a horizontal bar of five equal-width text entries, each wired through
 * addItem to one Callback method. It keeps only the mute entry, so that setMicOn can relabel it
 * later. The popup spans the full width, wraps its height, takes focus and closes on an outside
 * touch.
 */
package com.dy.live.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 语音直播 "更多" 窗口: a row at the bottom with mute, shut-up, danmu key mask, broadcast and music.
 * Each entry hands its tap to the Callback and closes the window; the mute entry shows the mic
 * state set by setMicOn.
 */
public class VoiceLiveMoreFunctionWindow extends PopupWindow {

    public interface Callback {
        void onMuteClick();

        void onShutUpClick();

        void onDanmuKeyMaskClick();

        void onBroadcastClick();

        void onMusicClick();
    }

    private final TextView muteView;

    public VoiceLiveMoreFunctionWindow(Activity activity, final Callback callback) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // An alpha byte of CC (204 of 255, about 80%) over black.
        root.setBackgroundColor(Color.parseColor("#CC000000"));
        muteView = addItem(root, "静音", new Runnable() {
            public void run() {
                callback.onMuteClick();
            }
        });
        addItem(root, "禁言", new Runnable() {
            public void run() {
                callback.onShutUpClick();
            }
        });
        addItem(root, "关键词屏蔽", new Runnable() {
            public void run() {
                callback.onDanmuKeyMaskClick();
            }
        });
        addItem(root, "广播", new Runnable() {
            public void run() {
                callback.onBroadcastClick();
            }
        });
        addItem(root, "音乐", new Runnable() {
            public void run() {
                callback.onMusicClick();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets the outside-touch setting dismiss the popup on older
        // Android versions; a transparent one keeps the bar's own colour showing.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private TextView addItem(LinearLayout root, String text, final Runnable action) {
        TextView item = new TextView(root.getContext());
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp, so the height of each entry varies with screen
        // density.
        item.setPadding(0, 30, 0, 30);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the action runs, so a callback that opens another window
                // does so after this one is gone.
                dismiss();
                action.run();
            }
        });
        // A width of 0 with a weight of 1 gives each of the five entries a fifth of the row.
        root.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    /** Mic off shows the mute entry selected. */
    public void setMicOn(boolean micOn) {
        // The selected state lets a state-list background mark the muted state, and the label
        // switches to offer the opposite action.
        muteView.setSelected(!micOn);
        muteView.setText(micOn ? "静音" : "取消静音");
    }
}
