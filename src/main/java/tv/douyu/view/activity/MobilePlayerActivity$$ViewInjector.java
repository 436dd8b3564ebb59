/*
 * Binds MobilePlayerActivity's view fields to layout views by id through ButterKnife's Finder, and
 * clears them again in reset. inject first lets the base player class bind its own fields, then
 * looks up each subclass view with findRequiredView, which fails with a message naming the field
 * when an id is missing. Two of the views also get debounced click listeners that call methods on
 * the activity. reset mirrors inject field by field, calling the base reset first.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;

import tv.douyu.base.AbsPlayerActivity$$ViewInjector;

public class MobilePlayerActivity$$ViewInjector {
  /**
   * target is final so the anonymous click listeners can capture it. Its fields are written
   * directly, so they cannot be private.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.MobilePlayerActivity target, Object source) {
    // The parent's fields are bound before this class's fields.
    AbsPlayerActivity$$ViewInjector.inject(finder, target, source);

    // One local is reused for each lookup. Each cast must match the declared field type, otherwise
    // a ClassCastException is thrown.
    View view;
    // The quoted text only describes the binding in the error raised when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.fly_player, "field 'mFlyPlayers'");
    target.mFlyPlayers = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.irregularities_mobile_layout, "field 'irregularities_mobile_layout'");
    target.irregularities_mobile_layout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_mobile_layout, "field 'main_mobile_layout'");
    target.main_mobile_layout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (tv.douyu.view.view.NoScrollView) view;
    view = finder.findRequiredView(source, R.id.mPlayerStatusView, "field 'mPlayerStatusView'");
    target.mPlayerStatusView = (tv.douyu.view.view.player.PlayerStatusView) view;
    view = finder.findRequiredView(source, R.id.screenControlWidget, "field 'screenControlWidget'");
    target.screenControlWidget = (tv.douyu.view.view.faceinput.ScreenControlWidget) view;
    view = finder.findRequiredView(source, R.id.bubble_view, "field 'mBubbleView'");
    target.mBubbleView = (tv.douyu.view.view.BubbleView2) view;
    view = finder.findRequiredView(source, R.id.fly_vivo, "field 'mFlyVivo'");
    target.mFlyVivo = (tv.douyu.view.view.VivoAdFrameLayout) view;
    view = finder.findRequiredView(source, R.id.horn_widget, "field 'mUIHornBroadCastWidget'");
    target.mUIHornBroadCastWidget = (com.evmeto.live.broadcast.views.UIHornBroadCastWidget) view;
    view = finder.findRequiredView(source, R.id.light520_widget, "field 'm520LightWidget'");
    target.m520LightWidget = (com.evmeto.live.broadcast.views.UI520LightBroadCastWidget) view;
    view = finder.findRequiredView(source, R.id.light520TipWidget, "field 'light520TipView'");
    target.light520TipView = (tv.douyu.view.view.Light520TipView) view;
    view = finder.findRequiredView(source, R.id.danmu_broadcast_widget, "field 'mUIDanmuBroadcastWidget'");
    target.mUIDanmuBroadcastWidget = (tv.douyu.view.mediaplay.UIDanmuBroadcastWidget) view;
    view = finder.findRequiredView(source, R.id.RoomInfoStampView, "field 'mRoomInfoStampView'");
    target.mRoomInfoStampView = (tv.douyu.view.view.RoomInfoStampView) view;
    // The description names both the field and the method because this view is stored and also
    // given a click handler.
    view = finder.findRequiredView(source, R.id.EnergyTaskTipViewWidget, "field 'mEnergyAnchorTaskTipViewCarouselWidget' and method 'onEnergyAnchorTaskTipViewCarouselWidget'");
    target.mEnergyAnchorTaskTipViewCarouselWidget = (tv.douyu.enjoyplay.energytask.v3.EnergyAnchorTaskTipViewCarouselWidget) view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so
    // the handler runs once per burst of taps.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onEnergyAnchorTaskTipViewCarouselWidget();
        }
      });
    view = finder.findRequiredView(source, R.id.energyOthenMsgWidget, "field 'mEnergyOthenMsgWidget'");
    target.mEnergyOthenMsgWidget = (tv.douyu.enjoyplay.energytask.v3.common.EnergyOthenMsgWidget) view;
    // Same pattern: the view is stored as an ImageView and its clicks are forwarded to
    // onEnergyUserEntryClick.
    view = finder.findRequiredView(source, R.id.energy_user_entry, "field 'EnergyUserEntry' and method 'onEnergyUserEntryClick'");
    target.EnergyUserEntry = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onEnergyUserEntryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_energy_user, "field 'mBtnEnergyUserEntra'");
    target.mBtnEnergyUserEntra = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_ellotstartview, "field 'mRlEllotStartView'");
    target.mRlEllotStartView = (com.evmeto.module.lottery.components.view.UserEllotstartView) view;
    view = finder.findRequiredView(source, R.id.rl_userlotview, "field 'mRlUserlotview'");
    target.mRlUserlotview = (com.evmeto.module.lottery.components.view.UserLotView) view;
    view = finder.findRequiredView(source, R.id.energyViewTipWidget, "field 'mEnergyTaskTipWidget'");
    target.mEnergyTaskTipWidget = (tv.douyu.enjoyplay.energytask.view.EnergyTaskTipWidget) view;
  }

  /**
   * Only nulls the fields so the activity no longer holds the views. The click listeners that
   * inject set remain on the views themselves.
   */
  public static void reset(tv.douyu.view.activity.MobilePlayerActivity target) {
    AbsPlayerActivity$$ViewInjector.reset(target);

    target.mFlyPlayers = null;
    target.irregularities_mobile_layout = null;
    target.main_mobile_layout = null;
    target.mScrollView = null;
    target.mPlayerStatusView = null;
    target.screenControlWidget = null;
    target.mBubbleView = null;
    target.mFlyVivo = null;
    target.mUIHornBroadCastWidget = null;
    target.m520LightWidget = null;
    target.light520TipView = null;
    target.mUIDanmuBroadcastWidget = null;
    target.mRoomInfoStampView = null;
    target.mEnergyAnchorTaskTipViewCarouselWidget = null;
    target.mEnergyOthenMsgWidget = null;
    // Fields are nulled in the same order inject bound them.
    target.EnergyUserEntry = null;
    target.mBtnEnergyUserEntra = null;
    target.mRlEllotStartView = null;
    target.mRlUserlotview = null;
    target.mEnergyTaskTipWidget = null;
  }
}
