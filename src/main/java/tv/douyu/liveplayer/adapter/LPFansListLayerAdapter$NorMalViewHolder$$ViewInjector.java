package tv.douyu.liveplayer.adapter;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomImageView;

/**
 * Binds each injected field of NorMalViewHolder to its view in the row. findRequiredView fails,
 * naming the field, when an id is absent from the inflated layout.
 */
public class LPFansListLayerAdapter$NorMalViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LPFansListLayerAdapter.NorMalViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rank_txt, "field 'tvRank'");
        target.tvRank = (TextView) view;
        view = finder.findRequiredView(source, R.id.live_rank_avatar_iv, "field 'ivAvatar'");
        target.ivAvatar = (CustomImageView) view;
        view = finder.findRequiredView(source, R.id.img_noble_cover, "field 'ivInvisibleAvatarBg'");
        target.ivInvisibleAvatarBg = (CustomImageView) view;
        view = finder.findRequiredView(source, R.id.name_txt, "field 'tvName'");
        target.tvName = (TextView) view;
        view = finder.findRequiredView(source, R.id.img_invisible, "field 'ivInvisibleIcon'");
        target.ivInvisibleIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.lin_name, "field 'llBackground'");
        target.llBackground = (LinearLayout) view;
        // iv_level is resolved from the bridge module's R, matching the annotation on the field.
        view = finder.findRequiredView(source, com.evmeto.bridge.R.id.iv_level, "field 'ivLevel'");
        target.ivLevel = (ImageView) view;
    }

    /**
     * Clears every bound view reference.
     */
    public static void reset(LPFansListLayerAdapter.NorMalViewHolder target) {
        target.tvRank = null;
        target.ivAvatar = null;
        target.ivInvisibleAvatarBg = null;
        target.tvName = null;
        target.ivInvisibleIcon = null;
        target.llBackground = null;
        target.ivLevel = null;
    }
}
