// Stand-in for okhttputils (zhy, app fork): receives the NetworkInfo of a finished call.
package com.zhy.http.okhttp.eventlistener;

public interface AnalysisListener {
    void analysisNetworkInfo(NetworkInfo networkInfo);
}
