package com.evmeto.module.lottery.bean;

import java.io.Serializable;

/** The room's lottery activity: its type, how to join (join_type) and the join condition. */
public class ActivityInfo implements Serializable {
    private String activity_type;
    private String join_type;
    private JoinCondition join_condition;

    public String getActivity_type() { return activity_type; }
    public void setActivity_type(String activity_type) { this.activity_type = activity_type; }
    public String getJoin_type() { return join_type; }
    public void setJoin_type(String join_type) { this.join_type = join_type; }
    public JoinCondition getJoin_condition() { return join_condition; }
    public void setJoin_condition(JoinCondition join_condition) { this.join_condition = join_condition; }

    /** What joining takes: a gift (id and count) or a danmu command text. */
    public static class JoinCondition implements Serializable {
        private String gift_id;
        private String gift_num;
        private String command_content;

        public String getGift_id() { return gift_id; }
        public void setGift_id(String gift_id) { this.gift_id = gift_id; }
        public String getGift_num() { return gift_num; }
        public void setGift_num(String gift_num) { this.gift_num = gift_num; }
        public String getCommand_content() { return command_content; }
        public void setCommand_content(String command_content) { this.command_content = command_content; }
    }
}
