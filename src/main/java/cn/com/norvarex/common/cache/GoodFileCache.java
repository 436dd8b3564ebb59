/*
 * Caches goods records as JSON text, one file per key in the goods folder under the app cache
 * path. Saving merges with the stored record by adding its number field, so put acts as an
 * increment and remove as a decrement of one. listAllGoods parses every file, getTotalNumber sums
 * their counts, and getGoodsJson wraps the records in a data array. getInstance creates a shared
 * instance lazily, and resetInstance drops it so the next call builds a new one.
 */
package cn.com.norvarex.common.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.norvarex.common.utils.NorvarexFileUtil;
import cn.com.norvarex.common.utils.NorvarexLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodFileCache extends BasicFileCache {


    @Override
    public void put(@NonNull String key, @NonNull Object object) {
        saveJson(key, (JSONObject) object);
    }

    @Nullable
    @Override
    public Object get(@NonNull String url) {
        return getJson(url);
    }

    private static GoodFileCache instance = null;


    public GoodFileCache(@NonNull Context context) {
        super(getCacheDirectory(context));
    }

    public static String getCacheDirectory(Context context) {
        return NorvarexFileUtil.getCachePath(context)+"/goods";
    }

    public static GoodFileCache getInstance(Context context) {
        // The lock is taken only while the instance is still null, and the context passed first
        // decides the directory.
        if (instance == null) {
            synchronized (GoodFileCache.class) {
                if (instance == null) {
                    instance = new GoodFileCache(context);
                }
            }
        }

        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    @Nullable
    public JSONObject getJson(@NonNull String url) {
        return GoodEntry.parseJson(readBytes(getCacheFile(url)));
    }

    public void saveEntry(@NonNull GoodEntry entry) {
        // The goods id, turned into text, is the file key.
        saveJson(entry.goodsId + "", entry.json);
    }

    public void saveJson(@NonNull String key, @NonNull JSONObject object) {
        // If the file holds number 3 and the new object has number 2, the new object is changed in
        // place to 5 before it is written. All other fields come from the new object only.
        JSONObject oriJson = getJson(key);
        if (oriJson != null) {
            int oriumber = object.optInt(GoodEntry.NUMBER);
            int number = oriJson.optInt(GoodEntry.NUMBER);
            try {
                object.put(GoodEntry.NUMBER, oriumber + number);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        File cacheFile = getCacheFile(key);
        BufferedOutputStream bufferedOutputStream = null;
        NorvarexLog.e("--保存－－－"+object.toString());
        try {
            bufferedOutputStream = new BufferedOutputStream(openOutputStream(cacheFile));
            bufferedOutputStream.write(object.toString().getBytes());
        } catch (Exception e) {
            NorvarexLog.e("--缓存数据失败－－"+key);
            e.printStackTrace();
            // After a failed write the file is deleted, so the key then reads as absent.
            cacheFile.delete();
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public synchronized void remove(@NonNull String key) {
        JSONObject oriJject = getJson(key);
        // When there is no readable record (the file is missing, empty or unparsable), the file
        // itself is deleted.
        if (oriJject == null) {
            super.remove(key);
        } else {
            int number = oriJject.optInt(GoodEntry.NUMBER);
            try {
                // saveJson adds the stored count, so only the decrement is passed.
                oriJject.put(GoodEntry.NUMBER, -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With a stored count of 3, the object is saved with -1 and saveJson adds 3, which
            // leaves 2. The file is kept even when the count reaches zero or goes below it.
            saveJson(key, oriJject);
        }
    }

    public void removeFile(String key) {
        File cacheFile = getCacheFile(key);
        cacheFile.delete();
    }

    public int getTotalNumber() {
        int totalNumber = 0;
        List<JSONObject> goods = listAllGoods();
        if (goods != null && !goods.isEmpty()) {
            for (JSONObject json : goods) {
                // optInt gives 0 when a record has no number field, so such records add nothing.
                totalNumber += json.optInt(GoodEntry.NUMBER);
            }
        }
        return totalNumber;
    }

    @Nullable
    public List<JSONObject> listAllGoods() {
        List<JSONObject> result = null;
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null) {
                result = new ArrayList<>(files.length);
                for (File file : files) {
                    // Empty files and files with invalid JSON are skipped. The result is null only
                    // when the directory is missing or listFiles returns null.
                    byte[] bytes = readBytes(file);
                    JSONObject json = GoodEntry.parseJson(bytes);
                    if (json != null) {
                        result.add(json);
                    }
                }
            }
        }
        return result;
    }

    public static String getGoodsJson(@NonNull Context context) {
        // This builds a new cache object over the same directory instead of using the shared
        // instance.
        List<JSONObject> goods = new GoodFileCache(context).listAllGoods();
        if (goods != null && !goods.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (JSONObject good : goods) {
                jsonArray.put(good);
            }
            try {
                jsonObject.put("data", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return "{}";
            }

            return jsonObject.toString();
        } else {
            return "{}";
        }
    }


    public static class GoodEntry {
        public static final String IN_TIME = "in_time";
        public static final String NUMBER = "number";
        public static final String SKU_ID = "sku_id";


        public int goodsId;

        public JSONObject json = null;

        private static JSONObject parseJson(byte[] bytes) {
            JSONObject object = null;
            if (bytes != null && bytes.length > 0) {
                try {
                    // Decodes the bytes with the platform default charset, which matches
                    // getBytes() in saveJson. Any parse failure leaves the result null.
                    object = new JSONObject(new String(bytes));
                } catch (Exception e) {
                }
            }
            return object;
        }
    }

}
