// Stand-in for the vbyte P2P SDK (not rebuilt): the P2P url of a loaded stream.
package com.vbyte.p2p;

import android.net.Uri;

public interface OnLoadedListener {
    void onLoaded(Uri uri);
}
