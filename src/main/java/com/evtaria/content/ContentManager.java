package com.evtaria.content;

import android.content.Context;
import android.util.SparseArray;

import com.evmeto.yuba.SecondaryActivity;
import com.evmeto.yuba.views.TopicMainActivity;
import com.evmeto.yuba.views.WebViewActivity;
import com.evmeto.yuba.views.ZoneActivity;
import com.evtaria.content.parser.RichParser;

/**
 * Entry point of the rich-content code: hands out parsers and knows which screen opens each kind
 * of link (1001 user page, 1003 web page, 1006 post, 1007 answer, 1008 topic).
 */
public class ContentManager {
    public static final int PAGE_USER = 1001;
    public static final int PAGE_WEB = 1003;
    public static final int PAGE_POST = 1006;
    public static final int PAGE_ANSWER = 1007;
    public static final int PAGE_TOPIC = 1008;

    private static volatile ContentManager sInstance;
    private final SparseArray<Class<?>> mActivities = new SparseArray<>();

    private ContentManager() {
        mActivities.put(PAGE_USER, ZoneActivity.class);
        mActivities.put(PAGE_WEB, WebViewActivity.class);
        mActivities.put(PAGE_POST, SecondaryActivity.class);
        mActivities.put(PAGE_ANSWER, SecondaryActivity.class);
        mActivities.put(PAGE_TOPIC, TopicMainActivity.class);
    }

    public static ContentManager getInstance() {
        if (sInstance == null) {
            synchronized (ContentManager.class) {
                if (sInstance == null) {
                    sInstance = new ContentManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A new parser for the context; each caller gets its own, since a parser keeps its click
     * listener and click switch.
     */
    public RichParser getRichParser(Context context) {
        return new RichParser(context);
    }

    public void registerActivityClass(int page, Class<?> activityClass) {
        mActivities.put(page, activityClass);
    }

    /**
     * The screen registered for the page; the web page for an unknown one.
     */
    public Class<?> getActivityClass(int page) {
        return mActivities.get(page, WebViewActivity.class);
    }
}
