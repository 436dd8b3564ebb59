// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package com.dy.live.activity.prelive;

import android.view.View;
import butterknife.ButterKnife.Finder;

/**
 * Binds the fields and click handlers of CameraPreLiveActivity by view id, and reset clears those
 * fields again.
 */
public class CameraPreLiveActivity$$ViewInjector {
  /**
   * findRequiredView throws if an id is missing from source, naming the field or method in its
   * message, so every id below must exist in the activity's layout.
   */
  public static void inject(Finder finder, final com.dy.live.activity.prelive.CameraPreLiveActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.banner_view, "field 'mBannerView'");
    // The cast is not checked until run time; a view of another class under banner_view fails here
    // with ClassCastException.
    target.mBannerView = (com.dy.live.widgets.AnchorCateBannerView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.edt_title, "field 'mEdtTitle'");
    target.mEdtTitle = (android.widget.EditText) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_location, "field 'mTvLocation' and method 'onClick'");
    target.mTvLocation = (android.widget.TextView) view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // calls onClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Every click binding in this method calls the same target.onClick, which must tell the
          // views apart by p0's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_choose_cate, "field 'mTvChooseCate' and method 'onClick'");
    target.mTvChooseCate = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_cover, "field 'mTvCover' and method 'onClick'");
    target.mTvCover = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The rules view is bound as a field only; no click handler is set on it.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.rules_view, "field 'mRulesView'");
    target.mRulesView = (com.dy.live.widgets.StartLiveRulesView) view;
    // From here on, views are bound for clicks only; no field keeps them, so reset has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.iv_setting, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_share, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_preview, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_start_live, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_gamepromotion, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_recruit, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_activity, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Adding a view means adding a findRequiredView here and, if it has a field, a null for that
    // field in reset.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_helper, "method 'onClick'");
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
   * Nulls exactly the six fields set in inject, so the activity no longer holds those views; the
   * click listeners stay on the views themselves.
   */
  public static void reset(com.dy.live.activity.prelive.CameraPreLiveActivity target) {
    target.mBannerView = null;
    target.mEdtTitle = null;
    target.mTvLocation = null;
    target.mTvChooseCate = null;
    target.mTvCover = null;
    target.mRulesView = null;
  }
}
