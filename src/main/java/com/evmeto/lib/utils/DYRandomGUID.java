package com.evmeto.lib.utils;

public class DYRandomGUID {
    /** A random GUID, made once per instance. */
    public final String value = java.util.UUID.randomUUID().toString();
}
