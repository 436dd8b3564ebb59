/*
 * Maps an integer viewType, fixed at construction, to a PicDefaultView subclass. createView builds
 * a new view on each call, so one factory can produce several views of the same kind.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.content.Context;

public class PicViewFactory {

    private int viewType = 0;

    public PicViewFactory(int viewType) {
        this.viewType = viewType;
    }

    public PicDefaultView createView(Context context) {
        PicDefaultView defaultView = null;
        // Codes 0 to 9 each pick one class. Any other value matches no case and createView returns
        // null, so callers must check the result.
        switch (viewType) {
            case 0:
                defaultView = new PicDefaultView(context);
                break;
            case 1:
                defaultView = new PicFadeInView(context);
                break;
            case 2:
                defaultView = new PicEnlargeView(context);
                break;
            case 3:
                defaultView = new PicFlopView(context);
                break;
            case 4:
                defaultView = new PicBreathView(context);
                break;
            case 5:
                defaultView = new PicBounceView(context);
                break;
            case 6:
                defaultView = new PicKnifeLightView(context);
                break;
            case 7:
                defaultView = new PicSwapView(context);
                break;
            case 8:
                defaultView = new PicRippleView(context);
                break;
            case 9:
                defaultView = new PicWaveView(context);
                break;
        }
        return defaultView;
    }
}
