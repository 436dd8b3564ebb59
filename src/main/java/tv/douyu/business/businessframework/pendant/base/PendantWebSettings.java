/*
 * Holds the parameters for a pendant web page, set through chained setters that each return this.
 * A Delegate supplies login, user, room, role and orientation information plus a refresh hook. The
 * string fields start as empty strings, and the JS handler starts as null.
 */
package tv.douyu.business.businessframework.pendant.base;

import tv.douyu.lib.ui.webview.ProgressWebView;

/**
 * 统一处理webview的参数
 */
public class PendantWebSettings {
    private String url = "";
    private boolean isFullscreen;
    private String title = "";
    private String userAgent = "";
    private ProgressWebView.IjsHandler jsHandler;
    /**
     * Fixed at construction; there is no setter, so changing it needs a new settings object.
     */
    private Delegate delegate;

    public PendantWebSettings(Delegate delegate) {
        this.delegate = delegate;
    }

    public Delegate getDelegate() {
        return delegate;
    }

    /**
     * Answers user, room and screen questions for the web page; onRefresh lets the page ask its
     * host to refresh.
     */
    public interface Delegate {
        boolean isLoggedIn();

        String getUserId();

        String getRoomId();

        void onRefresh();

        String getNickName();

        String getAvatarUrl();

        boolean isAnchorSide();

        boolean isUserSide();

        boolean isLiveLandscape();
    }

    public PendantWebSettings setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        return this;
    }

    public PendantWebSettings setUrl(String url) {
        this.url = url;
        return this;
    }

    public PendantWebSettings setTitle(String title) {
        this.title = title;
        return this;
    }

    public PendantWebSettings setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public PendantWebSettings setJsHandler(ProgressWebView.IjsHandler jsHandler) {
        this.jsHandler = jsHandler;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public String getTitle() {
        return title;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public ProgressWebView.IjsHandler getJsHandler() {
        return jsHandler;
    }
}
