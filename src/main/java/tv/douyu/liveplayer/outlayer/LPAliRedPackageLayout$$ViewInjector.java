/*
 * Connects an LPAliRedPackageLayout to its inflated views: inject finds the required red-package
 * image, stores it in the target's field and sends its clicks to onViewClicked, and reset clears
 * that field.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LPAliRedPackageLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.liveplayer.outlayer.LPAliRedPackageLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgv_ali_redpkg, "field 'mImgvAliRedpkg' and method 'onViewClicked'");
    target.mImgvAliRedpkg = (ImageView) view;
    // DebouncingOnClickListener drops clicks that come too close together, so they never reach
    // doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(tv.douyu.liveplayer.outlayer.LPAliRedPackageLayout target) {
    target.mImgvAliRedpkg = null;
  }
}
