/*
 * Three String properties of a recommended room, each null until set, with no logic beyond getters
 * and setters.
 */
package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizRecommendBean implements Serializable {
    /**
     * Kept as text rather than a boolean, so callers compare the string themselves.
     */
    private String is_vertical;
    public String getIs_vertical() { return is_vertical; }
    public void setIs_vertical(String is_vertical) { this.is_vertical = is_vertical; }

    private String room_id;
    public String getRoom_id() { return room_id; }
    public void setRoom_id(String room_id) { this.room_id = room_id; }

    private String vertical_src;
    public String getVertical_src() { return vertical_src; }
    public void setVertical_src(String vertical_src) { this.vertical_src = vertical_src; }

}
