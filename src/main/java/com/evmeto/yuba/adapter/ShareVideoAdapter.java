package com.evmeto.yuba.adapter;

import android.content.Context;

/**
 * The groups the user follows, for choosing where to share a video.
 */
public class ShareVideoAdapter extends GroupListAdapter {

    public ShareVideoAdapter(Context context) {
        super(context);
    }
}
