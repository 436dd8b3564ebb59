/*
 * Contract for a cache that stores, fetches and removes values of type T keyed by a URL string.
 */
package cn.com.norvarex.common.interf;

import android.support.annotation.NonNull;

public interface Cache<T> {
    void clear();

    void remove(@NonNull String url);

    void put(@NonNull String url, @NonNull T transform);

    T get(@NonNull String url);
}
