/*
 * Host-side contract for a live player: reports orientation and mode, and adds, looks up, removes
 * and recycles overlay views by string key.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

import android.view.View;

public interface INorvarexLiveListener {

    int getDirection();

    boolean isVerticalNonFullScreen();

    boolean isBoth();

    View getView(String viewKey);

    void addVideoView(String viewKey, View view);

    void removeVideoView(String viewKey);

    void recycle();

    boolean containView(String viewKey);
}
