package com.evmeto.yuba.adapter;

import android.content.Context;

/**
 * The feeds posted near the user.
 */
public class FindOverLocationAdapter extends FeedAdapter {

    public FindOverLocationAdapter(Context context) {
        super(context, null);
    }
}
