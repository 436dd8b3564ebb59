/*
 * Binds the activity's view fields to views found by resource id inside a source, and attaches
 * click listeners that all forward to the activity's single onClick(View) method. inject must run
 * before the activity touches any of these fields, and reset later clears the same fields so the
 * target stops holding the views. Every lookup goes through findRequiredView, so a layout that
 * lacks any of these ids fails inside inject instead of leaving a field null. Ids come from
 * several R classes, and all of them must exist in the layout the source holds.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Keeps no state of its own; both methods are static and change only the target passed to them.
 */
public class FeaturedVideoActivity$$ViewInjector {
  /**
   * The finder resolves each id within source, and the string passed with each id names the field
   * or method being bound, for use in the failure raised when the id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.FeaturedVideoActivity target, Object source) {
    target.mRootView = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.actionLayout = finder.findRequiredView(source, R.id.action_layout, "field 'actionLayout'");
    target.titleBg = finder.findRequiredView(source, R.id.titleBg, "field 'titleBg'");
    target.loadingTitleBg = finder.findRequiredView(source, R.id.loadingTitleBg, "field 'loadingTitleBg'");
    // Reused for each id that is both stored in a field and given a listener, so one lookup serves
    // the cast into the field and the setOnClickListener call.
    View view;
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = (android.widget.ImageView) view;
    // The debouncing listener drops a click that arrives before the previous click's reset has
    // been posted back, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          // Every bound view sends its clicks to this same method, so the activity has to branch
          // on v's id to tell back, collect, share, toolbar and error buttons apart.
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_collect, "field 'btn_collect' and method 'onClick'");
    target.btn_collect = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_collect_top, "field 'btn_collect_top' and method 'onClick'");
    target.btn_collect_top = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onClick'");
    target.btn_share = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // This id and several later ones come from R classes outside this package, so the layout must
    // include views carrying those ids as well.
    target.viewLoading = finder.findRequiredView(source, com.evmeto.bridge.R.id.view_loading, "field 'viewLoading'");
    target.viewFailed = finder.findRequiredView(source, R.id.view_error, "field 'viewFailed'");
    target.emptyView = finder.findRequiredView(source, R.id.view_empty, "field 'emptyView'");
    target.loadingLLy = finder.findRequiredView(source, R.id.loadingLLy, "field 'loadingLLy'");
    target.appbar = (android.support.design.widget.AppBarLayout) finder.findRequiredView(source, R.id.appbar_layout, "field 'appbar'");
    // The toolbar is both kept in mToolbar and made clickable, so taps on it also route through
    // onClick.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar' and method 'onClick'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // The remaining lookups up to mIvTimeIcon assign fields only; these views get no click
    // listener here.
    target.container = (android.support.design.widget.CoordinatorLayout) finder.findRequiredView(source, com.evmeto.bridge.R.id.container, "field 'container'");
    target.topTitleTv = (android.widget.TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_title, "field 'topTitleTv'");
    target.topImageView = (com.facebook.drawee.view.SimpleDraweeView) finder.findRequiredView(source, R.id.iv_banner, "field 'topImageView'");
    target.titleTv = (android.widget.TextView) finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.describeTv = (android.widget.TextView) finder.findRequiredView(source, R.id.describeTv, "field 'describeTv'");
    target.viewTv = (android.widget.TextView) finder.findRequiredView(source, R.id.viewTv, "field 'viewTv'");
    target.mTvTime = (android.widget.TextView) finder.findRequiredView(source, com.evmeto.game.R.id.tv_time, "field 'mTvTime'");
    target.mMaskIv = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_mask, "field 'mMaskIv'");
    target.mIvTimeIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_time, "field 'mIvTimeIcon'");
    // From here on, views are looked up only to receive a listener and no field keeps them, which
    // is why reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_share_more, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonError, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonMore, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.evmeto.bridge.R.id.iv_share_wx_circle, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_share_wx, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // Last binding; if any earlier id was missing, the call that fails ends inject before this
    // line, leaving the target only partly bound.
    view = finder.findRequiredView(source, com.evmeto.game.R.id.iv_share_qq, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }
  /**
   * Sets to null exactly the 24 fields inject assigned, and nothing more. The click listeners stay
   * attached to the views, so a later click can still call onClick on the target. Reading a
   * cleared field gives null until inject runs again.
   */
  public static void reset(tv.douyu.view.activity.FeaturedVideoActivity target) {
    target.mRootView = null;
    target.recyclerView = null;
    target.actionLayout = null;
    target.titleBg = null;
    target.loadingTitleBg = null;
    target.backBtn = null;
    target.btn_collect = null;
    target.btn_collect_top = null;
    target.btn_share = null;
    target.viewLoading = null;
    target.viewFailed = null;
    target.emptyView = null;
    target.loadingLLy = null;
    target.appbar = null;
    target.mToolbar = null;
    target.container = null;
    target.topTitleTv = null;
    target.topImageView = null;
    target.titleTv = null;
    target.describeTv = null;
    target.viewTv = null;
    target.mTvTime = null;
    target.mMaskIv = null;
    target.mIvTimeIcon = null;
  }
}
