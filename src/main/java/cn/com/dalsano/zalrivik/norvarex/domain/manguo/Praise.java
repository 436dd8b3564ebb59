/*
 * Keeps a praise count that starts at 0 and hands it out as a decimal string, for example 12
 * becomes "12".
 */
package cn.com.dalsano.zalrivik.norvarex.domain.manguo;

public class Praise {

    public int praizeNum;

    public Praise() {
        praizeNum = 0;
    }

    /**
     * Converts on every call, so a later change to praizeNum shows up in the next result.
     */
    public String getPraizeNum() {
        return String.valueOf(praizeNum);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" Praise Info :");
        sb.append("{");
        sb.append(" praizeNum : ").append(praizeNum);
        sb.append(" } ");
        return sb.toString();
    }
}
