package com.evmeto.lib.dyrouter.api;

/**
 * Fills the @Autowired fields of one class; implemented by the generated "X$$Autowired" classes.
 */
public interface ISyringe {
    void inject(Object target);
}
