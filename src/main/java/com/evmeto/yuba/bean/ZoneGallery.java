/*
 * Groups gallery images under a date string; each ImageList entry maps JSON counts and the is_like
 * flag onto int fields.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** One section of the personal gallery and its images. */
public class ZoneGallery implements Serializable {
    public String date;
    public ArrayList<ImageList> list;

    public static class ImageList implements Serializable {
        public String id;
        public String qid;
        public String src;
        public String title;
        @SerializedName("answer_num")
        public int answerNum;
        @SerializedName("like_num")
        public int likeNum;
        @SerializedName("is_like")
        public int isLike;
        /**
         * Because the field is transient, Gson neither reads nor writes it, so it starts false on
         * every parsed entry.
         */
        public transient boolean isSave;
    }
}
