package com.evmeto.yuba.adapter;

import android.content.Context;

/**
 * The editors' recommended feeds of the square.
 */
public class FindEditorRecommendAdapter extends FeedAdapter {

    public FindEditorRecommendAdapter(Context context) {
        super(context, null);
    }
}
