/*
 * Binds the preview fragment's views from an inflated layout. inject finds each required view by
 * id and casts it into its field. Clicks on cancel and submit both go to the fragment's one
 * onClick, which tells them apart by id. reset nulls the three view fields, which the fragment
 * checks to spot a destroyed view.
 */
package com.dy.live.fragment;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MuxerPreviewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MuxerPreviewFragment target, Object source) {
    target.mMuxerPreviewVideoview = (VideoView) finder.findRequiredView(source, R.id.muxer_preview_videoview, "field 'mMuxerPreviewVideoview'");
    target.mDurationTxt = (TextView) finder.findRequiredView(source, R.id.duration_txt, "field 'mDurationTxt'");
    target.mImgLoading = (ImageView) finder.findRequiredView(source, R.id.img_loading, "field 'mImgLoading'");
    // The quoted description only labels this binding in ButterKnife's error for a missing view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession.
    finder.findRequiredView(source, R.id.cancel, "method 'onClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    finder.findRequiredView(source, R.id.submit, "method 'onClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
  }

  public static void reset(MuxerPreviewFragment target) {
    target.mMuxerPreviewVideoview = null;
    target.mDurationTxt = null;
    target.mImgLoading = null;
  }
}
