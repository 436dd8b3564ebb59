/*
 * Shows a bottom-anchored dialog of action rows, chooses which rows are visible from flags, and
 * reports each tap to a listener as a numeric code. The setters only store fields. initView reads
 * them once in onCreate, so they must be called before the dialog is first shown. Each row click
 * becomes one code from 0 to 6, and any key released while the dialog is showing closes it.
 */
package com.evmeto.yuba.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;

public class DynamicPageDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Context kept from the constructor and used to inflate the layout.
     */
    private Context mContext;

    /**
     * Affects the visible rows only when isMine is false.
     */
    private boolean isCommon;
    private boolean isMine;//是否是自己的动态
    private boolean isPostUser;//是否是帖子创建者
    private boolean showTitle = false;//是否显示标题
    private String titleUserName;//用户名
    private String titleUserContent;

    private SettingDialogItemClickListener settingDialogItemClickListener;

    public DynamicPageDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public void setType(boolean isCommon, boolean isMine) {
        this.isCommon = isCommon;
        this.isMine = isMine;
    }

    public void setIsPostUser(boolean isPostUser) {
        this.isPostUser = isPostUser;
    }

    /**
     * This is a separate three-argument method, so the dialog's own title is not set. The values
     * are applied to the header row in onCreate.
     */
    public void setTitle(boolean isShow, String name, String content) {
        this.showTitle = isShow;
        this.titleUserName = name;
        this.titleUserContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window setup runs before initView, so animation, bottom gravity and full width are
        // set before the content view exists.
        initParams();
        initView();
    }

    private void initView() {
        LinearLayout root = (LinearLayout) View.inflate(mContext, R.layout.yb_dynaimc_dialog, null);
        LinearLayout answerView = (LinearLayout) root.findViewById(R.id.answer_view);
        LinearLayout reportView = (LinearLayout) root.findViewById(R.id.report_view);
        LinearLayout delView = (LinearLayout) root.findViewById(R.id.del_view);
        LinearLayout banView = (LinearLayout) root.findViewById(R.id.ban_view);
        LinearLayout banDel7 = (LinearLayout) root.findViewById(R.id.ban_del_7_view);
        LinearLayout banDel = (LinearLayout) root.findViewById(R.id.ban_del_view);
        LinearLayout cancelView = (LinearLayout) root.findViewById(R.id.cancel_view);
        LinearLayout title = (LinearLayout) root.findViewById(R.id.title);
        TextView titleName = (TextView) root.findViewById(R.id.title_name);
        TextView titleContent = (TextView) root.findViewById(R.id.title_content);

        // Visibility rules: reply is always shown. For your own items, delete is shown, and report
        // and all ban rows are hidden. For other users' common items, report is the only row
        // besides reply. For other users' non-common items, every row is shown.
        if (isCommon) {
            if (isMine) {
                answerView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);
                delView.setVisibility(View.VISIBLE);
                banView.setVisibility(View.GONE);
                banDel7.setVisibility(View.GONE);
                banDel.setVisibility(View.GONE);
            } else {
                answerView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.VISIBLE);
                delView.setVisibility(View.GONE);
                banView.setVisibility(View.GONE);
                banDel7.setVisibility(View.GONE);
                banDel.setVisibility(View.GONE);
            }
        } else {
            if (isMine) {
                answerView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);
                delView.setVisibility(View.VISIBLE);
                banView.setVisibility(View.GONE);
                banDel7.setVisibility(View.GONE);
                banDel.setVisibility(View.GONE);
            } else {
                answerView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.VISIBLE);
                delView.setVisibility(View.VISIBLE);
                banView.setVisibility(View.VISIBLE);
                banDel7.setVisibility(View.VISIBLE);
                banDel.setVisibility(View.VISIBLE);
            }
        }

        // This runs after the rules above, so a post creator always gets the delete row even when
        // those rules hid it.
        if (isPostUser) {
            delView.setVisibility(View.VISIBLE);
        }

        // When showTitle is false, the header is hidden and the name and content fields are never
        // read.
        if (showTitle) {
            title.setVisibility(View.VISIBLE);
            titleName.setText(titleUserName);
            titleContent.setText(titleUserContent);
        } else {
            title.setVisibility(View.GONE);
        }

        answerView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        delView.setOnClickListener(this);
        banView.setOnClickListener(this);
        banDel7.setOnClickListener(this);
        banDel.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setContentView(root);
    }

    private void initParams() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.yb_setting_dialog_anim);
            WindowManager.LayoutParams wl = window.getAttributes();
            // Bottom gravity combined with MATCH_PARENT width makes the dialog a full-width strip
            // at the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setTitle("");//去掉标题栏
            window.setAttributes(wl);
        }
    }

    @Override
    public void onClick(View v) {
        // Codes follow row order: 0 reply, 1 report, 2 delete, 3 to 5 the three ban rows, 6
        // cancel. The listener must be set before any row can be tapped. None of these branches
        // dismiss the dialog, so even cancel only reports 6.
        if (v.getId() == R.id.answer_view) {//回复
            settingDialogItemClickListener.onSettingDialogItemClick(0);
        } else if (v.getId() == R.id.report_view) {//举报
            settingDialogItemClickListener.onSettingDialogItemClick(1);
        } else if (v.getId() == R.id.del_view) {//删除
            settingDialogItemClickListener.onSettingDialogItemClick(2);
        } else if (v.getId() == R.id.ban_view) {
            settingDialogItemClickListener.onSettingDialogItemClick(3);
        } else if (v.getId() == R.id.ban_del_7_view) {
            settingDialogItemClickListener.onSettingDialogItemClick(4);
        } else if (v.getId() == R.id.ban_del_view) {
            settingDialogItemClickListener.onSettingDialogItemClick(5);
        } else if (v.getId() == R.id.cancel_view) {//取消
            settingDialogItemClickListener.onSettingDialogItemClick(6);
        }
    }

    public void setOnSettingDialogItemClickListener(SettingDialogItemClickListener settingDialogItemClickListener) {
        this.settingDialogItemClickListener = settingDialogItemClickListener;
    }

    public interface SettingDialogItemClickListener {
        /**
         * item点击事件回调
         */
        void onSettingDialogItemClick(int type);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Any key, not only back, closes the dialog when it is released. Key-down events, and all
        // events while the dialog is hidden, go to the default handling.
        if (isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
            cancel();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
