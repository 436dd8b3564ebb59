package tv.douyu.control.hotwords;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.config.AppConfig;

/**
 * The room's hot words (quick danmaku) for a second-level category, from the json config the app loads at its
 * start (AppInitHelper.loadJsonConfig): its "hot_words" object holds a list per category id, and "default"
 * the list for a category without one of its own.
 */
public class PlayerHotWords {
    public static List<String> getHotWords(String key) {
        List<String> words = new ArrayList<>();
        JSONObject config = JSON.parseObject(AppConfig.getInstance().getJsonConfig());
        JSONObject hotWords = config == null ? null : config.getJSONObject("hot_words");
        if (hotWords != null) {
            JSONArray list = key != null && hotWords.containsKey(key) ? hotWords.getJSONArray(key) : hotWords.getJSONArray("default");
            if (list != null) {
                words.addAll(list.toJavaList(String.class));
            }
        }
        return words;
    }
}
