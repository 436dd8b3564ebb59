/*
 * Callback that implementers handle when onSwitchToNative is invoked.
 */
package tv.douyu.business.home;

public interface IHybridSwitchToNative {
    void onSwitchToNative();
}
