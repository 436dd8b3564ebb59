/*
 * Butter Knife binding for MZFaceScoreTitleFragment. It first runs the parent MZTitleFragment
 * binding, then fills the dropView field and wires the menu view to showPopWindow. reset undoes
 * both in the same parent-first order.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MZFaceScoreTitleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.mz.secondLevel.MZFaceScoreTitleFragment target, Object source) {
    // Binding the parent first fills the inherited view fields before this subclass adds its own.
    tv.douyu.nf.fragment.mz.secondLevel.MZTitleFragment$$ViewInjector.inject(finder, target, source);
    target.dropView = finder.findRequiredView(source, R.id.drop_view, "field 'dropView'");
    // Both views are required, so a layout without R.id.menu or R.id.drop_view fails at inject
    // time. DebouncingOnClickListener filters rapid repeat taps before showPopWindow runs.
    finder.findRequiredView(source, R.id.menu, "method 'showPopWindow'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.showPopWindow();
        }
      });
  }

  public static void reset(tv.douyu.nf.fragment.mz.secondLevel.MZFaceScoreTitleFragment target) {
    // The parent fields are reset first, then this subclass's own reference is cleared.
    tv.douyu.nf.fragment.mz.secondLevel.MZTitleFragment$$ViewInjector.reset(target);
    target.dropView = null;
  }
}
