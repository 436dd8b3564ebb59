package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.bridge.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FollowRecommendAdapter$ViewHolder$$ViewInjector {

    /**
     * findRequiredView fails when an id is not found in the inflated view, so every listed id must
     * be in the layout.
     */
    public static void inject(final ButterKnife.Finder finder, final FollowRecommendAdapter.ViewHolder target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
        target.mIvAvatar = (SimpleDraweeView) view;

        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) view;

        view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_category, "field 'mTvCategory'");
        target.mTvCategory = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
        target.mTvDesc = (TextView) view;

        view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_follow, "field 'mTvFollow'");
        target.mTvFollow = (TextView) view;
    }

    /**
     * Clears all bound views so the holder no longer points at them.
     */
    public static void reset(FollowRecommendAdapter.ViewHolder target) {

        target.mIvAvatar = null;

        target.mTvName = null;

        target.mTvCategory = null;

        target.mTvDesc = null;

        target.mTvFollow = null;
    }
}
