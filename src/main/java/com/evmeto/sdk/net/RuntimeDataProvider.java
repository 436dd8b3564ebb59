package com.evmeto.sdk.net;

/**
 * Gives the net sdk the data that changes while the app runs (user, token).
 */
public interface RuntimeDataProvider {
}
