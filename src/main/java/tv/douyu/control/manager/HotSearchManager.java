/*
 * Keeps a rotating in-memory list of today's hot search keywords, loaded from a 30-minute
 * SharedPreferences cache or, when that is stale or empty, from the search API. fetchTodayHot
 * chooses between cache and network. Both paths hand the list to setKeywords, and the network path
 * also persists it through saveCache on an IO thread. Callers read getCurrentKeyword and call
 * nextKeyword to rotate, with keywordIndex shared through the single instance.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.evmeto.module.search.model.bean.SearchTodayHotBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.helper.SpHelper;

public class HotSearchManager {

    private static final String spName = "hot_search";
    private static final long cacheValidMillis = 1000 * 60 * 30;// 过了30分钟刷新一次导热词
    public static final String cacheKey = "search_intro_today_hot_cache";
    public static final String cacheTimeKey = "search_intro_today_hot_cache_time";

    private List<String> keywords;
    /**
     * -1 means no keyword has been selected yet. setKeywords uses it to move to the first entry
     * once, so later refreshes keep the current position.
     */
    private int keywordIndex = -1;
    private static HotSearchManager instance;

    private HotSearchManager() {
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static HotSearchManager getInstance() {
        if (instance == null) {
            instance = new HotSearchManager();
        }
        return instance;
    }

    public void fetchTodayHot() {
        long lastModifyTime = new SpHelper(spName).getLong(cacheTimeKey);
        boolean needRequestHot = false;
        // 如果缓存失效，重新获取
        if (lastModifyTime == -1) {
            needRequestHot = true;
        } else if (System.currentTimeMillis() - lastModifyTime >= cacheValidMillis) {
            // Example: a list cached at minute 0 is reused through minute 29. From minute 30 the
            // elapsed time reaches cacheValidMillis (1,800,000 ms) and a request is made.
            needRequestHot = true;
        }

        if (!needRequestHot) {
            // 如果没有缓存，重新获取
            List<String> hotKeywords = readCachedKeywords();
            // A fresh timestamp with a missing or empty list still falls through to the network
            // request.
            if (hotKeywords == null || hotKeywords.size() <= 0) {
                needRequestHot = true;
            } else {
                setKeywords(hotKeywords);
                return;
            }
        }

        APIHelper.getInstance().getSearchTodayHot(UserInfoManger.getInstance().getRequestParameters(), new DefaultListCallback<SearchTodayHotBean>() {
            @Override
            public void onSuccess(List<SearchTodayHotBean> data) {
                super.onSuccess(data);
                // An empty response returns without touching keywords or the cache, so the
                // previous list and timestamp stay in place.
                if (data == null || data.size() < 1) {
                    //No data！
                    return;
                }

                List<String> keywords = new ArrayList<>();
                for (SearchTodayHotBean hot : data) {
                    keywords.add(hot.kw);
                }
                // Memory is updated first, so getCurrentKeyword sees the new list before the
                // background cache write finishes.
                setKeywords(keywords);
                // 写入缓存
                saveCache(keywords);
            }
        });
    }

    private void setKeywords(List<String> keywords) {
        if (keywords == null || keywords.size() == 0) {
            return;
        }
        this.keywords = keywords;
        // Only the first non-empty list advances the index from -1 to 0. A later list keeps the
        // old index, which getCurrentKeyword wraps if the new list is shorter.
        if (keywordIndex == -1) {
            nextKeyword();
        }
    }

    private void saveCache(List<String> keywords) {
        // The write runs on an IO-scheduler thread, off the thread that received the response.
        Observable.just(keywords).subscribeOn(Schedulers.io()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> keywords) {
                writeCache(keywords);
            }

            public void writeCache(List<String> arr) {
                // Each keyword is followed by a comma, so [a, b] is stored as "a,b,". The
                // timestamp is written together with the list, so a fresh timestamp comes with a
                // written list.
                StringBuilder sb = new StringBuilder();
                for (String keywords : arr) {
                    sb.append(keywords).append(",");
                }
                SpHelper usp = new SpHelper(spName);
                usp.putString(cacheKey, sb.toString());
                usp.putLong(cacheTimeKey, System.currentTimeMillis());
            }
        });

    }

    private List<String> readCachedKeywords() {
        String cachedKeywords = new SpHelper(spName).getString((cacheKey));
        if (TextUtils.isEmpty(cachedKeywords)) {
            return new ArrayList<>();
        }
        // String.split drops trailing empty strings, so "a,b," reads back as [a, b]. Arrays.asList
        // returns a fixed-size list backed by the array.
        String[] arr = cachedKeywords.split(",");
        return Arrays.asList(arr);
    }

    public void nextKeyword() {
        if (keywords != null) {
            keywordIndex++;
            // Wraps to 0 past the end, so with 3 keywords the index runs 0, 1, 2, 0. Before any
            // list is set it does nothing.
            if (keywordIndex >= keywords.size()) {
                keywordIndex = 0;
            }
        }
    }

    public String getCurrentKeyword() {
        String keyword = "";
        if (keywords != null && keywords.size() > 0) {
            // Handles an index left from a longer list: index 4 with a new 3-item list resets to
            // 0. With no list the method returns an empty string.
            if (keywordIndex >= keywords.size()) {
                keywordIndex = 0;
            }
            keyword = keywords.get(keywordIndex);
        }

        return keyword;
    }

}
