/*
 * Holds one cover item's file type and source; toString prints both values, with null fields shown
 * as "null".
 */
package cn.com.dalsano.zalrivik.norvarex.domain.manguo;

public class Cover {
    public String fileType;
    public String src;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Cover ").append("{");
        sb.append(" fileType : ").append(fileType);
        sb.append(", src : ").append(src);
        sb.append(" } ");
        return sb.toString();
    }
}
