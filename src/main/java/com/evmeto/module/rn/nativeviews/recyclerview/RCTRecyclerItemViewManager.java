package com.evmeto.module.rn.nativeviews.recyclerview;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Makes the list's item views for JS; "itemIndex" says which list position the item shows.
 */
public class RCTRecyclerItemViewManager extends ViewGroupManager<RCTRecyclerItemView> {
    @Override
    public String getName() {
        return "RCTRecyclerItemView";
    }

    @Override
    protected RCTRecyclerItemView createViewInstance(ThemedReactContext reactContext) {
        return new RCTRecyclerItemView(reactContext);
    }

    @ReactProp(name = "itemIndex")
    public void setItemIndex(RCTRecyclerItemView view, int itemIndex) {
        view.setItemIndex(itemIndex);
    }
}
