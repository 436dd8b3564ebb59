package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AuthStateBean implements java.io.Serializable {
    private String userInfo;

    private String app;

    private tv.douyu.model.bean.AuthStateBean.Scope scope;

    public AuthStateBean() {
    }

    public tv.douyu.model.bean.AuthStateBean.Scope getScope() {
        return scope;
    }

    public String getApp() {
        return app;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setScope(tv.douyu.model.bean.AuthStateBean.Scope scope) {
        this.scope = scope;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public static class App implements java.io.Serializable {
        private boolean title;

        private boolean logo;

        public App() {
        }

        public boolean getLogo() {
            return logo;
        }

        public boolean getTitle() {
            return title;
        }
    }

    public static class Scope implements java.io.Serializable {
        private java.util.List list;

        private String isAuthorized;

        public Scope() {
        }

        public String getIsAuthorized() {
            return isAuthorized;
        }

        public java.util.List getList() {
            return list;
        }

        public void setIsAuthorized(String isAuthorized) {
            this.isAuthorized = isAuthorized;
        }
    }

    public static class ListEntity implements java.io.Serializable {
        public ListEntity() {
        }
    }

    public static class UserInfo implements java.io.Serializable {
        private boolean nickname;

        private boolean icon;

        public UserInfo() {
        }

        public boolean getIcon() {
            return icon;
        }

        public boolean getNickname() {
            return nickname;
        }
    }
}
