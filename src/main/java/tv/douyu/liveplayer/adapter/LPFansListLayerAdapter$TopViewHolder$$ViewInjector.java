package tv.douyu.liveplayer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.yuba.R;

import tv.douyu.view.view.CustomImageView;

/**
 * Binds each injected field of TopViewHolder. The imported R here is the yuba one, so rank_icon
 * resolves there, while the other ids name the app's R explicitly, as the field annotations do.
 */
public class LPFansListLayerAdapter$TopViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LPFansListLayerAdapter.TopViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rank_icon, "field 'ivRank'");
        target.ivRank = (ImageView) view;
        view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.live_rank_avatar_iv, "field 'ivAvatar'");
        target.ivAvatar = (CustomImageView) view;
        view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.img_noble_cover, "field 'ivInvisibleAvatarBg'");
        target.ivInvisibleAvatarBg = (CustomImageView) view;
        view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.name_txt, "field 'tvName'");
        target.tvName = (TextView) view;
        view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.img_invisible, "field 'ivInvisibleIcon'");
        target.ivInvisibleIcon = (ImageView) view;
        view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.lin_name, "field 'llBackground'");
        target.llBackground = (LinearLayout) view;
        // iv_level is resolved from the bridge module's R, matching the annotation on the field.
        view = finder.findRequiredView(source, com.evmeto.bridge.R.id.iv_level, "field 'ivLevel'");
        target.ivLevel = (ImageView) view;
    }

    /**
     * Clears every bound view reference.
     */
    public static void reset(LPFansListLayerAdapter.TopViewHolder target) {
        target.ivRank = null;
        target.ivAvatar = null;
        target.ivInvisibleAvatarBg = null;
        target.tvName = null;
        target.ivInvisibleIcon = null;
        target.llBackground = null;
        target.ivLevel = null;
    }
}
