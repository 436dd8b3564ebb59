/*
 * Binds the views of LPFansDayQALayer to its fields and wires its clicks through ButterKnife.
 * inject fills three view fields by resource id and puts a debouncing click listener on the
 * countdown text and on the close icon; both listeners call onViewClicked, which tells them apart
 * by view id. reset clears the three field references again.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LPFansDayQALayer$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LPFansDayQALayer target, Object source) {
    View view;
    target.mFansQuesTipTv = (TextView) finder.findRequiredView(source, R.id.fans_ques_tip_tv, "field 'mFansQuesTipTv'");
    target.mFansQuesTipLayout = (LinearLayout) finder.findRequiredView(source, R.id.fans_ques_tip_layout, "field 'mFansQuesTipLayout'");
    // The countdown text fills a field and also takes a click listener, so it is looked up once
    // and reused for both jobs; the message string names both uses in the lookup's error.
    view = finder.findRequiredView(source, R.id.fans_ques_count_down_tv, "field 'mFansQuesCountDownTv' and method 'onViewClicked'");
    target.mFansQuesCountDownTv = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The close icon has no field and is looked up only to attach the shared click handler.
    view = finder.findRequiredView(source, R.id.fans_ques_close_iv, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Only the field references are nulled here; the listeners set in inject stay on their views.
   */
  public static void reset(LPFansDayQALayer target) {
    target.mFansQuesTipTv = null;
    target.mFansQuesTipLayout = null;
    target.mFansQuesCountDownTv = null;
  }
}
