/*
 * Looks up the activity's views from a source object through a ButterKnife finder and stores each
 * one in a field of the activity. It also attaches debounced click listeners to five of those
 * views, each of which calls a method on the activity. inject must run before the activity reads
 * any of these fields, and reset later sets every field it filled back to null. The two methods
 * cover the same 26 fields, so a view added to one must be added to the other.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Class holding the bindings for {@link tv.douyu.view.activity.VideoAuthorCenterActivity}.
 * It is created by the Butter Knife compiler.  You should never modify this code.
 *
 * @see butterknife.OnClick
 */
public class VideoAuthorCenterActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws if the source has no view with that id. Its message includes
   * the quoted description, so a missing view stops the binding at that point.
   */
  public static void inject(final ButterKnife.Finder finder, final VideoAuthorCenterActivity target, Object source) {
    // This temporary is reused for every view that needs both a field and a listener, so the field
    // and the listener are set on the same view instance.
    View view;
    target.mLoadLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadLayout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage_loading, "field 'textViewMessage'");
    target.mErrorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.mContentLayout = (FrameLayout) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mAppBarLayout = (AppBarLayout) finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppBarLayout'");
    target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    // The id here and the bridge ids below come from library R classes rather than the app's own
    // R. Since there is no cast, a view of any type with this id is accepted.
    target.mDivider = finder.findRequiredView(source, com.evmeto.yuba.R.id.divider, "field 'mDivider'");
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mTitleTv = (TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_title, "field 'mTitleTv'");
    // The description names both the field and the click method, so a missing avatar view reports
    // both bindings at once.
    view = finder.findRequiredView(source, com.evmeto.bridge.R.id.iv_avatar, "field 'mAvatarIv' and method 'gotoPersonalCenter'");
    target.mAvatarIv = (SimpleDraweeView) view;
    // DebouncingOnClickListener drops rapid repeated clicks. A double tap therefore triggers
    // gotoPersonalCenter once instead of twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is declared final so these anonymous listeners can capture it. Each listener
          // keeps a reference to the activity for as long as its view holds the listener.
          target.gotoPersonalCenter();
        }
      });
    target.mAuthorNameTv = (TextView) finder.findRequiredView(source, R.id.tv_author_name, "field 'mAuthorNameTv'");
    target.mAuthIntroTv = (TextView) finder.findRequiredView(source, R.id.tv_auth_intro, "field 'mAuthIntroTv'");
    target.mVideoNumTv = (TextView) finder.findRequiredView(source, R.id.tv_video_num, "field 'mVideoNumTv'");
    target.mFollowNumTv = (TextView) finder.findRequiredView(source, R.id.tv_follow_num, "field 'mFollowNumTv'");
    target.mPlayNumTv = (TextView) finder.findRequiredView(source, R.id.tv_play_num, "field 'mPlayNumTv'");
    target.mLiveTv = (TextView) finder.findRequiredView(source, R.id.tv_live, "field 'mLiveTv'");
    target.mLiveImageView = (GifImageView) finder.findRequiredView(source, com.evmeto.bridge.R.id.iv_live, "field 'mLiveImageView'");
    // Clicks anywhere in the live container, not only on the live text or GIF views, are sent to
    // gotoRoom.
    view = finder.findRequiredView(source, R.id.layout_live, "field 'mLiveLayout' and method 'gotoRoom'");
    target.mLiveLayout = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoRoom();
        }
      });
    // The follow button's clicks go to clickFollowBtn, which is debounced like the others so a
    // double tap sends one request.
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'mFollowBtn' and method 'clickFollowBtn'");
    target.mFollowBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickFollowBtn();
        }
      });
    // The back button is bound the same way and calls back on the activity.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    // The share button is the last clickable view wired. Its clicks call clickShareBtn.
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'clickShareBtn'");
    target.mBtnShare = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickShareBtn();
        }
      });
    // This binding does not link the tab layout to mViewPager.
    target.mSlidingTabLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views, so a click after reset
   * still reaches the activity's methods.
   */
  public static void reset(VideoAuthorCenterActivity target) {
    // Fields are nulled in the same order that inject assigned them, which makes a missing field
    // easy to spot.
    target.mLoadLayout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.mErrorLayout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.mContentLayout = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbar = null;
    target.mDivider = null;
    target.mToolbar = null;
    target.mTitleTv = null;
    target.mAvatarIv = null;
    target.mAuthorNameTv = null;
    target.mAuthIntroTv = null;
    target.mVideoNumTv = null;
    target.mFollowNumTv = null;
    target.mPlayNumTv = null;
    target.mLiveTv = null;
    target.mLiveImageView = null;
    target.mLiveLayout = null;
    target.mFollowBtn = null;
    target.mBtnBack = null;
    target.mBtnShare = null;
    target.mSlidingTabLayout = null;
  }
}
