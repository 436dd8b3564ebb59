package tv.douyu.nf.core.utils;

/**
 * Tidies texts that the server sends HTML-escaped (titles, names): the common entities are
 * turned back into their characters and the ends are trimmed. null gives "".
 */
public class TextClean {

    public static String clean(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&apos;", "'")
                .replace("&amp;", "&")
                .trim();
    }
}
