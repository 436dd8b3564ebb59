package tv.douyu.business.businessframework.pendant;

/**
 * Told when the user closes a pendant; the argument is the pendant's type code.
 */
public interface OnPendantCloseListener {

    void onVisibilityChanged(int type);
}
