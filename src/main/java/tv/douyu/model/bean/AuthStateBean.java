/*
 * Carries the three parts of an authorization state: App with a title and logo, UserInfo with a
 * nickname and icon, and Scope with a list of ListEntity permissions and an isAuthorized value.
 * Each part is a nested serializable bean with plain getters and setters, and each starts null
 * until set. Flags such as isAuthorized and isShow are strings, so callers compare their text
 * rather than a boolean.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AuthStateBean implements java.io.Serializable {
    private UserInfo userInfo;

    private App app;

    /**
     * The fully qualified name refers to the nested Scope class below.
     */
    private tv.douyu.model.bean.AuthStateBean.Scope scope;

    public AuthStateBean() {
    }

    public tv.douyu.model.bean.AuthStateBean.Scope getScope() {
        return scope;
    }

    public App getApp() {
        return app;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setScope(tv.douyu.model.bean.AuthStateBean.Scope scope) {
        this.scope = scope;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Title and logo of the app that asks, both strings kept as given; the logo is not loaded or
     * checked here.
     */
    public static class App implements java.io.Serializable {
        private String title;

        private String logo;

        public App() {
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class Scope implements java.io.Serializable {
        /**
         * The list stays null until set and may hold entries whose isShow hides them, so its size
         * is not the number of permissions a page shows.
         */
        private java.util.List<ListEntity> list;

        /**
         * isAuthorized is a string, so a null value and an unexpected text both differ from
         * whatever value the caller tests for.
         */
        private String isAuthorized;

        public Scope() {
        }

        public String getIsAuthorized() {
            return isAuthorized;
        }

        public java.util.List<ListEntity> getList() {
            return list;
        }

        public void setList(java.util.List<ListEntity> list) {
            this.list = list;
        }

        public void setIsAuthorized(String isAuthorized) {
            this.isAuthorized = isAuthorized;
        }

        /**
         * One permission the app asks for; isShow "1" lists it on the page.
         */
        public static class ListEntity implements java.io.Serializable {
            private String isShow;

            /** What the permission gives the app, as the page lists it. */
            private String name;

            public ListEntity() {
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIsShow() {
                return isShow;
            }

            public void setIsShow(String isShow) {
                this.isShow = isShow;
            }
        }
    }

    /**
     * Nickname and icon of the user, stored as given with no checks.
     */
    public static class UserInfo implements java.io.Serializable {
        private String nickname;

        private String icon;

        public UserInfo() {
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
