package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PropBean implements java.io.Serializable {
    private String unlockLevel;

    private String unlockNum;

    private String totalNum;

    private java.util.List<tv.douyu.model.bean.PropBean.PropInfoBean> propList;

    private boolean returnedYuwan;

    public PropBean() {
    }

    public boolean getReturnedYuwan() {
        return returnedYuwan;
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

    public static void recognizeProp(Object o0) {
    }

    public static class PropInfoBean implements java.io.Serializable {
        private String attack;

        private String level;

        private boolean returnYuwanPropType;

        private boolean mobGif;

        private String mobIcon;

        private boolean count;

        private boolean intimate;

        private String nobleCardLeftDay;

        private String propName;

        private boolean propType;

        private String exp;

        private boolean propId;

        public PropInfoBean() {
        }

        public boolean getPropId() {
            return propId;
        }

        public String getExp() {
            return exp;
        }

        public boolean getPropType() {
            return propType;
        }

        public String getPropName() {
            return propName;
        }

        public String getNobleCardLeftDay() {
            return nobleCardLeftDay;
        }

        public boolean getIntimate() {
            return intimate;
        }

        public boolean getCount() {
            return count;
        }

        public String getMobIcon() {
            return mobIcon;
        }

        public String getgId() {
            return null;
        }

        public boolean getMobGif() {
            return mobGif;
        }

        public boolean isReturnYuwanPropType() {
            return returnYuwanPropType;
        }

        public String getLevel() {
            return level;
        }

        public boolean isSameExceptCount(tv.douyu.model.bean.PropBean.PropInfoBean propInfoBean0) {
            return false;
        }

        public String getAttack() {
            return attack;
        }
    }
}
