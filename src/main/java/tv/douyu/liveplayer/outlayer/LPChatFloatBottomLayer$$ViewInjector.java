/*
 * Binds six child views of an LPChatFloatBottomLayer to its injected fields by resource id using
 * ButterKnife's Finder, and clears them again in reset.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import tv.douyu.liveplayer.widget.LPFastStartLiveView;

public class LPChatFloatBottomLayer$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails injection, with the quoted field name in the
   * error. The result is cast to the field's type, so a layout view of another class fails the
   * cast.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.liveplayer.outlayer.LPChatFloatBottomLayer target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fast_start_live_view, "field 'mFastStartLiveView'");
    target.mFastStartLiveView = (LPFastStartLiveView) view;
    view = finder.findRequiredView(source, R.id.room_task_view, "field 'mRoomTaskLayer'");
    target.mRoomTaskLayer = (LPRoomTaskLayer) view;
    view = finder.findRequiredView(source, R.id.one_hour_anchor_layer, "field 'mLPOneHourAnchorLayout'");
    target.mLPOneHourAnchorLayout = (LPOneHourAnchorLayout) view;
    view = finder.findRequiredView(source, R.id.dy_treasure_box_p, "field 'mTreasureBoxHalfScreenLayer'");
    target.mTreasureBoxHalfScreenLayer = (LPTreasureBoxHalfScreenLayout) view;
    view = finder.findRequiredView(source, R.id.dy_roomadverse, "field 'mRoomAdLayer'");
    target.mRoomAdLayer = (LPRoomAdLayout) view;
    view = finder.findRequiredView(source, R.id.complex_area, "field 'mComplexArea'");
    target.mComplexArea = (FrameLayout) view;
  }

  /**
   * Nulls the same six fields so the layer drops its references to the inflated views.
   */
  public static void reset(tv.douyu.liveplayer.outlayer.LPChatFloatBottomLayer target) {
    target.mFastStartLiveView = null;
    target.mRoomTaskLayer = null;
    target.mLPOneHourAnchorLayout = null;
    target.mTreasureBoxHalfScreenLayer = null;
    target.mRoomAdLayer = null;
    target.mComplexArea = null;
  }
}
