package tv.douyu.model.listener;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public interface OnMyVideoListener {
    void endRefreshing();

    void setTabLayoutTitle(int position, String title);
}
