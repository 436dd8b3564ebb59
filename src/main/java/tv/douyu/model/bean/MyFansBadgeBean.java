/*
 * Holds four string counters and flags plus a list of nested BadgeListBean entries, all stored
 * exactly as set with no parsing or defaulting. Counts such as maxCnt and minGoldCnt stay text, so
 * callers must convert them before doing arithmetic. The outer bean and each entry are separate
 * Serializable objects, so the whole tree serializes only while every element in badgeList can.
 * Under default Java serialization, adding or removing a field changes the class's computed serial
 * form, so earlier serialized copies no longer load.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class MyFansBadgeBean implements java.io.Serializable {
    private String bn;

    private String maxCnt;

    private String wearFlag;

    private String minGoldCnt;

    /**
     * The getter hands back this same list instance rather than a copy, so edits made through
     * getBadgeList change the bean. The field is null until setBadgeList is called.
     */
    private java.util.List<BadgeListBean> badgeList;

    public MyFansBadgeBean() {
    }

    public java.util.List<BadgeListBean> getBadgeList() {
        return badgeList;
    }

    public String getMinGoldCnt() {
        return minGoldCnt;
    }

    public String getWearFlag() {
        return wearFlag;
    }

    public String getMaxCnt() {
        return maxCnt;
    }

    public String getBn() {
        return bn;
    }

    /**
     * One entry of badgeList, holding seven strings and one boolean, each kept exactly as set.
     * Apart from topFan, every value is text, so ordering entries by rankPos means parsing that
     * string first.
     */
    public static class BadgeListBean implements java.io.Serializable {
        private String fim;

        private String adornOrNot;

        private String bn;

        private String rid;

        /**
         * This is a primitive, so an entry whose topFan was never set reads false, the same as an
         * explicit false.
         */
        private boolean topFan;

        private String rankPos;

        private String ownerNn;

        private String bl;

        public BadgeListBean() {
        }

        public String getBl() {
            return bl;
        }

        public String getOwnerNn() {
            return ownerNn;
        }

        public String getRankPos() {
            return rankPos;
        }

        public boolean isTopFan() {
            return topFan;
        }

        public String getRid() {
            return rid;
        }

        public String getBn() {
            return bn;
        }

        public String getAdornOrNot() {
            return adornOrNot;
        }

        public void setAdornOrNot(String adornOrNot) {
            this.adornOrNot = adornOrNot;
        }

        public String getFim() {
            return fim;
        }

        public void setFim(String fim) {
            this.fim = fim;
        }

        public void setBn(String bn) {
            this.bn = bn;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setTopFan(boolean topFan) {
            this.topFan = topFan;
        }

        public void setRankPos(String rankPos) {
            this.rankPos = rankPos;
        }

        public void setOwnerNn(String ownerNn) {
            this.ownerNn = ownerNn;
        }

        public void setBl(String bl) {
            this.bl = bl;
        }
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public void setMaxCnt(String maxCnt) {
        this.maxCnt = maxCnt;
    }

    public void setWearFlag(String wearFlag) {
        this.wearFlag = wearFlag;
    }

    public void setMinGoldCnt(String minGoldCnt) {
        this.minGoldCnt = minGoldCnt;
    }

    public void setBadgeList(java.util.List<BadgeListBean> badgeList) {
        this.badgeList = badgeList;
    }
}
