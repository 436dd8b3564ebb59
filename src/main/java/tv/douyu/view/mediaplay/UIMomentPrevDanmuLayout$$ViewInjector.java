/*
 * ButterKnife binder that looks up the name text view and avatar image of UIMomentPrevDanmuLayout
 * by id and assigns them to its fields, with reset clearing both.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomImageView;

public class UIMomentPrevDanmuLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.mediaplay.UIMomentPrevDanmuLayout target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is not found in source.
    view = finder.findRequiredView(source, R.id.anchor_name_tv, "field 'mAnchorNameTv'");
    target.mAnchorNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar_civ, "field 'mAvatarCiv'");
    target.mAvatarCiv = (CustomImageView) view;
  }

  public static void reset(tv.douyu.view.mediaplay.UIMomentPrevDanmuLayout target) {
    target.mAnchorNameTv = null;
    target.mAvatarCiv = null;
  }
}
