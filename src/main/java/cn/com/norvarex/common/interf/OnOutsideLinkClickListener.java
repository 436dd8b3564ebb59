/*
 * Deprecated callback for outside link clicks, in two forms: one with the URL and one without.
 */
package cn.com.norvarex.common.interf;

@Deprecated
public interface OnOutsideLinkClickListener {

    void onOutsideLinkClick(String url);

    void onOutsideLinkClick();
}
