/*
 * Binds the layer's mMainContent field to the main_content view found in the given source as a
 * required view, and reset clears that reference back to null.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class LPNobleFloatLayer$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LPNobleFloatLayer target, Object source) {
    View view;

    view = finder.findRequiredView(source, R.id.main_content, "field 'mMainContent'");
    target.mMainContent = (LinearLayout) view;
  }

  public static void reset(LPNobleFloatLayer target) {
    target.mMainContent = null;
  }
}
