package com.evmeto.module.base.model;

import java.io.Serializable;

/**
 * A request parameter: a key and its value, used for query strings, form fields and signing.
 */
public class ParameterBean implements Serializable {
    public String key;
    public String value;

    public ParameterBean() {
    }

    public ParameterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
