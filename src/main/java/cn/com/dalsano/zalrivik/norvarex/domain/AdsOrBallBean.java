/*
 * Plain data holder for an ad or ball item, with public fields for text and styling, media URLs,
 * timing, position and size, nested buttons, text runs, monitor lists, wedges and a ManguoBean.
 * Its only logic is in two helpers, which treat a null texts list and an empty one the same way.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

import cn.com.dalsano.zalrivik.norvarex.domain.manguo.ManguoBean;
import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Monitor;
import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Wedge;

import java.util.List;

public class AdsOrBallBean {

    public String adsId;
    public String tag;
    public String name;
    public String desc;
    public boolean clickable;
    public List<QoptionsBean> options;
    public String content;
    public String color;
    public String link;
    public boolean hidden;
    public String label;
    public String image;
    public String text;
    public int type;
    public String target;
    public String action;
    public String startUrl;
    public int duration;
    public String videoUrl;
    public int priority;
    public String source;
    public String shape;
    public boolean active;
    public long startTime;
    public String endUrl;
    public String subtitle;
    public boolean autoPlay;
    public boolean loop;
    public boolean muted;
    public int displayMode;
    public List<BtnBean> buttons;
    public List<TextBean> texts;
    public List<Monitor> clickMonitors;
    public String extra;
    public int fontSize;
    public List<Wedge> wedges;
    public List<String> tags;
    public int marginTop;
    /** Whether the wedge plays as picture-in-picture ("isPiP"). */
    public boolean pip;
    /** "resultUrl" of the answer. */
    public String title;
    public int marginLeft;
    public String background;
    /**
     * Starts false until other code sets it.
     */
    public boolean loaded = false;
    public String mediaUrl;
    public int interval;
    public int position;
    public int posX;
    public int posY;
    public List<Monitor> monitors;
    public float scale;
    public String imageUrl;
    public int sortOrder;
    public ManguoBean manguoInfo;
    public int width;
    public int height;
    public boolean visible;
    public String iconUrl;

    /**
     * True only when texts is non-null and holds at least one item.
     */
    public boolean hasTexts() {
        return texts != null && !texts.isEmpty();
    }

    /**
     * Returns null for both a null list and an empty one, so callers need only a null check before
     * iterating the result.
     */
    public List<TextBean> getTexts() {
        return texts != null && !texts.isEmpty() ? texts : null;
    }

}
