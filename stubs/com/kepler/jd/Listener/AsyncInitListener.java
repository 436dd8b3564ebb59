// Stand-in for JD Kepler SDK (not rebuilt): init result.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
