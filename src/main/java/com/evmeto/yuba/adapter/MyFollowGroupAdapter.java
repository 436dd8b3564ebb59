package com.evmeto.yuba.adapter;

import android.content.Context;

/**
 * The groups the user follows, for choosing the group of a post.
 */
public class MyFollowGroupAdapter extends GroupListAdapter {

    public MyFollowGroupAdapter(Context context) {
        super(context);
    }
}
