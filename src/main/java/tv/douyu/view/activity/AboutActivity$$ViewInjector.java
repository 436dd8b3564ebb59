/*
 * Assigns AboutActivity's five injected TextView fields from views looked up by id in the given
 * source, and reset clears them all again.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.widget.TextView;

import butterknife.ButterKnife;

public class AboutActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final tv.douyu.view.activity.AboutActivity target, Object source) {
    // findRequiredView fails, naming the quoted field, when the id is absent, so every one of
    // these views must exist in the inflated layout.
    target.tvMobileCoopr = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_mobile_coopr, "field 'tvMobileCoopr'");
    target.tvWebsite = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_website, "field 'tvWebsite'");
    target.tvSinaWeibo = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_sina_weibo, "field 'tvSinaWeibo'");
    target.tvTencentWeibo = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_tencent_weibo, "field 'tvTencentWeibo'");
    target.mBtnChannel = (android.widget.TextView) finder.findRequiredView(source, R.id.channel_button, "field 'mBtnChannel'");
  }

  public static void reset(tv.douyu.view.activity.AboutActivity target) {
    target.tvMobileCoopr = null;
    target.tvWebsite = null;
    target.tvSinaWeibo = null;
    target.tvTencentWeibo = null;
    target.mBtnChannel = null;
  }
}
