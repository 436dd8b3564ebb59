/*
 * Holds one display item's content: style, texts, icon, theme colour, a button, cover images and
 * two lists of monitors for clicks and views. Callers fill the public fields directly, and
 * hasCovers tells them whether any cover can be drawn; toString dumps everything for logs.
 */
package cn.com.dalsano.zalrivik.norvarex.domain.manguo;

import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Monitor;

import java.util.List;

public class ManguoBean {

    public int style;
    public String title;
    public String icon;
    public Btn button;
    public List<Cover> covers;
    public String coverLink;
    public int themeColor;
    public String textTitle;
    public String textDescription;
    public boolean needPraised;
    public List<Monitor> clickMonitors;
    public List<Monitor> showMonitors;

    /**
     * True only when the list exists and holds at least one entry, so callers can index
     * covers.get(0) after a true result.
     */
    public boolean hasCovers() {
        return covers != null && covers.size() > 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Mangguo Bean ").append("{ ");
        sb.append(" style : ").append(style);
        sb.append(", title : ").append(title);
        sb.append(", icon : ").append(icon);
        sb.append(", coverLink : ").append(coverLink);
        sb.append(", themeColor : ").append(themeColor);
        sb.append(", textTitle : ").append(textTitle);
        sb.append(", textDescription : ").append(textDescription);
        sb.append(",needPraised : ").append(needPraised);
        if (covers != null) {
            int size = covers.size();
            for (int i = 0; i < size; i++) {
                sb.append(covers.get(i).toString());
            }
        }
        if (button != null) {
            sb.append(button);
        }
        if (clickMonitors != null) {
            int size = clickMonitors.size();
            for (int i = 0; i < size; i++) {
                sb.append(clickMonitors.get(i).toString());
            }
        }
        if (showMonitors != null) {
            int size = showMonitors.size();
            for (int i = 0; i < size; i++) {
                sb.append(showMonitors.get(i).toString());
            }
        }
        return sb.toString();
    }
}
