/*
 * Binds the tab frame view after the parent TablayoutFragment's views are bound, and reset()
 * clears it again in the same parent-first order.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import butterknife.ButterKnife;

public class LiveColumnChildFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LiveColumnChildFragment target, Object source) {
        TablayoutFragment$$ViewInjector.inject(finder, target, source);

        target.tabFrame = finder.findRequiredView(source, R.id.tabframe, "field 'tabFrame'");
    }

    public static void reset(LiveColumnChildFragment target) {
        TablayoutFragment$$ViewInjector.reset(target);

        target.tabFrame = null;
    }
}
