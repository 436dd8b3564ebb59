/*
 * Wires ScoreTaskActivity's nine view fields. inject looks up each id in source through
 * ButterKnife's Finder, whose findRequiredView fails, naming the field in the message, when the
 * view is absent. reset sets the same nine fields back to null, so the activity keeps no
 * references to its views after unbinding.
 */
package tv.douyu.scoreconversion.task;

import air.tv.douyu.comics.R;

import android.support.constraint.ConstraintLayout;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.base.DYStatusView;

public class ScoreTaskActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScoreTaskActivity target, Object source) {
    target.mGameExpandlv = (ExpandableListView) finder.findRequiredView(source, R.id.game_expandlv, "field 'mGameExpandlv'");
    target.mDyStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view, "field 'mDyStatusView'");
    // This id comes from another module's R class, not from the app's own.
    target.mDivider = finder.findRequiredView(source, com.evmeto.yuba.R.id.divider, "field 'mDivider'");
    target.mGfitContentTv = (TextView) finder.findRequiredView(source, R.id.gift_content_tv, "field 'mGfitContentTv'");
    target.mFollowContentTv = (TextView) finder.findRequiredView(source, R.id.follow_content_tv, "field 'mFollowContentTv'");
    target.mFollowScoreBtn = (TextView) finder.findRequiredView(source, R.id.btn_get_score, "field 'mFollowScoreBtn'");
    target.mGiftLayout = (ConstraintLayout) finder.findRequiredView(source, R.id.gift_layout, "field 'mGiftLayout'");
    target.mFollowLayout = (ConstraintLayout) finder.findRequiredView(source, R.id.follow_layout, "field 'mFollowLayout'");
    target.mGameTipsTv = (TextView) finder.findRequiredView(source, R.id.game_tips_tv, "field 'mGameTipsTv'");
  }

  public static void reset(ScoreTaskActivity target) {
    target.mGameExpandlv = null;
    target.mDyStatusView = null;
    target.mDivider = null;
    target.mGfitContentTv = null;
    target.mFollowContentTv = null;
    target.mFollowScoreBtn = null;
    target.mGiftLayout = null;
    target.mFollowLayout = null;
    target.mGameTipsTv = null;
  }
}
