/*
 * Binds the video fragment's tab bar, switch button, pager and two tab labels, and routes clicks
 * on the switch button and both tabs to the fragment's handler methods. Each click listener is
 * ButterKnife's DebouncingOnClickListener, which passes an accepted click to doClick. reset nulls
 * the five view fields.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AuthorVideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.AuthorVideoFragment target, Object source) {
    target.mTabLayout = (RelativeLayout) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    // One local is reused for the three views that get both a field and a click listener.
    View view;
    // The description names both the field and the method, so the error for a missing view
    // identifies either binding.
    view = finder.findRequiredView(source, R.id.btn_switch_list, "field 'mSwitchListBtn' and method 'clickSwitchBtn'");
    target.mSwitchListBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The anonymous listener captures the final target, so clicks reach the same fragment
          // instance inject was called with.
          target.clickSwitchBtn();
        }
      });
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_latest, "field 'mLatestTab' and method 'clickLatestTab'");
    target.mLatestTab = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickLatestTab();
        }
      });
    view = finder.findRequiredView(source, R.id.tab_hottest, "field 'mHottestTab' and method 'clickHottestTab'");
    target.mHottestTab = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickHottestTab();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still reference the
   * fragment.
   */
  public static void reset(tv.douyu.view.fragment.AuthorVideoFragment target) {
    target.mTabLayout = null;
    target.mSwitchListBtn = null;
    target.mViewPager = null;
    target.mLatestTab = null;
    target.mHottestTab = null;
  }
}
