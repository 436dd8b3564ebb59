package com.dy.live.fragment;

/** Beauty panel of landscape camera live: the traditional beauty levels only. */
public class BeautyOptionFragmentLand extends BaseBeautyOptionsFragment {

    public static BeautyOptionFragmentLand newInstance() {
        return new BeautyOptionFragmentLand();
    }

    @Override
    protected boolean useNewParams() {
        return false;
    }
}
