package com.evtaria.content.model;

/**
 * One piece of parsed rich text. type is "text", "user", "topic", "img", "link", "post", "feed"
 * or "group"; content is the text shown for it. The other fields hold the target of the piece:
 * userId (user), topicId (topic), imageUrls and imageIndex (img: all images of the text and this
 * one's position), url and linkType (link; 1 opens without asking), postId, feedId, and groupId
 * with groupName (group).
 */
public class RichElement {
    public String type = "text";
    public String content = "";
    public String userId;
    public String topicId;
    public String url;
    public int linkType;
    public String[] imageUrls;
    public int imageIndex;
    public String postId;
    public String feedId;
    public String groupId;
    public String groupName;

    @Override
    public String toString() {
        return type + ":" + content;
    }
}
