/*
 * Builds Retrofit service proxies and caches them, one per adapter class, so each API interface is
 * wired to an OkHttp client only once. createService sets up the client in this order: a
 * body-level logging interceptor that sends its output to the adapter's log, an optional 10 MiB
 * disk cache, ServiceInterceptor, and a cookie jar. Retrofit then gets string and response
 * converters, an RxJava call adapter, and the base URL that getEndPoint2 resolves. The cache key
 * is the adapter's class name, so a later call with another instance of the same class returns the
 * first proxy, ignoring that instance's settings.
 */
package tv.douyu.nf.core.service;

import com.zhy.http.okhttp.cookie.SimpleCookieJar;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MConfServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.utils.ResponseConverterFactory;
import tv.douyu.nf.core.service.utils.StringConverterFactory;

public class ServiceManager {
    /**
     * Keyed by adapter class name with no eviction, so a proxy lives for the whole process once
     * built.
     */
    private static HashMap<String, Object> serviceCache = new HashMap<>();


    /**
     * Synchronized so two first calls for the same adapter class cannot both build and store a
     * proxy; the cast to T is unchecked, so the caller's expected type must match
     * adapter.getApiClass().
     */
    public static synchronized <T> T createService(final ServiceAdapter adapter) {
        Object service = serviceCache.get(adapter.getClass().getName());
        if (service == null) {
            //for log
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    adapter.log(message);
                }
            });

            // BODY level logs request and response lines, headers and bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            //http client
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor);

            //cache
            File cacheFile = adapter.getCacheFile();
            if (cacheFile != null) {
                // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache; with a null cache file the
                // client runs with no HTTP cache.
                httpClient.cache(new Cache(cacheFile, 10 * 1024 * 1024));
            }

            // Added after the logging interceptor, and application interceptors run in list order,
            // so the logged request is the one before client_sys and the adapter headers are
            // added.
            httpClient.interceptors().add(new ServiceInterceptor(adapter));
            //cookie
            httpClient.cookieJar(new SimpleCookieJar());


            Retrofit retrofit = new Retrofit.Builder()

                    .baseUrl(getEndPoint2(adapter))
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(ResponseConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(httpClient.build())
                    .build();
            service = retrofit.create(adapter.getApiClass());
            serviceCache.put(adapter.getClass().getName(), service);
        }
        return (T) service;
    }


    /**
     * Only the three known adapter types supply a URL; any other ServiceAdapter, or a null or
     * empty base URL, ends in IllegalArgumentException.
     */
    private static String getEndPoint2(ServiceAdapter t) {
        String endPoint = "";
        if (t instanceof DouyuServiceAdapter) {
            endPoint = t.getBaseUrl();
        } else if (t instanceof MobileDouyuServiceAdapter) {
            endPoint = t.getBaseUrl();
        } else if (t instanceof MConfServiceAdapter) {
            endPoint = t.getBaseUrl();
        }
        if (endPoint == null || "".equals(endPoint))
            throw new IllegalArgumentException("Error: Can't get end point url. Please configure at the method " + ServiceManager.class.getSimpleName() + ".getEndPoint(T t)");

        return endPoint;
    }

    private static class ServiceInterceptor implements Interceptor {

        private final ServiceAdapter adapter;

        private ServiceInterceptor(ServiceAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // Every request through this client gets client_sys=android appended;
            // addQueryParameter adds a second copy if the URL already has one.
            HttpUrl httpUrl = original.url().newBuilder()
                    .addQueryParameter("client_sys", "android")
                    .build();
            Request.Builder requestBuilder = original.newBuilder().url(httpUrl);

            // Headers are computed from the untouched original request; a null or empty list
            // leaves the request's own headers as they were, and addHeader never replaces an
            // existing header of the same name.
            List<Header> headers = adapter.getHeaders(original);
            if (headers != null && headers.size() > 0) {
                for (Header header : headers) {
                    requestBuilder.addHeader(header.name, header.value);
                }
            }
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }
}
