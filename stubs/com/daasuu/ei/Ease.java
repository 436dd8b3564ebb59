// Stand-in for EasingInterpolator 1.0.0 (no registry serves it; ShineButton's animations use it): the one curve it names.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
