/*
 * Describes an account's bindings: a phone, a nickname and a union list of UnionBean entries, each
 * pairing a unionType with a typeName and an int isBind. The class stores these as given.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class BindInfoBean implements java.io.Serializable {
    /**
     * The list stays null until set, so a reader checks it before looping.
     */
    private java.util.List<UnionBean> union;

    private String phone;

    private String nickname;

    public BindInfoBean() {
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public java.util.List<UnionBean> getUnion() {
        return union;
    }

    public static class UnionBean implements java.io.Serializable {
        private String typeName;

        /**
         * An int that defaults to 0 when absent; this class does not fix which values mean bound,
         * so callers apply their own test.
         */
        private int isBind;

        private String unionType;

        public UnionBean() {
        }

        public String getUnionType() {
            return unionType;
        }

        public int getIsBind() {
            return isBind;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setIsBind(int isBind) {
            this.isBind = isBind;
        }

        public void setUnionType(String unionType) {
            this.unionType = unionType;
        }
    }

    public void setUnion(java.util.List<UnionBean> union) {
        this.union = union;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
