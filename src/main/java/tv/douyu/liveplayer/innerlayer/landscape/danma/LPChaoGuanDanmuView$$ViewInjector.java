/*
 * Binds the two ButterKnife fields of LPChaoGuanDanmuView to views found by id in the source,
 * failing when either is absent; reset sets them back to null.
 */
package tv.douyu.liveplayer.innerlayer.landscape.danma;

import air.tv.douyu.comics.R;

import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomImageView;

public class LPChaoGuanDanmuView$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final tv.douyu.liveplayer.innerlayer.landscape.danma.LPChaoGuanDanmuView target, Object source) {
		target.mContentTxt = (TextView) finder.findRequiredView(source, R.id.content_txt, "field 'mContentTxt'");
		target.mAvatarCiv = (CustomImageView) finder.findRequiredView(source, R.id.avatar_img, "field 'mAvatarCiv'");
	}

	/**
	 * Clears both references so the view no longer points at its children.
	 */
	public static void reset(tv.douyu.liveplayer.innerlayer.landscape.danma.LPChaoGuanDanmuView target) {
		target.mContentTxt = null;
		target.mAvatarCiv = null;
	}
}
