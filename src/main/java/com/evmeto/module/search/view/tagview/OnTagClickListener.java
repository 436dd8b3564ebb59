package com.evmeto.module.search.view.tagview;

/**
 * Hears a tap on a tag of a TagView, with the tag's position among the shown tags.
 */
public interface OnTagClickListener {
    void onTagClick(int position, Tag tag);
}
