package com.evmeto.module.gamecenter.adapter.base;

import java.io.Serializable;

/**
 * One row of a list: the object shown and the kind of row.
 */
public class WrapperModel implements Serializable {
    private final int type;
    private final Object object;

    public WrapperModel(Object object) {
        this(0, object);
    }

    public WrapperModel(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
