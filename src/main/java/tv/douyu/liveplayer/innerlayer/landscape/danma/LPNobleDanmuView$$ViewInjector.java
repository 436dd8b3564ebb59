/*
 * Binds the three child views of a LPNobleDanmuView by resource id, using ButterKnife's required
 * lookup, which fails when an id is missing; reset sets the same three fields back to null.
 */
package tv.douyu.liveplayer.innerlayer.landscape.danma;

import air.tv.douyu.comics.R;

import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomImageView;

public class LPNobleDanmuView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LPNobleDanmuView target, Object source) {
        target.mContentTxt = (TextView) finder.findRequiredView(source, R.id.content_txt, "field 'mContentTxt'");
        target.mAvatarCiv = (CustomImageView) finder.findRequiredView(source, R.id.avatar_img, "field 'mAvatarCiv'");
        target.mAvatarTagCiv = (CustomImageView) finder.findRequiredView(source, R.id.avatar_img_tag, "field 'mAvatarTagCiv'");
    }

    public static void reset(LPNobleDanmuView target) {
        target.mContentTxt = null;
        target.mAvatarCiv = null;
        target.mAvatarTagCiv = null;
    }
}
