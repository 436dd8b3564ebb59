/*
 * Wraps either a group title or one category so both kinds can sit in a single list. The
 * constructor chosen fixes the type, and the other field stays null.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A row of the mobile-game category list: a group title or a category.
 */
public class MobileGameCateWrapper implements Serializable {
    /**
     * Row kinds returned by getType: 0 for a title, 1 for a category.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CATE = 1;

    private final int type;
    private final String title;
    private final MobileGameCateSecondBean cate;

    public MobileGameCateWrapper(String title) {
        this.type = TYPE_TITLE;
        this.title = title;
        this.cate = null;
    }

    public MobileGameCateWrapper(MobileGameCateSecondBean cate) {
        this.type = TYPE_CATE;
        this.title = null;
        this.cate = cate;
    }

    public int getType() {
        return type;
    }

    /**
     * Check this before reading: getCate returns null on a title row, and getTitle returns null on
     * a category row.
     */
    public boolean isTitle() {
        return type == TYPE_TITLE;
    }

    public String getTitle() {
        return title;
    }

    public MobileGameCateSecondBean getCate() {
        return cate;
    }
}
