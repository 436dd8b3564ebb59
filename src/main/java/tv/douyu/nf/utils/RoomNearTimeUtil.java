/*
 * Formats how long ago a start time was, relative to a current time, as a short localized phrase:
 * under a minute, some minutes, some hours or one day, or an empty string otherwise.
 */
package tv.douyu.nf.utils;

import air.tv.douyu.comics.R;

import tv.douyu.base.SoraApplication;

public class RoomNearTimeUtil {

    public static final int secondsPerMinute = 60;
    public static final int minutesPerHour = 60;

    /**
     * Both times are read as seconds; a negative gap, a gap of 24.5 hours or more, or a startTime
     * that does not parse as a long all give an empty string, the last through the caught
     * exception.
     */
    public static String describeNearTime(String startTime, long currentTime) {
        String livingTime = "";
        try {
            long startTimeL = Long.parseLong(startTime);
            long differTimeL = currentTime - startTimeL;
            if (differTimeL < 0){
                livingTime = "";
            }else {
                float differTime = Float.parseFloat(String.valueOf(differTimeL));
                // Gaps under 59.5 minutes are shown in minutes; for example 90 seconds is 1.5
                // minutes and rounds to "2", while 30 seconds is under one minute and uses the
                // one-minute phrase.
                if (toMinutes(differTime) < (secondsPerMinute - 0.5)) {
                    float minutes = toMinutes(differTime);
                    if (minutes < 1) {
                        livingTime = SoraApplication.getInstance().getResources().getString(R.string.living_in_one_min);
                    } else {
                        livingTime = String.format(SoraApplication.getInstance().getResources().getString(R.string.living_in_several_min), String.valueOf(Math.round(minutes)));
                    }
                } else if (toHours(differTime) < 24.5) {
                    float hours = toHours(differTime);
                    // Hours from 23.5 up to 24.5 count as one day; 86,000 seconds is about 23.9
                    // hours and gives the one-day phrase, while 3,570 seconds is 0.99 hours and
                    // rounds to "1".
                    if (hours < 23.5) {
                        livingTime = String.format(SoraApplication.getInstance().getResources().getString(R.string.living_in_several_hour), String.valueOf(Math.round(hours)));
                    } else {
                        livingTime = SoraApplication.getInstance().getResources().getString(R.string.living_in_one_day);
                    }
                } else {
                    livingTime = "";
                }
            }
        } catch (Exception ignored) {

        }
        return livingTime;
    }

    private static float toMinutes(float startTime) {
        return startTime / secondsPerMinute;
    }

    private static float toHours(float startTime) {
        return toMinutes(startTime) / minutesPerHour;
    }

}
