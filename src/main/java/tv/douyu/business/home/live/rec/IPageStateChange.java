/*
 * Callback that tells an implementer whether its page is now visible.
 */
package tv.douyu.business.home.live.rec;

public interface IPageStateChange {
    void onPageStateChanged(boolean pageVisible);
}
