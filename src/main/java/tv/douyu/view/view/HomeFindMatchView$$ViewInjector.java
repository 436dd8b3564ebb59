// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.view.view;

import android.view.View;
import butterknife.ButterKnife.Finder;

/**
 * Looks up each required view in source through the finder and stores it, cast to the field's
 * type, in the target. findRequiredView fails with the quoted field description when an id is
 * missing. A view of the wrong class fails at its cast. Either way, injection stops at that view.
 */
public class HomeFindMatchView$$ViewInjector {
  public static void inject(Finder finder, final tv.douyu.view.view.HomeFindMatchView target, Object source) {
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.match_title_tv, "field 'mMatchTitleTv'");
    target.mMatchTitleTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.score_tv, "field 'mScoreTv'");
    target.mScoreTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.match_date_tv, "field 'mMatchDateTv'");
    target.mMatchDateTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.team_left_civ, "field 'mTeamLeftCiv'");
    target.mTeamLeftCiv = (tv.douyu.view.view.CustomImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.team_right_civ, "field 'mTeamRightCiv'");
    target.mTeamRightCiv = (tv.douyu.view.view.CustomImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.left_team_name_tv, "field 'mLeftTeamNameTv'");
    target.mLeftTeamNameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.right_team_name_tv, "field 'mRightTeamNameTv'");
    target.mRightTeamNameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.match_state_tv, "field 'mMatchStateTv'");
    target.mMatchStateTv = (android.widget.TextView) view;
    // mDivider is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.divider, "field 'mDivider'");
    target.mDivider = view;
  }

  /**
   * Clears all nine fields that inject assigns, so the target no longer holds references to the
   * views.
   */
  public static void reset(tv.douyu.view.view.HomeFindMatchView target) {
    target.mMatchTitleTv = null;
    target.mScoreTv = null;
    target.mMatchDateTv = null;
    target.mTeamLeftCiv = null;
    target.mTeamRightCiv = null;
    target.mLeftTeamNameTv = null;
    target.mRightTeamNameTv = null;
    target.mMatchStateTv = null;
    target.mDivider = null;
  }
}
