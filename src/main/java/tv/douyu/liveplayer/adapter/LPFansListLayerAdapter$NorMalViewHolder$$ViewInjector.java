// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.liveplayer.adapter;

import android.view.View;
import butterknife.ButterKnife.Finder;

/**
 * Binds the seven widget fields of a normal-row holder from its item view and can clear them
 * again.
 */
public class LPFansListLayerAdapter$NorMalViewHolder$$ViewInjector {
  /**
   * Each id is looked up in source and cast to the type of its holder field; findRequiredView
   * fails and names the field in quotes when an id is missing. A layout that uses a different
   * widget class for an id makes the cast fail.
   */
  public static void inject(Finder finder, final tv.douyu.liveplayer.adapter.LPFansListLayerAdapter.NorMalViewHolder target, Object source) {
    View view;
    // The rank number is a TextView here; the top-three holder uses a rank_icon image in its
    // place.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.rank_txt, "field 'tvRank'");
    target.tvRank = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.live_rank_avatar_iv, "field 'ivAvatar'");
    target.ivAvatar = (tv.douyu.view.view.CustomImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.img_noble_cover, "field 'ivInvisibleAvatarBg'");
    target.ivInvisibleAvatarBg = (tv.douyu.view.view.CustomImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.name_txt, "field 'tvName'");
    target.tvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.iv_level, "field 'ivLevel'");
    target.ivLevel = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.lin_name, "field 'llBackground'");
    target.llBackground = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.img_invisible, "field 'ivInvisibleIcon'");
    target.ivInvisibleIcon = (android.widget.ImageView) view;
  }

  /**
   * Sets all seven fields back to null so the holder no longer holds references to the inflated
   * views.
   */
  public static void reset(tv.douyu.liveplayer.adapter.LPFansListLayerAdapter.NorMalViewHolder target) {
    target.tvRank = null;
    target.ivAvatar = null;
    target.ivInvisibleAvatarBg = null;
    target.tvName = null;
    target.ivLevel = null;
    target.llBackground = null;
    target.ivInvisibleIcon = null;
  }
}
