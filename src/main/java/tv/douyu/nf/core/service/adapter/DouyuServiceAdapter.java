/*
 * Supplies APIDouyu's settings to ServiceManager. The base URL is picked by an environment code,
 * which comes either from stored config or from the constructor. Each request gets a User-Device
 * header, plus User-Agent when the core has one. Responses are cached under the app's cache
 * directory.
 */
package tv.douyu.nf.core.service.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.module.base.utils.EncryptionUtil;

import douyu.domain.extension.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import tv.douyu.nf.core.DYCore;
import tv.douyu.nf.core.SharePreference.SPData;
import tv.douyu.nf.core.service.Header;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class DouyuServiceAdapter implements ServiceAdapter {

    /**
     * Environment codes matched in getBaseUrl; any other value falls back to the CAPI URL.
     */
    public static final int CAPI_SERVER = 0x00;
    public static final int WWW_DEV_SERVER = 0x01;
    public static final int LIVE_SERVER = 0x02;
    public static final int WWW_SERVER = 0x03;
    public static final int MESSAGE_SERVER = 0x04;

    public static final int LIVE_REPLACED_SERVER = 0x05;

    /**
     * Mutable and static, read only when getBaseUrl runs; since ServiceManager caches the service
     * per class, a change after the first createService has no effect on it.
     */
    public static String liveReplacement = "ldb";

    Context appContext;
    int environment;

    public DouyuServiceAdapter(Context appContext) {
        // Only the application context is stored, so the adapter may outlive the Context passed
        // in.
        this.appContext = appContext.getApplicationContext();
        // The environment is read once here; later config changes do not reach this instance.
        environment = SPData.getInstance(appContext).config.getEnvironment();
    }

    public DouyuServiceAdapter(Context appContext, int environment) {
        this.appContext = appContext.getApplicationContext();
        this.environment = environment;
    }

    @Override
    public String getBaseUrl() {
        String url = "";


        switch (environment) {
            case CAPI_SERVER:
                url = APIDouyu.CAPI_URL;
                break;
            case WWW_DEV_SERVER:
                url = APIDouyu.WWW_DEV_URL;
                break;
            case LIVE_SERVER:
                url = APIDouyu.LIVE_URL;
                break;
            case WWW_SERVER:
                url = APIDouyu.WWW_URL;
                break;
            case MESSAGE_SERVER:
                url = APIDouyu.MESSAGE_URL;
                break;
            case LIVE_REPLACED_SERVER:
                url = APIDouyu.LIVE_URL.replace("live", liveReplacement);
                break;
            default:
                url = APIDouyu.CAPI_URL;
                break;
        }

        return com.evmeto.sdk.net.DYHostAPI.localUrl(url);
    }

    @Override
    public File getCacheFile() {
        File httpCacheDir = appContext.getCacheDir();
        File cacheFile = null;
        // A null cache directory yields a null file, and ServiceManager then builds the client
        // without a cache.
        if (httpCacheDir != null) {
            cacheFile = new File(httpCacheDir, "HttpResponseCache");
        }
        return cacheFile;
    }

    @Override
    public List<Header> getHeaders(Request original) {
        List<Header> headers = new ArrayList<>();
        headers.add(new Header("User-Device", EncryptionUtil.buildUserDevice()));
        if (!TextUtils.isEmpty(DYCore.getInstance().getUserAgent()))
            headers.add(new Header("User-Agent", DYCore.getInstance().getUserAgent()));
        return headers;
    }

    @Override
    public Class<APIDouyu> getApiClass() {
        return APIDouyu.class;
    }

    @Override
    public void log(String msg) {
        Logger.log("com.example-PHP-RESP", msg);

    }
}
