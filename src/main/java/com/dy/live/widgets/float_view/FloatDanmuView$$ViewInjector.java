/*
 * Binds views found in a source object to the fields of a FloatDanmuView and attaches its click
 * handling. inject looks up each view by resource id through ButterKnife's Finder, casts it to the
 * field's type and stores it. For the two tab layouts and the send button, inject also installs a
 * DebouncingOnClickListener that forwards to FloatDanmuView.onClick. reset sets the same eighteen
 * fields back to null, so the fields hold views only between an inject call and a later reset.
 */
package com.dy.live.widgets.float_view;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FloatDanmuView$$ViewInjector {
    /**
     * findRequiredView fails when source has no view with the id; the quoted text names the field
     * or method, so the failure says which binding was missing.
     */
    public static void inject(ButterKnife.Finder finder, final com.dy.live.widgets.float_view.FloatDanmuView target, Object source) {
        target.mTxtOneLineDanmu = (TextView) finder.findRequiredView(source, R.id.txtOneLine, "field 'mTxtOneLineDanmu'");
        target.mTxtLiveCount = (TextView) finder.findRequiredView(source, R.id.txtLiveCount, "field 'mTxtLiveCount'");
        target.mImgExpend = (ImageView) finder.findRequiredView(source, R.id.imgExpend, "field 'mImgExpend'");
        target.mOneLineLayout = (LinearLayout) finder.findRequiredView(source, R.id.oneLineLayout, "field 'mOneLineLayout'");
        target.mListViewDanmu = (ListView) finder.findRequiredView(source, R.id.listViewDanmu, "field 'mListViewDanmu'");
        target.mClickArea = (LinearLayout) finder.findRequiredView(source, R.id.click_area, "field 'mClickArea'");
        target.mSwitcher = (ViewSwitcher) finder.findRequiredView(source, R.id.view_switcher, "field 'mSwitcher'");
        target.mListViewGift = (ListView) finder.findRequiredView(source, R.id.listViewGift, "field 'mListViewGift'");
        target.mLLtab = (LinearLayout) finder.findRequiredView(source, R.id.ll_tab, "field 'mLLtab'");
        // view is reused for the three ids that need a click listener, two of which also fill a
        // field.
        View view;
        view = finder.findRequiredView(source, R.id.ll_danmu, "field 'mLLdanmu' and method 'onClick'");
        target.mLLdanmu = (LinearLayout) view;
        // ButterKnife's debouncing listener filters rapid repeat taps before they reach
        // target.onClick, which then switches on view.getId().
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_gift, "field 'mLLgift' and method 'onClick'");
        target.mLLgift = (LinearLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
        target.mETdanmu = (EditText) finder.findRequiredView(source, R.id.edit_send_danmu, "field 'mETdanmu'");
        // mLine is kept as a plain View, so no cast is applied.
        target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mEditLayout = (LinearLayout) finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
        target.mRlGift = (RelativeLayout) finder.findRequiredView(source, R.id.rl_gift, "field 'mRlGift'");
        target.mTvEmptyGift = (TextView) finder.findRequiredView(source, R.id.tv_empty_gift, "field 'mTvEmptyGift'");
        target.liDanmu = (LinearLayout) finder.findRequiredView(source, R.id.li_danmu, "field 'liDanmu'");
        target.tvZimu = (TextView) finder.findRequiredView(source, R.id.tv_zimu, "field 'tvZimu'");
        // send_danmu gets only a listener; no field holds the send button.
        view = finder.findRequiredView(source, R.id.send_danmu, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * Drops every view reference set by inject; the click listeners already attached to the views
     * are not removed here.
     */
    public static void reset(com.dy.live.widgets.float_view.FloatDanmuView target) {
        target.mTxtOneLineDanmu = null;
        target.mTxtLiveCount = null;
        target.mImgExpend = null;
        target.mOneLineLayout = null;
        target.mListViewDanmu = null;
        target.mClickArea = null;
        target.mSwitcher = null;
        target.mListViewGift = null;
        target.mLLtab = null;
        target.mLLdanmu = null;
        target.mLLgift = null;
        target.mETdanmu = null;
        target.mLine = null;
        target.mEditLayout = null;
        target.mRlGift = null;
        target.mTvEmptyGift = null;
        target.liDanmu = null;
        target.tvZimu = null;
    }
}
