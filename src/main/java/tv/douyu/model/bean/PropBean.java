/*
 * Holds a prop list together with string counters (totalNum, unlockNum, unlockLevel,
 * returnedYuwan) and answers three questions: how many entries the list holds, whether a type
 * string is in a fixed accepted set, and whether two PropInfoBean entries match with or without
 * their counts. The counters are stored independently of the list, so totalNum need not equal
 * getPropCount(). Entry matching compares each string with android.text.TextUtils.equals, so two
 * null strings compare equal.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PropBean implements java.io.Serializable {
    private String unlockLevel;

    private String unlockNum;

    private String totalNum;

    /**
     * This is null until setPropList is called, and getPropCount treats that case as an empty
     * list.
     */
    private java.util.List<tv.douyu.model.bean.PropBean.PropInfoBean> propList;

    private String returnedYuwan;

    public PropBean() {
    }

    public String getReturnedYuwan() {
        return returnedYuwan;
    }

    /** Number of props in the list (0 without a list). */
    public int getPropCount() {
        // For example, a list of three entries gives 3, while an empty list and a null list both
        // give 0.
        return propList == null ? 0 : propList.size();
    }

    public java.util.List<tv.douyu.model.bean.PropBean.PropInfoBean> getPropList() {
        return propList;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getUnlockNum() {
        return unlockNum;
    }

    public String getUnlockLevel() {
        return unlockLevel;
    }

    public void setPropList(java.util.List<tv.douyu.model.bean.PropBean.PropInfoBean> propList) {
        this.propList = propList;
    }

    /** Whether the app knows how to use props of this type (other types are shown greyed out). */
    public static boolean recognizeProp(String propType) {
        // Builds the fixed set of accepted type strings on each call and checks for exact string
        // equality. For example, "13" returns true, while "6", " 1" and "01" return false. Null
        // also returns false, because the set holds no null.
        return java.util.Arrays.asList("1", "2", "3", "4", "5", "13", "14").contains(propType);
    }

    /**
     * One entry of propList. The object is compared through isSame and isSameExceptCount across
     * all thirteen of its fields.
     */
    public static class PropInfoBean implements java.io.Serializable {
        private String attack;

        private String level;

        /**
         * A primitive boolean compared with == in isSameExceptCount. It reads false when it was
         * never set.
         */
        private boolean returnYuwanPropType;

        private String mobGif;

        private String mobIcon;

        private String count;

        private String intimate;

        /**
         * A primitive int compared with == in isSameExceptCount. It reads 0 when it was never set.
         */
        private int nobleCardLeftDay;

        private String propName;

        private String propType;

        private String exp;

        private String propId;

        private String gId;

        public PropInfoBean() {
        }

        public String getPropId() {
            return propId;
        }

        public String getExp() {
            return exp;
        }

        public String getPropType() {
            return propType;
        }

        public String getPropName() {
            return propName;
        }

        public int getNobleCardLeftDay() {
            return nobleCardLeftDay;
        }

        public String getIntimate() {
            return intimate;
        }

        public String getCount() {
            return count;
        }

        public String getMobIcon() {
            return mobIcon;
        }

        /**
         * The getter name keeps the field's lowercase g. Renaming either the field or this getter
         * changes the property name that reflection-based tools derive from them.
         */
        public String getgId() {
            return gId;
        }

        public String getMobGif() {
            return mobGif;
        }

        public boolean isReturnYuwanPropType() {
            return returnYuwanPropType;
        }

        public String getLevel() {
            return level;
        }

        /** True when every field, the count included, equals the other prop's. */
        public boolean isSame(tv.douyu.model.bean.PropBean.PropInfoBean other) {
            // Checks every other field through isSameExceptCount, then compares count. Because &&
            // short-circuits, a null other returns false before other.count is read. For example,
            // entries that are equal except for counts "2" and "3" give false here but true from
            // isSameExceptCount.
            return isSameExceptCount(other) && android.text.TextUtils.equals(count, other.count);
        }

        /** True when every field but the count equals the other prop's. */
        public boolean isSameExceptCount(tv.douyu.model.bean.PropBean.PropInfoBean other) {
            // Returns false for a null other. Otherwise every string is compared with
            // TextUtils.equals, where two nulls are equal but null and "" are not, and the boolean
            // and int fields are compared with ==. A field added to PropInfoBean must be added
            // here too, or entries that differ only in that field will count as the same.
            return other != null && android.text.TextUtils.equals(attack, other.attack) && android.text.TextUtils.equals(level, other.level)
                    && returnYuwanPropType == other.returnYuwanPropType && android.text.TextUtils.equals(mobGif, other.mobGif)
                    && android.text.TextUtils.equals(mobIcon, other.mobIcon) && android.text.TextUtils.equals(intimate, other.intimate)
                    && nobleCardLeftDay == other.nobleCardLeftDay && android.text.TextUtils.equals(propName, other.propName)
                    && android.text.TextUtils.equals(propType, other.propType) && android.text.TextUtils.equals(exp, other.exp)
                    && android.text.TextUtils.equals(propId, other.propId) && android.text.TextUtils.equals(gId, other.gId);
        }

        /**
         * Like the other strings, attack is returned as stored. Its text takes part in
         * isSameExceptCount exactly as set, so " 1" and "1" count as different.
         */
        public String getAttack() {
            return attack;
        }

        public void setPropId(String propId) {
            this.propId = propId;
        }

        public void setPropName(String propName) {
            this.propName = propName;
        }

        public void setPropType(String propType) {
            this.propType = propType;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setMobIcon(String mobIcon) {
            this.mobIcon = mobIcon;
        }
    }

    public void setUnlockLevel(String unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    public void setUnlockNum(String unlockNum) {
        this.unlockNum = unlockNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setReturnedYuwan(String returnedYuwan) {
        this.returnedYuwan = returnedYuwan;
    }
}
