/*
 * Binds the activity's six view fields to views looked up by resource ID, and clears them again.
 * inject fills them once the layout exists, and reset nulls them so the activity no longer holds
 * the views.
 */
package com.dy.pc;

import air.tv.douyu.comics.R;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PCProjectionActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, which fails with the quoted field name when the ID is
     * missing from source. The cancel text view is resolved from a different R class than the
     * others.
     */
    public static void inject(ButterKnife.Finder finder, final com.dy.pc.PCProjectionActivity target, Object source) {
        target.mIvStopPush = (ImageView) finder.findRequiredView(source, R.id.iv_stop_push, "field 'mIvStopPush'");
        target.mIvBig = (ImageView) finder.findRequiredView(source, R.id.iv_big, "field 'mIvBig'");
        target.mTvResult = (TextView) finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'");
        target.mBtnOperation = (TextView) finder.findRequiredView(source, R.id.btn_operation, "field 'mBtnOperation'");
        target.mTvDescribe = (TextView) finder.findRequiredView(source, R.id.tv_describe, "field 'mTvDescribe'");
        target.mTvCancel = (TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_cancel, "field 'mTvCancel'");
    }

    public static void reset(com.dy.pc.PCProjectionActivity target) {
        target.mIvStopPush = null;
        target.mIvBig = null;
        target.mTvResult = null;
        target.mBtnOperation = null;
        target.mTvDescribe = null;
        target.mTvCancel = null;
    }
}
