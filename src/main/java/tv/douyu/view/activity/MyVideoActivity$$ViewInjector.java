/*
 * Binds the views of MyVideoActivity's layout to its fields and wires their click handlers, then
 * clears those fields again. inject looks up each view by resource id through the ButterKnife
 * finder, casts it to the field's type and stores it on the target. Clickable views get a
 * DebouncingOnClickListener that forwards to target.onClick or, for the share button, to
 * clickShareBtn. reset is the counterpart and nulls the same fields.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyVideoActivity$$ViewInjector {

    /**
     * source is the object the finder searches. Each findRequiredView call fails with an error
     * quoting the trailing description string if the id is absent, so a layout missing any of
     * these ids stops binding at that call. Some ids come from the bridge and yuba resource
     * classes rather than the app's R, so those views must exist in the layout under those library
     * ids.
     */
    public static void inject(ButterKnife.Finder finder, final MyVideoActivity target, Object source) {
        target.defaultLy = (LinearLayout) finder.findRequiredView(source, R.id.default_ly, "field 'defaultLy'");
        target.appbar = (AppBarLayout) finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
        target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
        target.mTvTitle = (TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_title, "field 'mTvTitle'");
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.mImgvUserIcon = (ImageView) finder.findRequiredView(source, R.id.avatar_image, "field 'mImgvUserIcon'");
        target.mTvUserName = (TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_user_name, "field 'mTvUserName'");
        target.mAuthIntroTv = (TextView) finder.findRequiredView(source, R.id.tv_auth_intro, "field 'mAuthIntroTv'");
        target.mTvPalyNum = (TextView) finder.findRequiredView(source, R.id.tv_paly_num, "field 'mTvPalyNum'");
        target.mTvPraiseNum = (TextView) finder.findRequiredView(source, R.id.tv_praise_num, "field 'mTvPraiseNum'");
        target.mTvCollectNum = (TextView) finder.findRequiredView(source, R.id.tv_collect_num, "field 'mTvCollectNum'");
        // Debounced clicks here go to target.onClick, which switches on the view id, so the id
        // needs a case there. The contact, back and apply buttons below follow the same pattern.
        // The listener is attached first and the local view is cast into the field afterwards.
        View view = finder.findRequiredView(source, R.id.tv_want_contribute, "field 'mTvWantContribute'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
        target.mTvWantContribute = (TextView) view;
        target.mTvAttentionNum = (TextView) finder.findRequiredView(source, R.id.tv_attention_num, "field 'mTvAttentionNum'");
        target.mPtrFrameLayout = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
        target.mDivider = finder.findRequiredView(source, com.evmeto.yuba.R.id.divider, "field 'mDivider'");
        target.mLlyContactQQ = (LinearLayout) finder.findRequiredView(source, R.id.lly_contact_qq, "field 'mLlyContactQQ'");
        view = finder.findRequiredView(source, R.id.tv_contact_qq, "field 'mTvContactQQ'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
        target.mTvContactQQ = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
        target.btnBack = (ImageView) view;
        // The share button is the only clickable view not routed through onClick. Its description
        // names both the field and clickShareBtn, matching the two annotations that target this
        // id.
        view = finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'clickShareBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.clickShareBtn();
                    }
                });
        target.mBtnShare = (ImageView) view;
        target.viewLoading = finder.findRequiredView(source, com.evmeto.bridge.R.id.view_loading, "field 'viewLoading'");
        target.viewFailed = finder.findRequiredView(source, R.id.view_error, "field 'viewFailed'");
        target.mSlidingTabLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
        view = finder.findRequiredView(source, R.id.applyUp, "field 'applyUp'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
        target.applyUp = (ImageView) view;
        // buttonError and buttonMore are looked up with findOptionalView, so a layout without them
        // binds without error and simply gets no listener. Neither is stored in a field, which is
        // why reset leaves them alone.
        view = finder.findOptionalView(source, R.id.buttonError);
        if (view != null) {
            view.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override public void doClick(
                                View view) {
                            target.onClick(view);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.buttonMore);
        if (view != null) {
            view.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override public void doClick(
                                View view) {
                            target.onClick(view);
                        }
                    });
        }
    }

    /**
     * Nulls the same 23 fields inject assigned, so the activity drops its view references.
     * Listeners already set on those views are not removed here.
     */
    public static void reset(MyVideoActivity target) {
        target.defaultLy = null;
        target.appbar = null;
        target.mViewPager = null;
        target.mTvTitle = null;
        target.toolbar = null;
        target.mImgvUserIcon = null;
        target.mTvUserName = null;
        target.mAuthIntroTv = null;
        target.mTvPalyNum = null;
        target.mTvPraiseNum = null;
        target.mTvCollectNum = null;
        target.mTvWantContribute = null;
        target.mTvAttentionNum = null;
        target.mPtrFrameLayout = null;
        target.mDivider = null;
        target.mLlyContactQQ = null;
        target.mTvContactQQ = null;
        target.btnBack = null;
        target.mBtnShare = null;
        target.viewLoading = null;
        target.viewFailed = null;
        target.mSlidingTabLayout = null;
        target.applyUp = null;
    }
}
