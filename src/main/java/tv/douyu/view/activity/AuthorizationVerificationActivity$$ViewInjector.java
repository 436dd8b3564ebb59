/*
 * Binds the authorization screen's layout views into the activity's fields and routes clicks on
 * the login view to the activity's verification_login_click. reset clears the same fields. Each
 * lookup uses findRequiredView, so a layout without one of these ids fails at bind time with an
 * error naming the field in the quoted text.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.CustomImageView;

public class AuthorizationVerificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AuthorizationVerificationActivity target, Object source) {
    target.progress_layout = (LinearLayout) finder.findRequiredView(source, R.id.verification_progress_layout, "field 'progress_layout'");
    target.verification_layout = (RelativeLayout) finder.findRequiredView(source, R.id.verification_layout, "field 'verification_layout'");
    target.verification_avatar = (CustomImageView) finder.findRequiredView(source, R.id.verification_avatar, "field 'verification_avatar'");
    target.verification_username = (TextView) finder.findRequiredView(source, R.id.verification_username, "field 'verification_username'");
    View view;
    // The login view is held in a local so the same instance can be stored in the field and also
    // given the click listener.
    view = finder.findRequiredView(source, R.id.verification_login, "field 'verification_login' and method 'verification_login_click'");
    target.verification_login = (TextView) view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just delivered,
    // so a fast double tap reaches the activity once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.verification_login_click();
        }
      });
  }

  /**
   * Nulls exactly the five fields that inject assigned. The click listener stays attached to the
   * view itself.
   */
  public static void reset(AuthorizationVerificationActivity target) {
    target.progress_layout = null;
    target.verification_layout = null;
    target.verification_avatar = null;
    target.verification_username = null;
    target.verification_login = null;
  }
}
