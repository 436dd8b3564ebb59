package com.evmeto.lib.utils.handler;

/**
 * Marks a class that owns a DYMagicHandler made by DYMagicHandlerFactory.
 */
public interface DYIMagicHandler {
}
