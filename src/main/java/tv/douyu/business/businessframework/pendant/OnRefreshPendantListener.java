package tv.douyu.business.businessframework.pendant;

/**
 * Told when a pendant's state changes: with the pendant view's visibility after a refresh, or with
 * status 24 when the pendant hid itself and asks to be released and set up again.
 */
public interface OnRefreshPendantListener {

    void onRefreshPendant(int status);
}
