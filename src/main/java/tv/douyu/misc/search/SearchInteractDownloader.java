package tv.douyu.misc.search;

import android.content.Context;

import com.evmeto.sdk.net.DYHostAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import tv.douyu.misc.helper.SpHelper;

/**
 * Fetches the search page's interaction config at start and keeps it (key "data" of the
 * "search_interact" preferences), where the search page reads it; a failed fetch keeps the old one.
 */
public class SearchInteractDownloader {
    static final String SP_NAME = "search_interact";
    static final String KEY_DATA = "data";
    static final String PATH = "/api/search/interact";
    private final Context context;

    public SearchInteractDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startDownload() {
        OkHttpUtils.get().url(DYHostAPI.apiHost + PATH).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                save(response);
            }
        });
    }

    void save(String data) {
        if (data != null && !data.isEmpty()) {
            new SpHelper(context, SP_NAME).putString(KEY_DATA, data);
        }
    }
}
