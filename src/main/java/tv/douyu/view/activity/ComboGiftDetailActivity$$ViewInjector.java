/*
 * Binds the pull-to-refresh gift list onto ComboGiftDetailActivity, and nulls it again in reset.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ComboGiftDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ComboGiftDetailActivity target, Object source) {
    target.comboGiftInfoListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.combo_gift_info_list, "field 'comboGiftInfoListView'");
  }

  public static void reset(ComboGiftDetailActivity target) {
    target.comboGiftInfoListView = null;
  }
}
