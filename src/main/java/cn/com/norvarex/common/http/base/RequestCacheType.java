package cn.com.norvarex.common.http.base;

/**
 * DEFAULT: no cache of the response.
 */
public enum RequestCacheType {
    DEFAULT, CACHE_ONLY, CACHE_ELSE_NETWORK
}
