/*
 * Binds the share screen's avatar, name, viewer count, room code, anchor and gift labels, QR image
 * and content container into the fragment's fields, and wires the close and share buttons to the
 * fragment's onClick. reset nulls the fields but leaves the click listeners on the views.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.CustomImageView;

public class LotScreenShareFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LotScreenShareFragment target, Object source) {
    target.avatarImage = (CustomImageView) finder.findRequiredView(source, R.id.avatar_image, "field 'avatarImage'");
    target.avatarName = (TextView) finder.findRequiredView(source, R.id.avatar_name, "field 'avatarName'");
    target.mPeopleNum = (TextView) finder.findRequiredView(source, R.id.avatar_peoples, "field 'mPeopleNum'");
    target.roomCode = (TextView) finder.findRequiredView(source, R.id.land_text, "field 'roomCode'");
    target.anchorName = (TextView) finder.findRequiredView(source, R.id.lot_result_share_anchor_name, "field 'anchorName'");
    target.giftName = (TextView) finder.findRequiredView(source, R.id.lot_screenshot_gift, "field 'giftName'");
    // Stored without a cast, so any view type under rl_main_content fits the field.
    target.mShareContent = finder.findRequiredView(source, R.id.rl_main_content, "field 'mShareContent'");
    target.QRview = (ImageView) finder.findRequiredView(source, R.id.lot_result_share_qr, "field 'QRview'");
    View view;
    // The close button's id comes from another module's R class, so the inflated layout must
    // contain that id.
    view = finder.findRequiredView(source, com.evmeto.bridge.R.id.iv_close, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives right after the previous one, and both
    // buttons forward to the same onClick, which must use the view passed in to tell them apart.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gotoShatre, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(LotScreenShareFragment target) {
    target.avatarImage = null;
    target.avatarName = null;
    target.mPeopleNum = null;
    target.roomCode = null;
    target.anchorName = null;
    target.giftName = null;
    target.mShareContent = null;
    target.QRview = null;
  }
}
