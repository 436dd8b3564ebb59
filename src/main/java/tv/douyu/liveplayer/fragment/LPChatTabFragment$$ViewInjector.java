/*
 * Binds the views of an LPChatTabFragment layout to its eighteen annotated fields and clears them
 * again. inject looks up each id in the source through ButterKnife's Finder and casts the result
 * to the field's declared type. reset sets each of those same fields back to null, leaving the
 * fragment holding none of the views. Both methods must stay in step with the @InjectView fields
 * in LPChatTabFragment: a field added to one method and not the other is either never bound or
 * never released.
 */
package tv.douyu.liveplayer.fragment;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife.Finder;

import com.evmeto.live.broadcast.views.LPLiveUIHornBroadCastHalfScreenLayer;
import com.evmeto.live.broadcast.views.LPUI520LightBroadCastHalfScreenLayer;
import com.evmeto.live.broadcast.views.LPUIBroadcastHalfScreenLayer;

import tv.douyu.liveplayer.outlayer.LPActPageLayer;
import tv.douyu.liveplayer.outlayer.LPChatFloatBottomLayer;
import tv.douyu.liveplayer.outlayer.LPChatFloatLayer;
import tv.douyu.liveplayer.outlayer.LPDanmuSystemMessageLayer;
import tv.douyu.liveplayer.outlayer.LPFollowBannerLayer;
import tv.douyu.liveplayer.outlayer.LPGiftBannerLayer;
import tv.douyu.liveplayer.outlayer.LPLinkPkTipLayer;
import tv.douyu.liveplayer.outlayer.LPNobleFloatLayer;
import tv.douyu.liveplayer.outlayer.LPPortDanmuLayer;
import tv.douyu.liveplayer.outlayer.LPRedRainLayer;
import tv.douyu.liveplayer.outlayer.LPUserEnergyLayer;
import tv.douyu.liveplayer.outlayer.LPUserGuessLayer;
import tv.douyu.liveplayer.outlayer.LPUserLotteryLayer;
import tv.douyu.liveplayer.outlayer.LPWerewolfGuideLayer;

public class LPChatTabFragment$$ViewInjector {
  /**
   * findRequiredView throws an error naming the quoted field when an id is missing from source, so
   * every id here must exist in the inflated layout. Each cast also fails if the layout declares
   * an incompatible view class for that id.
   */
  public static void inject(Finder finder, final LPChatTabFragment target, Object source) {
    // Scratch holder reused for each lookup before the cast into the target field.
    View view;
    // The root is cast to FrameLayout, so the view with id root_view must be a FrameLayout or a
    // subclass.
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.dy_broadcast_widget, "field 'mDYUIBroadcastLayer'");
    target.mDYUIBroadcastLayer = (LPUIBroadcastHalfScreenLayer) view;
    view = finder.findRequiredView(source, R.id.dy_horn_widget_portrait, "field 'mDYLiveUIHornBroadCastLayer'");
    target.mDYLiveUIHornBroadCastLayer = (LPLiveUIHornBroadCastHalfScreenLayer) view;
    view = finder.findRequiredView(source, R.id.dy_light520_widget_portrait, "field 'mDYUI520LightBroadCastLayer'");
    target.mDYUI520LightBroadCastLayer = (LPUI520LightBroadCastHalfScreenLayer) view;
    view = finder.findRequiredView(source, R.id.layer_follow_banner, "field 'mFollowBannerLayer'");
    target.mFollowBannerLayer = (LPFollowBannerLayer) view;
    view = finder.findRequiredView(source, R.id.dy_layout_system_message, "field 'mDYDanmuSystemMessageLayer'");
    target.mDYDanmuSystemMessageLayer = (LPDanmuSystemMessageLayer) view;
    view = finder.findRequiredView(source, R.id.layer_float, "field 'mFloatLayer'");
    target.mFloatLayer = (LPChatFloatLayer) view;
    view = finder.findRequiredView(source, R.id.layer_gift_banner, "field 'mGiftBannerLayer'");
    target.mGiftBannerLayer = (LPGiftBannerLayer) view;
    // These two views are paired later in LPChatTabFragment.onLazyLoad, which uses both fields
    // without checks.
    view = finder.findRequiredView(source, R.id.port_danmu_layer, "field 'mPortDanmuLayer'");
    target.mPortDanmuLayer = (LPPortDanmuLayer) view;
    view = finder.findRequiredView(source, R.id.noble_float_danmu, "field 'mLPNobleFloatLayer'");
    target.mLPNobleFloatLayer = (LPNobleFloatLayer) view;
    view = finder.findRequiredView(source, R.id.layer_act_page, "field 'mLPActPageLayer'");
    target.mLPActPageLayer = (LPActPageLayer) view;
    view = finder.findRequiredView(source, R.id.layer_float_bottom, "field 'mLPChatFloatBottomLayer'");
    target.mLPChatFloatBottomLayer = (LPChatFloatBottomLayer) view;
    view = finder.findRequiredView(source, R.id.layer_userlot, "field 'mLPUserLotteryLayer'");
    target.mLPUserLotteryLayer = (LPUserLotteryLayer) view;
    view = finder.findRequiredView(source, R.id.en_energyViewTipWidget, "field 'mLPUserEnergyLayer'");
    target.mLPUserEnergyLayer = (LPUserEnergyLayer) view;
    view = finder.findRequiredView(source, R.id.layer_linkpk_bottom, "field 'mLPLinkPkTipLayer'");
    target.mLPLinkPkTipLayer = (LPLinkPkTipLayer) view;
    view = finder.findRequiredView(source, R.id.werewolf_guide, "field 'mWerewolfGuideLayer'");
    target.mWerewolfGuideLayer = (LPWerewolfGuideLayer) view;
    view = finder.findRequiredView(source, R.id.en_guessingViewWidget, "field 'mLPUserGuessLayer'");
    target.mLPUserGuessLayer = (LPUserGuessLayer) view;
    view = finder.findRequiredView(source, R.id.layer_red_rain, "field 'mLPRedRainLayer'");
    target.mLPRedRainLayer = (LPRedRainLayer) view;
  }

  /**
   * Nulls the eighteen fields that inject sets, in the same order, and touches nothing else on
   * target.
   */
  public static void reset(LPChatTabFragment target) {
    target.mRootView = null;
    target.mDYUIBroadcastLayer = null;
    target.mDYLiveUIHornBroadCastLayer = null;
    target.mDYUI520LightBroadCastLayer = null;
    target.mFollowBannerLayer = null;
    target.mDYDanmuSystemMessageLayer = null;
    target.mFloatLayer = null;
    target.mGiftBannerLayer = null;
    target.mPortDanmuLayer = null;
    target.mLPNobleFloatLayer = null;
    target.mLPActPageLayer = null;
    target.mLPChatFloatBottomLayer = null;
    target.mLPUserLotteryLayer = null;
    target.mLPUserEnergyLayer = null;
    target.mLPLinkPkTipLayer = null;
    target.mWerewolfGuideLayer = null;
    target.mLPUserGuessLayer = null;
    target.mLPRedRainLayer = null;
  }
}
