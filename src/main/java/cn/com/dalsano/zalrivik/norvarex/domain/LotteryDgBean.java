package cn.com.dalsano.zalrivik.norvarex.domain;

import java.util.Arrays;

public class LotteryDgBean {

    public String title;
    public String desc;
    public int amount;
    public String[] prizes;
    public LotteryVoteBean vote;
    public int winnerCount;
    /** "type": 1 is the crane (doll machine) lottery, any other value the tag lottery. */
    public int type;
    /** "weight": holds the activity code of the lottery. */
    public Weight weight = new Weight();

    public static class Weight {
        public String activityCode = "";
    }

    /**
     * Prizes appear only when the array is non-null. Vote and winnerCount never appear here.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("dg : {");
        builder.append(" title : ");
        builder.append(title);
        builder.append(", desc : ");
        builder.append(desc);
        builder.append(", amount : ");
        builder.append(amount);
        if (prizes != null) {
            String arrString = Arrays.toString(prizes);
            builder.append(" ,prizes : ");
            builder.append(arrString);
        }
        builder.append("}");
        return builder.toString();
    }

}
