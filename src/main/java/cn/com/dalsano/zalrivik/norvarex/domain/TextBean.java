/*
 * Holds one styled text run: text, font, links, size, monitors, an embedded ManguoBean and a
 * colour. colorHex starts as black, and setType replaces it for types 0 to 3.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

import cn.com.dalsano.zalrivik.norvarex.domain.manguo.ManguoBean;
import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Monitor;

import java.util.List;

public class TextBean {

    public String text;
    public String font;
    public String link;
    public String url;

    public int fontSize = 0;

    public int type;
    public List<Monitor> monitors;
    public String colorHex = "#000000";
    public ManguoBean manguo;


    public void setType(int type) {
        this.type = type;
        // Any other type, such as 5, leaves colorHex as it was, so a colour set earlier stays in
        // force.
        switch (type) {
            case 0:
                colorHex = "#000000";
                break;
            case 1:
                colorHex = "#29ABE2";
                break;
            case 2:
                colorHex = "#FFC452";
                break;
            case 3:
                colorHex = "#39B54A";
                break;
        }
    }

}
