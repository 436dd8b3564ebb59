/*
 * Builds a slide for the slider library that shows an image with a bold caption taken from the
 * slide's description.
 */
package tv.douyu.nf.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * This is a slider with a description TextView.
 */
public class CustomTextSliderView extends BaseSliderView{

    private View rootView;

    public CustomTextSliderView(Context context) {
        super(context);
        // callers put their extras into the slide's bundle
        bundle(new Bundle());
    }
    
    @Override
    public View getView() {

        // Each call inflates a new layout with no parent and keeps it in rootView, replacing any
        // earlier one.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.nf_slider_custom_item,null);

        SimpleDraweeView target = (SimpleDraweeView) rootView.findViewById(R.id.slider_image);

        TextView description = (TextView)rootView.findViewById(R.id.slider_tv);
        description.getPaint().setFakeBoldText(true);
        description.setText(getDescription());
        // The base class takes over the root and the image view and shows the slide's image in it.
        bindEventAndShow(rootView, target);

        return rootView;
    }
}
