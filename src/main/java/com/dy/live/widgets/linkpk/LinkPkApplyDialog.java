/*
 * Tracks a pending invite in the applying flag: show sets it and writes the waiting message, and
 * stopApplying, resetState, onInviteCancelled and cancelApply clear it. The DanmukuManager and
 * anchor info come in through setters beforehand. show reads the nickname when it runs, so
 * setAnchorInfo has to come first for the name to appear.
 */
package com.dy.live.widgets.linkpk;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.live.common.DanmukuManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.model.bean.LinkPkAnchorInfoBean;

/**
 * Shown while the anchor's link invite to another anchor waits for an answer. Closing it keeps
 * the invite; the cancel button withdraws it (link command 4).
 */
public class LinkPkApplyDialog extends Dialog {
    private final TextView messageText;
    private DanmukuManager danmukuManager;
    private LinkPkAnchorInfoBean anchorInfo;
    private boolean applying;

    public LinkPkApplyDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        messageText = new TextView(context);
        root.addView(messageText);
        TextView cancelButton = new TextView(context);
        cancelButton.setText("取消邀请");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelApply();
            }
        });
        root.addView(cancelButton);
        setContentView(root);
    }

    public void setDanmukuManager(DanmukuManager danmukuManager) {
        this.danmukuManager = danmukuManager;
    }

    public void setAnchorInfo(LinkPkAnchorInfoBean anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    @Override
    public void show() {
        applying = true;
        messageText.setText("正在邀请" + (anchorInfo == null ? "" : anchorInfo.getNickName()) + "连麦，等待对方回应");
        super.show();
    }

    public boolean isApplying() {
        return applying;
    }

    public void stopApplying() {
        applying = false;
    }

    public void resetState() {
        // Clears only the flag and the message; the dialog stays on screen if it is showing.
        stopApplying();
        messageText.setText("");
    }

    /** The invited anchor withdrew or the invite lapsed. */
    public void onInviteCancelled() {
        // The dialog is left as it is; only the flag changes and a toast appears.
        stopApplying();
        ToastUtils.show("连麦邀请已取消");
    }

    /** Withdraws a pending invite and closes the dialog. */
    public void cancelApply() {
        // The withdraw command goes out only while an invite is pending and both setters were
        // called; in every case the flag clears and the dialog closes. The room id is turned into
        // text and parsed back to an int, whatever type getRoomId returns.
        if (applying && danmukuManager != null && anchorInfo != null) {
            danmukuManager.sendLinkPkCmd4(DYNumberUtils.parseInt(String.valueOf(anchorInfo.getRoomId())));
        }
        stopApplying();
        dismiss();
    }
}
