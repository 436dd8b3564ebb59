package com.evmeto.dot;

/**
 * Marker interfaces that tell the dot code what kind of page an activity is.
 */
public interface IDotClassTypeTag {
    interface IDotPlayerTag {
    }

    interface IDotMainActivityTag {
    }
}
