/*
 * Keeps the context and the notify bean. show compares the two sides' contribution counts and
 * opens an alert with both names, the score, and either a draw line or the winner's name.
 */
package com.dy.live.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;

/**
 * The end of a PK between two linked anchors: both contributions and who won.
 */
public class LinkPkResultDialog {
    private final Context context;
    private final LinkPkNotifyBean bean;

    public LinkPkResultDialog(Context context, LinkPkNotifyBean bean) {
        this.context = context;
        this.bean = bean;
    }

    public void show() {
        if (bean == null) {
            return;
        }
        int a = DYNumberUtils.toInt(bean.getAc());
        int b = DYNumberUtils.toInt(bean.getBc());
        // With counts of 3 and 5, side B is named as the winner; equal counts give the draw text
        // instead.
        String result = a == b ? "平局" : (nameOf(a > b ? bean.getAi() : bean.getBi()) + "获胜");
        new AlertDialog.Builder(context)
                .setTitle("PK结束")
                .setMessage(nameOf(bean.getAi()) + " " + a + " : " + b + " " + nameOf(bean.getBi()) + "\n" + result)
                .setPositiveButton("知道了", null)
                .show();
    }

    private static String nameOf(LinkPkUserInfo info) {
        // A missing user or nickname shows as an empty name, so the message still builds.
        return info == null || info.getNn() == null ? "" : info.getNn();
    }
}
