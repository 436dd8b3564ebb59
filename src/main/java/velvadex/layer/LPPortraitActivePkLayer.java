/*
 * Portrait variant: it hides the layer while playing, inflates the portrait layout and leaves the
 * bar unanimated.
 */
package velvadex.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * @description: 竖屏活跃腾贺
 */
public class LPPortraitActivePkLayer extends LPActiveBasePkLayer {
    public LPPortraitActivePkLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean orientationValid(boolean playing) {
        // Status 6401 gives playing true, which hides the layer. Status 6402 shows it once it is
        // inflated.
        return playing;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hegemony_portrait_pk_layout;
    }
}
