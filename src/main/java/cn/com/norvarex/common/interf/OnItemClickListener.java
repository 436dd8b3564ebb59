package cn.com.norvarex.common.interf;

/**
 * Told with the link of the item that was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(String linkUrl);
}
