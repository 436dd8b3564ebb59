package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class BindInfoBean implements java.io.Serializable {
    private String union;

    private boolean phone;

    private String nickname;

    public BindInfoBean() {
    }

    public String getNickname() {
        return nickname;
    }

    public boolean getPhone() {
        return phone;
    }

    public String getUnion() {
        return union;
    }

    public static class UnionBean implements java.io.Serializable {
        private String typeName;

        private boolean isBind;

        private boolean unionType;

        public UnionBean() {
        }

        public boolean getUnionType() {
            return unionType;
        }

        public boolean getIsBind() {
            return isBind;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
