/*
 * Holds five switches, each set on its own, and rebuilds the whole menu view from them in refresh.
 * Setters alone change nothing on screen until refresh or show runs. show stores the callback
 * first, because refresh returns early without one, and then opens the window at the bottom of the
 * activity's decor view. Each entry carries a fixed code from 0 to 6, which the click handler maps
 * to one callback method whichever entries are present.
 */
package com.dy.live.widgets.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dy.live.dyinterface.ScreenPopWindowCallback;

/**
 * 录屏直播底部菜单: broadcast, wonderful moment (capture and intro), game promotion, music, quiz and
 * danmu settings. The optional entries show only while enabled; the broadcast entry carries a dot
 * while a privilege remind is pending. mode is the screen's MODE_LAND (0) or MODE_PORT (1): in
 * portrait the entries are stacked in two rows.
 */
public class ScreenBottomWindow extends PopupWindow {

    private final Activity activity;
    private final int mode;
    private boolean momentEnabled;
    private boolean cpsEnabled;
    private boolean quizEnabled;
    private boolean danmuSettingEnabled;
    private boolean privilegeRemind;
    private ScreenPopWindowCallback callback;

    public ScreenBottomWindow(Activity activity, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the window
        // close it; focusable lets the back key close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setMomentEnabled(boolean enabled) {
        momentEnabled = enabled;
    }

    public void setCpsEnabled(boolean enabled) {
        cpsEnabled = enabled;
    }

    public void setQuizEnabled(boolean enabled) {
        quizEnabled = enabled;
    }

    public void setDanmuSettingEnabled(boolean enabled) {
        danmuSettingEnabled = enabled;
    }

    public void setPrivilegeRemind(boolean remind) {
        privilegeRemind = remind;
    }

    public void show(ScreenPopWindowCallback callback) {
        this.callback = callback;
        refresh();
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Rebuilds the entries from the current switches. */
    public void refresh() {
        if (callback == null) {
            return;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#CC000000"));
        LinearLayout row = addRow(root);
        addItem(row, privilegeRemind ? "广播 •" : "广播", 0);
        if (momentEnabled) {
            addItem(row, "精彩时刻", 1);
            addItem(row, "精彩时刻说明", 2);
        }
        // In portrait the remaining entries go on a second row. With every switch on, portrait
        // puts broadcast, moment and moment intro on row one, and game promotion, music, quiz and
        // danmu settings on row two; landscape puts all seven on one row.
        if (mode == 1) {
            row = addRow(root);
        }
        if (cpsEnabled) {
            addItem(row, "游戏推广", 3);
        }
        // Broadcast and music have no switch and are always present.
        addItem(row, "音乐", 4);
        if (quizEnabled) {
            addItem(row, "竞猜", 5);
        }
        if (danmuSettingEnabled) {
            addItem(row, "弹幕设置", 6);
        }
        setContentView(root);
    }

    private LinearLayout addRow(LinearLayout root) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addItem(LinearLayout row, String text, final int entry) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 30, 0, 30);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                switch (entry) {
                    case 0:
                        // Clearing the flag here means the next refresh draws the broadcast entry
                        // without its dot.
                        privilegeRemind = false;
                        callback.onShowBroadcast();
                        break;
                    case 1:
                        callback.onCaptureMoment();
                        break;
                    case 2:
                        callback.onShowMomentIntro();
                        break;
                    case 3:
                        callback.onGamePromotion();
                        break;
                    case 4:
                        callback.onMusic();
                        break;
                    case 5:
                        callback.onQuizGuess();
                        break;
                    // Code 6 lands here, as would any other code; addItem is only ever given 0 to
                    // 6.
                    default:
                        callback.onDanmuSetting();
                        break;
                }
            }
        });
        // Width 0 with weight 1 splits each row evenly, so four items in a row each get a quarter
        // of its width.
        row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
