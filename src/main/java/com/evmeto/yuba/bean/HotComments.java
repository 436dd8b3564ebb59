/*
 * Models a list of comments in which each comment nests its own replies; a reply has the same id,
 * uid, nickname and content fields but no further nesting.
 */
package com.evmeto.yuba.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The hot comments shown under a feed, each with its first replies.
 */
public class HotComments implements Serializable {
    public ArrayList<HotComment> list;

    public static class HotComment implements Serializable {
        public String id;
        public String uid;
        public String nickname;
        public String content;
        public ArrayList<SubReplies> subReplies;

        public static class SubReplies implements Serializable {
            public String id;
            public String uid;
            public String nickname;
            public String content;
        }
    }
}
