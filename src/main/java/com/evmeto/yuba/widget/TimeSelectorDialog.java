/*
 * onCreate fixes today's midnight and builds labels for mDayRange days, 24 hours and 60 minutes.
 * It lays three wheels side by side under a confirm row, with the hour and minute wheels starting
 * at the current time. On confirm, selectedTime turns the wheels' current items into a time,
 * reading the day wheel's index as a number of days after mStartOfToday. mDayRange is read only in
 * onCreate, which runs on the first show.
 */
package com.evmeto.yuba.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.widget.wheelview.WheelView;
import com.evmeto.yuba.widget.wheelview.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A bottom picker of a future time: a day (today and the next dayRange - 1 days), an hour and a
 * minute. Confirming hands the chosen time in milliseconds to the listener and closes.
 */
public class TimeSelectorDialog extends Dialog implements View.OnClickListener {
    public static final int DEFAULT_DAY_RANGE = 30;
    private int mDayRange = DEFAULT_DAY_RANGE;
    private OnTimeSelectListener mListener;
    private WheelView mDayWheel;
    private WheelView mHourWheel;
    private WheelView mMinuteWheel;
    /**
     * Set once in onCreate, so a dialog left open past midnight still counts days from the day it
     * was built.
     */
    private long mStartOfToday;
    private TextView mConfirm;

    public TimeSelectorDialog(Context context, int theme) {
        super(context, theme);
    }

    public TimeSelectorDialog setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * The number of days offered, from today; values below 1 are ignored. Call before show().
     */
    public void setDayRange(int days) {
        if (days >= 1) {
            mDayRange = days;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        Calendar today = Calendar.getInstance();
        // Clearing the hour, minute, second and millisecond gives the local midnight that starts
        // today.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        mStartOfToday = today.getTimeInMillis();

        String[] days = new String[mDayRange];
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        for (int i = 0; i < mDayRange; i++) {
            // Label i is the date i days after today; with the default range the labels run from
            // today to 29 days on.
            days[i] = format.format(new Date(dayStart(mStartOfToday, i)));
        }
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            // Locale.US keeps the digits Western and zero-padded: hour 7 gives "07" followed by
            // its suffix.
            hours[i] = String.format(Locale.US, "%02d时", i);
        }
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = String.format(Locale.US, "%02d分", i);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        mConfirm = new TextView(context);
        mConfirm.setText("确定");
        mConfirm.setGravity(Gravity.END);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        mConfirm.setPadding(pad, pad, pad, pad);
        mConfirm.setOnClickListener(this);
        root.addView(mConfirm);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // Weights of 2, 1 and 1 give the day wheel half of the row.
        mDayWheel = wheel(context, days, 2, wheels);
        mHourWheel = wheel(context, hours, 1, wheels);
        mMinuteWheel = wheel(context, minutes, 1, wheels);
        root.addView(wheels);
        Calendar now = Calendar.getInstance();
        // Hour and minute start at the current time; the day wheel is not set here.
        mHourWheel.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        mMinuteWheel.setCurrentItem(now.get(Calendar.MINUTE));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    private static WheelView wheel(Context context, String[] items, float weight, LinearLayout parent) {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(context, items));
        // Only lists of more than 24 items wrap round. Minutes do and hours do not; days do when
        // the range is above 24, as with the default 30.
        wheel.setCyclic(items.length > 24);
        // A zero width with a weight shares the row's width out by weight.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    /**
     * Midnight of the day dayOffset days after the day starting at startOfToday, by the calendar
     * (so a daylight-saving change does not shift it).
     */
    static long dayStart(long startOfToday, int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfToday);
        // Adding to DAY_OF_YEAR rolls over month and year ends, so an offset past the last day of
        // the year lands in the next year.
        c.add(Calendar.DAY_OF_YEAR, dayOffset);
        return c.getTimeInMillis();
    }

    /**
     * The time chosen: the day's midnight plus the hour and minute.
     */
    static long selectedTime(long startOfToday, int dayOffset, int hour, int minute) {
        // The L suffix keeps the sums in long. Hour 13 and minute 5 add 46,800,000 + 300,000 =
        // 47,100,000 ms to that midnight.
        return dayStart(startOfToday, dayOffset) + hour * 3600_000L + minute * 60_000L;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm row is wired to this listener, and it closes the dialog even when no
        // listener is set.
        if (v == mConfirm) {
            if (mListener != null) {
                mListener.onTimeSelect(selectedTime(mStartOfToday, mDayWheel.getCurrentItem(),
                        mHourWheel.getCurrentItem(), mMinuteWheel.getCurrentItem()));
            }
            dismiss();
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(long time);
    }
}
