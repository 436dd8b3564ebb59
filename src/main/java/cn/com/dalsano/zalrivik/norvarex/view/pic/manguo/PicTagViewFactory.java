/*
 * Maps a numeric style code, fixed at construction, to one of ten tag view classes, and builds a
 * new instance on each createTagView call.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;

/**
 * 图片样式控件添加特效
 */
public class PicTagViewFactory {

    private int styleType = 0;

    public PicTagViewFactory(int styleType) {
        this.styleType = styleType;
    }

    /**
     * Codes 0 to 9 each pick one class; for example, 6 gives the knife-light view and 8 the ripple
     * view. Any other code matches no case and returns null, so callers must handle a null view.
     */
    public PicBaseTagView createTagView(Context context) {
        PicBaseTagView picTagView = null;
        switch (styleType) {
            case 0:
                picTagView = new PicDefaultTagView(context);
                break;
            case 1:
                picTagView = new PicFadeInOutAnimationTagView(context);
                break;
            case 2:
                picTagView = new PicEnlargeAnimationTagView(context);
                break;
            case 3:
                picTagView = new PicFlopAnimationTagView(context);
                break;
            case 4:
                picTagView = new PicBreathAnimationTagView(context);
                break;
            case 5:
                picTagView = new PicBounceAnimationTagView(context);
                break;
            case 6:
                picTagView = new PicKnifeLightAnimationTagView(context);
                break;
            case 7:
                picTagView = new PicSwapAnimationTagView(context);
                break;
            case 8:
                picTagView = new PicRippleAnimationTagView(context);
                break;
            case 9:
                picTagView = new PicWaveAnimationTagView(context);
                break;
        }
        return picTagView;
    }
}
