// Stand-in for the Shuzilm device-id SDK (not rebuilt): keeps the data set; go() reports nothing.
package cn.shuzilm.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Main {
    private static final Map<String, String> data = new HashMap<>();

    public static void setData(String key, String value) {
        data.put(key, value);
    }

    public static void go(Context context, String channel, Object listener) {
    }
}
