/*
 * Binds the views of ScreenPreLiveActivity into its fields and sends their clicks to its onClick.
 * inject looks up each view by resource id in source. It stores nine of them in the activity's
 * fields and gives eleven of them a DebouncingOnClickListener, and each listener forwards to
 * target.onClick. reset sets those nine fields back to null. inject must run before the activity
 * reads any of these fields.
 */
package com.dy.live.activity.screenprelive;

import air.tv.douyu.comics.R;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ScreenPreLiveActivity$$ViewInjector {
  /**
   * In Butter Knife, findRequiredView fails when source has no view with the id, and the quoted
   * text names the field or method in that error. The one local variable view is reused for each
   * id that needs both a field and a listener.
   */
  public static void inject(ButterKnife.Finder finder, final ScreenPreLiveActivity target, Object source) {
    target.mTxtCate = (TextView) finder.findRequiredView(source, R.id.tv_cate, "field 'mTxtCate'");
    android.view.View view;
    view = finder.findRequiredView(source, R.id.txt_land, "field 'mTxtLand' and method 'onClick'");
    target.mTxtLand = (TextView) view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
    // reaches onClick only once. target is declared final so that each anonymous listener can
    // capture it.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_port, "field 'mTxtPort' and method 'onClick'");
    target.mTxtPort = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_definition, "field 'mTvDefinition' and method 'onClick'");
    target.mTvDefinition = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // These three lookups fill fields only and attach no listener, so taps on these views do not
    // reach onClick.
    target.mLayoutChooseOrientation = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.layout_choose_orientation, "field 'mLayoutChooseOrientation'");
    target.mEditTitle = (EditText) finder.findRequiredView(source, R.id.edt_title, "field 'mEditTitle'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onClick'");
    target.mTvShare = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mRulesView = (com.dy.live.widgets.StartLiveRulesView) finder.findRequiredView(source, R.id.rules_view, "field 'mRulesView'");
    // This id is taken from com.evmeto.bridge.R and not from the app's own R class.
    target.mBannerView = (com.dy.live.widgets.AnchorCateBannerView) finder.findRequiredView(source, com.evmeto.bridge.R.id.banner_view, "field 'mBannerView'");
    // From here on the ids get only a click listener, and the activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.btn_employ, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_activities, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnClose, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_gotoLiveSettings, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_gotoScreenGuidance, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.area_cate, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnGoStartScreenRecorder, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the nine fields that inject filled. Listeners already set on the views stay
   * attached.
   */
  public static void reset(ScreenPreLiveActivity target) {
    target.mTxtCate = null;
    target.mTxtLand = null;
    target.mTxtPort = null;
    target.mTvDefinition = null;
    target.mLayoutChooseOrientation = null;
    target.mEditTitle = null;
    target.mTvShare = null;
    target.mRulesView = null;
    target.mBannerView = null;
  }
}
