package cn.com.norvarex.common.http.base;

import android.support.annotation.Nullable;

import cn.com.norvarex.common.priority.Priority;
import cn.com.norvarex.common.report.Report;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One HTTP request: url, method, parameters and headers, with a process-wide unique id that
 * keys its handler and call.
 */
public class Request {
    private static final AtomicInteger ID = new AtomicInteger();

    public final int id = ID.incrementAndGet();
    public String url;
    public RequestType type;
    public Object tag;
    public RequestCacheType cacheType;
    public Map<String, String> params;
    public Map<String, String> headers;
    /** Attempts in all, the first one included; 1 means no retry. */
    public int maxRetry = 1;
    public long startTime;
    public Report report;
    /** The response's "data" field is AES-encrypted and gzipped. */
    public boolean encrypted;
    public Priority priority = Priority.NORMAL;

    public Request(String url, RequestType type, @Nullable Object tag, RequestCacheType cacheType,
                   @Nullable Map<String, String> params, @Nullable Map<String, String> headers) {
        this.url = url;
        this.type = type;
        this.tag = tag;
        this.cacheType = cacheType;
        this.params = params;
        this.headers = headers;
    }

    public void setRetryCount(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /** Sends the platform's identifying values as headers of this request. */
    public void setPlatformInfo(@Nullable Map<String, String> platformInfo) {
        if (platformInfo == null || platformInfo.isEmpty()) {
            return;
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.putAll(platformInfo);
    }
}
