/*
 * Binds AudioPlayerActivity's view fields to views found by id, and connects three of those views
 * to the activity's click handlers. inject first runs the parent AbsPlayerActivity binder, then
 * looks up each required view, casts it to its field type and assigns it. reset runs the parent
 * reset and then clears every field that inject set. inject must run before the fields are used,
 * and reset afterwards drops the references.
 */
package tv.douyu.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.live.broadcast.views.UI520LightBroadCastWidget;
import com.evmeto.live.broadcast.views.UIHornBroadCastWidget;
import com.evmeto.module.lottery.components.view.UserEllotstartView;
import com.evmeto.module.lottery.components.view.UserLotView;

import live.gl.R;

import tv.douyu.base.AbsPlayerActivity$$ViewInjector;
import tv.douyu.enjoyplay.energytask.v3.EnergyAnchorTaskTipViewCarouselWidget;
import tv.douyu.enjoyplay.energytask.v3.common.EnergyOthenMsgWidget;
import tv.douyu.view.mediaplay.UIDanmuBroadcastWidget;
import tv.douyu.view.view.BubbleView2;
import tv.douyu.view.view.CircleDiffusionView;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.Light520TipView;
import tv.douyu.view.view.NoScrollView;
import tv.douyu.view.view.VivoAdFrameLayout;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;

// Generated code from Butter Knife. Do not modify!
public class AudioPlayerActivity$$ViewInjector {
  /**
   * findRequiredView fails with an exception naming the described field when the id is not found
   * in source, so every id bound here must exist in the layout. Parent fields are bound first, so
   * the base class's views are ready before the subclass fields.
   */
  public static void inject(ButterKnife.Finder finder, final AudioPlayerActivity target, Object source) {
    AbsPlayerActivity$$ViewInjector.inject(finder, target, source);

    // This id comes from live.gl.R, while every other id in this binder comes from
    // air.tv.douyu.comics.R; both must resolve to ids that are in the layout.
    target.mScrollView = (NoScrollView) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mFlyPlayers = (FrameLayout) finder.findRequiredView(source, air.tv.douyu.comics.R.id.fly_player, "field 'mFlyPlayers'");
    target.leaveView = (ImageView) finder.findRequiredView(source, air.tv.douyu.comics.R.id.leave_view, "field 'leaveView'");
    target.irregularities_mobile_layout = (LinearLayout) finder.findRequiredView(source, air.tv.douyu.comics.R.id.irregularities_mobile_layout, "field 'irregularities_mobile_layout'");
    target.main_mobile_layout = (RelativeLayout) finder.findRequiredView(source, air.tv.douyu.comics.R.id.main_mobile_layout, "field 'main_mobile_layout'");
    target.mPlayerStatusView = (PlayerStatusView) finder.findRequiredView(source, air.tv.douyu.comics.R.id.mPlayerStatusView, "field 'mPlayerStatusView'");
    target.screenControlWidget = (ScreenControlWidget) finder.findRequiredView(source, air.tv.douyu.comics.R.id.screenControlWidget, "field 'screenControlWidget'");
    target.mBubbleView = (BubbleView2) finder.findRequiredView(source, air.tv.douyu.comics.R.id.bubble_view, "field 'mBubbleView'");
    target.mFlyVivo = (VivoAdFrameLayout) finder.findRequiredView(source, air.tv.douyu.comics.R.id.fly_vivo, "field 'mFlyVivo'");
    target.mUIHornBroadCastWidget = (UIHornBroadCastWidget) finder.findRequiredView(source, air.tv.douyu.comics.R.id.horn_widget, "field 'mUIHornBroadCastWidget'");
    target.m520LightWidget = (UI520LightBroadCastWidget) finder.findRequiredView(source, air.tv.douyu.comics.R.id.light520_widget, "field 'm520LightWidget'");
    target.light520TipView = (Light520TipView) finder.findRequiredView(source, air.tv.douyu.comics.R.id.light520TipWidget, "field 'light520TipView'");
    target.mUIDanmuBroadcastWidget = (UIDanmuBroadcastWidget) finder.findRequiredView(source, air.tv.douyu.comics.R.id.danmu_broadcast_widget, "field 'mUIDanmuBroadcastWidget'");
    target.mRoomIdTextView = (TextView) finder.findRequiredView(source, air.tv.douyu.comics.R.id.audio_roomId, "field 'mRoomIdTextView'");
    // Reused for the three views that need both a field and a click listener: the energy task
    // carousel, the energy user entry and the avatar.
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.EnergyTaskTipViewWidget, "field 'mEnergyAnchorTaskTipViewCarouselWidget' and method 'onEnergyAnchorTaskTipViewCarouselWidget'");
    target.mEnergyAnchorTaskTipViewCarouselWidget = (EnergyAnchorTaskTipViewCarouselWidget) view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the current one, so a quick double tap calls the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onEnergyAnchorTaskTipViewCarouselWidget();
        }
      });
    target.mEnergyOthenMsgWidget = (EnergyOthenMsgWidget) finder.findRequiredView(source, air.tv.douyu.comics.R.id.energyOthenMsgWidget, "field 'mEnergyOthenMsgWidget'");
    // The field name EnergyUserEntry must match the activity's field exactly, capital letter
    // included.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.energy_user_entry, "field 'EnergyUserEntry' and method 'onEnergyUserEntryClick'");
    target.EnergyUserEntry = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onEnergyUserEntryClick();
        }
      });
    target.mBtnEnergyUserEntra = (ImageView) finder.findRequiredView(source, air.tv.douyu.comics.R.id.btn_energy_user, "field 'mBtnEnergyUserEntra'");
    target.mRlEllotStartView = (UserEllotstartView) finder.findRequiredView(source, air.tv.douyu.comics.R.id.rl_ellotstartview, "field 'mRlEllotStartView'");
    target.mRlUserlotview = (UserLotView) finder.findRequiredView(source, air.tv.douyu.comics.R.id.rl_userlotview, "field 'mRlUserlotview'");
    // The view with id empty_avatar is bound to mAvatarView and its clicks go to onAvatartClick.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.empty_avatar, "field 'mAvatarView' and method 'onAvatartClick'");
    target.mAvatarView = (CustomImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onAvatartClick();
        }
      });
    target.mCircleDiffusionView = (CircleDiffusionView) finder.findRequiredView(source, air.tv.douyu.comics.R.id.circleDiffusionView, "field 'mCircleDiffusionView'");
  }

  /**
   * Clears the fields in the same order inject set them, after the parent reset. Click listeners
   * set on the views are not removed; only the activity's references are dropped.
   */
  public static void reset(AudioPlayerActivity target) {
    AbsPlayerActivity$$ViewInjector.reset(target);

    target.mScrollView = null;
    target.mFlyPlayers = null;
    target.leaveView = null;
    target.irregularities_mobile_layout = null;
    target.main_mobile_layout = null;
    target.mPlayerStatusView = null;
    target.screenControlWidget = null;
    target.mBubbleView = null;
    target.mFlyVivo = null;
    target.mUIHornBroadCastWidget = null;
    target.m520LightWidget = null;
    target.light520TipView = null;
    target.mUIDanmuBroadcastWidget = null;
    target.mRoomIdTextView = null;
    target.mEnergyAnchorTaskTipViewCarouselWidget = null;
    target.mEnergyOthenMsgWidget = null;
    target.EnergyUserEntry = null;
    target.mBtnEnergyUserEntra = null;
    target.mRlEllotStartView = null;
    target.mRlUserlotview = null;
    target.mAvatarView = null;
    target.mCircleDiffusionView = null;
  }
}
