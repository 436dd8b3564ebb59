package cn.com.norvarex.common.interf;

/**
 * Told when there is nothing to show for the room.
 */
public interface IWidgetEmptyListener {
    void onEmpty();
}
