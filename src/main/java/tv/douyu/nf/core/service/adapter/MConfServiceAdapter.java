/*
 * Supplies APIMConf's settings to ServiceManager: one fixed host passed through
 * DYHostAPI.localUrl, a User-Device header on each request, and the same log tag and cache
 * directory name as the other adapters.
 */
package tv.douyu.nf.core.service.adapter;

import android.content.Context;

import com.evmeto.module.base.utils.EncryptionUtil;

import douyu.domain.extension.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import tv.douyu.nf.core.service.Header;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.api.APIMConf;

public class MConfServiceAdapter implements ServiceAdapter {


    Context appContext;

    public MConfServiceAdapter(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public String getBaseUrl() {
        return com.evmeto.sdk.net.DYHostAPI.localUrl("https://mconf.mediacdn.example");
    }

    @Override
    public File getCacheFile() {
        File httpCacheDir = appContext.getCacheDir();
        File cacheFile = null;
        if (httpCacheDir != null) {
            // Same "HttpResponseCache" directory name as the other two adapters, so their clients
            // point their caches at one folder.
            cacheFile = new File(httpCacheDir, "HttpResponseCache");
        }
        return cacheFile;
    }

    @Override
    public List<Header> getHeaders(Request original) {
        List<Header> headers = new ArrayList<>();
        headers.add(new Header("User-Device", EncryptionUtil.buildUserDevice()));
        return headers;
    }

    @Override
    public Class<APIMConf> getApiClass() {
        return APIMConf.class;
    }

    @Override
    public void log(String msg) {
        Logger.log("com.example-PHP-RESP", msg);

    }
}
