/*
 * Binds the views of the screen-recording activity's layout to its fields and wires their clicks,
 * using ButterKnife's generated-injector pattern. `inject` runs once after the layout is set. It
 * looks up each required id in `source`, stores the cast view in the matching package-private
 * field of `RecorderScreenActivity`, and attaches a debouncing listener that forwards to the
 * activity's single `onClick`. `reset` undoes the field half of that work by nulling the same
 * fields, so the two methods must cover the same set of fields.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RecorderScreenActivity$$ViewInjector {
  /**
   * Each lookup reuses the single `view` local, so a field must be assigned right after its own
   * lookup and before the next one. Every listener funnels into `target.onClick`, which then
   * switches on the view id. A lookup for an id that is absent from the inflated layout stops
   * injection at that point, so fields later in the list stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final RecorderScreenActivity target, Object source) {
    // The description string names the field and method that need this id, and the finder uses it
    // when it reports a missing view. Renaming a field without updating this text leaves that
    // report misleading.
    View view = finder.findRequiredView(source, R.id.tv_noble, "field 'mBtnNobleCount' and method 'onClick'");
    target.mBtnNobleCount = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_cate_name, "field 'mTvCateName'");
    target.mTvCateName = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_pause_live, "field 'mBtnPauseLive' and method 'onClick'");
    target.mBtnPauseLive = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnSoundoff, "field 'mBtnSoundOff' and method 'onClick'");
    target.mBtnSoundOff = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_send_danmu, "field 'mEditSendDanmu'");
    target.mEditSendDanmu = (EditText) view;
    view = finder.findRequiredView(source, R.id.imgSpeed, "field 'mImgSpeed'");
    target.mImgSpeed = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_backhome, "field 'mTvBackHome' and method 'onClick'");
    target.mTvBackHome = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more_iv, "field 'mMoreIv' and method 'onClick'");
    target.mMoreIv = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'mExitIv' and method 'onClick'");
    target.mExitIv = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_tuhao_list, "field 'mTuhaoListTv' and method 'onClick'");
    target.mTuhaoListTv = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tmp1, "field 'mTempLineView'");
    // Stored as a plain `View` with no cast, so any widget type in the layout at this id is
    // accepted.
    target.mTempLineView = view;
    view = finder.findRequiredView(source, R.id.iv_tips_danmu_setting, "field 'mIvTipsDanmuSetting' and method 'onClick'");
    target.mIvTipsDanmuSetting = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // These two ids only get click forwarding and no field, because the activity declares no
    // `@InjectView` for them. `onClick` still handles both of them by id.
    view = finder.findRequiredView(source, R.id.btnShare, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.send_danmu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  public static void reset(RecorderScreenActivity target) {
    target.mBtnNobleCount = null;
    target.mTvCateName = null;
    target.mBtnPauseLive = null;
    target.mBtnSoundOff = null;
    target.mEditSendDanmu = null;
    target.mImgSpeed = null;
    target.mTvBackHome = null;
    target.mMoreIv = null;
    target.mEditLayout = null;
    target.mBottomLayout = null;
    target.mExitIv = null;
    target.mTuhaoListTv = null;
    target.mTempLineView = null;
    target.mIvTipsDanmuSetting = null;
  }
}
