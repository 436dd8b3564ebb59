/*
 * Binds the three views of LPChatFloatBottomFullScreenLayer: inject finds each id as a required
 * view in source and casts it into the matching target field, and reset sets those same fields
 * back to null. inject works only after the layout holding these ids has been inflated into
 * source.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

public class LPChatFloatBottomFullScreenLayer$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, LPChatFloatBottomFullScreenLayer target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dy_vivoad_landscape, "field 'mLPLandVivoAdLayer'");
        target.mLPLandVivoAdLayer = (LPLandVivoAdLayout) view;
        view = finder.findRequiredView(source, R.id.dy_brandad_landscape, "field 'mLPLandBrandAdLayer'");
        target.mLPLandBrandAdLayer = (LPLandBrandAdLayout) view;
        view = finder.findRequiredView(source, R.id.fl_mainlayout, "field 'mFlMainlayout'");
        target.mFlMainlayout = (FrameLayout) view;
    }

    public static void reset(LPChatFloatBottomFullScreenLayer target) {
        target.mLPLandVivoAdLayer = null;
        target.mLPLandBrandAdLayer = null;
        target.mFlMainlayout = null;
    }
}
