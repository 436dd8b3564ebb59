/*
 * Looks up each view of OperationTopicActivity in a source through the ButterKnife Finder, casts
 * it and stores it in the matching field of the activity. Views that have handlers also get
 * debounced click listeners that call the activity's methods. reset nulls the same seventeen
 * fields that inject assigns. inject therefore needs the views to already exist in source, and
 * reset lets the activity drop its view references afterwards.
 */
package tv.douyu.vod.view.activity;

import air.tv.douyu.comics.R;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.douyu.view.base.DYStatusView;
import tv.douyu.vod.widget.ExpandableTextView;

public class OperationTopicActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails if the id is absent from source. The quoted string names the
   * field and method, so the error points at the binding that broke.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.vod.view.activity.OperationTopicActivity target, Object source) {
    // One local is reused for every view that needs both a field and a listener, so a single
    // lookup serves the cast and the setOnClickListener call.
    View view;
    target.mAppBarLayout = (AppBarLayout) finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppBarLayout'");
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBackBtn' and method 'clickBackBtn'");
    target.mBackBtn = (ImageView) view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one
    // has been handled, so a quick double tap on back calls clickBackBtn only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickBackBtn();
        }
      });
    // This id is taken from the com.evmeto.bridge.R class instead of the app's own R, so that
    // layout must contain a view with that id or the required lookup fails.
    target.mTitleTv = (TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mShareBtn' and method 'clickShareBtn'");
    target.mShareBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickShareBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'mBannerIv' and method 'clickBanner'");
    target.mBannerIv = (SimpleDraweeView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickBanner();
        }
      });
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view, "field 'mStatusView'");
    // The hot and new tabs both forward to click(v). Passing the tapped view lets one handler tell
    // the two tabs apart.
    view = finder.findRequiredView(source, R.id.tv_hot, "field 'mTvHot' and method 'click'");
    target.mTvHot = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.click(v);
        }
      });
    // This is the second caller of click(v), bound exactly like the hot tab above.
    view = finder.findRequiredView(source, R.id.tv_new, "field 'mTvNew' and method 'click'");
    target.mTvNew = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.click(v);
        }
      });
    target.mTvTopicTitle = (TextView) finder.findRequiredView(source, R.id.tv_topic_title, "field 'mTvTopicTitle'");
    target.mTvTopicNum = (TextView) finder.findRequiredView(source, R.id.tv_topic_num, "field 'mTvTopicNum'");
    target.mTvTopicDate = (TextView) finder.findRequiredView(source, R.id.tv_topic_date, "field 'mTvTopicDate'");
    target.mExpandTvTopicContent = (ExpandableTextView) finder.findRequiredView(source, R.id.expand_text_view, "field 'mExpandTvTopicContent'");
    view = finder.findRequiredView(source, R.id.fl_shooting, "field 'mFlShooting' and method 'clickShootingBtn'");
    target.mFlShooting = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickShootingBtn();
        }
      });
    target.mLlTab = (LinearLayout) finder.findRequiredView(source, R.id.ll_tab, "field 'mLlTab'");
    target.mLlConfigEnter = (LinearLayout) finder.findRequiredView(source, R.id.ll_config_enter, "field 'mLlConfigEnter'");
  }

  /**
   * Setting every bound field to null releases the activity's references to its views. After this
   * runs, those fields must not be read until inject is called again.
   */
  public static void reset(tv.douyu.vod.view.activity.OperationTopicActivity target) {
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mShareBtn = null;
    target.mBannerIv = null;
    target.mRecyclerView = null;
    target.mStatusView = null;
    target.mTvHot = null;
    target.mTvNew = null;
    target.mTvTopicTitle = null;
    target.mTvTopicNum = null;
    target.mTvTopicDate = null;
    target.mExpandTvTopicContent = null;
    target.mFlShooting = null;
    target.mLlTab = null;
    target.mLlConfigEnter = null;
  }
}
