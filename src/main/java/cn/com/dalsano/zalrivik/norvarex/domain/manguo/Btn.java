/*
 * Holds a button's text and target link; toString prints both values, with null fields shown as
 * "null".
 */
package cn.com.dalsano.zalrivik.norvarex.domain.manguo;

/**
 * Plain public-field holder with no checks, so either field may be null.
 */
public class Btn {
    public String content;
    public String link;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" Btn ");
        sb.append("{");
        sb.append("   content : ").append(content);
        sb.append(", link : ").append(link);
        sb.append(" } ");
        return sb.toString();
    }
}
