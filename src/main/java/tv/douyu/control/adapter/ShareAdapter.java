/*
 * Holds no state, and getSelectedItem returns null on every call.
 */
package tv.douyu.control.adapter;


public class ShareAdapter {
    public String getSelectedItem() {
        return null;
    }
}
