/*
 * Binds five views of a PlayerActivity layout to its fields by resource id, and clears them again.
 * inject looks up each id in source through the finder as a required view, and the text names the
 * field for the error raised when that view is absent. reset sets the same five fields back to
 * null so the activity holds no view references afterwards.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

import tv.douyu.liveplayer.outlayer.LPGiftEffectLayer;

public class PlayerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlayerActivity target, Object source) {
    target.mRootView = ((RelativeLayout) finder.findRequiredView(source, R.id.root_view, "field 'mRootView'"));
    target.mViewPager = ((ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"));
    target.mGiftLayer = ((LPGiftEffectLayer) finder.findRequiredView(source, R.id.layer_gift, "field 'mGiftLayer'"));
    target.mLlContent = ((LinearLayout) finder.findRequiredView(source, R.id.view_room_content, "field 'mLlContent'"));
    target.mSlidingTabLayout = ((SlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'"));
  }

  public static void reset(PlayerActivity target) {
    target.mRootView = null;
    target.mViewPager = null;
    target.mGiftLayer = null;
    target.mLlContent = null;
    target.mSlidingTabLayout = null;
  }
}
