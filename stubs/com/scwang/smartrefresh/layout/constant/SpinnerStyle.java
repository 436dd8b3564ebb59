// Stand-in for SmartRefreshLayout 1.1.x (fork): how a header or footer moves with the pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
