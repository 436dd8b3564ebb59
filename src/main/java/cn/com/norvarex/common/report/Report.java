package cn.com.norvarex.common.report;

import cn.com.norvarex.common.utils.NorvarexLog;

/**
 * Error reporter of the SDK. Each report is written to the log; a host may subclass it to send
 * reports elsewhere.
 */
public class Report {

    public enum ReportLevel {
        d, i, w, e
    }

    public void report(ReportLevel level, String tag, String message) {
        if (level == ReportLevel.e || level == ReportLevel.w) {
            NorvarexLog.e(tag, "[" + level + "] " + message);
        } else {
            NorvarexLog.i(tag, "[" + level + "] " + message);
        }
    }

    public void report(String tag, Throwable e) {
        report(ReportLevel.e, tag, NorvarexLog.toText(e));
    }

    public void report(Throwable e) {
        report("Norvarex", e);
    }
}
