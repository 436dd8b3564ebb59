package com.dy.live.module.livelocation;

/** Locating the anchor for the live location tag. */
public interface IModelLiveLocation {
    /** Starts locating, or cancels a location request under way. */
    void toggleLocation();

    void release();
}
