/*
 * Copies the fans and noble special-danmu layouts, found by view id in the source, onto the
 * target's fields; reset sets both fields back to null.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;

import tv.douyu.liveplayer.innerlayer.landscape.danma.LPSpecialDanmuLayout;

public class LPLandSpecialDanmaLayer$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails here rather than leaving a null field on the
   * target.
   */
  public static void inject(ButterKnife.Finder finder, final LPLandSpecialDanmaLayer target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fans_danmu_layout, "field 'mFansDanmuLayout'");
    target.mFansDanmuLayout = (LPSpecialDanmuLayout) view;
    view = finder.findRequiredView(source, R.id.noble_danmu_layout, "field 'mNobleDanmuLayout'");
    target.mNobleDanmuLayout = (LPSpecialDanmuLayout) view;
  }

  public static void reset(LPLandSpecialDanmaLayer target) {
    target.mFansDanmuLayout = null;
    target.mNobleDanmuLayout = null;
  }
}
