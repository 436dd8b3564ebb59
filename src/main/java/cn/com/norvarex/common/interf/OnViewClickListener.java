package cn.com.norvarex.common.interf;

/**
 * Told with the content (usually a link) of the widget that was clicked.
 */
public interface OnViewClickListener {
    void onClick(String content);
}
