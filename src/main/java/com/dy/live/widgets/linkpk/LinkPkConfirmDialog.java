/*
 * Not a Dialog itself: each show call builds and shows a fresh AlertDialog, whose two buttons send
 * the confirming or refusing command for the anchor's room through the DanmukuManager. The
 * nickname is read when show runs, but the room id only when a button is tapped. So whatever
 * setAnchorInfo last set at that moment decides the id.
 */
package com.dy.live.widgets.linkpk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dy.live.common.DanmukuManager;
import com.evmeto.lib.utils.DYNumberUtils;

import tv.douyu.model.bean.LinkPkAnchorInfoBean;

/**
 * The invited anchor agreed: the inviting anchor confirms the link (link command 2) or turns it
 * down (link command 3).
 */
public class LinkPkConfirmDialog {
    private final Context context;
    private DanmukuManager danmukuManager;
    private LinkPkAnchorInfoBean anchorInfo;

    public LinkPkConfirmDialog(Context context) {
        this.context = context;
    }

    public void setDanmukuManager(DanmukuManager danmukuManager) {
        this.danmukuManager = danmukuManager;
    }

    public void setAnchorInfo(LinkPkAnchorInfoBean anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public void show() {
        String name = anchorInfo == null ? "" : anchorInfo.getNickName();
        new AlertDialog.Builder(context)
                .setMessage(name + "已接受连麦邀请，是否开始连麦？")
                .setPositiveButton("开始", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no DanmukuManager set, a tap on either button only closes the
                        // dialog.
                        if (danmukuManager != null) {
                            danmukuManager.sendLinkPkCmd2(getRoomId());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (danmukuManager != null) {
                            danmukuManager.sendLinkPkCmd3(getRoomId());
                        }
                    }
                })
                .show();
    }

    private int getRoomId() {
        // 0 when no anchor info is set; otherwise the room id's string form is parsed as an int,
        // so any type getRoomId returns works.
        return anchorInfo == null ? 0 : DYNumberUtils.parseInt(String.valueOf(anchorInfo.getRoomId()));
    }
}
