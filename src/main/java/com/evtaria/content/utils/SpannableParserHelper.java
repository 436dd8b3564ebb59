package com.evtaria.content.utils;

import android.text.SpannableStringBuilder;
import android.util.LruCache;

import com.evtaria.content.model.RichElement;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads rich-text markup and keeps the parsed results. Markup tags have the form "#[type,args]":
 * "#[pic,url]" an image, "#[user,uid,name]" a user, "#[topic,id,name]" a topic,
 * "#[link,url]" or "#[link,url,1]" a web link (1: open without asking), "#[post,id]",
 * "#[feed,id]" and "#[group,id,name]". Everything else is plain text, and an unknown tag stays
 * as it is written.
 */
public class SpannableParserHelper {
    private static final Pattern TAG = Pattern.compile("#\\[(pic|user|topic|link|post|feed|group),([^\\]]*)\\]");
    private static final int CACHE_SIZE = 200;
    private static volatile SpannableParserHelper sInstance;
    private final LruCache<String, SpannableStringBuilder> mCache = new LruCache<>(CACHE_SIZE);

    private SpannableParserHelper() {
    }

    public static SpannableParserHelper getInstance() {
        if (sInstance == null) {
            synchronized (SpannableParserHelper.class) {
                if (sInstance == null) {
                    sInstance = new SpannableParserHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The cached parse for this key, or null. A copy is returned, so the caller may change it.
     */
    public SpannableStringBuilder getCachedBuilder(String key) {
        if (key == null) {
            return null;
        }
        SpannableStringBuilder cached = mCache.get(key);
        return cached == null ? null : new SpannableStringBuilder(cached);
    }

    public void putCache(String key, SpannableStringBuilder builder) {
        if (key != null && builder != null) {
            mCache.put(key, new SpannableStringBuilder(builder));
        }
    }

    public void clearCache() {
        mCache.evictAll();
    }

    /**
     * Splits the markup into elements in order. Images carry the urls of all images of the text
     * and their own index among them. Null or empty text gives an empty list.
     */
    public List<RichElement> parseElements(String source) {
        List<RichElement> elements = new ArrayList<>();
        if (source == null || source.isEmpty()) {
            return elements;
        }
        List<String> imageUrls = new ArrayList<>();
        List<RichElement> images = new ArrayList<>();
        Matcher m = TAG.matcher(source);
        int last = 0;
        while (m.find()) {
            if (m.start() > last) {
                elements.add(text(source.substring(last, m.start())));
            }
            String type = m.group(1);
            String args = m.group(2);
            RichElement e = new RichElement();
            switch (type) {
                case "pic":
                    e.type = "img";
                    e.content = "查看图片";
                    e.url = args;
                    e.imageIndex = imageUrls.size();
                    imageUrls.add(args);
                    images.add(e);
                    break;
                case "user": {
                    String[] p = split(args);
                    e.type = "user";
                    e.userId = p[0];
                    e.content = "@" + p[1];
                    break;
                }
                case "topic": {
                    String[] p = split(args);
                    e.type = "topic";
                    e.topicId = p[0];
                    e.content = "#" + p[1] + "#";
                    break;
                }
                case "link": {
                    int comma = args.lastIndexOf(',');
                    String mode = comma > 0 ? args.substring(comma + 1) : "";
                    if (comma > 0 && mode.matches("\\d+")) {
                        e.url = args.substring(0, comma);
                        e.linkType = Integer.parseInt(mode);
                    } else {
                        e.url = args;
                    }
                    e.type = "link";
                    e.content = "网页链接";
                    break;
                }
                case "post":
                    e.type = "post";
                    e.postId = args;
                    e.content = "帖子详情";
                    break;
                case "feed":
                    e.type = "feed";
                    e.feedId = args;
                    e.content = "动态详情";
                    break;
                default: {
                    String[] p = split(args);
                    e.type = "group";
                    e.groupId = p[0];
                    e.groupName = p[1];
                    e.content = "小组详情";
                    break;
                }
            }
            elements.add(e);
            last = m.end();
        }
        if (last < source.length()) {
            elements.add(text(source.substring(last)));
        }
        String[] urls = imageUrls.toArray(new String[0]);
        for (RichElement image : images) {
            image.imageUrls = urls;
        }
        return elements;
    }

    /**
     * The markup as plain text: users, topics, posts, feeds and groups by their shown text,
     * images as "[图片]" and web links as "[网页链接]", e.g. "hi #[user,1,ab]#[pic,u]" gives
     * "hi @ab[图片]". Null gives "".
     */
    public String parse(String source) {
        StringBuilder sb = new StringBuilder();
        for (RichElement e : parseElements(source)) {
            switch (e.type) {
                case "img":
                    sb.append("[图片]");
                    break;
                case "link":
                    sb.append("[网页链接]");
                    break;
                default:
                    sb.append(e.content);
                    break;
            }
        }
        return sb.toString();
    }

    private static RichElement text(String s) {
        RichElement e = new RichElement();
        e.type = "text";
        e.content = s;
        return e;
    }

    /**
     * "id,name" into {id, name}; the name keeps any further commas, and a missing name is "".
     */
    private static String[] split(String args) {
        int comma = args.indexOf(',');
        return comma < 0 ? new String[]{args, ""} : new String[]{args.substring(0, comma), args.substring(comma + 1)};
    }
}
