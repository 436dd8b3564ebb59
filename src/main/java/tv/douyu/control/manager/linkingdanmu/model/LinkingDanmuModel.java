/*
 * Keeps the state of the link being composed and turns link strings into LinkingDanmuBean objects.
 * One shared defaultBean marks "no link": current points to it until editing or a setter swaps in
 * a fresh bean, and reset points it back. Comparing current to defaultBean by identity is how
 * hasLinkContent decides. fetchAndParse resolves the content on the server and writes the result
 * into the working bean, while parseLinkString reads received strings locally.
 */
package tv.douyu.control.manager.linkingdanmu.model;

import air.tv.douyu.comics.R;

import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.linkingdanmu.LinkingDanmuPresenter;
import tv.douyu.exception.DYNewDebugException;

public class LinkingDanmuModel {

    /**
     * Static, so a single switch covers every model instance in the process.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean isEnabled) {

        if (MasterLog.isDebug()) {
            MasterLog.debug("LinkingDanmu", "set isEnable:" + isEnabled);
        }

        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        if (MasterLog.isDebug()) {
            MasterLog.debug("LinkingDanmu", "isEnable:" + enabled);
        }

        return enabled;
    }

    /**
     * Acts as a sentinel that is compared by identity. It is never modified, because ensureCurrent
     * replaces it before any setter runs.
     */
    final LinkingDanmuBean defaultBean = new LinkingDanmuBean();
    LinkingDanmuBean current = defaultBean;

    public LinkingDanmuModel() {
    }

    public LinkingDanmuBean getCurrent() {
        return current;
    }

    /**
     * Creates the working bean lazily, so writes never touch defaultBean.
     */
    private LinkingDanmuBean ensureCurrent() {
        if (current == defaultBean) {
            current = new LinkingDanmuBean();
        }
        return current;
    }

    public void setType(int type) {
        ensureCurrent().setType(type);
    }

    public void setContent(String content) {
        ensureCurrent().setContent(content);
    }

    /**
     * Reading also goes through ensureCurrent, so calling this or getContent replaces the default
     * bean and makes hasLinkContent return true.
     */
    public int getType() {
        return ensureCurrent().getType();
    }

    public String getContent() {
        return ensureCurrent().getContent();
    }

    //远端解析
    public void fetchAndParse(final LinkingDanmuPresenter.OnLinkDanmuParse parser) {
        // Captures the working bean now, so a reset during the request does not change which bean
        // the result is written into.
        final LinkingDanmuBean target = ensureCurrent();
        APIHelper.getInstance().parseLinkDanmu(target.getContent(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String s) {
                // Routes a success into onText, so both paths share the same parse logic.
                onText(s);
            }

            @Override
            public void onText(String linkString) {
                super.onText(linkString);
                LinkingDanmuBean bean = parseLinkString(linkString);
                // Success needs a real parsed bean with no error. For example, "3_abc" becomes
                // TYPE_VIDEO, and the whole server string is kept as the URL, while the user's
                // content stays as typed.
                if (bean != defaultBean && TextUtils.isEmpty(bean.getError())) {
                    target.setUrl(linkString);
                    target.setType(bean.getType());
                } else {
                    // A bare string without an underscore becomes the error text. An empty reply
                    // leaves the error null, so setError falls back to the generic message.
                    target.setError(bean.getError());
                    target.setType(LinkingDanmuBean.TYPE_ERROR);
                }

                if (parser != null) {
                    parser.onParsed(target);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A network or server failure also marks the bean as an error. The callback still
                // fires, so the caller can show the message.
                target.setType(LinkingDanmuBean.TYPE_ERROR);
                target.setError(msg);

                if (parser != null) {
                    parser.onParsed(target);
                }
            }
        });
    }

    //本地解析
    public LinkingDanmuBean parseLinkString(String content) {
        // The format is "type_content". For example, "1_12345" gives TYPE_ROOM with content
        // "12345", and "2_a_b" keeps only "a", because anything after a second underscore is
        // dropped.
        if (!TextUtils.isEmpty(content)) {
            String[] params = content.split("_");
            if (params != null && params.length > 1) {
                try {
                    LinkingDanmuBean bean = new LinkingDanmuBean();
                    // A non-numeric type makes Integer.valueOf throw. The exception is reported
                    // and the method falls through to return defaultBean.
                    bean.setType(Integer.valueOf(params[0])).setContent(params[1]);
                    return bean;
                } catch (Exception e) {
                    DYNewDebugException.toast(e);
                }
            } else {
                // A non-empty string without "_" becomes a new error bean that uses the string
                // itself as the message.
                return new LinkingDanmuBean().setError(content);
            }
        }

        // Reached for null or empty input and for a type that cannot be parsed.
        return defaultBean;
    }

    public boolean hasLinkContent() {
        return current != defaultBean;
    }

    public String getHintText() {
        // A room link and an error share the room hint, and with no link the default bean's error
        // type also shows it. Web-only and unknown types get an empty hint.
        switch (getCurrent().getType()) {
            case LinkingDanmuBean.TYPE_ROOM:
            case LinkingDanmuBean.TYPE_ERROR:
                return SoraApplication.getInstance().getString(R.string.link_danmu_live_room_hint);                 // 跳转到 指定直播间
            case LinkingDanmuBean.TYPE_LINK:
            case LinkingDanmuBean.TYPE_VIDEO:

                return SoraApplication.getInstance().getString(R.string.link_danmu_url);
            default:
                return "";
        }
    }

    public String getUrl() {
        return current.getUrl();
    }

    public void reset() {
        this.current = defaultBean;
    }

    public void startEditing() {
        ensureCurrent();
    }
}
