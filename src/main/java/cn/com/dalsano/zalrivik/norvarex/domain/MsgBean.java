/*
 * Holds one message: display flags, text, URLs, options, timing, display dates and an embedded
 * AdsOrBallBean. The x, y, width, height and screenType setters mirror each value into position,
 * which reads them back as numbers. isPassed checks expiry and, while the message is still live,
 * rewrites remainSeconds from the expiry time it is given.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

import cn.com.norvarex.common.utils.NorvarexDateUtil;

import java.util.Date;
import java.util.List;

public class MsgBean {


    public boolean enabled;

    public boolean shown;

    public boolean visible;

    public String msgId;
    public boolean sticky;
    public String height;
    public String timeStr;
    public AdsOrBallBean adsBean;
    public String text;
    public String x;
    public String width;
    public List<QoptionsBean> options;
    public String type;
    public String url;
    public String y;
    public String extra;

    public int priority;
    public int remainSeconds;
    public boolean loop;
    public int screenType;
    public int delay;
    public int count;
    public List<CustomsizeDisplayDate> displayDates;

    public long startTime;
    public long endTime;

    public XyAndSizeBean position = new XyAndSizeBean();

    public long getParsedTime() {
        // Converts timeStr to epoch milliseconds through the shared date utility.
        Date date = NorvarexDateUtil.parseDate(this.timeStr);
        return date.getTime();
    }

    /**
     * @param time 过期时间戳
     * @return 是否过期
     */
    public boolean isPassed(long time) {
        boolean is = false;
        // A zero remainSeconds skips the check entirely, so the message is reported as not passed
        // whatever time says.
        if (remainSeconds != 0) {
            Date date = new Date();
            long current = date.getTime();
            long useTime = current - getParsedTime();
            // Example: with time = current + 2,500 ms the message is live and remainSeconds
            // becomes 2, because the division truncates.
            if (time < current) {
                is = true;
            } else {
                //根据过期时间重新计算剩余时长
                remainSeconds = (int) ((time - current) / 1000);
            }
        }
        return is;
    }

    public long getTimeUntilStart() {
        long now = System.currentTimeMillis();
        // Negative once startTime has passed.
        return startTime - now;
    }

    public boolean hasDisplayDates() {
        return displayDates != null && !displayDates.isEmpty();
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
        position.screenType = screenType;
    }

    public void setX(String x) {
        this.x = x;
        position.x = x;
    }

    public void setY(String y) {
        this.y = y;
        position.y = y;
    }

    public void setWidth(String width) {
        this.width = width;
        position.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
        position.height = height;
    }

}
