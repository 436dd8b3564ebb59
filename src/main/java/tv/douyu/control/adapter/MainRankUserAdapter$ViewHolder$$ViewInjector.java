// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.control.adapter;

import android.view.View;
import butterknife.ButterKnife.Finder;

/**
 * inject and reset cover the same eight holder fields, one line per field in each.
 */
public class MainRankUserAdapter$ViewHolder$$ViewInjector {
  /**
   * Looks up each view in source by its id and casts it to the field's type before assigning. A
   * view missing from the layout makes findRequiredView fail, naming the quoted field. A view of
   * another type fails the cast with a ClassCastException.
   */
  public static void inject(Finder finder, final tv.douyu.control.adapter.MainRankUserAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_rank, "field 'tv_rank'");
    target.tv_rank = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.img_avatar, "field 'img_avatar'");
    target.img_avatar = (tv.douyu.view.view.CustomImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.img_level, "field 'img_level'");
    target.img_level = (tv.douyu.view.view.CustomImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_name, "field 'tv_name'");
    target.tv_name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_gold, "field 'tv_gold'");
    target.tv_gold = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_gold_name, "field 'tv_gold_name'");
    target.tv_gold_name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.img_updown, "field 'img_updown'");
    target.img_updown = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.img_level_noble, "field 'img_level_noble'");
    target.img_level_noble = (tv.douyu.view.view.CustomImageView) view;
  }

  /**
   * Drops all eight view references so the holder no longer points at the views it was filled
   * from; a later inject fills them again.
   */
  public static void reset(tv.douyu.control.adapter.MainRankUserAdapter.ViewHolder target) {
    target.tv_rank = null;
    target.img_avatar = null;
    target.img_level = null;
    target.tv_name = null;
    target.tv_gold = null;
    target.tv_gold_name = null;
    target.img_updown = null;
    target.img_level_noble = null;
  }
}
