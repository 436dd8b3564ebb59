/*
 * Binds FloatMainView's child views from an inflated layout to nine of its fields and sends clicks
 * on eight views to the view's one onClick method, each through a ButterKnife
 * DebouncingOnClickListener. inject must run after the layout exists, because every lookup uses
 * findRequiredView, which throws when an id is absent. reset clears the field references
 * afterwards.
 */
package com.dy.live.widgets.float_view;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FloatMainView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FloatMainView target, Object source) {
    // The quoted third argument is only the description used in the error when the id cannot be
    // found.
    target.mImgLogo = (ImageView) finder.findRequiredView(source, R.id.imgLogo, "field 'mImgLogo'");
    // One local is reused for each view that needs both a field and a click listener, so the cast
    // and the listener apply to the same lookup.
    View view;
    view = finder.findRequiredView(source, R.id.logoLayout, "field 'mLogoLayout' and method 'onClick'");
    target.mLogoLayout = (FrameLayout) view;
    // The debouncing listener drops repeated clicks and then calls doClick; all eight listeners
    // call target.onClick, which tells the buttons apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.imgMsg, "field 'mImgDanmu' and method 'onClick'");
    target.mImgDanmu = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.imgSoundoff, "field 'mImgMic' and method 'onClick'");
    target.mImgMic = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.imgPrivacy, "field 'mImgPrivacy' and method 'onClick'");
    target.mImgPrivacy = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.mLayoutAction = (RelativeLayout) finder.findRequiredView(source, R.id.layoutAction, "field 'mLayoutAction'");
    target.mImgSpeed = (ImageView) finder.findRequiredView(source, R.id.imgSpeed, "field 'mImgSpeed'");
    target.mImgIllegal = (ImageView) finder.findRequiredView(source, R.id.imgIllegal, "field 'mImgIllegal'");
    view = finder.findRequiredView(source, R.id.imgVideoCut, "field 'mImgVideoCut' and method 'onClick'");
    target.mImgVideoCut = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // imgCollapse, imgHome and imgShare get click handling but no field, so reset leaves nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, R.id.imgCollapse, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.imgHome, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.imgShare, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the field references become null; the click listeners set in inject stay on the views and
   * still point at target.
   */
  public static void reset(FloatMainView target) {
    target.mImgLogo = null;
    target.mLogoLayout = null;
    target.mImgDanmu = null;
    target.mImgMic = null;
    target.mImgPrivacy = null;
    target.mLayoutAction = null;
    target.mImgSpeed = null;
    target.mImgIllegal = null;
    target.mImgVideoCut = null;
  }
}
