// Stand-in for okhttputils (zhy, app fork): turns a NetworkInfo into a caller's report object.
package com.zhy.http.okhttp.eventlistener;

public interface DYNetworkInfoAdapter {
    Object adapterNetwork(NetworkInfo networkInfo);
}
