/*
 * Binds the screenshot-share fragment's views and click handlers to its layout, and clears them
 * again. inject looks up each view by id in source and stores it in the fragment's package-visible
 * field, so those fields are usable once it returns. The close view and the two share views each
 * get a debouncing listener that forwards to target.onClick, which branches on the clicked view's
 * id. reset nulls the same fields but does not detach the listeners.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.CustomImageView;

public class ScreenShotShareFragment$$ViewInjector {
  /**
   * findRequiredView fails with the given description if an id is absent from source, so every
   * listed view must exist in the inflated layout, including both the portrait and the landscape
   * variants. target is final because the anonymous listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final ScreenShotShareFragment target, Object source) {
    target.ivScreenShot = (ImageView) finder.findRequiredView(source, R.id.iv_screen_shot, "field 'ivScreenShot'");
    target.QRview = (ImageView) finder.findRequiredView(source, R.id.QR, "field 'QRview'");
    target.mLandQRview = (ImageView) finder.findRequiredView(source, R.id.land_QR, "field 'mLandQRview'");
    target.avatarImage = (CustomImageView) finder.findRequiredView(source, R.id.avatar_image, "field 'avatarImage'");
    target.mLandAvatarImage = (CustomImageView) finder.findRequiredView(source, R.id.land_avatar_image, "field 'mLandAvatarImage'");
    target.avatarName = (TextView) finder.findRequiredView(source, R.id.avatar_name, "field 'avatarName'");
    target.mLandAvatarName = (TextView) finder.findRequiredView(source, R.id.land_avatar_name, "field 'mLandAvatarName'");
    target.mainTop = (RelativeLayout) finder.findRequiredView(source, R.id.rl_main_top, "field 'mainTop'");
    target.verticalGoShare = (RelativeLayout) finder.findRequiredView(source, R.id.vertical_share_layout, "field 'verticalGoShare'");
    target.mPeopleNum = (TextView) finder.findRequiredView(source, R.id.avatar_peoples, "field 'mPeopleNum'");
    target.mLandPeopleNum = (TextView) finder.findRequiredView(source, R.id.land_avatar_peoples, "field 'mLandPeopleNum'");
    target.mRoomTips = (TextView) finder.findRequiredView(source, R.id.text, "field 'mRoomTips'");
    target.mLandsRoomTips = (TextView) finder.findRequiredView(source, R.id.land_text, "field 'mLandsRoomTips'");
    target.mRootView = finder.findRequiredView(source, R.id.rl_main_root, "field 'mRootView'");
    target.mVerticalShareInfo = finder.findRequiredView(source, R.id.vertical_share_info, "field 'mVerticalShareInfo'");
    target.mLandShareInfo = finder.findRequiredView(source, R.id.land_share_info, "field 'mLandShareInfo'");
    target.mShareContent = finder.findRequiredView(source, R.id.rl_main_content, "field 'mShareContent'");
    View view;
    // This view is both stored in a field and wired to onClick; iv_close and gotoShatre below are
    // wired only and keep no field.
    view = finder.findRequiredView(source, R.id.landgoShare, "field 'mLandgoShare' and method 'onClick'");
    target.mLandgoShare = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // dispatched, so a fast double tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.gotoShatre, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Clears exactly the fields set in inject so the fragment stops holding views after its view is
   * torn down; the listeners set in inject stay on the views.
   */
  public static void reset(ScreenShotShareFragment target) {
    target.ivScreenShot = null;
    target.QRview = null;
    target.mLandQRview = null;
    target.avatarImage = null;
    target.mLandAvatarImage = null;
    target.avatarName = null;
    target.mLandAvatarName = null;
    target.mainTop = null;
    target.verticalGoShare = null;
    target.mPeopleNum = null;
    target.mLandPeopleNum = null;
    target.mRoomTips = null;
    target.mLandsRoomTips = null;
    target.mRootView = null;
    target.mVerticalShareInfo = null;
    target.mLandShareInfo = null;
    target.mShareContent = null;
    target.mLandgoShare = null;
  }
}
