/*
 * Binds RankAllView's close button: inject finds the required btn_close view through the Butter
 * Knife finder and casts it into btnClose, and reset sets that field back to null.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class RankAllView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dy.live.widgets.RankAllView target, Object source) {
    View view;
      view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
      target.btnClose = (ImageView) view;
  }

  public static void reset(com.dy.live.widgets.RankAllView target) {
      target.btnClose = null;
  }
}
