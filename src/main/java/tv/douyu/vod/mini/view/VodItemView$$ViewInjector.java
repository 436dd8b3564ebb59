// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.vod.mini.view;

import android.view.View;
import butterknife.ButterKnife.Finder;

public class VodItemView$$ViewInjector {
  /**
   * Binds five views of the video item to four target methods. As with the completion layer, each
   * id must be present or findRequiredView throws.
   */
  public static void inject(Finder finder, final tv.douyu.vod.mini.view.VodItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_cate2, "method 'clickCate2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickCate2();
        }
      });
    // The avatar and the avatar_layout around it both call clickAvatar, so a tap on either reaches
    // it.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.iv_avatar, "method 'clickAvatar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickAvatar();
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.avatar_layout, "method 'clickAvatar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickAvatar();
        }
      });
    // Debounced like the rest, so quick repeated taps on praise call clickPriseBtn once.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_praise, "method 'clickPriseBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickPriseBtn();
        }
      });
    // Share passes the tapped view; the other three methods take no argument.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_share, "method 'clickShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickShare(p0);
        }
      });
  }

  /**
   * Nothing to undo: inject keeps no references on target.
   */
  public static void reset(tv.douyu.vod.mini.view.VodItemView target) {
  }
}
