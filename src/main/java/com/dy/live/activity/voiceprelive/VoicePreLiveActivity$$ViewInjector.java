/*
 * Binds the voice pre-live screen's views to four fields of VoicePreLiveActivity and sends clicks
 * from nine views to its single onClick method. The finder looks each id up in source, and every
 * click handler passes the clicked view through, so one onClick serves all of them. inject must
 * run once the layout exists, and reset releases the bound fields afterwards.
 */
package com.dy.live.activity.voiceprelive;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dy.live.widgets.RoomCoverView;

import tv.douyu.view.view.CustomImageView;

public class VoicePreLiveActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an error built from its quoted description if the id is
   * absent from the layout, so a missing view stops injection at that point rather than leaving a
   * null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.dy.live.activity.voiceprelive.VoicePreLiveActivity target, Object source) {
    // Reused for each view that needs a click listener, because those views are not all kept in
    // fields.
    View view;
    target.mRoomCoverView = (RoomCoverView) finder.findRequiredView(source, R.id.room_cover_view, "field 'mRoomCoverView'");
    target.mEdtRoomName = (EditText) finder.findRequiredView(source, R.id.edt_title, "field 'mEdtRoomName'");
    // tv_category is both stored in mTvCategory and wired to onClick, which is why its description
    // names a field and a method.
    view = finder.findRequiredView(source, R.id.tv_category, "field 'mTvCategory' and method 'onClick'");
    target.mTvCategory = (TextView) view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first has been
    // dispatched, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.mIvBackground = (CustomImageView) finder.findRequiredView(source, R.id.civ_voice_bg, "field 'mIvBackground'");
    // From here on the views only get a listener, and no field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.tv_change_bg, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_gotoLiveSettings, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnGoStartScreenRecorder, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recruit_tv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_tv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_help, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the four field references; the click listeners stay attached to their views.
   */
  public static void reset(com.dy.live.activity.voiceprelive.VoicePreLiveActivity target) {
    target.mRoomCoverView = null;
    target.mEdtRoomName = null;
    target.mTvCategory = null;
    target.mIvBackground = null;
  }
}
