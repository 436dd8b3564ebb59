/*
 * Binds the face activity's three tab views, its status bar spacer and its back button. inject
 * finds each required view in source and stores the tab views and spacer in target's fields. It
 * then attaches debouncing click listeners that forward to onHotClick, onNearClick, onVideoClick
 * and back, and reset clears only the four stored fields.
 */
package tv.douyu.nf.activity.mz;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MZFaceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.activity.mz.MZFaceActivity target, Object source) {
    View view;
    // If the layout lacks this id, the lookup fails and reports this description, so the layout
    // must contain every bound id.
    view = finder.findRequiredView(source, R.id.tv_yz_hot, "field 'tvHot' and method 'onHotClick'");
    target.tvHot = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onHotClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_yz_near, "field 'tvNear' and method 'onNearClick'");
    target.tvNear = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onNearClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_yz_video, "field 'tvVideo' and method 'onVideoClick'");
    target.tvVideo = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onVideoClick();
        }
      });
    // The spacer is kept as a plain View with no cast, since only its layout params and background
    // are changed.
    target.statusBar = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    // The back button is bound only for its click, so reset has no field to clear for it.
    view = finder.findRequiredView(source, R.id.back_img, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.back();
        }
      });
  }

  public static void reset(tv.douyu.nf.activity.mz.MZFaceActivity target) {
    target.tvHot = null;
    target.tvNear = null;
    target.tvVideo = null;
    target.statusBar = null;
  }
}
