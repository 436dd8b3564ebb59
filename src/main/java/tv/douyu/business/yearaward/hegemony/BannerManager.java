package tv.douyu.business.yearaward.hegemony;

import android.content.Context;
import android.text.TextUtils;

import tv.douyu.business.yearaward.YearAwardCfgBean;
import tv.douyu.view.activity.webview.H5WebActivityNew;

/**
 * The year-award ceremony banner of the home header: active while the schedule runs, and a click
 * opens its page.
 */
public class BannerManager {

    private final YearAwardCfgBean schedule;

    public BannerManager(YearAwardCfgBean schedule) {
        this.schedule = schedule;
    }

    /** Active between the schedule's start and end (seconds); without a schedule it is active. */
    public boolean isBannerActive() {
        if (schedule == null) {
            return true;
        }
        long now = System.currentTimeMillis() / 1000;
        long start = parse(schedule.getStartTime(), 0);
        long end = parse(schedule.getEndTime(), Long.MAX_VALUE);
        return now >= start && now <= end;
    }

    public void setBannerClick(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            H5WebActivityNew.start(context, url);
        }
    }

    private static long parse(String value, long def) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return def;
        }
    }
}
