package com.evmeto.yuba.adapter;

import android.content.Context;

/**
 * The feeds of the followed users (type 0) or of a category (type 1).
 */
public class FollowAdapter extends FeedAdapter {
    private final int mType;

    public FollowAdapter(Context context, int type) {
        super(context, null);
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
