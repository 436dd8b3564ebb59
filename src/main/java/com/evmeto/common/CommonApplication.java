/*
 * Holds one lazily created, process-wide holder for the Application, kept through a weak reference
 * so other classes can reach an application context without a Context parameter.
 */
package com.evmeto.common;

import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * 提供全局的 Application
 */
public class CommonApplication {

    private static CommonApplication instance;
    /**
     * Filled only by setApplication, so it is null until then.
     */
    private WeakReference<Application> applicationRef;

    public static CommonApplication getInstance() {
        // The check and the assignment are not synchronized, so two threads calling at the same
        // time before first use can each create an instance.
        if (instance == null) {
            instance = new CommonApplication();
        }
        return instance;
    }

    public void setApplication(Application application) {
        applicationRef = new WeakReference<>(application);
    }

    public Application getApplication() {
        // Throws NullPointerException if setApplication has not run yet, and returns null once the
        // Application has been collected.
        return applicationRef.get();
    }
}
