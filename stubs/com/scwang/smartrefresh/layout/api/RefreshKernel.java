// Stand-in for SmartRefreshLayout 1.1.x (fork): what a header or footer may ask of its layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
    RefreshKernel setState(RefreshState state);
    RefreshKernel moveSpinner(int spinner, boolean isDragging);
}
