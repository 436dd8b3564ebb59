/*
 * Holds a post's lucky-draw settings: the entry limits, the end time, an action and the prize
 * options. getContent builds a one-line summary from the prize count and the formatted end time.
 * toString builds a JSON-style string by hand, and getPrizeOptions supplies its array. The class
 * is Parcelable, with writeToParcel and the parcel constructor sharing one field order.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmeto.yuba.util.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情页-幸运抽奖信息
 */

public class LuckyDrawInfo implements Parcelable {

    @SerializedName("level_limit")
    public int levelLimit;
    @SerializedName("fans_group")
    public int fansGroup;
    @SerializedName("is_follow")
    public int isFollow;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("action")
    public int action;

    @SerializedName("prize_options")
    public List<PostPrizes> prizeOptions;


    /**
     * With three prizes this gives "共3种奖品, ", then DateUtil.getLongFormat(endTime), then " 开奖". A
     * null list counts as 0 prizes.
     */
    public String getContent() {
        return "共" + getPrizesCount() + "种奖品, " + DateUtil.getLongFormat(endTime) + " 开奖";
    }

    @Override
    public String toString() {
        // Every scalar is quoted as a string; levelLimit 5 becomes "level_limit":"5". end_time
        // uses integer division, so 90500 becomes "90". prize_options is appended unquoted as a
        // raw array.
        return "{\"level_limit\":\"" + levelLimit + "\"," +
                "\"fans_group\":" + "\"" + fansGroup + "\"," +
                "\"is_follow\":" + "\"" + isFollow + "\"," +
                "\"end_time\":" + "\"" + endTime/1000 + "\"," +
                "\"action\":" + "\"" + action + "\"," +
                "\"prize_options\":" + "" + getPrizeOptions() +
                "}";
    }

    /**
     * Two prizes give [{"name":"A","num":"1"},{"name":"B","num":"2"}]. An empty or null list
     * gives [].
     */
    private String getPrizeOptions() {

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        if (prizeOptions != null) {
            for (int i = 0; i < prizeOptions.size(); i++) {
                PostPrizes prizes = prizeOptions.get(i);
                // Only name passes through escapeJson. count is appended as it stands.
                builder.append("{\"name\":" + "\"" + escapeJson(prizes.name) + "\"," +
                        "\"num\":" + "\"" + prizes.count+"\"}");
                // A comma follows every element except the last, so the array never ends in a
                // trailing comma.
                if (i != prizeOptions.size() - 1) {
                    builder.append(",");
                }
            }
        }
        builder.append("]");

        return builder.toString();
    }

    private static String escapeJson(Object value) {
        // String.valueOf turns null into the text null. Backslashes are doubled before quotes are
        // escaped, so the new escapes are not doubled again: a"b becomes a\"b.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private int getPrizesCount() {
        // Returns the list size, or 0 when prizeOptions is null, so getContent can call it safely.
        return prizeOptions == null ? 0 : prizeOptions.size();
    }

    public static final Creator<LuckyDrawInfo> CREATOR = new Creator<LuckyDrawInfo>() {
        @Override
        public LuckyDrawInfo createFromParcel(Parcel source) {
            return new LuckyDrawInfo(source);
        }

        @Override
        public LuckyDrawInfo[] newArray(int size) {
            return new LuckyDrawInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.levelLimit);
        dest.writeInt(this.fansGroup);
        dest.writeInt(this.isFollow);
        dest.writeLong(this.endTime);
        dest.writeInt(this.action);
        // writeList writes each element together with its type information. The constructor reads
        // it back with the PostPrizes class loader.
        dest.writeList(this.prizeOptions);
    }

    public LuckyDrawInfo() {
    }

    protected LuckyDrawInfo(Parcel in) {
        this.levelLimit = in.readInt();
        this.fansGroup = in.readInt();
        this.isFollow = in.readInt();
        this.endTime = in.readLong();
        this.action = in.readInt();
        // A fresh list is created first because readList fills a list it is given rather than
        // returning one.
        this.prizeOptions = new ArrayList<PostPrizes>();
        in.readList(this.prizeOptions, PostPrizes.class.getClassLoader());
    }
}
