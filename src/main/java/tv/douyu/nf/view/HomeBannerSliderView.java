/*
 * Builds an image-only slide for the slider library, with an empty bundle ready for callers'
 * extras.
 */
package tv.douyu.nf.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeBannerSliderView extends BaseSliderView{
    public HomeBannerSliderView(Context context) {
        super(context);
        // callers put their extras into the slide's bundle
        bundle(new Bundle());
    }

    @Override
    public View getView() {
        // A new layout is inflated on each call; the base class then shows the slide's image in
        // its image view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.nf_slider_home_item,null);
        SimpleDraweeView target = (SimpleDraweeView)v.findViewById(R.id.slider_image);
        bindEventAndShow(v, target);
        return v;
    }
}
