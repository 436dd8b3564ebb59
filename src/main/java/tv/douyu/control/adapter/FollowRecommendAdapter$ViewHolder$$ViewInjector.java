// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.control.adapter;

import android.view.View;
import butterknife.ButterKnife.Finder;

/**
 * Attaches the five child views of a follow-recommendation row holder to its fields and detaches
 * them again. inject looks up each view in source by resource id through the Finder and casts it
 * to the field's declared type. reset sets every field back to null so the holder drops its view
 * references.
 */
public class FollowRecommendAdapter$ViewHolder$$ViewInjector {
  public static void inject(Finder finder, final tv.douyu.control.adapter.FollowRecommendAdapter.ViewHolder target, Object source) {
    View view;
    // A required lookup that fails names the field through the description string, so an error
    // points at the field whose view is absent from the layout.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_name, "field 'mTvName'");
    target.mTvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_category, "field 'mTvCategory'");
    target.mTvCategory = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_follow, "field 'mTvFollow'");
    target.mTvFollow = (android.widget.TextView) view;
  }

  public static void reset(tv.douyu.control.adapter.FollowRecommendAdapter.ViewHolder target) {
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvCategory = null;
    target.mTvDesc = null;
    target.mTvFollow = null;
  }
}
