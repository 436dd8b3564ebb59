package com.evmeto.sdk.cornertag;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/**
 * Picks the one corner tag a room shows: the tags are given in priority order; each bind adds the
 * tags that apply to the room, and getCornerTag gives the first of those in priority order (null
 * when none applies) and forgets the added tags for the next room. Tags not in the priority list
 * are ignored.
 */
public class CornerTagController {
    private final List<CornerTag> priority;
    private final EnumSet<CornerTag> shown = EnumSet.noneOf(CornerTag.class);

    public CornerTagController(CornerTag... tagsByPriority) {
        this.priority = Arrays.asList(tagsByPriority);
    }

    public CornerTagController addTag(CornerTag tag, boolean show) {
        if (tag != null) {
            if (show) {
                shown.add(tag);
            } else {
                shown.remove(tag);
            }
        }
        return this;
    }

    public CornerTag getCornerTag() {
        CornerTag result = null;
        for (CornerTag tag : priority) {
            if (shown.contains(tag)) {
                result = tag;
                break;
            }
        }
        shown.clear();
        return result;
    }
}
