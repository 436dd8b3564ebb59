/*
 * Carries one lottery message and turns its string amounts into numbers on demand. The price,
 * weight, amount, rate and type setters also copy the value into position as x, y, width, height
 * and screenType. Position therefore stays in step only when those setters are used, not when the
 * fields are assigned directly. The getters parse the strings and return zero when a value is null
 * or not numeric. The time helpers measure endTime and serverTime against the device clock.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LotteryMsgBean {

    public XyAndSizeBean position = new XyAndSizeBean();

    /**
     * Each instance has its own formatter. SimpleDateFormat is not thread-safe, so one bean should
     * not format from several threads at once.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    public int type;

    public String msgId;
    public String result;
    public long serverTime;
    public String status;
    public String amount;
    public String rate;
    public boolean closed;
    public boolean ended;
    public String price;
    public String weight;
    public int count;

    public boolean finished;
    public List<LotteryWinnerBean> winners;

    public long endTime;

    public LotteryDgBean dg;


    public LotteryMsgBean() {
        // UTC keeps the device offset out of durations, so 3,725,000 ms formats as "01:02:05"; 24
        // hours or more wraps, since HH is the hour of the day.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    public float getPrice() {
        float price = 0.0f;
        try {
            // Float.valueOf throws NullPointerException on null, so both a null and a string like
            // "abc" give 0.0f, while "12.5" gives 12.5f.
            price = Float.valueOf(this.price);
        } catch (NumberFormatException | NullPointerException ignored) {
        }
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
        position.x = price;
    }

    public float getWeight() {
        float weight = 0.0f;
        try {
            weight = Float.valueOf(this.weight);
        } catch (NumberFormatException | NullPointerException ignored) {
        }
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
        position.y =weight;
    }

    /**
     * Returns a boxed Double that is never null; it falls back to 0.0 in the same way as getPrice.
     */
    public Double getAmount() {
        Double amount = 0.0;
        try {
            amount = Double.valueOf(this.amount);
        } catch (NumberFormatException | NullPointerException ignored) {
        }
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
        position.width = amount;
    }

    public Double getRate() {
        Double rate = 0.0;
        try {
            rate = Double.valueOf(this.rate);
        } catch (NumberFormatException | NullPointerException ignored) {
        }
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
        position.height = rate;
    }

    public String getCountdown() {
        // An unset endTime of 0 short-circuits to the literal "0" instead of a formatted time.
        if (endTime == 0) {
            return "0";
        }
        long now = System.currentTimeMillis();
        // Subtracts both serverTime and the device clock from endTime before formatting;
        // formatRemaining below repeats the same calculation without the zero check.
        long remainMillis = (endTime - serverTime) - now;
        return timeFormat.format(remainMillis);
    }

    public long getRemainingMillis() {
        long now = System.currentTimeMillis();
        // Negative once endTime has passed; getRemainingTime returns the same value.
        return endTime - now;
    }

    public long getRemainingTime() {
        long now = System.currentTimeMillis();
        return endTime - now;
    }

    public String formatRemaining() {
        long now = System.currentTimeMillis();
        long remainMillis = (endTime - serverTime) - now;
        return timeFormat.format(remainMillis);
    }

    public long getServerTimeSeconds() {
        return serverTime / 1000;
    }

    public boolean isAtServerTime(long time) {
        // Compares whole seconds, because integer division truncates: 1,500 and 1,999 both become
        // 1 and count as equal.
        return time / 1000 == getServerTimeSeconds();
    }

    public boolean isBeforeServerTime(long time) {
        // Also true when time falls in the same second as serverTime.
        return time / 1000 <= getServerTimeSeconds();
    }

    public boolean hasWinners() {
        return winners != null && !winners.isEmpty();
    }

    public void setType(int type) {
        this.type = type;
        position.screenType = type;
    }

}
