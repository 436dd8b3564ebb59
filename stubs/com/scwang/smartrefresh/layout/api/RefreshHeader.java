// Stand-in for SmartRefreshLayout 1.1.x (fork): a pull-down header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
