// Stand-in for JD Kepler SDK (not rebuilt): a generic callback.
package com.kepler.jd.Listener;

public interface FaceCommonCallBack<T> {
    @SuppressWarnings("unchecked")
    boolean callBack(T... t);
}
