package cn.com.norvarex.common.interf;

public interface KeyboardHeightObserver {
    /**
     * 监听键盘高度变化
     *
     * @param height      键盘的高度，如果是大于0，显示键盘，否则关闭键盘
     * @param orientation 手机方向
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
