package cn.com.norvarex.keep;

import android.text.TextUtils;

import cn.com.norvarex.common.utils.NorvarexLog;

/**
 * Stat events of the live widgets (show, exposure, click, close, vote, praise...). Each event is
 * written as one line, its name and its values joined by "|", to the platform logger.
 */
public class LiveOsStatUtil {
    private static final String TAG = "LiveOsStat";

    public void trackShow(String... values) { track("show", values); }

    public void trackExposure(String... values) { track("exposure", values); }

    public void trackClick(String... values) { track("click", values); }

    public void trackClickDetail(String... values) { track("clickDetail", values); }

    public void trackLinkClick(String... values) { track("linkClick", values); }

    public void trackClose(String... values) { track("close", values); }

    public void trackOpen(String... values) { track("open", values); }

    public void trackTagClick(String... values) { track("tagClick", values); }

    public void trackWidgetShow(String... values) { track("widgetShow", values); }

    public void trackWidgetExposure(String... values) { track("widgetExposure", values); }

    public void trackVote(String... values) { track("vote", values); }

    public void trackPraise(String... values) { track("praise", values); }

    public void sendStat(String... values) { track("stat", values); }

    public void reportExposure(String... values) { track("exposure", values); }

    public void reportEvent(String... values) { track("event", values); }

    public void reportClose(String... values) { track("close", values); }

    /** The line the event is written as; an empty name stands for a session (login) event. */
    public String track(String event, String... values) {
        String line = (TextUtils.isEmpty(event) ? "session" : event) + "|" + TextUtils.join("|", values);
        if (LiveOsManager.sLivePlatform != null) {
            LiveOsManager.sLivePlatform.getLogger().log(TAG, line);
        } else {
            NorvarexLog.log(TAG, line);
        }
        return line;
    }
}
