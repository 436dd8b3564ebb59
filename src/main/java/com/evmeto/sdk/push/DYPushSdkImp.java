package com.evmeto.sdk.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Single;

/**
 * The app's push sdk. The vendor push channels are not part of this build, so no token or message
 * arrives; the tags and the alias the app sets are kept in the "dy_push_sdk" preferences, so the
 * tag logic runs as it would with a channel. Tag groups the app disables are left out.
 */
public class DYPushSdkImp {
    private static final String SP_NAME = "dy_push_sdk";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_ALIAS = "alias";
    private final boolean debug;
    private SharedPreferences sp;
    private IDYPushSdkCallback callback;
    private final Map<String, String> tags = new LinkedHashMap<>();
    private String alias;

    public DYPushSdkImp(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, boolean debug, IDYPushSdkCallback callback) {
        this.callback = callback;
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        load();
    }

    public boolean isSupported(Context context) {
        return sp != null;
    }

    private synchronized void load() {
        tags.clear();
        alias = sp.getString(KEY_ALIAS, null);
        try {
            JSONObject obj = JSON.parseObject(sp.getString(KEY_TAGS, "{}"));
            if (obj != null) {
                for (String k : obj.keySet()) {
                    tags.put(k, obj.getString(k));
                }
            }
        } catch (Exception ignored) {
        }
    }

    private synchronized void save() {
        if (sp != null) {
            sp.edit().putString(KEY_TAGS, JSON.toJSONString(tags)).apply();
        }
    }

    /** The tag groups set so far. */
    public Single<List<DYPushTag>> getTags() {
        List<DYPushTag> list = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, String> e : tags.entrySet()) {
                list.add(new DYPushTag(e.getKey(), e.getValue()));
            }
        }
        return Single.just(list);
    }

    /** Replaces all tag groups with these. */
    public synchronized void setTags(List<DYPushTag> list) {
        tags.clear();
        if (list != null) {
            for (DYPushTag t : list) {
                if (callback != null && !callback.isTagEnabled(t.getTagName())) {
                    continue;
                }
                tags.put(t.getTagName(), t.getTagValue());
            }
        }
        save();
    }

    public synchronized void clearTags() {
        tags.clear();
        save();
    }

    /** Sets one tag group. */
    public synchronized void bindTags(String keyword, String value) {
        if (callback != null && !callback.isTagEnabled(keyword)) {
            return;
        }
        tags.put(keyword, value);
        save();
    }

    /** Adds comma-separated tags to the group sign. */
    public synchronized void addTags(String sign, String value) {
        Set<String> set = split(tags.get(sign));
        set.addAll(split(value));
        tags.put(sign, join(set));
        save();
    }

    /** Removes comma-separated tags from the group sign. */
    public synchronized void removeTags(String sign, String value) {
        Set<String> set = split(tags.get(sign));
        set.removeAll(split(value));
        tags.put(sign, join(set));
        save();
    }

    public void bindAlias(String alias, String type) {
        this.alias = type + ":" + alias;
        if (sp != null) {
            sp.edit().putString(KEY_ALIAS, this.alias).apply();
        }
    }

    public String getAlias() {
        return alias;
    }

    private static Set<String> split(String s) {
        Set<String> set = new LinkedHashSet<>();
        if (s != null) {
            for (String p : s.split(",")) {
                if (!p.isEmpty()) {
                    set.add(p);
                }
            }
        }
        return set;
    }

    private static String join(Set<String> set) {
        StringBuilder sb = new StringBuilder();
        for (String s : set) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
