/*
 * Holds one tag's text and style in public fields that callers change after construction, as the
 * search fragment does with textColor and background. Every constructor passes through init with
 * the same defaults: text and delete size 14, maximum width 100, delete text "×", spacing 0 and
 * not selected. The constructors differ only in the id, which is 0 when not given, and the border
 * color, given as an int or as a string parsed by Color.parseColor.
 */
package com.evmeto.module.search.view.tagview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class Tag {

    public int id;
    public String text;
    public int borderColor;
    public int borderWidth;
    public int fillColor;
    public int textColor;
    public float textSize;

    public float deleteSize;
    public float spacing;

    public float maxWidth;
    public String deleteText;
    public boolean selected;
    public int gravity;

    /**
     * Not set by init, so it is null unless the caller assigns it.
     */
    public Drawable background;

    public Tag(String text) {
        init(0, text, Constants.DEFAULT_TEXT_COLOR, 14.0F, Constants.DEFAULT_BORDER_COLOR,
                Constants.DEFAULT_BACKGROUND_COLOR, false, Constants.DEFAULT_BORDER_WIDTH,
                14.0F, 100.0F, "\u00d7",
                0.0F, Constants.DEFAULT_DELETE_GRAVITY);
    }

    public Tag(String text, int color) {
        init(0, text, Constants.DEFAULT_TEXT_COLOR, 14.0F, color,
                Constants.DEFAULT_BACKGROUND_COLOR, false, Constants.DEFAULT_BORDER_WIDTH,
                14.0F, 100.0F, "\u00d7",
                0.0F, Constants.DEFAULT_DELETE_GRAVITY);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so this
     * constructor fails on a bad color.
     */
    public Tag(String text, String color) {
        init(0, text, Constants.DEFAULT_TEXT_COLOR, 14.0F, Color.parseColor(color),
                Constants.DEFAULT_BACKGROUND_COLOR, false, Constants.DEFAULT_BORDER_WIDTH,
                14.0F, 100.0F, "\u00d7",
                0.0F, Constants.DEFAULT_DELETE_GRAVITY);
    }

    public Tag(int id, String text) {
        init(id, text, Constants.DEFAULT_TEXT_COLOR, 14.0F, Constants.DEFAULT_BORDER_COLOR,
                Constants.DEFAULT_BACKGROUND_COLOR, false, Constants.DEFAULT_BORDER_WIDTH,
                14.0F, 100.0F, "\u00d7",
                0.0F, Constants.DEFAULT_DELETE_GRAVITY);
    }

    public Tag(int id, String text, int color) {
        init(id, text, Constants.DEFAULT_TEXT_COLOR, 14.0F, color,
                Constants.DEFAULT_BACKGROUND_COLOR, false, Constants.DEFAULT_BORDER_WIDTH,
                14.0F, 100.0F, "\u00d7",
                0.0F, Constants.DEFAULT_DELETE_GRAVITY);
    }

    public Tag(int id, String text, String color) {
        init(id, text, Constants.DEFAULT_TEXT_COLOR, 14.0F, Color.parseColor(color),
                Constants.DEFAULT_BACKGROUND_COLOR, false, Constants.DEFAULT_BORDER_WIDTH,
                14.0F, 100.0F, "\u00d7",
                0.0F, Constants.DEFAULT_DELETE_GRAVITY);
    }

    private void init(int id, String text, int textColor, float textSize, int borderColor, int backgroundColor,
                      boolean isDeletable, int borderWidth, float deleteSize, float maxTagWidth,
                      String deleteText, float tagSpacing, int deleteGravity) {
        this.id = id;
        this.text = text;
        this.borderColor = borderColor;
        this.fillColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSize;
        // selected receives the isDeletable argument, which every constructor passes as false.
        this.selected = isDeletable;
        this.borderWidth = borderWidth;
        this.deleteSize = deleteSize;
        this.spacing = tagSpacing;
        this.maxWidth = maxTagWidth;
        this.deleteText = deleteText;
        this.gravity = deleteGravity;
    }
}
