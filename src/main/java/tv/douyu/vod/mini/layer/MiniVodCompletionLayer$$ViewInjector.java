// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.vod.mini.layer;

import android.view.View;
import butterknife.ButterKnife.Finder;

public class MiniVodCompletionLayer$$ViewInjector {
  /**
   * Wires each clickable view of the completion layer found under source to a method of target; no
   * fields of target are set.
   */
  public static void inject(Finder finder, final tv.douyu.vod.mini.layer.MiniVodCompletionLayer target, Object source) {
    View view;
    // findRequiredView throws when the id is not found and uses the quoted text to name what the
    // view was needed for, so every id below must exist in the layout.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.iv_avatar, "method 'clickAvatar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickAvatar();
        }
      });
    // Avatar and nickname both call clickAvatar, so a tap on either leads to the same action.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_nickname, "method 'clickAvatar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickAvatar();
        }
      });
    // This button and btn_play_again_middle both lead to clickPlayAgainBtn.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_play_again, "method 'clickPlayAgainBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickPlayAgainBtn();
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_play_again_middle, "method 'clickPlayAgainBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickPlayAgainBtn();
        }
      });
    // Only the follow button calls clickFollowBtn.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_follow, "method 'clickFollowBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickFollowBtn();
        }
      });
    // All six share buttons call clickShare with the tapped view. That view is the only argument,
    // so it is what tells the share targets apart.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_share_yuba, "method 'clickShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickShare(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_share_wechat, "method 'clickShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickShare(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_share_wechat_circle, "method 'clickShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickShare(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_share_qq, "method 'clickShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickShare(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_share_qzone, "method 'clickShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickShare(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_share_sina, "method 'clickShare'");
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
   * Empty because inject stores no views on target; the listeners live on the views themselves.
   */
  public static void reset(tv.douyu.vod.mini.layer.MiniVodCompletionLayer target) {
  }
}
