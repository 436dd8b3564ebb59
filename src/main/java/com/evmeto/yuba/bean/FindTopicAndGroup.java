/*
 * Holds a list of banner entries, each with a cover, a link and a title; FindActivities reuses the
 * nested BannerConfig for its own list.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FindTopicAndGroup implements Serializable {
    public ArrayList<BannerConfig> banner;

    public static class BannerConfig implements Serializable {
        public String cover;
        public String href;
        public String title;

        @Override
        public String toString() {
            // Joins only cover and href with a bar, so cover "a.png" and href "x" give "a.png|x";
            // title is left out.
            return cover + "|" + href;
        }
    }
}
