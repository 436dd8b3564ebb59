package com.evtaria.content.utils;

/**
 * Writes pieces of rich-text markup, the form SpannableParserHelper reads: "#[type,args]".
 */
public class SpannableConvertUtil {

    /**
     * A mention of the user, e.g. ("12", "鱼丸") gives "#[user,12,鱼丸]".
     */
    public static String convertUser(String uid, String nickName) {
        return "#[user," + uid + "," + (nickName == null ? "" : nickName) + "]";
    }

    /**
     * An image, e.g. "http://x/a.jpg" gives "#[pic,http://x/a.jpg]".
     */
    public static String convertImageUrl(String url) {
        return "#[pic," + (url == null ? "" : url) + "]";
    }
}
