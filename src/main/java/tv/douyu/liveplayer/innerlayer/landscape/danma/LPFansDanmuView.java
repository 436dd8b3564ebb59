/*
 * Uses the base scrolling text danmu unchanged. Each constructor only passes its arguments up, so
 * init and startScroll come from the base class.
 */
package tv.douyu.liveplayer.innerlayer.landscape.danma;

import android.content.Context;
import android.util.AttributeSet;

public final class LPFansDanmuView extends BaseFansDanmuView{

    public LPFansDanmuView(Context context){
        super(context);
    }

    public LPFansDanmuView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public LPFansDanmuView(Context context, boolean isLandFull, boolean isRightToLeft){
        super(context, isLandFull, isRightToLeft);
    }
}
