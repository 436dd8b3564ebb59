package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.support.v4.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the views of {@link HomeFindGameView}.
 */
public class HomeFindGameView$$ViewInjector {
  /**
   * Looks up each required view and assigns it to its field.
   *
   * @param target Target class for view binding.
   * @param source The view tree source
   */
  public static void inject(ButterKnife.Finder finder, HomeFindGameView target, Object source) {
    // findRequiredView fails if an id is absent from the inflated layout. The quoted field name
    // identifies which binding failed.
    target.mGameIconCiv = (CustomImageView) finder.findRequiredView(source, R.id.game_icon_civ, "field 'mGameIconCiv'");
    target.mGameTitleTv = (TextView) finder.findRequiredView(source, R.id.game_title_tv, "field 'mGameTitleTv'");
    target.mGameTagTv = (TextView) finder.findRequiredView(source, R.id.game_tag_tv, "field 'mGameTagTv'");
    target.mSpace = (Space) finder.findRequiredView(source, R.id.space, "field 'mSpace'");
    target.mGameContentTv = (TextView) finder.findRequiredView(source, R.id.game_content_tv, "field 'mGameContentTv'");
    target.mDownloadBtnTv = (TextView) finder.findRequiredView(source, R.id.download_btn_tv, "field 'mDownloadBtnTv'");
  }

  /**
   * Reset fields to their default values.
   * 
   * @param target Target class for view binding.
   */
  public static void reset(HomeFindGameView target) {
    // After reset every bound field is null until inject runs again.
    target.mGameIconCiv = null;
    target.mGameTitleTv = null;
    target.mGameTagTv = null;
    target.mSpace = null;
    target.mGameContentTv = null;
    target.mDownloadBtnTv = null;
  }
}
