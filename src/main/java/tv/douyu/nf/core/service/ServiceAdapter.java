package tv.douyu.nf.core.service;

import java.io.File;
import java.util.List;

import okhttp3.Request;

/**
 * What ServiceManager needs to build a Retrofit service: the host, the cache folder, the headers
 * added to each request, the Retrofit interface and a log sink for request logs.
 */
public interface ServiceAdapter {

    String getBaseUrl();

    File getCacheFile();

    List<Header> getHeaders(Request original);

    Class<?> getApiClass();

    void log(String msg);
}
