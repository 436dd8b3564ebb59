package com.evmeto.module.rn.common;

/**
 * Kind of page reported to JS and put in a page's REACT_BUNDLE under "type": a native page (0) or
 * a page whose root is a React view (1).
 */
public enum DYRnViewType {
    NATIVE(0), REACT_ROOT(1);

    private final int type;

    DYRnViewType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
