package cn.com.norvarex.common.interf;

import android.view.ViewGroup;

public interface INorvarexLivePubView {

    /**
     * Returns the top-level ViewGroup of the live publisher view.
     */
    ViewGroup getRootLayout();
}
